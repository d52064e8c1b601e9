/*
 * Groups AuditName entries under one audit type and its id.
 */
package com.beltatix.auditapp.models.output.getauditlist;

import java.util.ArrayList;

import lombok.Data;
import lombok.Getter;

@Data
public class ResultList {

    @Getter
    private String audittype;

    /**
     * Typed as ArrayList, so its setter accepts only that class.
     */
    @Getter
    private ArrayList<AuditName> auditName;

    @Getter
    private String AuditTypeId;
}
