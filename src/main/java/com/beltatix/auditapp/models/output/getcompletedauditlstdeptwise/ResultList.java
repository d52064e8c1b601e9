/*
 * Groups AuditName entries under one audit type, with the type id and report count kept as
 * strings.
 */
package com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {
    private String audittype;
    private ArrayList<AuditName> auditName;
    private String AuditTypeId;
    private String auditReportCount;
}
