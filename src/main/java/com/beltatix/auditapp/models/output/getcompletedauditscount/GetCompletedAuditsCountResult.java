/*
 * Status fields match the other result class, but resultList resolves to this package's ResultList
 * of department counts.
 */
package com.beltatix.auditapp.models.output.getcompletedauditscount;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetCompletedAuditsCountResult {

    private String  MethodName;
    private String status;
    private String Message;
    private ArrayList<ResultList> resultList;
    private String code;
}
