/*
 * Groups AuditName entries under one audit type, given by its name and id.
 */
package com.beltatix.auditapp.models.output.getuserdepartmentauditlist;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {
    private String audittype;
    private ArrayList<AuditName> auditName;
    private String AuditTypeId;
}
