// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.config;

/** Layout numbers of a reader page, in px. */
public class ReaderConfig {
    private final int[] padding = {40, 80, 40, 80};
    private final int[] batteryWidthAndHeight = {40, 20};

    /** Left, top, right, bottom; the top and bottom bands hold the header and footer. */
    public int[] getPadding() { return padding; }

    public int[] getBatteryWidthAndHeight() { return batteryWidthAndHeight; }
}
