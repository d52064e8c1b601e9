/*
 * Status strings for an assigned-templates call plus an array of ResultList groups; Lombok
 * generates the accessors.
 */
package com.beltatix.auditapp.models.output.getassignedtemplates;

import lombok.Data;

@Data
public class GetAssignedTemplatesResult {

    private String MethodName;
    private String status;
    private String Message;
    private ResultList[] resultList;
    private String code;
}
