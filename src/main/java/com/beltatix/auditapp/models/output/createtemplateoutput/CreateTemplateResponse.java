/*
 * Holds one create-template result; Lombok @Data supplies accessors, equality and toString.
 */
package com.beltatix.auditapp.models.output.createtemplateoutput;

import lombok.Data;

@Data
public class CreateTemplateResponse {
    private CreateTemplateResult CreateTempelateResult;
}
