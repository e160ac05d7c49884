/*
 * Shows a list of message beans as RecyclerView rows, each with a formatted time and the message
 * content, one row per list entry. setShow stores a flag and asks for every row to be rebound.
 */
package com.evnotro.technology.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.R;
import com.evnotro.technology.mvp.MessageItemBean;
import com.evnotro.technology.utils.Utility;

import java.util.List;

/**
 * 消息列表
 */
public class MessageItemAdapter extends
        RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the row count follows the owner's list, and edits show after a notify
     * call.
     */
    private List<MessageItemBean> mEduList;
    private boolean isShow;

    public MessageItemAdapter(Context context, List<MessageItemBean> mEduList) {
        this.context = context;
        this.mEduList = mEduList;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_message_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position must be within the list; a list shrunk without notifying the adapter makes this
        // get throw.
        final MessageItemBean messageInfoBean = mEduList.get(position);

        // The raw add time passes through Utility.String2AllDate before display.
        holder.tv_msg_time.setText(Utility.String2AllDate(messageInfoBean.getAdd_time()));
        holder.tv_msg_content.setText(messageInfoBean.getContent());

    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Holds the row's two text views, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_msg_content;
        public final TextView tv_msg_time;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tv_msg_content = view.findViewById(R.id.tv_msg_content);
            tv_msg_time = view.findViewById(R.id.tv_msg_time);

        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
