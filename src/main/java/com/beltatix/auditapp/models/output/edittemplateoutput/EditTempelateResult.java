/*
 * String fields reporting an edit-template outcome and its template id, with Lombok-generated
 * accessors and equality.
 */
package com.beltatix.auditapp.models.output.edittemplateoutput;

import lombok.Data;

@Data
public class EditTempelateResult {
    private String templateId;
    private String MethodName;
    private String status;
    private String Message;
    private String code;
}
