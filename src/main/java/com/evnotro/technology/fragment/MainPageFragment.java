/*
 * Shows a home screen with a pull-to-refresh, pageable list of course subjects, a message-count
 * badge and shortcut buttons to other screens. Data is loaded through mPresenter calls, and the
 * results arrive in the matching Success callbacks, which dismiss the progress dialog and update
 * the list, the badge or the stored exam user. The page field is shared state: a refresh or the
 * screen reappearing resets it to 1, load-more increments it, and getCourselistSuccess replaces
 * the list on page 1 but appends on later pages. Clicking a subject routes to a different screen
 * depending on its course_isks value, 0 through 4.
 */
package com.evnotro.technology.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evnotro.technology.BaseImplFragment;
import com.evnotro.technology.R;
import com.evnotro.technology.activity.CollectActivity;
import com.evnotro.technology.activity.ExamProcessActivity;
import com.evnotro.technology.activity.LearnRecordActivity;
import com.evnotro.technology.activity.MainMoreSubjectActivity;
import com.evnotro.technology.activity.MessageListActivity;
import com.evnotro.technology.activity.PublicCourseActivity;
import com.evnotro.technology.activity.SearchCouOrCerActivity;
import com.evnotro.technology.activity.StartExamActivity;
import com.evnotro.technology.adapter.MainSubjectItemAdapter;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CourseSubjectBean;
import com.evnotro.technology.mvp.ExamItemParam;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.GraduateSubjectBean;
import com.evnotro.technology.mvp.MessageCountBean;
import com.evnotro.technology.mvp.PageParam;
import com.evnotro.technology.mvp.SubjectResponseBean;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MainPageFragment extends BaseImplFragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private ImageView img_main_msg;
    private ImageView img_banner;
    private ImageView img_main_search_certificate;
    private TextView tv_main_msg_count;
    private RecyclerView rv_learn_subject;
    private TextView tv_main_more_subject;
    private SmartRefreshLayout refreshLayout_list;
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    private TextView tv_main_record;
    private TextView tv_main_graduate;
    private TextView tv_main_collect;
    /**
     * Never reassigned; it is handed to the adapter at creation, and getCourselistSuccess clears
     * and refills it in place before calling notifyDataSetChanged.
     */
    private List<CourseSubjectBean> subjectList = new ArrayList<>();
    /**
     * Latest result of getExamUserStatus; null until that callback has run, so both click routes
     * that read it check for null first.
     */
    private ExamUserBean examUserInfo;
    /**
     * True while the fragment is not hidden; onHiddenChanged keeps it current and onResume reloads
     * only when it is true.
     */
    private boolean isFragShow=true;
    /**
     * Page number sent in PageParam. For example, after a refresh it is 1, and two load-more
     * gestures then request pages 2 and 3.
     */
    private int page = 1;

    /**
     * Stores both strings in the fragment arguments, which Android keeps when it recreates the
     * fragment, so onCreate can read them back.
     */
    public static MainPageFragment newInstance(String param1, String param2) {
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Subject saved by the status-3 route before it sends judgeFirstGoSubmit, so the success and
     * failure callbacks know which course to open.
     */
    private CourseSubjectBean courseIdBean;
    /**
     * The two-argument callback opens the player for the clicked course; the three-argument
     * callback routes on course_isks.
     */
    private OnCustomClickListener.OnItemClickCallback<CourseSubjectBean> subjectClickCallback = new OnCustomClickListener.OnItemClickCallback<CourseSubjectBean>() {
        @Override
        public void onItemClick(int position, CourseSubjectBean bean) {
            new EngineStartAct().startToPlayAct(getActivity(), bean.getCourse_id(), bean.getCourse_resource_id(), bean.getCourse_name());
        }

        @Override
        public void onItemClick(int position, CourseSubjectBean bean, boolean flag) {
            // Value 0 shows the go-learn dialog, whose button opens the same player as the plain
            // click. Values outside 0 to 4 match no branch and do nothing.
            if (bean.getCourse_isks() == 0) {
                confirmPayDialog(bean);
            } else if (bean.getCourse_isks() == 1) {
                // With a stored exam user that has a non-empty idcard, opens ExamProcessActivity;
                // otherwise opens StartExamActivity. Both receive the course id under the
                // "courseID" extra.
                if (examUserInfo != null && !TextUtils.isEmpty(examUserInfo.getIdcard())) {
                    Intent intent = new Intent(getActivity(), ExamProcessActivity.class);
                    intent.putExtra("courseID", bean.getCourse_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StartExamActivity.class);
                    intent.putExtra("courseID", bean.getCourse_id());
                    startActivity(intent);
                }
            } else if (bean.getCourse_isks() == 2) {
                new EngineStartAct().startToGraduate(getActivity(), bean.getCourse_id());
            } else if (bean.getCourse_isks() == 3) {
                // 提交证书
                courseIdBean = bean;
                // With an address on file, the judgeFirstGoSubmit reply decides the screen:
                // success opens the certificate screen and failure opens the graduate screen.
                // Without an address, it goes straight to the graduate screen.
                if (examUserInfo != null && !TextUtils.isEmpty(examUserInfo.getAddress())) {
                    // 有地址
                    showProgressDialog();
                    mPresenter.judgeFirstGoSubmit(Tools.getInstance().getUserToken(), new ExamItemParam(bean.getCourse_id()));
                } else {
                    new EngineStartAct().startToGraduate(getActivity(), bean.getCourse_id());
                }
            } else if (bean.getCourse_isks() == 4) {
                // 下载证书
                new EngineStartAct().startToCertificateAct(getActivity(), bean.getCourse_id(), false);
            }
        }
    };

    /**
     * Layout id reported to the base class; onCreateView inflates the same resource.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    /**
     * Arguments are missing when the fragment is built without newInstance, and in that case both
     * params stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_page, container, false);
    }

    /**
     * Each resume while visible goes back to page 1 and reloads the user status, the message count
     * and the list, with the progress dialog shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("MainPageFragment","onResume");
        if (isFragShow) {
            page = 1;
            initData(true);
        }
    }
    /**
     * Becoming visible triggers the same full reload as onResume; becoming hidden only records the
     * state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragShow =!hidden;
        Logger.loge("MineFragment","onHiddenChanged:"+isFragShow);
        if (isFragShow) {
            page = 1;
            initData(true);
        }
    }

    @Override
    protected void onCreatedInitView(View view) {
        img_main_msg = view.findViewById(R.id.img_main_msg);
        img_banner = view.findViewById(R.id.img_banner);
        img_main_search_certificate = view.findViewById(R.id.img_main_search_certificate);
        tv_main_msg_count = view.findViewById(R.id.tv_main_msg_count);
        tv_main_graduate = view.findViewById(R.id.tv_main_graduate);
        tv_main_record = view.findViewById(R.id.tv_main_record);
        tv_main_collect = view.findViewById(R.id.tv_main_collect);
        tv_main_more_subject = view.findViewById(R.id.tv_main_more_subject);
        rv_learn_subject = view.findViewById(R.id.rv_learn_subject);
        refreshLayout_list = view.findViewById(R.id.refreshLayout_list);

        // Header with the last-refresh time turned off and themed colours; load-more is disabled
        // while the content does not fill the screen.
        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setEnableLastTime(false);
        header.setAccentColor(getResources().getColor(R.color.refresh_header_accent));
        header.setPrimaryColor(getResources().getColor(R.color.refresh_header));
        refreshLayout_list.setRefreshHeader(header);
        refreshLayout_list.setEnableRefresh(true);
        refreshLayout_list.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout_list.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh reloads only the course list from page 1 and passes false, so no
        // progress dialog is shown alongside the refresh header.
        refreshLayout_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getCourselist(false);
            }
        });
        // page is incremented before the request, so getCourselist sends the next page number,
        // with the progress dialog shown.
        refreshLayout_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getCourselist(true);
            }
        });
        mainSubjectItemAdapter = new MainSubjectItemAdapter(getActivity(), subjectList, subjectClickCallback);
        rv_learn_subject.setAdapter(mainSubjectItemAdapter);
    }

    /**
     * All three requests are skipped when no token exists, and the list then keeps whatever it
     * already shows.
     */
    private void initData(boolean isShowDialog) {
        if (isTokenExist()) {
            mPresenter.getExamUserStatus(Tools.getInstance().getUserToken());
            mPresenter.getMessageCount(Tools.getInstance().getUserToken());
            getCourselist(isShowDialog);
        }
    }

    /**
     * Sends the current page value, so every caller sets page before calling this.
     */
    private void getCourselist(boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        mPresenter.getCourselist(Tools.getInstance().getUserToken(), new PageParam(page));
    }

    /**
     * Once a non-empty address arrives, the adapter is switched to setShow(true); an empty address
     * does not switch it back.
     */
    @Override
    public void getExamUserStatusSuccess(ExamUserBean result) {
        super.getExamUserStatusSuccess(result);
        dismissProgressDialog();
        examUserInfo = result;
        if (!TextUtils.isEmpty(result.getAddress())) {
            mainSubjectItemAdapter.setShow(true);
        }
    }

    @Override
    public void getCourselistSuccess(SubjectResponseBean result) {
        super.getCourselistSuccess(result);
        dismissProgressDialog();
        // Clearing first means page 1 replaces the list while later pages append. For example, 10
        // items on page 1 and 10 more on page 2 leave 20 rows.
        clearAllList();

        if (result != null && result.getData() != null) {
            subjectList.addAll(result.getData());
            mainSubjectItemAdapter.notifyDataSetChanged();

            // If a pull-to-refresh is running, it is finished. Otherwise the reply is treated as a
            // load-more result: a non-empty page ends loading, and an empty page marks no more
            // data so the footer stops offering more.
            if (refreshLayout_list.isRefreshing()) {
                refreshLayout_list.finishRefresh();
            } else {
                if (result.getData().size() > 0) {
                    refreshLayout_list.finishLoadMore();
                } else {
                    refreshLayout_list.finishLoadMoreWithNoMoreData();
                }
            }

        } else {
            // A null result or null data ends both the refresh and load-more states and marks no
            // more data.
            refreshLayout_list.finishRefresh();
            refreshLayout_list.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Only on page 1: empties the list and clears the no-more-data flag, so load-more works again
     * after an earlier empty page.
     */
    private void clearAllList() {
        if (page == 1) {
            if (subjectList.size() > 0) {
                subjectList.clear();
            }
            refreshLayout_list.resetNoMoreData();
        }
    }

    /**
     * The badge is hidden at zero and otherwise shows the count as text; a null result leaves the
     * badge unchanged.
     */
    @Override
    public void getMessageCountSuccess(MessageCountBean result) {
        super.getMessageCountSuccess(result);
        if (result != null) {
            if (result.getCount() == 0) {
                tv_main_msg_count.setVisibility(View.GONE);
            } else {
                tv_main_msg_count.setText("" + result.getCount());
                tv_main_msg_count.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Opens the certificate screen for the course saved in courseIdBean by the status-3 click.
     */
    @Override
    public void judgeFirstGoSubmitSuccess(String result) {
        super.judgeFirstGoSubmitSuccess(result);
        dismissProgressDialog();
        new EngineStartAct().startToCertificateAct(getActivity(), courseIdBean.getCourse_id(), false);
    }

    /**
     * Opens the graduate screen for that same saved course instead.
     */
    @Override
    public void judgeFirstGoSubmitFailed(String result) {
        super.judgeFirstGoSubmitFailed(result);
        dismissProgressDialog();
        new EngineStartAct().startToGraduate(getActivity(), courseIdBean.getCourse_id());
    }

    /**
     * 课程未开通时的去学习弹窗
     */
    public void confirmPayDialog(final CourseSubjectBean courseSubjectBean) {
        // Inflates dialog_alert_learn; the go-learn button dismisses it and opens the player, and
        // the close icon only dismisses it.
        final TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(getActivity(), R.layout.dialog_alert_learn);
        TextView goLearnView = tipsSingleDialog.findViewById(R.id.tv_alert_go_learn);
        ImageView closeView = tipsSingleDialog.findViewById(R.id.imageView22);

        goLearnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                new EngineStartAct().startToPlayAct(getActivity(), courseSubjectBean.getCourse_id(), courseSubjectBean.getCourse_resource_id(), courseSubjectBean.getCourse_name());
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        // Cancelable, so the back key or an outside tap can also close it.
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    /**
     * Each header shortcut opens its activity directly, except graduate, which first checks the
     * server through checkGraduate.
     */
    @Override
    protected void initListener() {
        img_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicCourseActivity.class);
                startActivity(intent);
            }
        });
        img_main_search_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchCouOrCerActivity.class);
                startActivity(intent);
            }
        });
        tv_main_more_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainMoreSubjectActivity.class);
                startActivity(intent);
            }
        });
        tv_main_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LearnRecordActivity.class);
                startActivity(intent);
            }
        });
        tv_main_graduate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGraduate();
            }
        });
        img_main_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent);
            }
        });
        tv_main_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 检查是否可以去毕业
     */
    private void checkGraduate() {
        // The dialog stays up until getGraduateListSuccess dismisses it.
        showProgressDialog();
        mPresenter.getGraduateList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getGraduateListSuccess(List<GraduateSubjectBean> result) {
        super.getGraduateListSuccess(result);
        dismissProgressDialog();
        // A non-empty list opens the graduate screen with a null course id; a null or empty list
        // shows the centred toast "未开通课程" instead.
        if (result != null && result.size() > 0) {
            new EngineStartAct().startToGraduate(getActivity(), null);
        } else {
            showLToastGravity("未开通课程", Gravity.CENTER);
        }
    }

    /**
     * Shows a cancelable dialog built from dialog_alert_graduate, with no click listeners
     * attached.
     */
    public void alertGraduateDialog() {
        final TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(getActivity(), R.layout.dialog_alert_graduate);
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }
}
