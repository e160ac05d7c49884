/*
 * Shows the signed-in user's course records in a list and opens playback for a tapped one.
 * initView builds the RecyclerView and its adapter over recordList. getRequestData shows the
 * progress dialog and asks the presenter for the records with the stored user token. The answer
 * arrives in getMemberRecordSuccess, which uses the adapter and the empty-text view, so it relies
 * on initView having run.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.MainLearnItemAdapter;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CourseLearnedDetailBean;
import com.evnotro.technology.mvp.RecordDetailBean;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's learning records. recordList is shared with the adapter, so it is refreshed in place.
 */
public class LearnRecordActivity extends BaseImplActivity {

    private RecyclerView rv_learn_record;
    private TextView tv_learn_record_empty;

    private MainLearnItemAdapter mainLearnItemAdapter;
    private List<CourseLearnedDetailBean> recordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void getMemberRecordSuccess(RecordDetailBean data) {
        super.getMemberRecordSuccess(data);
        dismissProgressDialog();
        // Null data, a null list and an empty list all show the empty text, and recordList is left
        // as it was, so rows from an earlier load stay.
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            recordList.clear();
            recordList.addAll(data.getList());
            mainLearnItemAdapter.notifyDataSetChanged();
            tv_learn_record_empty.setVisibility(View.GONE);
        } else {
            tv_learn_record_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getRequestData() {
        showProgressDialog();
        mPresenter.getMemberRecord(Tools.getInstance().getUserToken());
    }

    /**
     * Only the two-argument callback acts, handing the item's course id, resource id and name to
     * the player screen; the variant with a check flag does nothing.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<CourseLearnedDetailBean>() {
        @Override
        public void onItemClick(int pos, CourseLearnedDetailBean item, boolean isCheck) {

        }

        @Override
        public void onItemClick(int pos, CourseLearnedDetailBean item) {
            new EngineStartAct().startToPlayAct(LearnRecordActivity.this, item.getCourse_id(),
                    item.getCourse_resource_id(), item.getName());
        }
    };

    @Override
    protected void initView() {
        rv_learn_record = findViewById(R.id.rv_learn_record);
        tv_learn_record_empty = findViewById(R.id.tv_learn_record_empty);

        rv_learn_record.setLayoutManager(new LinearLayoutManager(this));
        mainLearnItemAdapter = new MainLearnItemAdapter(this, recordList, onItemClickCallback);
        rv_learn_record.setAdapter(mainLearnItemAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_learn_record;
    }
}
