/*
 * One template header: its text plus the sub-headers listed under it.
 */
package com.beltatix.auditapp.models.input.createtemplate;

import lombok.Data;

import java.util.List;

@Data
public class Headers {

    private String Header;
    private List<SubHeader> lstSubHeaders;
}
