/*
 * Has the same status strings as the department-wise result, but its resultList uses this
 * package's per-department ResultList.
 */
package com.beltatix.auditapp.models.output.getinitialauditscount;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetInitialAuditsCountResult {
    private String MethodName;
    private String status;
    private String Message;
    private String code;
    private ArrayList<ResultList> resultList;
}
