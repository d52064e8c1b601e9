/*
 * Same status fields as the audit list result, but its list holds this package's ResultList,
 * grouping users by department.
 */
package com.beltatix.auditapp.models.output.getuserslistunderdepartment;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GetUsersListUnderDepartmentResult {

    private String MethodName;
    private String status;
    private String Message;
    private ArrayList<ResultList> resultList;
    private String code;

}
