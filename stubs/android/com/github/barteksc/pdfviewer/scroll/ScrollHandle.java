// Stand-in for barteksc's Android PDF Viewer ScrollHandle: the type only, as the stand-in PDFView draws no pages to scroll.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
