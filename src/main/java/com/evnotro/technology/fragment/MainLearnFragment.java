/*
 * Shows the signed-in user's active courses and the learned-resource list of the selected course.
 * Each resume, or each unhide while shown, requests the exam-user status and the active-course
 * list. The course reply selects the first course, fills the header and requests that course's
 * learned list, which the list adapter shows from courseLearnedList. subjectList and coursePos are
 * shared by every per-course action: the bottom dialog changes the selection, the status button
 * opens an exam or graduate screen, and the list rows play a resource or toggle its favourite. Any
 * requestSuccess callback reloads the list.
 */
package com.evnotro.technology.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplFragment;
import com.evnotro.technology.R;
import com.evnotro.technology.activity.ExamProcessActivity;
import com.evnotro.technology.activity.StartExamActivity;
import com.evnotro.technology.adapter.MainLearnItemAdapter;
import com.evnotro.technology.adapter.MainLearnSubjectItemAdapter;
import com.evnotro.technology.bean.MainChangeViewModel;
import com.evnotro.technology.listener.MainChangeListener;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.AddCollectParam;
import com.evnotro.technology.mvp.CancelCollectParam;
import com.evnotro.technology.mvp.CourseLearnedDetailBean;
import com.evnotro.technology.mvp.CourseLearnedParam;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.UserActiveCourseBean;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.GlideUtils;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class MainLearnFragment extends BaseImplFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private int childPos;
    private MainChangeViewModel customViewModel;

    private TextView tv_active_course_empty;
    private ImageView img_active_catalog_empty;
    private RecyclerView rv_main_learn;
    private ConstraintLayout cst_learn_cur_subject;
    private ImageView img_learn_course_header;
    private TextView tv_learn_course_name, tv_learn_course_title;
    private TextView tv_learn_course_status;
    /**
     * Handed to MainLearnItemAdapter in onCreatedInitView, so it must be changed in place and
     * never reassigned, or the adapter keeps showing the old list.
     */
    private List<CourseLearnedDetailBean> courseLearnedList = new ArrayList<>();
    private MainLearnItemAdapter mainLearnItemAdapter;

    private TipsDialog tipsSingleDialog;
    private TextView tv_change_subject;
    private MainLearnSubjectItemAdapter mainLearnSubjectItemAdapter;
    /**
     * Filled from the active-course reply in server order and also wrapped by
     * MainLearnSubjectItemAdapter. Each bean's checked flag marks the row ticked in the switch
     * dialog, which can differ from coursePos until OK is pressed.
     */
    private List<UserActiveCourseBean> subjectList = new ArrayList<>();
    /**
     * coursePos indexes subjectList and marks the selected course; every per-course request
     * reads it.
     */
    private int coursePos = 0;
    /**
     * Set through setMainChangeListener and used only by the empty-course text. It must be set
     * before that text is tapped, or the click throws NullPointerException.
     */
    private MainChangeListener listener;

    /**
     * Stays null until the first exam-status reply. Its address decides which exam screen the
     * status button opens.
     */
    private ExamUserBean examUserInfo;

    public static MainLearnFragment newInstance(String param1, String param2) {
        MainLearnFragment fragment = new MainLearnFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_learn, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts true so the first onResume loads. onHiddenChanged keeps it current, so a resume while
     * hidden sends no requests.
     */
    private boolean isFragShow = true;

    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("LearnFragment", "onResume");
        // The course reply resets coursePos to 0, so a course picked in the dialog is replaced by
        // the first course after each reload.
        if (isFragShow) initData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.loge("MineFragment", "onHiddenChanged");
        isFragShow = !hidden;
        if (isFragShow) initData(true);
    }


    /**
     * Sends nothing and shows no dialog when there is no token. Otherwise it sends both requests
     * together, and each success callback dismisses the progress dialog, so the dialog closes on
     * the first reply.
     */
    private void initData(boolean show) {
        if (!isTokenExist()) {
            return;
        }
        if (show) showProgressDialog();
        mPresenter.getExamUserStatus(Tools.getInstance().getUserToken());//考试用户状态
        mPresenter.getUserActiveCourse(Tools.getInstance().getUserToken());//激活课程列表
    }

    /**
     * Requires a non-empty subjectList with coursePos inside it. Otherwise get() throws
     * IndexOutOfBoundsException.
     */
    private void getListData() {
        showProgressDialog();
        mPresenter.getCourseLearnedList(Tools.getInstance().getUserToken(),
                new CourseLearnedParam(subjectList.get(coursePos).getCourse_id()));//课程列表
    }

    /**
     * Files the favourite under the currently selected course, so coursePos must still match the
     * list being shown.
     */
    private void addToCollect(String course_resource_id, String name, int isfave) {
        showProgressDialog();
        mPresenter.addToCollect(Tools.getInstance().getUserToken(), new AddCollectParam(subjectList.get(coursePos).getCourse_id(),
                course_resource_id, name, isfave));//添加收藏
    }

    private void cancelCollect(String resource_id) {
        showProgressDialog();
        mPresenter.cancelCollect(Tools.getInstance().getUserToken(), new CancelCollectParam(subjectList.get(coursePos).getCourse_id(),
                resource_id));//取消收藏
    }

    @Override
    protected void initListener() {
        tv_change_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's OK and close handlers index subjectList by coursePos, so an empty
                // list must stop here.
                if (subjectList.size() == 0) {
                    showLToastGravity("暂无开通课程");
                    return;
                }
                changeCourseDialog();
            }
        });

        tv_active_course_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.change(1);
            }
        });

        tv_learn_course_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActiveCourseBean bean = subjectList.get(coursePos);
                // Routes by the course's isks value: 0 shows a toast, 1 opens an exam screen, and
                // any other value, including 2 to 4, goes to the graduate flow.
                if (bean.getCourse_isks() == 0) {
                    showLToastGravity("请先学习课程");
                } else if (bean.getCourse_isks() == 1) {
                    // A missing status reply counts the same as an empty address. Example:
                    // examUserInfo null leads to StartExamActivity, and address "X" leads to
                    // ExamProcessActivity. Both receive the course id as the courseID extra.
                    if (examUserInfo != null && !TextUtils.isEmpty(examUserInfo.getAddress())) {
                        Intent intent = new Intent(getActivity(), ExamProcessActivity.class);//开始考试
                        intent.putExtra("courseID", bean.getCourse_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), StartExamActivity.class);//开始考试
                        intent.putExtra("courseID", bean.getCourse_id());
                        startActivity(intent);
                    }
                } else {
                    new EngineStartAct().startToGraduate(getActivity(), bean.getCourse_id());
                }
            }
        });

    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean bean) {
        super.getExamUserStatusSuccess(bean);
        dismissProgressDialog();
        examUserInfo = bean;
    }

    @Override
    public void getUserActiveCourseSuccess(List<UserActiveCourseBean> object) {
        super.getUserActiveCourseSuccess(object);
        dismissProgressDialog();
        // On a null or empty reply only the header and empty text change, and subjectList keeps
        // its earlier contents.
        if (object != null && object.size() > 0) {
            cst_learn_cur_subject.setVisibility(View.VISIBLE);
            tv_active_course_empty.setVisibility(View.GONE);
            subjectList.clear();
            subjectList.addAll(object);
            // Only the first row is set checked here; the other rows keep whatever flag the beans
            // arrived with.
            subjectList.get(0).setChecked(true);
            updateCourseUi(subjectList.get(0));
            // Set before getListData because that request reads subjectList.get(coursePos).
            coursePos = 0;
            getListData();
        } else {
            cst_learn_cur_subject.setVisibility(View.GONE);
            tv_active_course_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the picture and the two titles, then picks the button label from isks 0 to 4. Any
     * other value leaves the previous label in place.
     */
    private void updateCourseUi(UserActiveCourseBean bean) {
        GlideUtils.roundLoad(getActivity(), bean.getPic_url(), R.drawable.icon_subject_default, img_learn_course_header);
        tv_learn_course_name.setText(bean.getCoursename());
        tv_learn_course_title.setText(bean.getName1());
        if (bean.getCourse_isks() == 0) {
            tv_learn_course_status.setText("申请线上考试");
        } else if (bean.getCourse_isks() == 1) {
            tv_learn_course_status.setText("开始结业考试");
        } else if (bean.getCourse_isks() == 2) {
            tv_learn_course_status.setText("申请技能证书");
        } else if (bean.getCourse_isks() == 3) {
            tv_learn_course_status.setText("申请技能证书");
        } else if (bean.getCourse_isks() == 4) {
            tv_learn_course_status.setText("查看技能证书");
        }
    }

    @Override
    public void getCourseLearnedListSuccess(List<CourseLearnedDetailBean> object) {
        super.getCourseLearnedListSuccess(object);
        dismissProgressDialog();
        // A reply, even an empty one, replaces the list, cleared and refilled in place because the
        // adapter holds this same instance. The empty image then follows the list size.
        if (object != null) {
            courseLearnedList.clear();
            courseLearnedList.addAll(object);
            mainLearnItemAdapter.notifyDataSetChanged();
        }
        if (courseLearnedList.size() <= 0) {
            img_active_catalog_empty.setVisibility(View.VISIBLE);
        } else {
            img_active_catalog_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestSuccess(String msg) {
        // Reloads the current course's list instead of editing the row, so a favourite change
        // shows the state the server returns.
        getListData();
    }

    /**
     * Builds a new dialog on each call. The adapter is created once and reused, since it wraps the
     * same subjectList.
     */
    public void changeCourseDialog() {
        tipsSingleDialog = TipsDialog.createBottomDialog(getActivity(), R.layout.dialog_learn_course_list);
        ImageView img_close = tipsSingleDialog.findViewById(R.id.img_learn_subject_close);
        TextView tv_ok = tipsSingleDialog.findViewById(R.id.tv_learn_course_ok);
        RecyclerView rv_switch_subject = tipsSingleDialog.findViewById(R.id.rv_switch_learn_subject);

        if (mainLearnSubjectItemAdapter == null)
            mainLearnSubjectItemAdapter = new MainLearnSubjectItemAdapter(getActivity(), subjectList, courseClickCallback);
        rv_switch_subject.setAdapter(mainLearnSubjectItemAdapter);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the row callback for the confirmed course to undo an unconfirmed tap.
                // Example: coursePos 0 and row 2 tapped; closing sets row 0 checked and row 2
                // unchecked.
                courseClickCallback.onItemClick(coursePos, subjectList.get(coursePos));
                tipsSingleDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only checks a row. OK makes the checked course the selection, shows it and
                // loads its list.
                for (int i = 0; i < subjectList.size(); i++) {
                    // If no row is checked, coursePos stays as it was. If several are checked, the
                    // last index wins.
                    if (subjectList.get(i).getChecked()) coursePos = i;
                }
                tipsSingleDialog.dismiss();
                updateCourseUi(subjectList.get(coursePos));

                getListData();
            }
        });
        // Not cancelable, so the dialog closes only through the close icon or OK. Closing checks
        // the selected course's row again.
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Passed to the subject adapter, which calls the two-argument form when a row is tapped. The
     * three-argument form does nothing here.
     */
    private OnCustomClickListener.OnItemClickCallback courseClickCallback = new OnCustomClickListener.OnItemClickCallback<UserActiveCourseBean>() {
        @Override
        public void onItemClick(int pos, UserActiveCourseBean item, boolean isCheck) {

        }

        // Single selection: exactly the tapped row ends up checked.
        @Override
        public void onItemClick(int pos, UserActiveCourseBean item) {
            for (int i = 0; i < subjectList.size(); i++) {
                if (i == pos) {
                    subjectList.get(i).setChecked(true);
                } else {
                    subjectList.get(i).setChecked(false);
                }
            }
            mainLearnSubjectItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Passed to the list adapter. Both forms index courseLearnedList by pos and ignore item.
     */
    private OnCustomClickListener.OnItemClickCallback learnedClickCallback = new OnCustomClickListener.OnItemClickCallback() {
        @Override
        public void onItemClick(int pos, Object item, boolean isCheck) {
            CourseLearnedDetailBean bean = courseLearnedList.get(pos);
            // An isfave of 0 adds the favourite, sending 0 as isfave, and any other value cancels
            // it. Either request ends in requestSuccess, which refetches the list.
            if (courseLearnedList.get(pos).getIsfave() == 0) {
                addToCollect(bean.getCourse_resource_id(), bean.getName(), 0);
            } else {
                cancelCollect(bean.getCourse_resource_id());
            }
        }

        @Override
        public void onItemClick(int pos, Object item) {
            // Opens the player with the row's course id, resource id and name.
            new EngineStartAct().startToPlayAct(getActivity(), courseLearnedList.get(pos).getCourse_id(),
                    courseLearnedList.get(pos).getCourse_resource_id(), courseLearnedList.get(pos).getName());
        }
    };

    @Override
    protected void onCreatedInitView(View view) {
        cst_learn_cur_subject = view.findViewById(R.id.cst_learn_cur_subject);
        img_learn_course_header = view.findViewById(R.id.img_learn_course_header);
        tv_learn_course_name = view.findViewById(R.id.tv_learn_course_name);
        tv_learn_course_title = view.findViewById(R.id.tv_learn_course_title);
        tv_learn_course_status = view.findViewById(R.id.tv_learn_course_status);
        tv_active_course_empty = view.findViewById(R.id.tv_active_course_empty);
        img_active_catalog_empty = view.findViewById(R.id.img_active_catalog_empty);
        rv_main_learn = view.findViewById(R.id.rv_main_learn);
        tv_change_subject = view.findViewById(R.id.tv_change_subject);

        mainLearnItemAdapter = new MainLearnItemAdapter(getActivity(), courseLearnedList, learnedClickCallback);
        rv_main_learn.setAdapter(mainLearnItemAdapter);
        tv_active_course_empty.setVisibility(View.GONE);
    }

    /**
     * Must be called before the empty-course text can be tapped.
     */
    public void setMainChangeListener(MainChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_learn;
    }
}
