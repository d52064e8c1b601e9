/*
 * Lombok request model that carries a single template ID string.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class GetReportDetail
{
    private String templateId;

}
