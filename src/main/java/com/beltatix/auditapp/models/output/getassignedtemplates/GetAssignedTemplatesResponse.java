/*
 * Holds one assigned-templates result; Lombok @Data supplies accessors, equality and toString.
 */
package com.beltatix.auditapp.models.output.getassignedtemplates;

import lombok.Data;

@Data
public class GetAssignedTemplatesResponse {
    private GetAssignedTemplatesResult GetAssignedTemplatesResult;
}
