/*
 * Wraps a single SaveAuditTempelateResult, with getter, setter, equals and toString generated by
 * Lombok.
 */
package com.beltatix.auditapp.models.output.saveaudittemplateresponse;

import lombok.Data;

@Data
public class SaveAuditTemplateOutput {

    private SaveAuditTempelateResult SaveAuditTempelateResult;

}
