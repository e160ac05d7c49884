/*
 * Binds learned course entries to rows showing sort number, name, favorite icon, a status label
 * and a progress bar. Progress is the watched time as a whole-number percentage of the total time,
 * or 0 when the total is 0. Status 2 puts that percentage into its label, while the bar shows it
 * for every status. Row taps use the two-argument callback; favorite-icon taps use the
 * three-argument form with false. setShow stores a flag and redraws every row.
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
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CourseLearnedDetailBean;

import java.util.List;

public class MainLearnItemAdapter extends RecyclerView.Adapter<MainLearnItemAdapter.ViewHolder> {

    private Context context;
    private List<CourseLearnedDetailBean> mEduList;
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback;
    private boolean isShow;
    /**
     * Scratch value overwritten on each bind before it is read, so it carries nothing between
     * rows.
     */
    private int progress;

    /**
     * notifyDataSetChanged rebinds all visible rows after the flag changes.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    public MainLearnItemAdapter(Context mContext, List<CourseLearnedDetailBean> list, OnCustomClickListener.OnItemClickCallback clickCallback) {
        context = mContext;
        mEduList = list;
        onItemClickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_learn_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final CourseLearnedDetailBean educationBean = mEduList.get(position);
        holder.tv_catalog_number.setText(educationBean.getSort_order());
        holder.tv_catalog_name.setText(educationBean.getName());
        if (educationBean.getIsfave() == 0){
            holder.img_catalog_collect_status.setImageResource(R.drawable.icon_collect_status_no);
        }else {
            holder.img_catalog_collect_status.setImageResource(R.drawable.icon_collect_status_yes);
        }
        // A zero total gives 0 instead of dividing by zero, which would cast Infinity to
        // Integer.MAX_VALUE.
        if (educationBean.getCourse_resource_total_time() == 0){
            progress = 0;
        }else {
            // Example: watched 30 of 40 gives 30*100f/40 = 75.0, cast to 75. With status 2 the
            // label reads "已学习75%".
            progress = (int) (educationBean.getCourse_resource_watch_time()*100f/educationBean.getCourse_resource_total_time());
        }

        // A status other than 0, 1 or 2 sets no text, so the label keeps whatever the recycled
        // holder last showed.
        if (educationBean.getCourse_resource_status() == 0){
            holder.tv_catalog_learn_status.setText("未学习");
        }else if (educationBean.getCourse_resource_status() == 1){
            holder.tv_catalog_learn_status.setText("已学完");
        }else if (educationBean.getCourse_resource_status() == 2){
            holder.tv_catalog_learn_status.setText("已学习"+progress+"%");
        }
        // Unlike the status text, the bar is updated for every status, including 0 and 1.
        holder.pb_catalog_learn.setProgress(progress);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position,educationBean);
            }
        });
        holder.img_catalog_collect_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument marks a favorite-icon tap, so the callback can handle it
                // apart from a row tap.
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
        public final ImageView img_catalog_collect_status;
        public final TextView tv_catalog_number,tv_catalog_name,tv_catalog_learn_status;
        public final ProgressBar pb_catalog_learn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_catalog_collect_status = view.findViewById(R.id.img_catalog_collect_status);
            tv_catalog_number = view.findViewById(R.id.tv_catalog_number);
            tv_catalog_name = view.findViewById(R.id.tv_catalog_name);
            tv_catalog_learn_status = view.findViewById(R.id.tv_catalog_learn_status);
            pb_catalog_learn = view.findViewById(R.id.pb_catalog_learn);
        }

        @NonNull
        @Override
        public String toString() {
            // Adds " ''" to the default holder description.
            return super.toString() + " ''";
        }
    }
}
