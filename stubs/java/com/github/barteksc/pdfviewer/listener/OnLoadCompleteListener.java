// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry: listener for the end of loading.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
