/*
 * Carries status fields and an array of ResultList groups.
 */
package com.beltatix.auditapp.models.output.getauditlist;

import lombok.Data;
import lombok.Getter;

@Data
public class GetAuditListResult {

    @Getter
    private String MethodName;

    @Getter
    private String status;

    @Getter
    private String Message;

    /**
     * Stays null until it is set, since the field has no initializer.
     */
    @Getter
    private ResultList[] resultList;

    @Getter
    private String code;
}
