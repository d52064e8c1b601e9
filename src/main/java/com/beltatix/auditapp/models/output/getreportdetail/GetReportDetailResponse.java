/*
 * Wraps one report-detail result; the field has the same capitalised name as its type.
 */
package com.beltatix.auditapp.models.output.getreportdetail;

import lombok.Data;

@Data
public class GetReportDetailResponse {

    private GetReportDetailsOfTempelateByIdResult GetReportDetailsOfTempelateByIdResult;
}
