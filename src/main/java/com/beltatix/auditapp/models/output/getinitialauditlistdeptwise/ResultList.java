/*
 * Groups audits under one audit type, giving its name, id, a string report count and its AuditName
 * entries.
 */
package com.beltatix.auditapp.models.output.getinitialauditlistdeptwise;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {
    private String audittype;
    private ArrayList<AuditName> auditName;
    private String AuditTypeId;
    private String auditReportCount;
}
