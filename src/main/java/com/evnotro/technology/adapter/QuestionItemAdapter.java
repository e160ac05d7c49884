/*
 * Displays the options of one question as rows, giving each option whose param is selected a blue
 * background and a visible tick, and the others a grey background with the tick hidden. A tap on a
 * row reports the question's group index and the option's position to a callback, with null as the
 * third argument. The adapter itself never changes a param's selected state; the owner must update
 * the params and notify for the highlight to move.
 */
package com.evnotro.technology.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.bean.QuestionItemParam;
import com.evnotro.technology.listener.OnCustomClickListener;

import java.util.List;

/**
 * 问题选项item
 */
public class QuestionItemAdapter extends
        RecyclerView.Adapter<QuestionItemAdapter.ViewHolder> {

    private Context context;
    private List<QuestionItemParam> mEduList;
    /**
     * Index of the question these options belong to, passed with every tap so the callback gets
     * both the question and the option index.
     */
    private int groupPos;
    private OnCustomClickListener.OnItemClick onItemClickCallback;

    public QuestionItemAdapter(Context context, int groupPos, List<QuestionItemParam> mEduList,
                               OnCustomClickListener.OnItemClick onItemClickCallback) {
        this.context = context;
        this.groupPos = groupPos;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.inflate_question_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position must be within the list; a list shrunk without notifying the adapter makes this
        // get throw.
        final QuestionItemParam param = mEduList.get(position);

        holder.tv_question_title.setText(param.getName());
        // Both branches set background and tick visibility, so a recycled row never keeps the look
        // of a previously bound option.
        if (param.isSelected()) {
            holder.linear_item_question.setBackgroundResource(R.drawable.shape_rec_bluee9f0_corner2);
            holder.img_question_selected.setVisibility(View.VISIBLE);
        } else {
            holder.linear_item_question.setBackgroundResource(R.drawable.shape_rec_grayf7f7_corner2);
            holder.img_question_selected.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so reordering the list without
                // rebinding reports the old index.
                onItemClickCallback.onItemClick(groupPos, position, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Caches the option row's container, title and tick views so binding does not search the
     * layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout linear_item_question;
        public final TextView tv_question_title;
        public final ImageView img_question_selected;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            linear_item_question = view.findViewById(R.id.linear_item_question);
            tv_question_title = view.findViewById(R.id.tv_question_title);
            img_question_selected = view.findViewById(R.id.img_question_selected);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
