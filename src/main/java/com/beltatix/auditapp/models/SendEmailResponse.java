/*
 * Lombok's @Data generates the accessors, such as getGetAuditReportResult, for the reply and its
 * nested result.
 */
package com.beltatix.auditapp.models;

import lombok.Data;

@Data
public class SendEmailResponse {

    private GetAuditReportResult GetAuditReportResult;

    @Data
    public class GetAuditReportResult {
        private String code;
        private String status;
        private String Message;
    }
}
