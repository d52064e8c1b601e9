/*
 * Pairs a header and an item type with AuditName's fields plus AuditTypeId.
 */
package com.beltatix.auditapp.models.output.getauditlist;

import lombok.Data;
import lombok.Getter;

@Data
public class DisplayData {

    @Getter
    private String header;

    /**
     * The only non-string field, which defaults to 0 when unset.
     */
    @Getter
    private int itemType;

    @Getter
    private String IsDraft;

    @Getter
    private String IsCompleted;

    @Getter
    private String name;

    @Getter
    private String auditId;

    @Getter
    private String AuditTypeId;

    @Getter
    private String auditdate;
}
