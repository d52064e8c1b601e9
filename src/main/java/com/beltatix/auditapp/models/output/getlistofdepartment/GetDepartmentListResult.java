/*
 * Department-list result: status, message and code strings plus departments, each carrying its
 * plants; Lombok @Data adds accessors.
 */
package com.beltatix.auditapp.models.output.getlistofdepartment;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetDepartmentListResult {

    private String MethodName;

    private String status;

    private String Message;

    private String code;

    private ArrayList<ResultList> resultList;
}
