/*
 * Holds the constants shared by the card stack's layout manager and swipe callback. The
 * in-progress values (SWIPING_*) and the finished values (SWIPED_*) reuse the numbers 1 and 4, so
 * a direction only has meaning alongside the callback that produced it.
 */
package com.evnotro.technology.customRecyle;

public final class CardConfig {
    //这个用来控制最底层卡片和最上层卡片的缩放比例
    public static final float DEFAULT_SCALE = 0.1f;
    //默认显示item个数
    public static final int DEFAULT_SHOW_ITEM = 3;
    //卡片偏移距离的计算
    public static final int DEFAULT_TRANSLATE_Y = 14;
    //卡片滑动过程中的角度计算
    public static final float DEFAULT_ROTATE_DEGREE = 15f;
    //未滑动
    public static final int SWIPING_NONE = 1;
    //左滑
    public static final int SWIPING_LEFT = 4;
    //右滑
    public static final int SWIPING_RIGHT = 8;
    //向左退出
    public static final int SWIPED_LEFT = 1;
    //向右退出
    public static final int SWIPED_RIGHT = 4;

}
