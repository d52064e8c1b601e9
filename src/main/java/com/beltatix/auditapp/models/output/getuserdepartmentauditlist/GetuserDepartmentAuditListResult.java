/*
 * Carries method name, status, message and code alongside a list of ResultList groups; @Data
 * supplies accessors.
 */
package com.beltatix.auditapp.models.output.getuserdepartmentauditlist;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetuserDepartmentAuditListResult {
    private String MethodName;
    private String status;
    private String Message;
    /**
     * Each element groups audits under one audit type.
     */
    private ArrayList<ResultList> resultList;
    private String code;
}
