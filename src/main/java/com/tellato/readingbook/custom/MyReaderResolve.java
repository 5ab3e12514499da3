/*
 * Paints the margins around the reader's page text: the book name at top left, the chapter title
 * at top right, and a battery icon, the clock time and a page percentage along the bottom band.
 * drawMarginArea works out each position from the config's padding array and the margin paint's
 * font metrics, then calls the other draw hooks. Some of those hooks ignore their arguments and
 * read inherited fields instead.
 */
package com.tellato.readingbook.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.glong.reader.widget.ReaderResolve;
import com.tellato.MyApplication;
import com.tellato.readingbook.R;

import java.text.NumberFormat;
import java.util.Date;

public class MyReaderResolve extends ReaderResolve {
    private String bookName;

    public MyReaderResolve(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Draws the inherited chapter title with the margin paint; the percentage and paint arguments
     * are not used.
     */
    protected void drawPercentage(Canvas canvas, float percentage, float x, float y, Paint paint) {
        drawMarginTitle(canvas, this.mTitle, (int) x, (int) y, this.mMarginPaint);
    }

    protected void drawPagination(Canvas canvas, int currPage, int sumPage, float x, int y, Paint paint) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        // currPage is zero-based, so page index 4 of 10 gives 5 / 10 = 0.5, printed as "50%" with
        // no decimals.
        canvas.drawText(format.format((currPage + 1.0d) / sumPage), x, y, paint);
    }

    protected void drawBattery(Canvas canvas, Paint batteryPaint, int percent, Rect rBorder, Rect rPercent) {
        // The icon is decoded from resources on every call and scaled into rBorder shifted 2 px
        // right and down; percent and rPercent are not drawn.
        Bitmap batteryIcon = BitmapFactory.decodeResource(MyApplication.getApplication().getResources(), R.mipmap.battery);
        canvas.drawBitmap(batteryIcon, null, new Rect(rBorder.left + 2, rBorder.top + 2, rBorder.right + 2, rBorder.bottom + 2), null);
    }

    protected void drawTime(Canvas canvas, String time, int left, float bottom, Paint timePaint) {
        canvas.drawText(this.dateFormat.format(new Date()), left, bottom, timePaint);
    }

    protected void drawMarginArea(Canvas canvas) {
        drawMarginTitle(canvas, this.bookName, this.mReaderConfig.getPadding()[0], this.mReaderConfig.getPadding()[1], this.mMarginPaint);
        Paint.FontMetrics fm = this.mMarginPaint.getFontMetrics();
        // Offset that centres text vertically on a target y: with ascent -30 and descent 10 it
        // gives 40 / 2 - 10 = 10, so the baseline goes at y + 10.
        float adjustY = ((fm.descent - fm.ascent) / 2.0f) - fm.descent;
        // Progress through the book: chapter index 2 of 10 and page index 3 of 5 give 20 + 4 * 100
        // / 5 / 10 = 28.
        float percent = this.mChapterIndex * 100.0f / this.mChapterSum + (this.mPageIndex + 1) * 100.0f / this.mPageSum / this.mChapterSum;
        drawPercentage(canvas, percent, (((float) this.mAreaWidth) - ((float) this.mReaderConfig.getPadding()[2])) - this.mMarginPaint.measureText(this.mTitle), this.mReaderConfig.getPadding()[1], this.mMarginPaint);
        if (this.mPageSum != -1) {
            drawPagination(canvas, this.mPageIndex, this.mPageSum, this.mAreaWidth - this.mReaderConfig.getPadding()[1], (int) ((this.mAreaHeight - (this.mReaderConfig.getPadding()[3] / 2)) + adjustY), this.mMarginPaint);
        }
        int marginX = this.mReaderConfig.getPadding()[0];
        // Centres the battery box on the midline of the bottom padding band, the line that the
        // time and pagination baselines also use.
        int marginY = (this.mAreaHeight - (this.mReaderConfig.getPadding()[3] / 2)) - (this.mReaderConfig.getBatteryWidthAndHeight()[1] / 2);
        Rect rBorder = new Rect(marginX, marginY, this.mReaderConfig.getBatteryWidthAndHeight()[0] + marginX, this.mReaderConfig.getBatteryWidthAndHeight()[1] + marginY);
        drawBattery(canvas, this.mBatteryPaint, getBattery(), rBorder, new Rect(rBorder.left + 2, rBorder.top + 2, rBorder.right - 2, rBorder.bottom - 2));
        drawTime(canvas, this.dateFormat.format(new Date()), rBorder.right + 20, (this.mAreaHeight - (this.mReaderConfig.getPadding()[3] / 2)) + adjustY, this.mMarginPaint);
    }
}
