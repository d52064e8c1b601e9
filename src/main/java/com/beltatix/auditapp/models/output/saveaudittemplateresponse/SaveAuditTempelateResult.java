/*
 * Holds a save-template outcome as four strings: method name, status, message and code.
 */
package com.beltatix.auditapp.models.output.saveaudittemplateresponse;

import lombok.Data;

@Data
public class SaveAuditTempelateResult {

    private String MethodName;
    private String status;
    private String Message;
    private String code;

}
