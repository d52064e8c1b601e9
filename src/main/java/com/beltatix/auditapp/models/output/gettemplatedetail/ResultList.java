/*
 * Separate from the report-detail ResultList of the same name; it holds one template's headers,
 * type, name, ids and an Isfixed flag.
 */
package com.beltatix.auditapp.models.output.gettemplatedetail;

import com.beltatix.auditapp.models.LstHeaders;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {

    private ArrayList<LstHeaders> lstHeaders;
    private String AuditType, AuditName;
    private String Id, AuditTypeId;
    private boolean Isfixed;
}
