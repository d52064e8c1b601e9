/*
 * String fields describing a create-template outcome, including the new template id; Lombok
 * generates the accessors.
 */
package com.beltatix.auditapp.models.output.createtemplateoutput;

import lombok.Data;

@Data
public class CreateTemplateResult {
    private  String MethodName;
    private String Message;
    private String status;
    private String  code;
    private  String templateId;
}
