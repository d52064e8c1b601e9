/*
 * Lombok's @Data generates the accessors for the reply and its nested code, status and Message.
 */
package com.beltatix.auditapp.models.output.startaudit;

import lombok.Data;

@Data
public class StartAuditResonse {

    private StartAuditResult StartAuditResult;

    @Data
    public class StartAuditResult {
        private String code;
        private String status;
        private String Message;
    }
}
