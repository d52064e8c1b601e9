/*
 * Lombok data model for one sub-header entry: its answer, remarks and attached images.
 */
package com.beltatix.auditapp.models;

import java.util.ArrayList;

import lombok.Data;

@Data
public class LstSubHeaders {
    private String SubHeader;
    private String Answer;
    private String Remarks;
    private ArrayList<Images> Images;
}
