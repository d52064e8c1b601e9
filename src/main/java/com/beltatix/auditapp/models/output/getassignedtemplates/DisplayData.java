/*
 * One display entry linking a template and an audit type, with an integer item type and two
 * boolean flags.
 */
package com.beltatix.auditapp.models.output.getassignedtemplates;

import lombok.Data;

@Data
public class DisplayData {
    private   String header;
    private   int itemType;
    private   String templateId;
    private String AuditTypeId;
    private boolean IsStarted;
    private boolean Isfixed;
}
