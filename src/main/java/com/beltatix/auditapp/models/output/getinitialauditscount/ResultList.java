/*
 * One department's id, name and audit count, with the count kept as a String.
 */
package com.beltatix.auditapp.models.output.getinitialauditscount;

import lombok.Data;

@Data
public class ResultList {
    private String departmentId;
    private String auditCount;
    private String departmentName;
}
