/*
 * Lombok @Data generates accessors, equals, hashCode and toString for one audit's date, name and
 * id.
 */
package com.beltatix.auditapp.models.output.getuserdepartmentauditlist;

import java.io.Serializable;

import lombok.Data;

@Data
public class AuditName implements Serializable {
    private String auditdate;
    private String name;
    private String auditId;
}
