/*
 * One department entry: id and name strings plus a list of its plants.
 */
package com.beltatix.auditapp.models.output.getlistofdepartment;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ResultList {

    private ArrayList<Plant> plant;

    private String departmentId;

    private String departmentName;
}
