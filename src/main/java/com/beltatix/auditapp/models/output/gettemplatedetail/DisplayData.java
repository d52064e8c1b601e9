/*
 * Carries one displayed template item: its header, answer, remarks and uploaded images, plus int
 * fields for item type and positions.
 */
package com.beltatix.auditapp.models.output.gettemplatedetail;

import com.beltatix.auditapp.models.Images;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DisplayData {

    private String Header;
    /**
     * These ints default to zero when never set.
     */
    private int itemType;
    private int headerPosition;
    private int itemPosition;
    private String Answer;
    private String Remarks;
    private ArrayList<Images> uploadedImages;

}
