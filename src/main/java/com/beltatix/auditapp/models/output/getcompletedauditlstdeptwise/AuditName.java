/*
 * Holds one audit's date, name and id as strings, with int tallies of subheaders, compliances and
 * non-compliances.
 */
package com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise;

import java.io.Serializable;

import lombok.Data;

@Data
public class AuditName implements Serializable {

    private String auditdate;
    private String name;
    private String auditId;

    private int totalSubheaders;
    private int totalCompliances;
    private int totalNonCompliances;

}
