/*
 * Lombok request model whose filter fields are all strings: department, time, plant, area, audit
 * type, date, shift and doneBy.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class GetAuditListByFilterInput
{
    private String deptName;
    private String time;
    private String plantName;
    private String AreaName;
    private String AuditTypeId;
    private String date;
    private String shift;
    private String doneBy;

}
