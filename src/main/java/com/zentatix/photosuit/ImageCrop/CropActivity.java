/*
 * Holds one process-wide static field that other screens set and the eraser reads when it applies.
 */
package com.zentatix.photosuit.ImageCrop;

public class CropActivity {

    /**
     * The face slot the eraser's result goes to: "male", "female", or "" for none, in which case
     * the eraser opens Show_Image_Activity itself.
     */
    public static String flagImage = "";
}
