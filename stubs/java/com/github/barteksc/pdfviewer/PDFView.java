// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry: no renderer, shows the page number of the current page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final TextView pageView;
    private final GestureDetector gestures;
    private Configurator config;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new TextView(context);
        pageView.setGravity(Gravity.CENTER);
        addView(pageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            /** Every caller enables horizontal swipe: a fling to the left shows the next page. */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                jumpTo(currentPage + (vx < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Does nothing in this stub, unlike the library, where it scales the page to the view's width.
     */
    public void fitToWidth() {
    }

    /** Shows page (0-based, clamped) and fires onPageScrolled and onPageChanged. */
    public void jumpTo(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        pageView.setText((currentPage + 1) + " / " + pageCount);
        if (config.onPageScroll != null) config.onPageScroll.onPageScrolled(currentPage, pageCount == 1 ? 0f : currentPage / (float) (pageCount - 1));
        if (config.onPageChange != null) config.onPageChange.onPageChanged(currentPage, pageCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnRenderListener onRender;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The flag is ignored in this stub, so the fling handler changes pages even when swipe is
         * turned off, unlike the library.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScroll = listener;
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            onRender = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int dp) {
            return this;
        }

        /** Counts the pages, then fires onLoad, onPageChanged for the default page and onRender. */
        public void load() {
            config = this;
            int count = 0;
            try {
                // Nothing is rendered here: pages are counted by matching "/Type /Page" in the raw
                // file, and only "n / count" text is shown, where the library draws the pages.
                Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                while (m.find()) count++;
            } catch (IOException e) {
                Log.e("PDFView", "load", e);
            }
            pageCount = count;
            if (onLoad != null) onLoad.loadComplete(count);
            jumpTo(defaultPage);
            if (onRender != null) onRender.onInitiallyRendered(count, getWidth(), getHeight());
        }
    }
}
