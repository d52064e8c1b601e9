/*
 * Carries a call's method name, status, message and code as strings, plus a list of audit-type
 * groups.
 */
package com.beltatix.auditapp.models.output.getinitialauditlistdeptwise;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetInitialAuditListDeptWiseResult {
    private String MethodName;
    private String status;
    private String Message;
    private ArrayList<ResultList> resultList;
    private String code;
}
