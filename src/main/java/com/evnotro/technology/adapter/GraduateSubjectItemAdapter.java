/*
 * Shows graduate subjects as a list of course names, with a check image on each item whose bean is
 * flagged selected. It reuses the inflate_main_category_item row layout. The adapter only reads
 * the selected flags. The caller must change them and then refresh the adapter for the check image
 * to move. Row taps forward the bound position and bean to the supplied callback.
 */
package com.evnotro.technology.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.GraduateSubjectBean;

import java.util.List;

public class GraduateSubjectItemAdapter extends RecyclerView.Adapter<GraduateSubjectItemAdapter.ViewHolder> {

    private Context context;
    private List<GraduateSubjectBean> mEduList;
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback;

    public GraduateSubjectItemAdapter(Context mContext, List<GraduateSubjectBean> list, OnCustomClickListener.OnItemClickCallback clickCallback) {
        context = mContext;
        mEduList = list;
        onItemClickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GraduateSubjectBean educationBean = mEduList.get(position);
        holder.tv_category_item_name.setText(educationBean.getCourse_name());
        // Both branches set visibility, so a recycled holder never keeps the check image from an
        // earlier row.
        if (educationBean.isSelected()){
            holder.img_category_selected.setVisibility(View.VISIBLE);
        }else {
            holder.img_category_selected.setVisibility(View.GONE);
        }
        
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, along with its bean, to the
                // two-argument onItemClick.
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
        public final ImageView img_category_selected;
        public final TextView tv_category_item_name;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_category_selected = view.findViewById(R.id.img_category_selected);
            tv_category_item_name = view.findViewById(R.id.tv_category_item_name);
        }

        @NonNull
        @Override
        public String toString() {
            // Adds " ''" to the default holder description.
            return super.toString() + " ''";
        }
    }
}
