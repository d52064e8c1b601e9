/*
 * Holds the reply to assigning a template to a user, wrapping one status record; Lombok generates
 * the accessors.
 */
package com.beltatix.auditapp.models.output;

import lombok.Data;

@Data
public class AssignTemplateResponse {

    private Result AssignTemplateToUserResult;

    @Data
    public class Result {
        private String MethodName;
        private String status;
        private String Message;
        private String code;
    }
}
