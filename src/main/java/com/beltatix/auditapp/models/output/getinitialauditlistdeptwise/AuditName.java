/*
 * One audit's date, name and id, all strings, with Lombok-generated accessors and equality.
 */
package com.beltatix.auditapp.models.output.getinitialauditlistdeptwise;

import java.io.Serializable;

import lombok.Data;

@Data
public class AuditName implements Serializable {
    private String auditdate;
    private String name;
    private String auditId;
}
