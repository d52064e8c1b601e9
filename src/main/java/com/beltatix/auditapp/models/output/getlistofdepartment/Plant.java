/*
 * Plant name and id pair, both strings, nested under each department entry.
 */
package com.beltatix.auditapp.models.output.getlistofdepartment;

import lombok.Data;

@Data
public class Plant {

    private String plantName;

    private String plantId;
}
