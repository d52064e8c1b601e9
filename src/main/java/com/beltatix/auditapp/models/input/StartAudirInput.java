/*
 * Lombok request model holding Empid, MasterTemplateId and IsStart, all as strings.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class StartAudirInput {

    private String Empid;
    private String MasterTemplateId;
    private String IsStart;

}
