/*
 * Groups Templatename entries in an ArrayList under one audit type name and id; Lombok generates
 * the accessors.
 */
package com.beltatix.auditapp.models.output.getassignedtemplates;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {
    private ArrayList<Templatename> templatename;
    private String audittype;
    private String AuditTypeId;

}
