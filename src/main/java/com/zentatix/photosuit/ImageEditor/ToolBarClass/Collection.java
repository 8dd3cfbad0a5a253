/*
 * Static resource tables for the filter screen, where each index pairs a thumbnail with its
 * overlay.
 */
package com.zentatix.photosuit.ImageEditor.ToolBarClass;

import com.zentatix.photosuit.R;

public class Collection {

    /**
     * Parallel arrays: thumbnail i in filterIcon shows the overlay i in filtersPanel.
     */
    public static int[] filterIcon = {R.drawable.filter_icon1, R.drawable.filter_icon2, R.drawable.filter_icon3};
    /**
     * Keep this the same length as filterIcon, because the filter screen builds one thumbnail per
     * filterIcon entry.
     */
    public static int[] filtersPanel = {R.drawable.filter_panel1, R.drawable.filter_panel2, R.drawable.filter_panel3};
}
