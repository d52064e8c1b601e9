/*
 * Top-level wrapper that holds a single template-detail result object.
 */
package com.beltatix.auditapp.models.output.gettemplatedetail;

import lombok.Data;

@Data
public class GetTemplateDetailOutput {


    private GetDetailsOfTempelateByIdResult GetDetailsOfTempelateByIdResult;

    @Override
    public String toString() {
        return "ClassPojo [GetDetailsOfTempelateByIdResult = " + GetDetailsOfTempelateByIdResult + "]";
    }

}
