/*
 * Holds one result envelope carrying status fields and a list of audit name and id pairs; Lombok
 * generates getters and setters for every field.
 */
package com.beltatix.auditapp.models.output;

import java.util.List;

import lombok.Data;

@Data
public class CurrentAuditReportsResponse {

    @Data
    public static class Result{
        private String AuditName;
        private String Id;
    }

    /**
     * This class is not static, so creating an instance needs an enclosing
     * CurrentAuditReportsResponse, unlike the static Result.
     */
    @Data
    public class GetCurrentAuditReportsResult{
        private String MethodName;
        private String status;
        private String Message;
        private List<Result> resultList;
        private String code;

    }

    private GetCurrentAuditReportsResult GetCurrentAuditReportsResult;

}
