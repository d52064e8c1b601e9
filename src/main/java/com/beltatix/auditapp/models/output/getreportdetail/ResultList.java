/*
 * Carries one report-detail record. Every field is a String except the two lists, one of headers
 * and one of additional info, and Lombok's @Data generates the accessors.
 */
package com.beltatix.auditapp.models.output.getreportdetail;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {

    private ArrayList<com.beltatix.auditapp.models.LstHeaders> lstHeaders;
    private String IsDraft, Plant;
    private String AuditTypeId, Time, Date;
    private String IsCompleted, CreatedDatetime, Area, Shift;
    private String AuditType, AuditName;
    private String Id;
    private String Doneby, DepartmentName, EmpId;
    private ArrayList<LstAdditionalInfo> lstAdditionalInfo;
}
