/*
 * Lists the user's messages and marks the unread ones as read on the server. getRequestData asks
 * for the list; a non-empty reply refills the list, hides the empty label and sends the ids of all
 * unread items in a single changeAnyMessage call.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.MessageItemAdapter;
import com.evnotro.technology.mvp.DeleteIdsParam;
import com.evnotro.technology.mvp.MessageItemBean;
import com.evnotro.technology.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * messageList is shared with the adapter, so it is refreshed in place.
 */
public class MessageListActivity extends BaseImplActivity {

    private RecyclerView rv_message;
    private TextView tv_message_empty;

    private MessageItemAdapter messageItemAdapter;
    private List<MessageItemBean> messageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void getMessageListSuccess(List<MessageItemBean> data) {
        super.getMessageListSuccess(data);
        dismissProgressDialog();
        // A null or empty reply shows the empty label but keeps whatever items were already in
        // messageList.
        if (data != null && data.size() > 0) {
            messageList.clear();
            messageList.addAll(data);
            messageItemAdapter.notifyDataSetChanged();
            batchChangeRead();
            tv_message_empty.setVisibility(View.GONE);
        } else {
            tv_message_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the ids of items whose isread is 0 with commas. For example, items (id 7, isread 1),
     * (8, 0) and (9, 0) give "8,9". With nothing unread, no request is sent, and the local items
     * keep their isread values.
     */
    private void batchChangeRead() {
        StringBuilder stringBuilder = new StringBuilder();
        for (MessageItemBean item : messageList) {
            if (item.getIsread() == 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(item.getId());
            }
        }
        if (stringBuilder.length() > 0) {
            showProgressDialog();
            mPresenter.changeAnyMessage(Tools.getInstance().getUserToken(), new DeleteIdsParam(stringBuilder.toString()));
        }
    }

    @Override
    protected void getRequestData() {
        showProgressDialog();
        mPresenter.getMessageList(Tools.getInstance().getUserToken());
    }

    @Override
    protected void initView() {
        rv_message = findViewById(R.id.rv_message);
        tv_message_empty = findViewById(R.id.tv_message_empty);

        messageItemAdapter = new MessageItemAdapter(this, messageList);
        rv_message.setAdapter(messageItemAdapter);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_list;
    }
}
