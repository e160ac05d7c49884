/*
 * Lays out the card stack by centring every card in the RecyclerView and stacking them back to
 * front. Each card below the top is shrunk by 0.1 and moved down by a fraction of its height per
 * step. At most DEFAULT_SHOW_ITEM + 1 views are laid out, so with ten items only positions 0 to 3
 * exist as views. The ItemTouchHelper passed in is used by the touch listener to start a swipe as
 * soon as a card is pressed.
 */
package com.evnotro.technology.customRecyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.utils.Logger;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Both arguments are required; a null one throws NullPointerException.
     */
    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {

        this.mRecyclerView = checkIsNull(recyclerView);

        this.mItemTouchHelper = checkIsNull(itemTouchHelper);
    }

    //判断传入的参数是否为空
    private <T> T checkIsNull(T t) {
        if (null == t) {
            throw new NullPointerException();
        }

        return t;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children that come without layout params fill the parent, so the centring below places
        // them at (0, 0).
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    //第一次初始化RecyclerView的时候，这个函数会被调用
    //data变化，调用notifyDataSetChanged 类似
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        //重新填充所有子 View
        detachAndScrapAttachedViews(recycler);
        // Every attached view is scrapped first, so each layout pass, including those after
        // notifyDataSetChanged, rebuilds the stack from the current item count.
        int itemCount = getItemCount();
        Logger.e("MainActivity", "onLayoutChildren");

        if (itemCount > CardConfig.DEFAULT_SHOW_ITEM) {
            Logger.e("MainActivity", "onLayoutChildren-----");
            // Positions 3 down to 0 are added in that order, and later views draw over earlier
            // ones, so position 0 ends up on top as the last child.
            for (int position = CardConfig.DEFAULT_SHOW_ITEM; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);//测量view

                //位置和缩放等。 确定view的显示宽和高。

                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                Logger.e("MainActivity", "onLayoutChildren--position:" + position);
                // Half of the spare width and height is put on each side to centre the card; for
                // example, a 1080-wide list with a 900-wide card puts the left edge at 90.
                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                        widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));

                /* 缩放比例 = 1减去当前item位置乘以DEFAULT_SCALE，
                   向下位移 = 当前item位置*（item高度/DEFAULT_TRANSLATE_Y） */

                if (position == CardConfig.DEFAULT_SHOW_ITEM) {
                    float scale = 1 - position * CardConfig.DEFAULT_SCALE;
                    Logger.e("MainActivity:" + position, "ff-----:" + scale);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // The offset is int arithmetic, truncated by the division before it becomes a
                    // float. A 700 px card at position 3 moves 150 px down at scale 0.7; at
                    // position 2 it moves 100 px at scale 0.8.
                    view.setTranslationY(view.getMeasuredHeight() * position / CardConfig.DEFAULT_TRANSLATE_Y);
                } else if (position > 0) {
                    float scale = 1 - position * CardConfig.DEFAULT_SCALE;
                    Logger.e("MainActivity:" + position, "ff1-----:" + scale);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY(view.getMeasuredHeight() * position / CardConfig.DEFAULT_TRANSLATE_Y);
                } else {
                    float scale = 1 - position * CardConfig.DEFAULT_SCALE;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY(view.getMeasuredHeight() * position / CardConfig.DEFAULT_TRANSLATE_Y);
                }
            }
        } else {
            Logger.e("MainActivity", "onSwiped------1111----------:"+itemCount);
            // With DEFAULT_SHOW_ITEM items or fewer, every item gets a view, from the last one
            // down to position 0. With no items the loop does not run and the list stays empty.
            for (int position = itemCount-1; position >= 0; position--) {
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);//测量view

                //位置和缩放等。 确定view的显示宽和高。

                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

                layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                        widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));

                /* 缩放比例 = 1减去当前item位置乘以DEFAULT_SCALE，
                   向下位移 = 当前item位置*（item高度/DEFAULT_TRANSLATE_Y） */

                if (position > 0){
                    // This uses the same formula as above; with three items the cards sit at
                    // scales 1, 0.9 and 0.8.
                    float scale = 1 - position * CardConfig.DEFAULT_SCALE;
                    Logger.e("MainActivity", "onSwiped------222----:"+scale);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY(view.getMeasuredHeight() * position / CardConfig.DEFAULT_TRANSLATE_Y);
                }

                else {
                    float scale = 1 - position * CardConfig.DEFAULT_SCALE;
                    Logger.e("MainActivity", "onSwiped------333----:"+scale);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setTranslationY(view.getMeasuredHeight() * position / CardConfig.DEFAULT_TRANSLATE_Y);
                }
            }
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // v must be a direct child of mRecyclerView, or getChildViewHolder throws.
            RecyclerView.ViewHolder childViewHolder = mRecyclerView.getChildViewHolder(v);

            Logger.e("MainActivity", "onTouch: " + MotionEventCompat.getActionMasked(event));
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                Logger.e("MainActivity", "onTouch: " + "ACTION_DOWN");
                // Only ACTION_DOWN starts the swipe. Returning false leaves the event unconsumed,
                // so the view's own handling still receives it.
                mItemTouchHelper.startSwipe(childViewHolder);
            }

            return false;
        }
    };
}
