/*
 * Carries method name, status, message and code strings plus a list of ResultList groups, with
 * Lombok-made accessors.
 */
package com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetCompletedAuditListDeptWiseResult {

    private String MethodName;
    private String status;
    private String Message;
    private ArrayList<ResultList> resultList;
    private String code;
}
