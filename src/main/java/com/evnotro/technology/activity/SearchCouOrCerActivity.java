/*
 * Searches courses or certificates by keyword and shows the result as either a PDF or a course
 * list. On start it loads the user's exam status, and a search sends the trimmed query through the
 * presenter. searchCourOrCertSuccess picks the view by result type: type 1 downloads the first
 * entry's certificate PDF on a worker thread and hands the stream to the main-thread handler, and
 * other types refill the adapter's list. Item clicks route by course_isks to playback, exam,
 * graduation or certificate screens. For value 3 the judgeFirstGoSubmit callbacks finish the route
 * using the stored courseIdBean.
 */
package com.evnotro.technology.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.MainSubjectItemAdapter;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.mvp.CourseSubjectBean;
import com.evnotro.technology.mvp.ExamItemParam;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.SearchCertParam;
import com.evnotro.technology.mvp.SearchStuOrSubjectResult;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SearchCouOrCerActivity extends BaseImplActivity {
    private ImageView img_more_search;
    private EditText edit_search_input;
    private PDFView web_search_pdf_detail;
    private RecyclerView rv_search_subject;
    /**
     * Written by the download thread before it sends message 0, and read by the handler on the
     * main thread.
     */
    private InputStream inputStream;
    /**
     * The course from the last course_isks 3 click, read by both judgeFirstGoSubmit callbacks.
     */
    private CourseSubjectBean courseIdBean;
    /**
     * Null until getExamUserStatusSuccess, so clicks before then take the branches for no ID card
     * and no address.
     */
    private ExamUserBean examUserInfo;

    /**
     * The adapter is built over this list instance, so results are copied into it and the adapter
     * is notified.
     */
    private ArrayList<CourseSubjectBean> subjectList = new ArrayList<>();
    private MainSubjectItemAdapter mainSubjectItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {
        img_more_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSubjectList();
            }
        });
        edit_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the IME search action or the search key. It returns true for every
                // action, so all editor actions are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    searchSubjectList();
                }
                return true;
            }
        });
    }

    private void searchSubjectList() {
        String searchContent = edit_search_input.getText().toString().trim();
        // A query that is empty after trimming gets a toast instead of a request.
        if (TextUtils.isEmpty(searchContent)) {
            showToast("请输入你要搜索的课程");
        } else {
            getData(searchContent);
        }
    }

    @Override
    protected void getRequestData() {
        super.getRequestData();
        showProgressDialog();
        mPresenter.getExamUserStatus(Tools.getInstance().getUserToken());
    }

    private void getData(String searchStr) {
        showProgressDialog();
        mPresenter.searchCourOrCert(Tools.getInstance().getUserToken(), new SearchCertParam(searchStr));
    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean examUserBean) {
        super.getExamUserStatusSuccess(examUserBean);
        dismissProgressDialog();
        this.examUserInfo = examUserBean;
        // The adapter's setShow(true) is called only when the user has an address on file.
        if (!TextUtils.isEmpty(examUserBean.getAddress())) {
            mainSubjectItemAdapter.setShow(true);
        }
    }

    @Override
    public void searchCourOrCertSuccess(SearchStuOrSubjectResult searchStuOrSubjectResult) {
        super.searchCourOrCertSuccess(searchStuOrSubjectResult);
        dismissProgressDialog();
        if (searchStuOrSubjectResult != null) {
            // Only the first entry's certificate_pdf is shown. A null or empty info list leaves
            // the PDF view visible but empty.
            if (searchStuOrSubjectResult.getType() == 1) {//证书
                web_search_pdf_detail.setVisibility(View.VISIBLE);
                rv_search_subject.setVisibility(View.GONE);
                if (searchStuOrSubjectResult.getInfo() != null && searchStuOrSubjectResult.getInfo().size() > 0) {
                    showCertificate(searchStuOrSubjectResult.getInfo().get(0).getCertificate_pdf());
                }

            } else {//课程
                web_search_pdf_detail.setVisibility(View.GONE);
                rv_search_subject.setVisibility(View.VISIBLE);
                // The old results are replaced rather than appended.
                if(subjectList.size()>0){
                    subjectList.clear();
                }
                subjectList.addAll(searchStuOrSubjectResult.getInfo());
                mainSubjectItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showCertificate(String path) {
        showProgressDialog();
        // The network read runs off the main thread, since Android rejects network access on it,
        // and the result comes back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    //打开连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //设置请求方式
                    conn.setRequestMethod("GET");
                    // The stream stays open so the PDF view can read it when the handler loads it.
                    inputStream = conn.getInputStream();
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Created without a Looper during construction, so it binds to the main thread and may touch
     * views. Message 0 is success and 3 is failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The dialog is closed on both outcomes, before the PDF starts loading.
            dismissProgressDialog();
            // 3 means the download failed.
            if (msg.what == 3) {
                showToast("出现异常");
                return;
            }
            // The builder opens at page 0, renders annotations, adds a scroll handle and puts 10
            // of spacing between pages. load() starts the load and later calls
            // onLoadCompleteListener.
            web_search_pdf_detail.fromStream(inputStream)
                    .defaultPage(0)
                    .onLoad(onLoadCompleteListener)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(SearchCouOrCerActivity.this))
                    .spacing(10).load();
        }
    };
    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            dismissProgressDialog();
            Logger.loge("nbPages:" + nbPages, "nbPages:" + nbPages);
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_search_cou_or_cer;
    }

    @Override
    protected void initView() {
        edit_search_input = (EditText) findViewById(R.id.edit_search_input);
        img_more_search = (ImageView) findViewById(R.id.img_more_search);
        web_search_pdf_detail = (PDFView) findViewById(R.id.web_search_pdf_detail);
        rv_search_subject = (RecyclerView) findViewById(R.id.rv_search_subject);
        // The adapter reports item clicks to subjectClickCallback.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(this, subjectList, subjectClickCallback);
        rv_search_subject.setAdapter(mainSubjectItemAdapter);
        // Both result views stay hidden until the first search result picks one.
        web_search_pdf_detail.setVisibility(View.GONE);
        rv_search_subject.setVisibility(View.GONE);
    }

    private OnCustomClickListener.OnItemClickCallback<CourseSubjectBean> subjectClickCallback = new OnCustomClickListener.OnItemClickCallback<CourseSubjectBean>() {
        @Override
        public void onItemClick(int position, CourseSubjectBean subjectBean) {
            // This overload opens playback directly, while the overload taking isLongClick routes
            // by course_isks.
            new EngineStartAct().startToPlayAct(SearchCouOrCerActivity.this, subjectBean.getCourse_id(),
                    subjectBean.getCourse_resource_id(), subjectBean.getCourse_name());

        }

        @Override
        public void onItemClick(int position, CourseSubjectBean subjectBean, boolean isLongClick) {
            if (subjectBean.getCourse_isks() == 0) {//学习
                confirmPayDialog(subjectBean);

            } else if (subjectBean.getCourse_isks() == 1) {//考试
                // A user with an ID card on file goes straight to ExamProcessActivity and anyone
                // else to StartExamActivity, both with the course under "courseID".
                if (examUserInfo != null && !TextUtils.isEmpty(examUserInfo.getIdcard())) {
                    Intent intent = new Intent(SearchCouOrCerActivity.this, ExamProcessActivity.class);
                    intent.putExtra("courseID", subjectBean.getCourse_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchCouOrCerActivity.this, StartExamActivity.class);
                    intent.putExtra("courseID", subjectBean.getCourse_id());
                    startActivity(intent);
                }
            } else if (subjectBean.getCourse_isks() == 2) {//结业
                new EngineStartAct().startToGraduate(SearchCouOrCerActivity.this, subjectBean.getCourse_id());
            } else if (subjectBean.getCourse_isks() == 3) {//未提交或驳回
                // Saved so the asynchronous judgeFirstGoSubmit callbacks know which course to
                // open.
                courseIdBean = subjectBean;
                // With an address on file the server decides: success opens the certificate screen
                // and failure opens graduation. Without an address, graduation opens at once.
                if (examUserInfo != null && !TextUtils.isEmpty(examUserInfo.getAddress())) {
                    showProgressDialog();
                    mPresenter.judgeFirstGoSubmit(Tools.getInstance().getUserToken(), new ExamItemParam(subjectBean.getCourse_id()));
                } else {
                    new EngineStartAct().startToGraduate(SearchCouOrCerActivity.this, subjectBean.getCourse_id());
                }

            } else if (subjectBean.getCourse_isks() == 4) {//证书
                new EngineStartAct().startToCertificateAct(SearchCouOrCerActivity.this, subjectBean.getCourse_id(), false);
            }
        }
    };

    @Override
    public void judgeFirstGoSubmitSuccess(String result) {
        super.judgeFirstGoSubmitSuccess(result);
        dismissProgressDialog();
        new EngineStartAct().startToCertificateAct(SearchCouOrCerActivity.this, courseIdBean.getCourse_id(), false);
    }

    @Override
    public void judgeFirstGoSubmitFailed(String errorInfo) {
        super.judgeFirstGoSubmitFailed(errorInfo);
        dismissProgressDialog();
        new EngineStartAct().startToGraduate(SearchCouOrCerActivity.this, courseIdBean.getCourse_id());
    }

    public void confirmPayDialog(CourseSubjectBean subjectBean) {
        // The go-learn button dismisses the dialog and starts playback, the close image only
        // dismisses it, and being cancelable lets the back key dismiss it too.
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_alert_learn);
        TextView tv_alert_go_learn = tipsSingleDialog.findViewById(R.id.tv_alert_go_learn);
        ImageView closeView = tipsSingleDialog.findViewById(R.id.imageView22);
        tv_alert_go_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                new EngineStartAct().startToPlayAct(SearchCouOrCerActivity.this, subjectBean.getCourse_id(),
                        subjectBean.getCourse_resource_id(), subjectBean.getCourse_name());
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }
}
