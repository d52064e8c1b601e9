/*
 * Lombok data model that pairs a header title with its list of sub-headers.
 */
package com.beltatix.auditapp.models;

import java.util.ArrayList;

import lombok.Data;

@Data
public class LstHeaders {
    private String Header;
    private ArrayList<LstSubHeaders> lstSubHeaders;
}
