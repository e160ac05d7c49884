// Stand-in for barteksc's Android PDF Viewer DefaultScrollHandle: the scroll bar a caller hands to PDFView, which draws none.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
