/*
 * Lombok request model that carries only a loginId string.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class getAuditListInput {
    private String loginId;
}
