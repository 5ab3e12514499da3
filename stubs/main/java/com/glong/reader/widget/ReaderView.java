// Stand-in for the page-reader widget library (not served by any registry): a small working replacement written from this app's calls.
package com.glong.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.glong.reader.TurnStatus;
import com.glong.reader.config.ColorsConfig;
import com.glong.reader.config.ReaderConfig;
import com.glong.reader.util.Cache;
import com.glong.reader.util.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Shows one page of the current chapter, its header and footer (via ReaderResolve) and the child
 * views pinned to a chapter's first or last page. Taps on the left/right third turn pages.
 */
public class ReaderView extends FrameLayout {
    /** Which page of a chapter a child added with addView(View, ChildInPage) is shown on. */
    public enum ChildInPage { FIRST_PAGE, LAST_PAGE }

    private final ReaderConfig readerConfig = new ReaderConfig();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<View, ChildInPage> pageChildren = new HashMap<>();
    private ColorsConfig colorsConfig = new ColorsConfig();
    private ReaderManager manager;
    private Adapter<?, ?> adapter;
    private PageChangedCallback pageChangedCallback;
    private Effect effect;
    private boolean openPaperEffect;
    private volatile int textSize = 48;
    private float downX, downY;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setReaderManager(ReaderManager manager) {
        this.manager = manager;
        manager.attach(this);
        if (adapter != null) manager.setAdapter(adapter);
    }

    public void setAdapter(Adapter<?, ?> adapter) {
        this.adapter = adapter;
        if (manager != null) manager.setAdapter(adapter);
    }

    public void setPageChangedCallback(PageChangedCallback callback) { pageChangedCallback = callback; }

    /** Text size in px; the current chapter is paginated again. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (manager != null) manager.relayout(); else invalidate();
    }

    public int getTextSize() { return textSize; }

    public void setOpenPaperEffect(boolean open) { openPaperEffect = open; }

    /**
     * The effect is only stored and nothing here reads it, so pages in this stub switch at once,
     * whereas the library's effect classes animate the page turn.
     */
    public void setEffect(Effect effect) { this.effect = effect; }

    public void setColorsConfig(ColorsConfig colorsConfig) {
        this.colorsConfig = colorsConfig;
        invalidate();
    }

    public void invalidateBothPage() {
        if (Looper.myLooper() == Looper.getMainLooper()) invalidate(); else postInvalidate();
    }

    /**
     * Adds a child shown at the bottom centre, only on the first or the last page of a chapter; a
     * child without layout params gets the page's width. The page shows or hides a holder around
     * the child, so the visibility the app gives the child stays its own.
     */
    public void addView(View child, ChildInPage where) {
        ViewGroup.LayoutParams src = child.getLayoutParams();
        LayoutParams lp = src == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(src);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = readerConfig.getPadding()[3];
        FrameLayout holder = new FrameLayout(getContext());
        holder.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageChildren.put(holder, where);
        addView(holder, lp);
        pageChanged();
    }

    /** Main thread: shows the page children that belong to the current page and redraws. */
    void pageChanged() {
        if (isInLayout()) { post(this::pageChanged); return; }
        boolean first = manager != null && manager.isFirstPage(), last = manager != null && manager.isLastPage();
        for (Map.Entry<View, ChildInPage> e : pageChildren.entrySet()) {
            e.getKey().setVisibility((e.getValue() == ChildInPage.FIRST_PAGE ? first : last) ? VISIBLE : GONE);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (manager != null) manager.relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (manager == null) return;
        int[] pad = readerConfig.getPadding();
        textPaint.setTextSize(textSize);
        textPaint.setColor(colorsConfig.getTextColor());
        float y = pad[1], lineHeight = lineHeight();
        for (String line : manager.pageLines()) canvas.drawText(line, pad[0], y += lineHeight, textPaint);
        synchronized (manager) {
            ReaderResolve resolve = manager.getReaderResolve();
            resolve.mAreaWidth = getWidth();
            resolve.mAreaHeight = getHeight();
            resolve.mMarginPaint.setColor(colorsConfig.getTextColor());
            resolve.mBatteryPaint.setColor(colorsConfig.getTextColor());
            resolve.drawMarginArea(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && manager != null) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop(), dir = 0;
            if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                dir = downX < getWidth() / 3f ? -1 : downX > getWidth() * 2 / 3f ? 1 : 0;
            } else if (Math.abs(dx) > 3 * slop && Math.abs(dx) > Math.abs(dy)) {
                dir = dx < 0 ? 1 : -1;
            }
            if (dir != 0 && turn(dir > 0) == TurnStatus.LOAD_SUCCESS) invalidate();
        }
        return true;
    }

    private TurnStatus turn(boolean next) {
        PageChangedCallback cb = pageChangedCallback;
        if (cb != null) return next ? cb.toNextPage() : cb.toPrevPage();
        return next ? manager.toNextPage() : manager.toPrevPage();
    }

    private float lineHeight() { return textSize * 1.5f; }

    /** Cuts a chapter into pages of lines for the current size, text size and padding. Any thread. */
    private List<List<String>> paginate(String title, String text) {
        int[] pad = readerConfig.getPadding();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = getWidth() > 0 ? getWidth() : dm.widthPixels, h = getHeight() > 0 ? getHeight() : dm.heightPixels;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        float maxWidth = Math.max(1, w - pad[0] - pad[2]);
        int perPage = Math.max(1, (int) ((h - pad[1] - pad[3]) / lineHeight()));
        List<String> lines = new ArrayList<>();
        if (title != null && !title.isEmpty()) {
            wrap(paint, title, maxWidth, lines);
            lines.add("");
        }
        for (String para : text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1)) wrap(paint, para, maxWidth, lines);
        while (!lines.isEmpty() && lines.get(lines.size() - 1).trim().isEmpty()) lines.remove(lines.size() - 1);
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += perPage) pages.add(new ArrayList<>(lines.subList(i, Math.min(lines.size(), i + perPage))));
        if (pages.isEmpty()) pages.add(Collections.emptyList());
        return pages;
    }

    private static void wrap(Paint paint, String para, float maxWidth, List<String> out) {
        if (para.isEmpty()) out.add("");
        for (int i = 0; i < para.length(); ) {
            int n = Math.max(1, paint.breakText(para, i, para.length(), true, maxWidth, null));
            out.add(para.substring(i, i + n));
            i += n;
        }
    }

    /**
     * Keeps the current chapter and page, downloads chapters through the adapter off the main
     * thread into the cache and tells the watcher. Safe to call from any thread.
     */
    public static class ReaderManager {
        private static final int LAST_PAGE = Integer.MAX_VALUE;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "reader-download");
            t.setDaemon(true);
            return t;
        });
        private final Cache cache = new Cache();
        private final Set<Integer> loading = new HashSet<>();
        private ReaderResolve resolve = new ReaderResolve();
        private ReaderView view;
        private Adapter<?, ?> adapter;
        private volatile OnReaderWatcherListener listener;
        private List<List<String>> pages;
        private int chapter = -1, page, shownChapter = -1, shownPage = -1;

        public ReaderManager() { executor.allowCoreThreadTimeOut(true); }

        synchronized void attach(ReaderView view) {
            this.view = view;
            resolve.attach(view.getContext(), view.readerConfig);
        }

        synchronized void setAdapter(Adapter<?, ?> adapter) {
            this.adapter = adapter;
            adapter.manager = this;
        }

        public synchronized void setCustomReaderResolve(ReaderResolve readerResolve) {
            resolve = readerResolve;
            if (view != null) resolve.attach(view.getContext(), view.readerConfig);
            sync();
        }

        public synchronized ReaderResolve getReaderResolve() { return resolve; }

        public void setOnReaderWatcherListener(OnReaderWatcherListener listener) { this.listener = listener; }

        public Cache getCache() { return cache; }

        public synchronized TurnStatus toSpecifiedChapter(int chapterIndex, int pageIndex) {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            if (chapterIndex < 0) return TurnStatus.NO_PREV_CHAPTER;
            if (chapterIndex >= count()) return TurnStatus.NO_NEXT_CHAPTER;
            return open(chapterIndex, Math.max(0, pageIndex));
        }

        public synchronized TurnStatus toPrevPage() {
            if (chapter < 0) return TurnStatus.LOAD_FAILURE;
            if (pages == null) return open(chapter, page);
            if (page > 0) {
                page--;
                shown();
                return TurnStatus.LOAD_SUCCESS;
            }
            return chapter == 0 ? TurnStatus.NO_PREV_CHAPTER : open(chapter - 1, LAST_PAGE);
        }

        public synchronized TurnStatus toNextPage() {
            if (chapter < 0) return TurnStatus.LOAD_FAILURE;
            if (pages == null) return open(chapter, page);
            if (page < pages.size() - 1) {
                page++;
                shown();
                return TurnStatus.LOAD_SUCCESS;
            }
            return chapter >= count() - 1 ? TurnStatus.NO_NEXT_CHAPTER : open(chapter + 1, 0);
        }

        public synchronized TurnStatus toPrevChapter(int pageIndex) {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            return chapter <= 0 ? TurnStatus.NO_PREV_CHAPTER : open(chapter - 1, Math.max(0, pageIndex));
        }

        public synchronized TurnStatus toNextChapter() {
            if (count() == 0) return TurnStatus.LOAD_FAILURE;
            return chapter >= count() - 1 ? TurnStatus.NO_NEXT_CHAPTER : open(chapter + 1, 0);
        }

        /** Adapter.notifyDataSetChanged: opens chapter 0 first, later re-shows (or re-downloads) the current chapter. */
        synchronized void onDataChanged() {
            int n = count();
            if (n == 0) {
                sync();
                refresh();
            } else if (chapter < 0 || chapter >= n) {
                open(chapter < 0 ? 0 : n - 1, 0);
            } else if (text() != null) {
                load();
            } else {
                download(chapter); // the old pages stay on screen until the new text arrives
                sync();
                refresh();
            }
        }

        /** Size or text size changed: paginate the current chapter again. */
        synchronized void relayout() {
            if (text() != null) load(); else refresh();
        }

        synchronized List<String> pageLines() {
            return pages == null || page >= pages.size() ? Collections.emptyList() : pages.get(page);
        }

        synchronized boolean isFirstPage() { return pages != null && page == 0; }

        synchronized boolean isLastPage() { return pages != null && page == pages.size() - 1; }

        private int count() { return adapter == null ? 0 : adapter.count(); }

        private String text() { return adapter == null || chapter < 0 ? null : cache.get(adapter.key(chapter)); }

        private TurnStatus open(int chapterIndex, int pageIndex) {
            chapter = chapterIndex;
            page = pageIndex;
            return load() ? TurnStatus.LOAD_SUCCESS : TurnStatus.DOWNLOADING;
        }

        /** Paginates the current chapter if its text is cached, otherwise starts its download. */
        private boolean load() {
            String text = text();
            if (text == null) {
                pages = null;
                download(chapter);
                sync();
                refresh();
                return false;
            }
            pages = view != null ? view.paginate(adapter.name(chapter), text) : Collections.singletonList(Arrays.asList(text.split("\n")));
            page = Math.max(0, Math.min(page, pages.size() - 1));
            shown();
            return true;
        }

        private void shown() {
            sync();
            int c = chapter, p = page;
            if (c != shownChapter) notifyWatcher(l -> l.onChapterChanged(c, p));
            if (c != shownChapter || p != shownPage) notifyWatcher(l -> l.onPageChanged(p));
            shownChapter = c;
            shownPage = p;
            refresh();
        }

        private void sync() {
            String title = chapter >= 0 && adapter != null ? adapter.name(chapter) : null;
            resolve.mTitle = title == null ? "" : title;
            resolve.mChapterIndex = Math.max(chapter, 0);
            resolve.mChapterSum = count();
            resolve.mPageIndex = pages == null ? 0 : page;
            resolve.mPageSum = pages == null ? -1 : pages.size();
        }

        private void download(int index) {
            if (adapter == null || index < 0 || index >= count() || !loading.add(index)) return;
            String key = adapter.key(index);
            Callable<String> task = adapter.task(index);
            int generation = cache.getGeneration();
            notifyWatcher(l -> l.onChapterDownloadStart(index));
            executor.execute(() -> {
                String text = null;
                try {
                    text = task.call();
                } catch (Exception e) {
                    Log.w("ReaderView", "chapter " + index + " download failed", e);
                }
                finished(index, key, generation, text);
            });
        }

        private synchronized void finished(int index, String key, int generation, String text) {
            loading.remove(index);
            if (generation != cache.getGeneration()) { // cache emptied meanwhile: this text is stale
                if (index == chapter) download(index);
            } else if (text == null) {
                notifyWatcher(l -> l.onChapterDownloadError(index));
            } else {
                cache.put(key, text);
                notifyWatcher(l -> l.onChapterDownloadSuccess(index));
                if (index == chapter) load();
            }
        }

        private void refresh() {
            ReaderView v = view;
            if (v == null) return;
            if (Looper.myLooper() == Looper.getMainLooper()) v.pageChanged(); else mainHandler.post(v::pageChanged);
        }

        private void notifyWatcher(Consumer<OnReaderWatcherListener> event) {
            mainHandler.post(() -> {
                OnReaderWatcherListener l = listener;
                if (l != null) event.accept(l);
            });
        }
    }

    /** Supplies the chapter list (K) and downloads chapter content (V). */
    public abstract static class Adapter<K, V> {
        private volatile List<K> chapters = Collections.emptyList();
        private volatile ReaderManager manager;

        public abstract String obtainCacheKey(K chapter);

        public abstract String obtainChapterName(K chapter);

        public abstract String obtainChapterContent(V content);

        /** A null request means the content is fetched with downLoad (always the case here). */
        public abstract Request requestParams(K chapter);

        /** Runs off the main thread; null means the download failed. */
        public abstract V downLoad(K chapter);

        public void setChapterList(List<K> chapterList) {
            chapters = chapterList == null ? Collections.emptyList() : new ArrayList<>(chapterList);
        }

        public void notifyDataSetChanged() {
            ReaderManager m = manager;
            if (m != null) m.onDataChanged();
        }

        int count() { return chapters.size(); }

        String key(int index) {
            List<K> list = chapters;
            return index >= 0 && index < list.size() ? obtainCacheKey(list.get(index)) : null;
        }

        String name(int index) {
            List<K> list = chapters;
            return index >= 0 && index < list.size() ? obtainChapterName(list.get(index)) : null;
        }

        Callable<String> task(int index) {
            K chapter = chapters.get(index);
            return () -> {
                V content = downLoad(chapter);
                return content == null ? null : obtainChapterContent(content);
            };
        }
    }
}
