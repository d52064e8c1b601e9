/*
 * One template entry with an id, a name and two boolean flags, plus Lombok-generated accessors.
 */
package com.beltatix.auditapp.models.output.getassignedtemplates;

import lombok.Data;

@Data
public class Templatename {
    private String templateId;
    private String templatename;
    private boolean IsStarted;
    private boolean Isfixed;

}
