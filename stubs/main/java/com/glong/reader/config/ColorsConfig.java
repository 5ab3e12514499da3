// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.config;

/** Text colour of the reader page. */
public class ColorsConfig {
    private int textColor = 0xFF333333;

    public void setTextColor(int textColor) { this.textColor = textColor; }

    public int getTextColor() { return textColor; }
}
