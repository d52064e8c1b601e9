/*
 * Lombok request model with one template ID and a hand-written toString.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class GetTemplateDetailInput {

    private String templateId;

    /**
     * This override replaces Lombok's generated toString, so templateId 7 prints as "ClassPojo
     * [templateId = 7]".
     */
    @Override
    public String toString()
    {
        return "ClassPojo [templateId = "+templateId+"]";
    }
}
