/*
 * Holds a single sub-header's text; because a constructor is declared here, Lombok adds no
 * no-argument constructor.
 */
package com.beltatix.auditapp.models.input.createtemplate;

import lombok.Data;

@Data
public class SubHeader {

    private String SubHeader;
    public SubHeader(String subHeader){
        this.SubHeader = subHeader;
    }
}
