/*
 * Carries data for creating a template: headers with their sub-headers, plus creator, audit, role
 * and schedule values, all as strings.
 */
package com.beltatix.auditapp.models.input.createtemplate;

import lombok.Data;

import java.util.List;

@Data
public class CreateTemplateRequest {

    private List<Headers> lstHeaders;
    private String EmpId;
    private String AuditName;
    private String AuditTypeId;
    private String Isfixed;
    private String RoleId;
    private String scheduleDate;
    private String scheduleTime;
    private String MasterTemplateId;
}
