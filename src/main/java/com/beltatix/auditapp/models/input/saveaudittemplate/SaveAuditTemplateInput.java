/*
 * Carries an audit to save: header entries plus plant, shift, date, time, area, department and who
 * did it, with a draft flag held as text.
 */
package com.beltatix.auditapp.models.input.saveaudittemplate;

import com.beltatix.auditapp.models.LstHeaders;
import lombok.Data;

import java.util.ArrayList;

@Data
public class SaveAuditTemplateInput {
    /**
     * Typed as ArrayList, so the generated setter accepts only ArrayList.
     */
    private ArrayList<LstHeaders> lstHeaders;
    private String plant;
    private String IsDraft;
    private String EmpId;
    private String Additionalinfo;
    private String Shift;
    private String date;
    private String AuditId;
    private String doneBy;
    private String MasterTemplateId;
    private String RoleId;
    private String time;
    private String area;
    private String AuditName;
    private String AuditTypeId;
    private String DepartmentName;
}
