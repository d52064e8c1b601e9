/*
 * One audit entry's name, id and string-typed draft and completed flags, serializable, with Lombok
 * accessors.
 */
package com.beltatix.auditapp.models.output.getauditlistbyfilter;

import java.io.Serializable;

import lombok.Data;

@Data
public class AuditName implements Serializable {
   private String IsDraft;
    private String IsCompleted;

    private String name;
    private String auditId;

}
