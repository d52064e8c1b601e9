/*
 * Holds one edit-template result object; Lombok @Data supplies accessors, equality and toString.
 */
package com.beltatix.auditapp.models.output.edittemplateoutput;

import lombok.Data;

@Data
public class EditTemplateRespone {
    private EditTempelateResult EditTempelateResult;
}
