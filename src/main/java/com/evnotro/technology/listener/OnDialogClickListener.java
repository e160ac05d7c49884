/*
 * Two argument-free methods, one for each dialog button.
 */
package com.evnotro.technology.listener;

/**
 * 对话框确定 / 取消回调
 */
public interface OnDialogClickListener {
    void onDialogClick();

    void onDialogCancel();
}
