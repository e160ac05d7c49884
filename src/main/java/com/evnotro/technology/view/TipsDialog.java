/*
 * Builds a dialog from a layout resource with the TipsDialogStyle theme and sizes its window.
 * Centred dialogs take four fifths of the screen width; bottom dialogs sit at the bottom across
 * the full width; all of them wrap their content's height. The constructor is private, so every
 * dialog comes from the three factories.
 */
package com.evnotro.technology.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.evnotro.technology.R;

/**
 * 以布局为内容的对话框：提示框和开通框居中，底部框贴底且占满宽度
 */
public class TipsDialog extends AppCompatDialog {

    private TipsDialog(Context context, int layoutRes) {
        super(context, R.style.TipsDialogStyle);
        setContentView(layoutRes);
    }

    public static TipsDialog createTipsDialog(Context context, int layoutRes) {
        return create(context, layoutRes, Gravity.CENTER);
    }

    public static TipsDialog createPayDialog(Context context, int layoutRes) {
        return create(context, layoutRes, Gravity.CENTER);
    }

    public static TipsDialog createBottomDialog(Context context, int layoutRes) {
        return create(context, layoutRes, Gravity.BOTTOM);
    }

    private static TipsDialog create(Context context, int layoutRes, int gravity) {
        TipsDialog dialog = new TipsDialog(context, layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // This is integer maths: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
        int width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : screenWidth * 4 / 5;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
