/*
 * A header string with the list of sub-header entries beneath it.
 */
package com.beltatix.auditapp.models.output.getreportdetail;

import java.util.ArrayList;

import lombok.Data;

@Data
public class LstHeaders {

    private String Header;

    private ArrayList<LstSubHeaders> lstSubHeaders;
}
