package com.evnotro.technology.customRecyle;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 对外部页面暴露的接口
 *
 */
public interface OnSwipeListener<T> {
    /**
     * viewHolder is null when the card leaves through the animated path. direction is SWIPED_LEFT
     * or SWIPED_RIGHT from a drag, but SWIPING_RIGHT from the animation. In onSwiping, dX is the
     * ratio clamped to [-1, 1].
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder,T data,int direction);
    //滑动清除，也就是CardView的所有item都不见了的时候
    void onSwipedClear();
    // 手指随着滑动改变的偏移量，以及对应的滑动方向
    /**
     * @param viewHolder
     * @param dX item 在X轴的偏移量 dx
     * @param direction 对应的方向 SWIPING_LEFT /NONE /RIGHT
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder,float dX,int direction);

}
