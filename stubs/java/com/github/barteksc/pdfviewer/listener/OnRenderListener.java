// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry: listener for the first render.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
