/*
 * Report-detail result: status, message and code strings with an array, not a list, of ResultList
 * entries.
 */
package com.beltatix.auditapp.models.output.getreportdetail;

import lombok.Data;

@Data
public class GetReportDetailsOfTempelateByIdResult {

    private String MethodName;

    private String status;

    private String Message;

    private ResultList[] resultList;

    private String code;
}
