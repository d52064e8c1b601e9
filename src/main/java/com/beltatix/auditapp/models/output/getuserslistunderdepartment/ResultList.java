/*
 * Groups Userlst entries under one department, identified by id and name.
 */
package com.beltatix.auditapp.models.output.getuserslistunderdepartment;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {
    private ArrayList<Userlst> userlst;
    private String departmentId;
    private String departmentName;
}
