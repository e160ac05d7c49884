/*
 * Drives a stack of cards inside a RecyclerView. While the top card is dragged it tilts, and the
 * cards below grow and rise toward the next slot. A finger swipe (onSwiped) and the animated
 * toRight path both end by removing the item from dataList, calling notifyDataSetChanged, and
 * passing the removed item to the listener. Both then call onSwipedClear once the adapter is
 * empty. The isSwipeAnim flag lets only one animated removal run at a time. dataList must be the
 * list the adapter reads, because the empty check asks the adapter rather than the list.
 */
package com.evnotro.technology.customRecyle;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.utils.Logger;

import java.util.List;

/**
 * CardView滑动控制类
 *
 * @param <T>
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Set when check() accepts an animated removal and cleared only when that animation ends;
     * while it is set, check() refuses new requests.
     */
    boolean isSwipeAnim = false;

    private final RecyclerView.Adapter adapter;
    private List<T> dataList;
    private OnSwipeListener<T> mListener;


    /**
     * A null adapter or list throws NullPointerException through checkIsNull; no listener is set
     * until setOnSwipedListener is called.
     */
    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
    }

    public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList, OnSwipeListener<T> listener) {
        this.adapter = checkIsNull(adapter);
        this.dataList = checkIsNull(dataList);
        mListener = listener;//回调监听的设置
    }

    //判断传的List和Adapter 是否为空
    private <T> T checkIsNull(T t) {
        if (null == t) {
            throw new NullPointerException();
        }
        return t;
    }

    //设置滑动监听
    public void setOnSwipedListener(OnSwipeListener<T> listener) {
        mListener = listener;
    }

    //用来返回滑动方向
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.e("MainActivity", "getMovementFlags");
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Logger.e("MainActivity", "onMove");
        return true;
    }

    // 通过onSwiped 方向来回调相应的方法。
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Logger.e("MainActivity", "onSwiped");
        //移除触摸监听，防止再次触发滑动
        viewHolder.itemView.setOnTouchListener(null);

        //获取当前位置
        int layoutPosition = viewHolder.getLayoutPosition();
        //通过当前位置将当前持有的item移除
        T removedItem = dataList.remove(layoutPosition);
        // The list is changed before notifyDataSetChanged, so both the relayout and the
        // getItemCount check below see one item fewer.
        adapter.notifyDataSetChanged();//通知数据更新

        if (mListener != null) {
            // ItemTouchHelper reports a left swipe as 4, the same value as SWIPING_LEFT, so a left
            // swipe maps to SWIPED_LEFT (1) and every other direction maps to SWIPED_RIGHT (4).
            int dir = (direction == CardConfig.SWIPING_LEFT) ? CardConfig.SWIPED_LEFT : CardConfig.SWIPED_RIGHT;
            mListener.onSwiped(viewHolder, removedItem, dir);
        }

        // This check runs after the listener's onSwiped, so onSwipedClear follows the onSwiped of
        // the last removal.
        if (adapter.getItemCount() == 0) {
            Logger.e("MainActivity", "onSwiped12");
            //当所有item都不见之后回调滑动清除监听
            if (mListener != null) {
                Logger.e("MainActivity", "onSwiped13");
                mListener.onSwipedClear();
            }
        }

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        Logger.e("MainActivity", "isItemViewSwipeEnabled");
        return true;
    }

    // 自定义侧滑变化后的页面布局。
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The base call applies dX and dY as the card's translation; the tilt and the stack effect
        // below are added on top of it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        final View itemView = viewHolder.itemView;
        //dX 是在X轴的偏移量，dY是在Y轴的偏移量
        Logger.e("MainActivity", "onChildDraw");
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //滑动距离与阈值的比例
            float ratio = dX / getThreshold(recyclerView, viewHolder);

            // The divisor is the RecyclerView width times the swipe threshold, which this class
            // leaves at the base default of 0.5. On a 1000 px wide list, a drag of 500 px gives
            // ratio 1 and a drag of -250 px gives -0.5.
            Logger.e("MainActivity", "onChildDraw--ACTION_STATE_SWIPE:" + ratio);
            //将比例限制在-1到1之间
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }

            // Because the ratio is clamped, the tilt tops out at 15 degrees either way; at ratio
            // 0.5 it is 7.5 degrees.
            itemView.setRotation(ratio * CardConfig.DEFAULT_ROTATE_DEGREE);

            //执行RecyclerView中view的属性变化
            final int childCount = recyclerView.getChildCount();
            // Children are added bottom card first, so the last child is the dragged top card and
            // both loops stop before it. With more than DEFAULT_SHOW_ITEM children, child 0 is the
            // extra card at the back; it keeps its laid-out size, which is why the loop starts at
            // 1.
            if (childCount > CardConfig.DEFAULT_SHOW_ITEM) {
                Logger.e("MainActivity", ">>>>>>>>>>>>>>>");
                for (int i = 1; i < childCount - 1; i++) {
                    //获取当前的view
                    final View view = recyclerView.getChildAt(i);
                    //这里是实现折叠效果的位移，需要动态传递其基数
                    final float originalScale = (childCount - i - 1) * CardConfig.DEFAULT_SCALE;
                    //丛底层到顶层一次进行缩放
                    view.setScaleX(1 - originalScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE);
                    view.setScaleY(1 - originalScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE);
                    // Take four children at ratio 0.5: child 1 (the third card) has a base of 0.2,
                    // so its scale goes from 0.8 to 0.85 and its offset from 2 to 1.5 times
                    // height/14. At ratio 1 it reaches 0.9 and 1 times height/14, the exact slot
                    // of the card above it.
                    view.setTranslationY((childCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / CardConfig.DEFAULT_TRANSLATE_Y);
                }
            } else {
                Logger.e("MainActivity", "<<<<<<<<<<<<<<<<<<<<<<<<");
                for (int i = 0; i < childCount - 1; i++) {
                    //获取当前的view
                    final View view = recyclerView.getChildAt(i);
                    //这里是实现折叠效果的位移，需要动态传递其基数
                    final float originalScale = (childCount - i - 1) * CardConfig.DEFAULT_SCALE;
                    //丛底层到顶层一次进行缩放
                    view.setScaleX(1 - originalScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE);
                    view.setScaleY(1 - originalScale + Math.abs(ratio) * CardConfig.DEFAULT_SCALE);
                    // This is the same formula with no back card to skip. For three children,
                    // child 0 is the bottom card with base 0.2 and child 1 has base 0.1.
                    view.setTranslationY((childCount - i - 1 - Math.abs(ratio)) * itemView.getMeasuredHeight() / CardConfig.DEFAULT_TRANSLATE_Y);
                }
            }

            if (mListener != null) {
                // A ratio of exactly 0 reports SWIPING_NONE, a negative ratio reports SWIPING_LEFT
                // and a positive one SWIPING_RIGHT. The value passed as dX is the clamped ratio,
                // not pixels.
                if (ratio != 0) {

                    Logger.e("MainActivity", "++++++++++++++++");
                    int dir = ratio < 0 ? CardConfig.SWIPING_LEFT : CardConfig.SWIPING_RIGHT;
                    mListener.onSwiping(viewHolder, ratio, dir);
                } else {
                    Logger.e("MainActivity", "------------------------");
                    mListener.onSwiping(viewHolder, ratio, CardConfig.SWIPING_NONE);
                }
            }
        }
    }

    //滑动结束后恢复view的旋转角度
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onChildDraw sets the rotation directly on the item view, so it is zeroed here when the
        // gesture ends; otherwise a recycled view would keep its tilt.
        viewHolder.itemView.setRotation(0);
        Logger.e("MainActivity", "clearView--ACTION_STATE_SWIPE");
    }

    //通过RecyclerView的宽度设置滑动的距离
    private float getThreshold(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Logger.e("MainActivity", "getThreshold--ACTION_STATE_SWIPE");
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

    //以动画方式移出顶部卡片
    public void toRight(final RecyclerView recyclerView) {
        // Does nothing when check() refuses; otherwise it animates the top card out with toLeft
        // set to true and removes the card's item when the animation ends.
        if (check(recyclerView)) {
            animTo(recyclerView, true);
        }
    }

    private void animTo(final RecyclerView recyclerView, boolean toLeft) {
        // Requires a holder bound at adapter position 0, the top card.
        final View topView = recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Movement is relative to the card's own size. With toLeft true it ends 0.5 widths right
        // and 1.5 heights down, otherwise 1.5 widths right; for example, a 600 x 800 card moves by
        // (300, 1200).
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, toLeft ? 0.5f : 1.5f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.5f
        );

        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(700);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        AnimationSet animationSet = new AnimationSet(true);
        // The pivot values are absolute pixels from the card's top-left corner, and the card turns
        // 60 degrees clockwise over the same 700 ms as the move.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 60, topView.getWidth(), topView.getHeight());//以view右下角为旋转中心
        rotateAnimation.setDuration(700);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared first, so check() already accepts a new request while the listener is
                // being notified below.
                isSwipeAnim = false;
                // The view is detached directly; the data side and the adapter are updated in
                // notifyListener.
                recyclerView.removeView(topView);
                notifyListener(0, CardConfig.SWIPING_RIGHT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(rotateAnimation);
        topView.startAnimation(animationSet);
    }

    private boolean check(RecyclerView recyclerView) {
        if (isSwipeAnim) {
            return false;
        }
        // A refusal leaves isSwipeAnim untouched; only the accepting path below sets it.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        isSwipeAnim = true;
        return true;
    }

    private void notifyListener(int position, int direction) {
        Logger.e("onSwiped: " + position + " " + direction);
        // As on a drag, the top item leaves dataList and the adapter relays out the stack.
        T removedItem = dataList.remove(position);
        adapter.notifyDataSetChanged();
        // onSwipedClear is reached only with a non-null listener and only when this removal
        // emptied the adapter. The direction passed here is SWIPING_RIGHT (8), whereas onSwiped
        // passes SWIPED_LEFT or SWIPED_RIGHT.
        if (mListener != null) {
            // The ViewHolder passed is null, so listeners must tolerate that.
            mListener.onSwiped(null, removedItem, direction);

            if (adapter.getItemCount() == 0) {
                Logger.e("notifyListener", "empty");
                mListener.onSwipedClear();
            }
        }
    }

}
