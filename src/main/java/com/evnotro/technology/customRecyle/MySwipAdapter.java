/*
 * Binds exam questions to the swipe cards. Each card shows the question type, its text, an
 * optional image, its ordinal out of the total, and a nested option list wired to the click
 * callback. The adapter reads list directly, so removals made on that same list by the swipe
 * callback shrink getItemCount and raise the ordinal shown. When rawList is given, it holds the
 * full set from which setDirection appends items back into list.
 */
package com.evnotro.technology.customRecyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.adapter.QuestionItemAdapter;
import com.evnotro.technology.bean.ExaminationBean;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.utils.GlideUtils;
import com.evnotro.technology.utils.Logger;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class MySwipAdapter extends RecyclerView.Adapter<MySwipAdapter.ViewHolder> {
    private Context context;

    private List<ExaminationBean> list;
    private List<String> mStyleList1 = new ArrayList<>();
    private List<String> mStyleListArea = new ArrayList<>();
    private List<String> mStyleListProfess = new ArrayList<>();

    private TagAdapter<String> tagAdapter;
    private TagAdapter<String> tagAdapterArea;
    private TagAdapter<String> tagAdapterProfess;

    private List<ExaminationBean> rawList;// 源数据
    private int currentPos; //当前位置
    private int allCount; //总的个数

    private OnCustomClickListener.OnItemClick mItemClickCallback;

    /**
     * With this constructor allCount is taken as given and rawList stays null, so setDirection
     * cannot be used.
     */
    public MySwipAdapter(Context context, int allCount, List<ExaminationBean> list, OnCustomClickListener.OnItemClick mItemClickCallback) {
        this.context = context;
        this.list = list;
        this.allCount = allCount;
        this.mItemClickCallback = mItemClickCallback;
    }

    public MySwipAdapter(Context context, List<ExaminationBean> rawList, List<ExaminationBean> list, OnCustomClickListener.OnItemClick mItemClickCallback) {
        this.context = context;
        this.rawList = rawList;
        this.list = list;
        // allCount is fixed here from rawList's size; later changes to rawList do not update it.
        this.allCount = rawList.size();
        this.mItemClickCallback = mItemClickCallback;
    }

    public void setDirection(int direction, boolean isAll) {
        // Appends rawList items from index direction to the end onto list, after those already in
        // it; with ten raw items and direction 7 it adds items 7, 8 and 9. direction must lie
        // between 0 and rawList.size() or subList throws, and the adapter is not notified here.
        list.addAll(rawList.subList(direction, rawList.size()));
    }

    public void setCurPos(int pos) {
        currentPos = pos;
        Logger.loge("", "setCurPos:" + currentPos);
    }

    @Override
    public MySwipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.inflater_item_romantic, parent, false);
        return new MySwipAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MySwipAdapter.ViewHolder holder, int position) {

        final ExaminationBean examinationBean = list.get(position);
        Logger.loge("", "list:" + list.size());
        // A null question type throws here; codes other than DXT, MDXT and PDT leave the label
        // unchanged.
        if (examinationBean.getQuestiontype().equals("DXT")) {
            holder.tv_topic_item_type.setText("单选题");
        } else if (examinationBean.getQuestiontype().equals("MDXT")) {
            holder.tv_topic_item_type.setText("多选题");
        } else if (examinationBean.getQuestiontype().equals("PDT")) {
            holder.tv_topic_item_type.setText("判断题");
        }

        holder.tv_topic_count.setText("/" + allCount);
        holder.tv_topic_item_name.setText(examinationBean.getQuestion());
        // The ordinal depends only on how many items remain, not on position. With allCount 10 and
        // seven items left, every bound card shows 4, which is the top card's number when list is
        // the tail of the full set.
        holder.tv_topic_sort_number.setText((allCount - list.size() + 1) + "");
        // A null or empty image address hides the image instead of showing the placeholder.
        if (TextUtils.isEmpty(examinationBean.getQuestionimg())) {
            holder.img_question_header.setVisibility(View.GONE);
        } else {
            holder.img_question_header.setVisibility(View.VISIBLE);
            GlideUtils.roundLoad(context, examinationBean.getQuestionimg(), R.drawable.icon_subject_default, holder.img_question_header);
        }
        // A new option adapter is built on every bind and receives this card's position along with
        // the options and the click callback.
        holder.rv_topic_item.setAdapter(new QuestionItemAdapter(context, position, examinationBean.getQuestionItemList(), mItemClickCallback));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the base class's itemView with the same reference, so either one can be used.
         */
        public final View itemView;
        public final TextView tv_topic_item_type;
        public final ImageView img_question_header;
        public final TextView tv_topic_count;
        public final TextView tv_topic_sort_number;
        public final TextView tv_topic_item_name;
        public final RecyclerView rv_topic_item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The child views are looked up once per holder and reused on every bind.
            tv_topic_item_type = (TextView) itemView.findViewById(R.id.tv_topic_item_type);
            img_question_header = (ImageView) itemView.findViewById(R.id.img_question_header);
            tv_topic_count = (TextView) itemView.findViewById(R.id.tv_topic_count);
            tv_topic_sort_number = (TextView) itemView.findViewById(R.id.tv_topic_sort_number);
            tv_topic_item_name = (TextView) itemView.findViewById(R.id.tv_topic_item_name);
            rv_topic_item = (RecyclerView) itemView.findViewById(R.id.rv_topic_item);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + "'";
        }
    }
}
