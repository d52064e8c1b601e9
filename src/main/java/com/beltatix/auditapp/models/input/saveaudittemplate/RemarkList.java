/*
 * Pairs a remark's text with an integer position, which defaults to zero.
 */
package com.beltatix.auditapp.models.input.saveaudittemplate;

import lombok.Data;

@Data
public class RemarkList {

    private int position;
    private String remark;
}
