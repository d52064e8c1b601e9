/*
 * Wraps a template-detail call's method name, status, message and code as strings, alongside its
 * result list.
 */
package com.beltatix.auditapp.models.output.gettemplatedetail;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetDetailsOfTempelateByIdResult {

    private String MethodName, status, Message;
    private ArrayList<ResultList> resultList;
    private String code;
}
