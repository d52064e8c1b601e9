/*
 * Carries status fields and three audit counts, all held as strings.
 */
package com.beltatix.auditapp.models.output.getauditcountdeptwise;

import lombok.Data;
import lombok.Getter;

@Data
public class GetAuditCountDeptWiseResult {

    private String completedAuditsCount;

    @Getter
    private String MethodName;

    @Getter
    private String status;

    @Getter
    private String Message;

    @Getter
    private String totalAuditsCount;

    @Getter
    private String initiatedAuditsCount;

    @Getter
    private String code;
}
