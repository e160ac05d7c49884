/*
 * Lists the user's collected courses and lets them be opened or deleted in bulk. onResume reloads
 * the list each time the screen returns, and getCollectListSuccess refills subjectList in place
 * and toggles the empty view and delete button. The delete button flips isShow, which shows the
 * check-all and delete-selected buttons and puts the adapter into selection mode. Item taps then
 * toggle checked_status instead of opening the player. Deleting joins the checked resource IDs and
 * calls the presenter, and requestSuccess then reloads the list.
 */
package com.evnotro.technology.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.MainSubjectItemAdapter;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CourseSubjectBean;
import com.evnotro.technology.mvp.DeleteIdsParam;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseImplActivity {

    private TextView     tv_collect_delete;
    private TextView     tv_collect_check_all;
    private TextView     tv_collect_delete_any;
    private TextView     tv_collect_empty;
    private RecyclerView rv_collect;
    /**
     * True while selection mode is on; item taps and the adapter both follow it.
     */
    private boolean      isShow;
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    private List<CourseSubjectBean>  subjectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        showProgressDialog();
        mPresenter.getCollectList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getCollectListSuccess(List<CourseSubjectBean> list) {
        super.getCollectListSuccess(list);
        dismissProgressDialog();
        // Clearing first means an empty or null result leaves no stale courses on screen.
        subjectList.clear();
        if (list!= null && list.size() > 0) {
            subjectList.addAll(list);
            mainSubjectItemAdapter.notifyDataSetChanged();
            tv_collect_empty.setVisibility(View.GONE);
            tv_collect_delete.setVisibility(View.VISIBLE);
        } else {
            mainSubjectItemAdapter.notifyDataSetChanged();
            tv_collect_empty.setVisibility(View.VISIBLE);
            tv_collect_delete.setVisibility(View.GONE);
            tv_collect_check_all.setVisibility(View.GONE);
            tv_collect_delete_any.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        tv_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the mode and switches the button label between "取消" (cancel)
                // and "删除" (delete).
                isShow = !isShow;
                if (isShow) {
                    setVisibleDeleView();
                    tv_collect_delete.setText("取消");
                } else {
                    setGoneDeleView();
                    tv_collect_delete.setText("删除");
                }
                mainSubjectItemAdapter.setShow(isShow);
            }
        });

        tv_collect_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every item, so the count shown equals the list size; for example, 4
                // collected courses give "删除（4）".
                for (CourseSubjectBean subjectBean : subjectList) {
                    subjectBean.setChecked_status(true);
                }
                mainSubjectItemAdapter.notifyDataSetChanged();
                tv_collect_delete_any.setText("删除（" + subjectList.size() + "）");
            }
        });

        tv_collect_delete_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // Only checked items are joined, with commas between IDs, so IDs 12 and 35 give
                // "12,35"; with none checked, a toast asks the user to select courses.
                for (CourseSubjectBean bean : subjectList) {
                    if (bean.getChecked_status()) {
                        if (sb.length()>0) {
                            sb.append(",");
                        }
                        sb.append(bean.getCourse_resource_id());
                    }
                }
                if (sb.length() > 0) {
                    callDelete(sb.toString());
                } else {
                    showToast("请选中需要删除的课程");
                }

            }
        });
    }

    private void setGoneDeleView() {
        tv_collect_check_all.setVisibility(View.GONE);
        tv_collect_delete_any.setVisibility(View.GONE);
    }

    private void setVisibleDeleView() {
        tv_collect_check_all.setVisibility(View.VISIBLE);
        tv_collect_delete_any.setVisibility(View.VISIBLE);
    }

    /**
     * 删除
     */
    private void callDelete(String resourceIds) {
        showProgressDialog();
        mPresenter.deleteAnyCollect(Tools.getInstance().getUserToken(), new DeleteIdsParam(resourceIds));
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        showToast(msg);
        // After a delete the list is fetched again rather than having rows removed locally.
        initData();
    }

    @Override
    protected void initView() {
        tv_collect_delete = (TextView) findViewById(R.id.tv_collect_delete);
        tv_collect_check_all = (TextView) findViewById(R.id.tv_collect_check_all);
        tv_collect_delete_any = (TextView) findViewById(R.id.tv_collect_delete_any);
        rv_collect = (RecyclerView) findViewById(R.id.rv_collect);
        tv_collect_empty = (TextView) findViewById(R.id.tv_collect_empty);

        // The adapter is given subjectList itself, the list the callbacks clear, refill and mark
        // before each notifyDataSetChanged.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(this, 1, subjectList, onItemClickCallback);
        rv_collect.setAdapter(mainSubjectItemAdapter);
        // Starts outside selection mode, matching isShow being false.
        setGoneDeleView();
    }

    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<CourseSubjectBean>() {

        @Override
        public void onItemClick(int position, CourseSubjectBean bean) {
             // The item is looked up in subjectList by position; the bean argument is not used.
             CourseSubjectBean subjectBean = subjectList.get(position);
             if (isShow) {
                 subjectBean.setChecked_status(!subjectBean.getChecked_status());
                 // The count is rebuilt from the whole list after every toggle; for example,
                 // unchecking one of three checked items shows "删除（2）", and unchecking the last
                 // shows "删除".
                 int chooseCount = 0;
                 for (CourseSubjectBean courseSubjectBean : subjectList){
                     if (courseSubjectBean.getChecked_status()) {
                         chooseCount++;
                     }
                 }
                 if (chooseCount > 0) {
                     tv_collect_delete_any.setText("删除（" + chooseCount + "）");
                 } else {
                     tv_collect_delete_any.setText("删除");
                 }
                 mainSubjectItemAdapter.notifyDataSetChanged();
             } else {
                 // Outside selection mode, a tap opens the player with the course ID, resource ID
                 // and course name.
                 new EngineStartAct().startToPlayAct(CollectActivity.this, subjectBean.getCourse_id(),
                         subjectBean.getCourse_resource_id(), subjectBean.getCourse_name());
             }
        }

        // This overload is empty, so such clicks do nothing on this screen.
        @Override
        public void onItemClick(int position, CourseSubjectBean bean, boolean isTopSubjectList) {

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_collect;
    }
}
