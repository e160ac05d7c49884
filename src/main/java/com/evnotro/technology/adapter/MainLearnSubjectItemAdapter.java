/*
 * Lists a user's active courses as items styled from each bean's checked flag. A checked item gets
 * the checked icon, a light blue rounded background and blue text. An unchecked item gets the
 * unchecked icon, a grey background and grey text. The adapter never changes the flag itself. A
 * tap forwards the bound position and bean to the callback, which must update the beans and
 * refresh the list to change the look.
 */
package com.evnotro.technology.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.UserActiveCourseBean;

import java.util.List;

public class MainLearnSubjectItemAdapter extends RecyclerView.Adapter<MainLearnSubjectItemAdapter.ViewHolder> {

    private Context context;
    private List<UserActiveCourseBean> mEduList;
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback;

    public MainLearnSubjectItemAdapter(Context mContext, List<UserActiveCourseBean> list, OnCustomClickListener.OnItemClickCallback clickCallback) {
        context = mContext;
        mEduList = list;
        onItemClickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_active_learn_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final UserActiveCourseBean educationBean = mEduList.get(position);
        holder.tv_learn_item_name.setText(educationBean.getCoursename());
        // Each branch sets the icon, background and text color, so a recycled holder cannot mix
        // the styles of two states.
        if (educationBean.getChecked()){
            holder.img_learn_status.setImageResource(R.drawable.icon_collect_checked);
            holder.linear_learn.setBackgroundResource(R.drawable.shape_rec_bluef1f9_corner13);
            // The color strings are fixed literals that parseColor accepts; they are parsed again
            // on each bind.
            holder.tv_learn_item_name.setTextColor(Color.parseColor("#0098FF"));
        }else {
            holder.img_learn_status.setImageResource(R.drawable.icon_collect_uncheck);
            holder.linear_learn.setBackgroundResource(R.drawable.shape_rec_grayf2f1_corner13);
            holder.tv_learn_item_name.setTextColor(Color.parseColor("#727272"));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bind-time position and its bean to the two-argument onItemClick.
                onItemClickCallback.onItemClick(position,educationBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_learn_status;
        public final TextView tv_learn_item_name;
        public final LinearLayout linear_learn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            linear_learn = view.findViewById(R.id.linear_learn);
            tv_learn_item_name = view.findViewById(R.id.tv_learn_item_name);
            img_learn_status = view.findViewById(R.id.img_learn_status);
        }

        @NonNull
        @Override
        public String toString() {
            // Adds " ''" to the default holder description.
            return super.toString() + " ''";
        }
    }
}
