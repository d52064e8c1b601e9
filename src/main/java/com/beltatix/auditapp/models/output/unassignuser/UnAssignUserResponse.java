/*
 * AdminAssignedTemplateActivity reads getUnAssignUserResult: code "200" means success, otherwise
 * status is shown.
 */
package com.beltatix.auditapp.models.output.unassignuser;

import lombok.Data;

@Data
public class UnAssignUserResponse {

    private Result UnAssignUserResult;

    @Data
    public class Result {
        private String status;
        private String Message;
        private String code;
    }
}
