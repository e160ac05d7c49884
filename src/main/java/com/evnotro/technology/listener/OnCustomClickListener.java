/*
 * Two generic callback shapes for list items: position and item, plus variants with a boolean flag
 * and, in OnItemClick, a group position.
 */
package com.evnotro.technology.listener;

/**
 * 列表条目点击回调
 */
public interface OnCustomClickListener {

    interface OnItemClickCallback<T> {
        void onItemClick(int position, T t);

        void onItemClick(int position, T t, boolean flag);
    }

    interface OnItemClick<T> {
        void onItemClick(int position, T t);

        void onItemClick(int groupPos, int position, T t);

        void onItemClick(int position, T t, boolean flag);
    }
}
