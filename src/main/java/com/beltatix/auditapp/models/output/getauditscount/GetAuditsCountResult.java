/*
 * Audit-count result with total, initiated and completed counts, all held as strings alongside
 * status, code, message and method name.
 */
package com.beltatix.auditapp.models.output.getauditscount;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class GetAuditsCountResult {
    private String completedAuditsCount;
    private String MethodName;
    private String status;
    private String Message;
    private String totalAuditsCount;
    private String initiatedAuditsCount;
    private String code;
}
