/*
 * Flat Lombok row model: header, sub-header, answer, remarks and uploaded images, plus an integer
 * item type and two integer positions.
 */
package com.beltatix.auditapp.models;

import java.util.ArrayList;

import lombok.Data;

@Data
public class PDFTemplateData
{
    private String Header;
    private String Subheader;
    private int itemType;
    private int headerPosition;
    private int itemPosition;
    private String Answer;
    private String Remarks;
    private ArrayList<Images> uploadedImages;

}
