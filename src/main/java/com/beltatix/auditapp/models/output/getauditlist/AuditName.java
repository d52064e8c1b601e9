/*
 * Describes one audit entry, with its draft and completed flags and its date kept as plain
 * strings, and can be serialized.
 */
package com.beltatix.auditapp.models.output.getauditlist;

import java.io.Serializable;

import lombok.Data;
import lombok.Getter;

@Data
public class AuditName implements Serializable {

    @Getter
    private String IsDraft;

    @Getter
    private String IsCompleted;

    @Getter
    private String name;

    @Getter
    private String auditId;

    @Getter
    private String auditdate;
}
