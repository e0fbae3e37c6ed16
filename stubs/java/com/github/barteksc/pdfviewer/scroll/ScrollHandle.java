// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer), not served by any registry: scroll handle type (only null is passed).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
