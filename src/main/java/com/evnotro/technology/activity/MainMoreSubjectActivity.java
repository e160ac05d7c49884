/*
 * Shows a two-pane course browser: categories on one side and the courses of the selected category
 * on the other. Both panes are RecyclerView adapters backed by lists this activity owns and
 * changes in place. Every load goes through getData, which fires the exam-status request and the
 * category/course request together. Their replies fill examUserInfo and rebuild both lists, and
 * selectedPos decides which category is marked and whose courses are shown. A course tap is routed
 * by its course_isks value to playback, a prompt dialog, the exam screens, or the graduate or
 * certificate screens.
 */
package com.evnotro.technology.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.MainCategoryItemAdapter;
import com.evnotro.technology.adapter.MainSubjectItemAdapter;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CategorySubjectBean;
import com.evnotro.technology.mvp.CourseSubjectBean;
import com.evnotro.technology.mvp.ExamItemParam;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.SearchSubjectParam;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class MainMoreSubjectActivity extends BaseImplActivity {

    private EditText edit_more_input_search;
    private ImageView img_more_search;

    private RecyclerView rv_subject_category, rv_more_subject;
    /**
     * The same list instances are handed to the adapters in initView and are only ever cleared and
     * refilled here, never reassigned.
     */
    private List<CategorySubjectBean> categoryList = new ArrayList<>();
    private List<CourseSubjectBean> subjectList = new ArrayList<>();
    private MainCategoryItemAdapter mainCategoryItemAdapter;
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    /**
     * Null until getExamUserStatusSuccess runs; the course-tap routing treats null like a user
     * with no id card and no address.
     */
    private ExamUserBean examUserInfo;
    /**
     * Holds the course of a pending judgeFirstGoSubmit request, because its success and failure
     * callbacks both need the course id.
     */
    private CourseSubjectBean courseIdBean;
    /**
     * Also read by getCateAndSubjectSuccess to choose which category of a freshly loaded list gets
     * marked selected.
     */
    private int selectedPos;//默认选中第一个

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initListener() {
        img_more_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchSubjectList();
            }
        });
        edit_more_input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchSubjectList();
                }
                // Returns true for every editor action, so non-search actions are consumed as
                // well.
                return true;
            }
        });
    }

    private void searchSubjectList() {
        // Reset before the keyword check, because a search replaces the whole category list and
        // the old index may not exist in it; index 0 is then marked selected.
        selectedPos = 0;
        String keyword = edit_more_input_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入你要搜索的课程");
            return;
        }
        // A search sends only the keyword, with no category id.
        getData(null, keyword);
    }

    /**
     * The three-argument overload is empty; only the two-argument overload reacts to category
     * taps.
     */
    private OnCustomClickListener.OnItemClickCallback categoryClickCallback = new OnCustomClickListener.OnItemClickCallback() {
        @Override
        public void onItemClick(int pos, Object object, boolean isLongClick) {

        }

        @Override
        public void onItemClick(int pos, Object object) {
            selectedPos = pos;
            // A category with no cached courses (null or empty) is fetched by cate_id, and
            // getCateAndSubjectSuccess then rebuilds both lists around selectedPos. A category
            // with cached courses is shown at once with no request.
            if (categoryList.get(selectedPos).getCourse() == null || categoryList.get(selectedPos).getCourse().size() == 0) {
                getData(categoryList.get(selectedPos).getCate_id(), null);
            } else {
                clearSubjectList();
                setSubjectData();
            }
        }
    };

    /**
     * Routing lives in the three-argument overload; the two-argument overload always opens
     * playback for the course. Values of course_isks other than 0 to 4 do nothing.
     */
    private OnCustomClickListener.OnItemClickCallback subjectClickCallback = new OnCustomClickListener.OnItemClickCallback<CourseSubjectBean>() {
        @Override
        public void onItemClick(int pos, CourseSubjectBean bean, boolean isLongClick) {
            if (bean.getCourse_isks() == 0) {
                confirmPayDialog(bean);
            } else if (bean.getCourse_isks() == 1) {
                // A non-empty id card sends the user to ExamProcessActivity, otherwise to
                // StartExamActivity; both get the course id under "courseID".
                if (examUserInfo != null && examUserInfo.getIdcard() !=null && !TextUtils.isEmpty(examUserInfo.getIdcard())) {
                    Intent intent = new Intent(MainMoreSubjectActivity.this, ExamProcessActivity.class);
                    intent.putExtra("courseID", bean.getCourse_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainMoreSubjectActivity.this, StartExamActivity.class);
                    intent.putExtra("courseID", bean.getCourse_id());
                    startActivity(intent);
                }
            } else if (bean.getCourse_isks() == 2) {
                new EngineStartAct().startToGraduate(MainMoreSubjectActivity.this, bean.getCourse_id());

            } else if (bean.getCourse_isks() == 3) {
                // Set before the request is sent, since judgeFirstGoSubmitSuccess and
                // judgeFirstGoSubmitFailed read it.
                courseIdBean = bean;
                // With an address on file, the server decides: a success opens the certificate
                // screen and a failure the graduate screen. With no address, the graduate screen
                // opens at once.
                if (examUserInfo != null && !TextUtils.isEmpty(examUserInfo.getAddress())) {
                    showProgressDialog();
                    mPresenter.judgeFirstGoSubmit(Tools.getInstance().getUserToken(), new ExamItemParam(bean.getCourse_id()));
                } else {
                    new EngineStartAct().startToGraduate(MainMoreSubjectActivity.this, bean.getCourse_id());
                }

            } else if (bean.getCourse_isks() == 4) {
                new EngineStartAct().startToCertificateAct(MainMoreSubjectActivity.this, bean.getCourse_id(), false);
            }
        }

        @Override
        public void onItemClick(int pos, CourseSubjectBean bean) {
            new EngineStartAct().startToPlayAct(MainMoreSubjectActivity.this, bean.getCourse_id(), bean.getCourse_resource_id(), bean.getCourse_name());
        }
    };


    @Override
    protected void getRequestData() {
        showProgressDialog();
        // Both ids null loads the default category tree.
        getData(null, null);
    }

    private void getData(String cate_id, String kws) {
        showProgressDialog();
        // Each of the two replies dismisses the progress dialog in its own success callback.
        mPresenter.getExamUserStatus(Tools.getInstance().getUserToken());
        mPresenter.getCateAndSubject(Tools.getInstance().getUserToken(), new SearchSubjectParam(cate_id, kws));
    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean bean) {
        super.getExamUserStatusSuccess(bean);
        dismissProgressDialog();
        examUserInfo = bean;
        // The show flag is only switched on here; this class never sets it back to false.
        if (!TextUtils.isEmpty(bean.getAddress())) {
            mainSubjectItemAdapter.setShow(true);
        }
    }


    /**
     * 获取课程大类成功
     *
     * @param categoryList
     */
    @Override
    public void getCateAndSubjectSuccess(List<CategorySubjectBean> categoryList) {
        // A null or empty result leaves both lists untouched, but both adapters are still
        // notified.
        super.getCateAndSubjectSuccess(categoryList);
        dismissProgressDialog();
        if (categoryList != null && categoryList.size() > 0) {
            clearCateList();
            clearSubjectList();
            this.categoryList.addAll(categoryList);
            // selectedPos must be a valid index into the new list. Its courses, if any, become the
            // subject list.
            this.categoryList.get(selectedPos).setSelected(true);
            // A selected category with a null course list leaves the course pane empty.
            if (this.categoryList.get(selectedPos).getCourse() != null) {
                subjectList.addAll(this.categoryList.get(selectedPos).getCourse());
            }
        }
        mainCategoryItemAdapter.notifyDataSetChanged();
        mainSubjectItemAdapter.notifyDataSetChanged();
    }

    private void clearCateList() {
        if (categoryList.size() > 0) {
            categoryList.clear();
        }
    }

    private void clearSubjectList() {
        if (subjectList.size() > 0) {
            subjectList.clear();
        }
    }

    /**
     * Appends to subjectList, so callers must clear it first, as the category callback does. It
     * walks every category so that only selectedPos ends up selected. For example, with 4
     * categories and selectedPos 2, items 0, 1 and 3 are deselected and item 2 is selected with
     * its courses appended.
     */
    private void setSubjectData() {

        for (int i = 0; i < categoryList.size(); i++) {
            if (i == selectedPos) {
                // getCourse is non-null here because the category callback only reaches this path
                // when the course list is non-empty.
                subjectList.addAll(categoryList.get(i).getCourse());
                categoryList.get(i).setSelected(true);
            } else {
                categoryList.get(i).setSelected(false);
            }
        }
        mainCategoryItemAdapter.notifyDataSetChanged();
        mainSubjectItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void judgeFirstGoSubmitSuccess(String str) {
        super.judgeFirstGoSubmitSuccess(str);
        dismissProgressDialog();
        // The false argument to startToCertificateAct matches the direct course_isks 4 route.
        new EngineStartAct().startToCertificateAct(MainMoreSubjectActivity.this, courseIdBean.getCourse_id(), false);
    }

    @Override
    public void judgeFirstGoSubmitFailed(String msg) {
        super.judgeFirstGoSubmitFailed(msg);
        dismissProgressDialog();
        new EngineStartAct().startToGraduate(MainMoreSubjectActivity.this, courseIdBean.getCourse_id());
    }

    /**
     * The learn button dismisses the dialog and opens playback for the given course. The close
     * icon only dismisses it, and setCancelable lets the back key dismiss it too.
     */
    public void confirmPayDialog(CourseSubjectBean courseSubjectBean) {
        final TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_alert_learn);
        TextView tv_go_learn = tipsSingleDialog.findViewById(R.id.tv_alert_go_learn);
        ImageView closeView = tipsSingleDialog.findViewById(R.id.imageView22);
        tv_go_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsSingleDialog.dismiss();
                new EngineStartAct().startToPlayAct(MainMoreSubjectActivity.this, courseSubjectBean.getCourse_id(), courseSubjectBean.getCourse_resource_id(),
                        courseSubjectBean.getCourse_name());
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsSingleDialog.dismiss();

            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    @Override
    protected void initView() {
        edit_more_input_search = findViewById(R.id.edit_more_input_search);
        img_more_search = findViewById(R.id.img_more_search);

        rv_subject_category = findViewById(R.id.rv_subject_category);
        rv_more_subject = findViewById(R.id.rv_more_subject);

        mainCategoryItemAdapter = new MainCategoryItemAdapter(this, categoryList, categoryClickCallback);
        rv_subject_category.setAdapter(mainCategoryItemAdapter);
        mainSubjectItemAdapter = new MainSubjectItemAdapter(this, subjectList, subjectClickCallback);
        rv_more_subject.setAdapter(mainSubjectItemAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main_more_subject;
    }
}
