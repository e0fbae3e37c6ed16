// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry: listener for page scrolling.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
