/*
 * One sub-header row with its answer and remarks, all strings.
 */
package com.beltatix.auditapp.models.output.getreportdetail;

import lombok.Data;

@Data
public class LstSubHeaders {

    private String SubHeader;

    private String Answer;

    private String Remarks;
}
