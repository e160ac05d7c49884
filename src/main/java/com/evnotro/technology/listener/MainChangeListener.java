/*
 * Implemented by MainActivity, whose change shows page index and hides the rest.
 */
package com.evnotro.technology.listener;

/**
 * 切换首页的页面
 */
public interface MainChangeListener {
    void change(int index);
}
