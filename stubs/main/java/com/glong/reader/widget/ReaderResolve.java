// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;

import com.glong.reader.config.ReaderConfig;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Draws a page's header (chapter title, progress) and footer (battery, time, pagination). */
public class ReaderResolve {
    protected String mTitle = "";
    protected int mChapterIndex, mChapterSum, mPageIndex, mPageSum = -1, mAreaWidth, mAreaHeight;
    protected ReaderConfig mReaderConfig = new ReaderConfig();
    protected final Paint mMarginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    protected DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    private Context context;

    public ReaderResolve() {
        mMarginPaint.setTextSize(28);
        mMarginPaint.setColor(0xFF888888);
        mBatteryPaint.setColor(0xFF888888);
    }

    void attach(Context context, ReaderConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        mReaderConfig = config;
    }

    public int getPageIndex() { return mPageIndex; }

    /** Battery level in percent from the sticky ACTION_BATTERY_CHANGED broadcast; 100 when unknown. */
    protected int getBattery() {
        try {
            Intent i = context == null ? null : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = i == null ? -1 : i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = i == null ? 100 : i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            return level < 0 || scale <= 0 ? 100 : level * 100 / scale;
        } catch (RuntimeException e) {
            return 100;
        }
    }

    protected void drawMarginTitle(Canvas canvas, String title, int x, int y, Paint paint) {
        canvas.drawText(title == null ? "" : title, x, y, paint);
    }

    protected void drawPercentage(Canvas canvas, float percentage, float x, float y, Paint paint) {
        canvas.drawText(decimalFormat.format(percentage) + "%", x, y, paint);
    }

    protected void drawPagination(Canvas canvas, int currPage, int sumPage, float x, int y, Paint paint) {
        String text = (currPage + 1) + "/" + sumPage;
        canvas.drawText(text, x - paint.measureText(text), y, paint);
    }

    protected void drawBattery(Canvas canvas, Paint batteryPaint, int percent, Rect rBorder, Rect rPercent) {
        batteryPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rBorder, batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        int h = rBorder.height() / 3;
        canvas.drawRect(rBorder.right, rBorder.top + h, rBorder.right + 3, rBorder.bottom - h, batteryPaint);
        canvas.drawRect(rPercent.left, rPercent.top, rPercent.left + rPercent.width() * percent / 100, rPercent.bottom, batteryPaint);
    }

    protected void drawTime(Canvas canvas, String time, int left, float bottom, Paint timePaint) {
        canvas.drawText(time, left, bottom, timePaint);
    }

    /** Title top left, book progress top right; battery and time bottom left, pagination bottom right. */
    protected void drawMarginArea(Canvas canvas) {
        int[] pad = mReaderConfig.getPadding(), battery = mReaderConfig.getBatteryWidthAndHeight();
        Paint.FontMetrics fm = mMarginPaint.getFontMetrics();
        float adjustY = (fm.descent - fm.ascent) / 2f - fm.descent;
        float headerY = pad[1] / 2f + adjustY, footerY = mAreaHeight - pad[3] / 2f + adjustY;
        drawMarginTitle(canvas, mTitle, pad[0], (int) headerY, mMarginPaint);
        if (mChapterSum > 0 && mPageSum > 0) {
            float percent = (mChapterIndex * 100f + (mPageIndex + 1) * 100f / mPageSum) / mChapterSum;
            float x = mAreaWidth - pad[2] - mMarginPaint.measureText(decimalFormat.format(percent) + "%");
            drawPercentage(canvas, percent, x, headerY, mMarginPaint);
            drawPagination(canvas, mPageIndex, mPageSum, mAreaWidth - pad[2], (int) footerY, mMarginPaint);
        }
        int top = mAreaHeight - pad[3] / 2 - battery[1] / 2;
        Rect border = new Rect(pad[0], top, pad[0] + battery[0], top + battery[1]);
        drawBattery(canvas, mBatteryPaint, getBattery(), border, new Rect(border.left + 2, border.top + 2, border.right - 2, border.bottom - 2));
        drawTime(canvas, dateFormat.format(new Date()), border.right + 20, footerY, mMarginPaint);
    }
}
