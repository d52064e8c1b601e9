/*
 * One audit-type group: type label, type id, and the AuditName entries listed under it.
 */
package com.beltatix.auditapp.models.output.getauditlistbyfilter;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ResultList {
    private String audittype;
    private ArrayList<AuditName> auditName;
    private String AuditTypeId;
}
