/*
 * Binds a list of course catalog entries to rows, each showing "order、 name", a favorite icon, a
 * learning-status label and a progress bar. Progress is a whole-number percentage of the total
 * resource time. It uses the fake time when that is not -1, and the watched time otherwise. A row
 * whose bean reports isPlaying is forced to show the playing icon and the "正在学习" label, whatever
 * its status. Row taps and favorite-icon taps go to the same callback: the two-argument
 * onItemClick for the row, and the three-argument form with false for the icon.
 */
package com.evnotro.technology.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.bean.CourseCatalogBean;
import com.evnotro.technology.listener.OnCustomClickListener;

import java.util.List;

public class CatalogListItemAdapter extends RecyclerView.Adapter<CatalogListItemAdapter.ViewHolder> {

    private Context context;
    private List<CourseCatalogBean> mEduList;
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback;
    /**
     * Scratch value shared by all rows. Each bind overwrites it before reading it, so it holds no
     * per-row state.
     */
    private int progress;

    public CatalogListItemAdapter(Context mContext, List<CourseCatalogBean> list, OnCustomClickListener.OnItemClickCallback clickCallback) {
        context = mContext;
        mEduList = list;
        onItemClickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_catalog_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CourseCatalogBean educationBean = mEduList.get(position);
        // For example, sort order 3 and name "A" give "3、 A".
        holder.tv_play_catalog_name.setText(educationBean.getSort_order()+"、 "+educationBean.getName());
        if (educationBean.getIsfave() == 0){
            holder.img_play_catalog_collect.setImageResource(R.drawable.icon_collect_status_no);
        }else {
            holder.img_play_catalog_collect.setImageResource(R.drawable.icon_collect_status_yes);
        }
        // A zero total gives 0 and skips the division. A float divide by zero would yield
        // Infinity, which casts to Integer.MAX_VALUE.
        if (educationBean.getCourse_resource_total_time() == 0){
            progress = 0;
        }else {
            // -1 means there is no fake time. Example: watched 45 of 180 gives 45*100f/180 = 25.0,
            // cast to 25; a fake time of 90 of 120 gives 75.
            if (educationBean.getFakeTime() == -1){
                progress = (int) (educationBean.getCourse_resource_watch_time()*100f/educationBean.getCourse_resource_total_time());
            }else {
                progress = (int) (educationBean.getFakeTime()*100f/educationBean.getCourse_resource_total_time());
            }
        }

        // Status 0 hides the bar and label only while the row is not playing. Statuses 1 and 2
        // show both. Any other status leaves the text and visibility from the holder's previous
        // bind.
        if (educationBean.getCourse_resource_status() == 0 && !educationBean.isPlaying()){
            holder.tv_play_learn_status.setText("未学习");
            holder.pb_course_play.setVisibility(View.GONE);
            holder.tv_play_learn_status.setVisibility(View.GONE);
        }else if (educationBean.getCourse_resource_status() == 1){
            holder.tv_play_learn_status.setText("已学习");
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }else if (educationBean.getCourse_resource_status() == 2){
            holder.tv_play_learn_status.setText("正在学习");
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }
        // Must follow the status chain, because a playing row overrides the label text and
        // visibility set above.
        if (educationBean.isPlaying()){
            holder.tv_play_learn_status.setText("正在学习");
            holder.img_play_status.setImageResource(R.drawable.icon_play_status_playing);
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }else {
            holder.img_play_status.setImageResource(R.drawable.icon_play_status_no);
        }
        // The progress value is set whether or not the bar is visible.
        holder.pb_course_play.setProgress(progress);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured at bind time.
                onItemClickCallback.onItemClick(position,educationBean);
            }
        });
        holder.img_play_catalog_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra false argument lets the callback tell a favorite-icon tap apart from a
                // row tap.
                onItemClickCallback.onItemClick(position,educationBean,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_play_status,img_play_catalog_collect;
        public final TextView tv_play_catalog_name,tv_play_learn_status;
        public final ProgressBar pb_course_play;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_play_status = view.findViewById(R.id.img_play_status);
            tv_play_catalog_name = view.findViewById(R.id.tv_play_catalog_name);
            img_play_catalog_collect = view.findViewById(R.id.img_play_catalog_collect);
            tv_play_learn_status = view.findViewById(R.id.tv_play_learn_status);
            pb_course_play = view.findViewById(R.id.pb_course_play);
        }

        @NonNull
        @Override
        public String toString() {
            // Adds " ''" to the default holder description.
            return super.toString() + " ''";
        }
    }
}
