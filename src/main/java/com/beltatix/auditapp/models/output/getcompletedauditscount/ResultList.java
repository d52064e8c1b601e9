/*
 * One department's id, name and audit count, all kept as strings.
 */
package com.beltatix.auditapp.models.output.getcompletedauditscount;

import lombok.Data;

@Data
public class ResultList {
    private String departmentId;
    private String auditCount;
    private String departmentName;
}
