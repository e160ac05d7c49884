/*
 * Shows a learner's graduation certificate status for each course and moves the selected course
 * through study, exam, submitting delivery details and viewing the certificate PDF. Loading is a
 * chain: exam-user status first, then the course list, whose selected entry goes to
 * checkGraduateStatus to choose one of three panels (prompt, submit form, certificate). The
 * selected course is currentPos into subjectList, a list the adapter shares; examStatusBean holds
 * the user's stored address, phone and photo, which prefill and lock the submit form. Photo upload
 * and PDF download finish through handler messages 0 to 3.
 */
package com.evnotro.technology.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.blankj.utilcode.util.PermissionUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.evnotro.technology.BaseImplActivity;
import com.evnotro.technology.R;
import com.evnotro.technology.adapter.GraduateSubjectItemAdapter;
import com.evnotro.technology.listener.OnCustomClickListener;
import com.evnotro.technology.listener.UploadImageSubListener;
import com.evnotro.technology.mvp.ApplyCertiParam;
import com.evnotro.technology.mvp.CertificateBean;
import com.evnotro.technology.mvp.ExamItemParam;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.GraduateSubjectBean;
import com.evnotro.technology.utils.EngineStartAct;
import com.evnotro.technology.utils.GlideUtils;
import com.evnotro.technology.utils.Logger;
import com.evnotro.technology.utils.OssUtil;
import com.evnotro.technology.utils.Tools;
import com.evnotro.technology.view.TipsDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 毕业资格证书
 */
public class GraduateActivity extends BaseImplActivity {
    private RecyclerView rv_graduate_subject;
    /**
     * Prompt panel for states 0 and 1; its button tv_graduate_status acts on the selected course's
     * state.
     */
    private ConstraintLayout cst_graduate_fail;
    private TextView tv_graduate_status;
    /**
     * Submit-form panel with the delivery address, phone and photo fields, shown by showSubmitUI.
     */
    private NestedScrollView nest_graduate_success;
    private TextView tv_graduate_exam_id;
    private TextView tv_graduate_exam_name;
    private TextView tv_graduate_exam_sex;
    private TextView tv_graduate_user_ids;
    private EditText et_graduate_user_address;
    private EditText et_graduate_user_phone;
    private ImageView img_graduate_upload_header;
    private TextView tv_graduate_submit;
    private PDFView web_pdf_graduate;
    /**
     * Certificate panel holding the PDF view, made visible by changeCertificateUI.
     */
    private Group group_graduate;
    private TextView tv_graduate_certificate_time;

    private GraduateSubjectBean curGraduateSubjectBean;
    /**
     * Stays null until getExamUserStatusSuccess or submitCertificateInfoSuccess fills it; a
     * non-empty address in it is read as details already submitted, which locks the photo and form
     * fields.
     */
    private ExamUserBean examStatusBean;

    /**
     * Written by the download thread in showCertificate and read by the handler for message 1, so
     * message 1 must be sent only after it is set.
     */
    private InputStream inputStream;//pdf文件的输入流
    /**
     * Course id passed in by the caller; when set it picks the initial selection and hides the
     * course list.
     */
    private String curCourseID;
    private String address;
    private String phone;

    private List<GraduateSubjectBean> subjectList = new ArrayList<>();
    /**
     * Course ids whose certificate info was submitted in this activity's lifetime;
     * getShowTimeStatus searches it to skip the submit form and show the certificate time label.
     */
    private List<String> showTimeList = new ArrayList<>();

    private GraduateSubjectItemAdapter graduateSubjectItemAdapter;
    /**
     * This index into subjectList must stay valid whenever the list is non-empty.
     */
    private int currentPos;

    /**
     * Storage read and write permissions checked before opening the gallery.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private OssUtil ossUtil;
    private OSS oss;
    private ClientConfiguration conf;
    /**
     * One image per pick, which is why onActivityResult reads only the first selected item.
     */
    private int CHOOSE_IMG_MAX_COUNT = 1;
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private final int CHOOSE_IMG_REQUEST = 265;
    /**
     * Photo URL sent with the submission; set from an upload or from the stored photo in
     * showSubmitUI, and required non-empty by the submit button.
     */
    private String headerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialData() {
        ossUtil = new OssUtil();
        oss = ossUtil.getOSSToken(getApplicationContext());


        // Read here, so initView's check on curCourseID only hides the list when this has already
        // run.
        curCourseID = getIntent().getStringExtra("curCourseID");
    }

    @Override
    protected void getRequestData() {
        // The dialog stays open through both chained requests and is closed by the later list,
        // certificate or error callbacks.
        showProgressDialog();
        mPresenter.getExamUserStatus(Tools.getInstance().getUserToken());
    }

    /**
     * 获取毕业证书课程资格列表
     */
    private void getGraduateList() {
        // Called from both getExamUserStatusSuccess and getExamUserStatusFailed, so the list loads
        // even when the user status cannot be fetched.
        mPresenter.getGraduateList(Tools.getInstance().getUserToken());
    }

    @Override
    protected void initListener() {
        tv_graduate_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts on whichever course is selected, so it depends on the list having loaded.
                GraduateSubjectBean graduateSubjectBean = subjectList.get(currentPos);
                // State 0 opens the course player and closes this screen.
                if (graduateSubjectBean.getCourse_isks() == 0) {
                    new EngineStartAct().startToPlayAct(GraduateActivity.this, graduateSubjectBean.getCourse_id(), graduateSubjectBean.getCourse_resource_id(), graduateSubjectBean.getCourse_name());
                    finish();
                } else if (graduateSubjectBean.getCourse_isks() == 1) {
                    // State 1 goes to ExamProcessActivity once an address is on record, otherwise
                    // to StartExamActivity; either way this screen finishes. State 2 shows the
                    // submit form, and other states do nothing.
                    if (examStatusBean != null && !TextUtils.isEmpty(examStatusBean.getAddress())) {
                        Intent intent = new Intent(GraduateActivity.this, ExamProcessActivity.class);
                        intent.putExtra("courseID", graduateSubjectBean.getCourse_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GraduateActivity.this, StartExamActivity.class);
                        intent.putExtra("courseID", graduateSubjectBean.getCourse_id());
                        startActivity(intent);
                    }
                    finish();
                } else if (graduateSubjectBean.getCourse_isks() == 2) {
                    showSubmitUI();
                }
            }
        });

        img_graduate_upload_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After delivery details are stored the photo is locked; otherwise the gallery
                // opens directly when permission is granted, or after the confirmation dialog.
                if (examStatusBean != null && !TextUtils.isEmpty(examStatusBean.getAddress())) {
                    showToast("已上传头像不可更改", Gravity.CENTER);
                } else {
                    if (checkPermission()) {
                        openImgGallery();
                    } else {
                        confirmPermissionDialog();
                    }
                }
            }
        });

        tv_graduate_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first makes input of only spaces count as empty; checks run in order
                // address, phone, photo and stop at the first missing one.
                address = et_graduate_user_address.getText().toString().trim();
                phone = et_graduate_user_phone.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入收件地址");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入你的电话");
                    return;
                }
                if (TextUtils.isEmpty(headerUrl)) {
                    showToast("请上传头像");
                    return;
                }
                // This guard is needed because currentPos indexes subjectList, which is empty
                // until the list request succeeds.
                if (subjectList.size() > 0) {
                    showProgressDialog();
                    // The outcome returns in submitCertificateInfoSuccess, or in requestFailed,
                    // which closes the dialog.
                    mPresenter.submitCertificateInfo(Tools.getInstance().getUserToken(), new ApplyCertiParam(address, phone, headerUrl, subjectList.get(currentPos).getCourse_id()));
                }
            }
        });

    }


    /**
     * 运行时权限是否已满足
     */
    private boolean checkPermission() {
        boolean flag = false;
        // Before API 23 (M) permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            flag = true;
        } else {
            if (PermissionUtils.isGranted(permissions)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 权限申请确认提示框
     */
    public void confirmPermissionDialog() {
        // Yes dismisses and goes to the gallery, no only dismisses, and the dialog may also be
        // cancelled with back.
        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_alert_permission);
        TextView tv_yes_permission = tipsSingleDialog.findViewById(R.id.tv_yes_permission);
        TextView tv_no_permission = tipsSingleDialog.findViewById(R.id.tv_no_permission);
        tv_yes_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                openImgGallery();
            }
        });
        tv_no_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }


    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void getGraduateListSuccess(List<GraduateSubjectBean> graduateSubjectList) {
        super.getGraduateListSuccess(graduateSubjectList);
        dismissProgressDialog();
        // A null or empty result leaves the previous list, selection and panels unchanged.
        if (graduateSubjectList != null && graduateSubjectList.size() > 0) {
            clearSubjectList();
            subjectList.addAll(graduateSubjectList);
            //判断是否默认选中
            if (!TextUtils.isEmpty(curCourseID)) {
                // Selects the course matching curCourseID; with no match currentPos keeps its old
                // value, 0 on first load, so a refresh after submitting stays on the same course.
                for (int i = 0; i < subjectList.size(); i++) {
                    if (subjectList.get(i).getCourse_id().equals(curCourseID)) {
                        currentPos = i;
                        break;
                    }
                }
            }
            // Only this item is marked; earlier flags need no reset because the list was just
            // replaced with fresh objects.
            subjectList.get(currentPos).setSelected(true);
            curGraduateSubjectBean = subjectList.get(currentPos);
            graduateSubjectItemAdapter.notifyDataSetChanged();
            // graduateSubjectList holds the same items as subjectList after addAll, so this is the
            // selected course.
            checkGraduateStatus(graduateSubjectList.get(currentPos));
        }
    }

    private void clearSubjectList() {
        if (subjectList.size() > 0) {
            subjectList.clear();
        }
    }


    private void checkGraduateStatus(GraduateSubjectBean graduateSubjectBean) {
        // Picks the panel from the course state: 0 and 1 show the prompt with different button
        // text, 2 the submit form, 3 depends on submission, and any other value the certificate.
        if (graduateSubjectBean.getCourse_isks() == 0) {//未学习
            cst_graduate_fail.setVisibility(View.VISIBLE);
            nest_graduate_success.setVisibility(View.GONE);
            group_graduate.setVisibility(View.GONE);
            tv_graduate_status.setText("快去学习吧");
        } else if (graduateSubjectBean.getCourse_isks() == 1) {//已学习，未考试
            cst_graduate_fail.setVisibility(View.VISIBLE);
            nest_graduate_success.setVisibility(View.GONE);
            group_graduate.setVisibility(View.GONE);
            tv_graduate_status.setText("申请资格证书");
        } else if (graduateSubjectBean.getCourse_isks() == 2) {//考试通过，待申请证书状态。
            showSubmitUI();
        } else if (graduateSubjectBean.getCourse_isks() == 3) {//申请证书状态、待上传证书领取地址和头像
            // A course recorded in showTimeList goes straight to the certificate; otherwise, with
            // an address on record, the server decides via judgeFirstGoSubmit (success shows the
            // certificate, failure the form), and with no address the form shows.
            if (showTimeList.size() > 0) {
                if (getShowTimeStatus()) {
                    callbackShowCertificate();
                } else {
                    //判断是否需要弹出提交页
                    if (examStatusBean != null && !TextUtils.isEmpty(examStatusBean.getAddress())) {
                        showProgressDialog();
                        mPresenter.judgeFirstGoSubmit(Tools.getInstance().getUserToken(), new ExamItemParam(subjectList.get(currentPos).getCourse_id()));
                    } else {
                        showSubmitUI();
                    }
                }
            } else {
                //判断是否需要弹出提交页
                if (examStatusBean != null && !TextUtils.isEmpty(examStatusBean.getAddress())) {
                    showProgressDialog();
                    mPresenter.judgeFirstGoSubmit(Tools.getInstance().getUserToken(), new ExamItemParam(subjectList.get(currentPos).getCourse_id()));
                } else {
                    showSubmitUI();
                }
            }
        } else {//证书下载页面
            callbackShowCertificate();
        }
    }

    /**
     * 请求证书
     */
    private void getCertificate() {
        showProgressDialog();
        // The reply arrives in getCertificateSuccess, whose PDF load keeps the dialog open until
        // loading completes or fails.
        mPresenter.getCertificate(Tools.getInstance().getUserToken(), new ExamItemParam(subjectList.get(currentPos).getCourse_id()));
    }

    /**
     * Switches panels before requesting so the certificate area is visible while the PDF
     * downloads.
     */
    private void callbackShowCertificate() {
        //下载证书页面，无需显示提交页面。
        changeCertificateUI();
        //请求证书信息。
        getCertificate();
    }

    @Override
    public void getCertificateSuccess(CertificateBean certificateBean) {
        super.getCertificateSuccess(certificateBean);
        // Without info, no PDF load starts and the request dialog closes.
        if (certificateBean.getInfo() != null) {
            // The dialog is left open here; it closes in loadComplete or on handler message 3.
            String certificateUrl = certificateBean.getInfo().getCertificate_pdf();
            //根据地址加载pdf
            showCertificate(certificateUrl);
        } else {
            dismissProgressDialog();
        }
    }

    private void showSubmitUI() {
        //提交信息页面
        group_graduate.setVisibility(View.GONE);
        cst_graduate_fail.setVisibility(View.GONE);
        nest_graduate_success.setVisibility(View.VISIBLE);
        // With no user status the form shows empty and editable.
        if (examStatusBean != null) {
            if (!TextUtils.isEmpty(examStatusBean.getZsimg())) {
                // Taking the stored photo as headerUrl lets the submit check pass without a new
                // upload.
                headerUrl = examStatusBean.getZsimg();
                GlideUtils.circleLoad(context, examStatusBean.getZsimg(), R.drawable.icon_default_header, img_graduate_upload_header);
            }
            // Each field already on record is filled and disabled, so only missing details can be
            // typed in.
            if (!TextUtils.isEmpty(examStatusBean.getAddress())) {
                et_graduate_user_address.setText(examStatusBean.getAddress());
                et_graduate_user_address.setEnabled(false);
            }
            if (!TextUtils.isEmpty(examStatusBean.getSex())) {
                tv_graduate_exam_sex.setText(examStatusBean.getSex());
                tv_graduate_exam_sex.setEnabled(false);
            }
            if (!TextUtils.isEmpty(examStatusBean.getTelphone())) {
                et_graduate_user_phone.setText(examStatusBean.getTelphone());
                et_graduate_user_phone.setEnabled(false);
            }
            tv_graduate_exam_name.setText(examStatusBean.getRealname());
            // The certificate number comes from the selected course's info and stays blank when
            // that info is null.
            if (subjectList.get(currentPos).getInfo() != null) {
                tv_graduate_exam_id.setText(subjectList.get(currentPos).getInfo().getCertificate_bh());
            }
            tv_graduate_user_ids.setText(examStatusBean.getIdcard());
        }
    }

    @Override
    public void judgeFirstGoSubmitSuccess(String noteMsg) {
        // A successful reply means the form is not needed, so the certificate panel and request
        // follow.
        super.judgeFirstGoSubmitSuccess(noteMsg);
        //下载证书页面，无需显示提交页面。
        callbackShowCertificate();
    }

    private void changeCertificateUI() {
        //下载证书页面，无需显示提交页面。
        group_graduate.setVisibility(View.VISIBLE);
        cst_graduate_fail.setVisibility(View.GONE);
        nest_graduate_success.setVisibility(View.GONE);
    }


    private void showCertificate(String certificateUrl) {
        // Opening the connection runs on a worker thread because Android rejects network I/O on
        // the main thread; the result goes back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(certificateUrl);
                    URLConnection conn = url.openConnection();
                    //使用InputStream流读取
                    inputStream = conn.getInputStream();
                    handler.sendEmptyMessage(1);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any I/O failure, including a malformed URL, becomes message 3, which closes
                    // the dialog and shows an error toast.
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so every message is handled there: 0 shows the uploaded photo, 2
     * resets to the default photo, 3 reports a download error, 1 loads the PDF.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismissProgressDialog();
                //显示头像
                GlideUtils.circleLoad(context, headerUrl, R.drawable.icon_default_header, img_graduate_upload_header);
            } else if (msg.what == 2) {
                dismissProgressDialog();
                img_graduate_upload_header.setImageResource(R.drawable.icon_default_header);
            } else if (msg.what == 3) {
                dismissProgressDialog();
                showToast("出现异常");
            } else if (msg.what == 1) {
                //pdf展示
                web_pdf_graduate.fromStream(inputStream)  //设置pdf文件输入流
                        .defaultPage(0)         //设置默认显示第1页
                        .onLoad(onLoadCompleteListener) //设置加载监听
                        .enableAnnotationRendering(true)//启用注释功能
                        .scrollHandle(new DefaultScrollHandle(GraduateActivity.this))//滚动时出现的滚动条
                        .spacing(10)//设置页面间的间距，单位为dp。
                        .load(); //开始加载

                // The certificate time label appears only for a course recorded in showTimeList,
                // that is, one submitted in this session.
                if (showTimeList.size() > 0) {
                    if (getShowTimeStatus()) {
                        tv_graduate_certificate_time.setVisibility(View.VISIBLE);
                    } else {
                        tv_graduate_certificate_time.setVisibility(View.GONE);
                    }
                } else {
                    tv_graduate_certificate_time.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Closes the progress dialog left open since the certificate request, once the PDF has
     * rendered.
     */
    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            dismissProgressDialog();
            Logger.loge("nbPages:" + nbPages, "nbPages:" + nbPages);
        }
    };

    @Override
    public void judgeFirstGoSubmitFailed(String errorMsg) {
        // Without a server answer the form is shown so the user can submit.
        super.judgeFirstGoSubmitFailed(errorMsg);
        dismissProgressDialog();
        showSubmitUI();
    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean examUserBean) {
        super.getExamUserStatusSuccess(examUserBean);
        // Kept for the list load that follows, where checkGraduateStatus and showSubmitUI read it.
        examStatusBean = examUserBean;
        //获取课程列表。
        getGraduateList();

    }

    @Override
    public void getExamUserStatusFailed(String errorMsg) {
        super.getExamUserStatusFailed(errorMsg);
        getGraduateList();
    }

    @Override
    public void submitCertificateInfoSuccess(ExamUserBean examUserBean) {
        super.submitCertificateInfoSuccess(examUserBean);
        dismissProgressDialog();
        // Records the submitted course before reloading, so the refreshed state-3 branch goes
        // straight to the certificate and shows the time label.
        examStatusBean = examUserBean;
        //证书领取信息提交成功，刷新页面
        showTimeList.add(subjectList.get(currentPos).getCourse_id());
        // Repeats the full status-then-list chain to refresh every panel with the new data.
        getRequestData();
    }

    /**
     * Shared failure path for presenter requests: closes the dialog and shows the server message.
     */
    @Override
    public void requestFailed(String errorMsg) {
        dismissProgressDialog();
        showToast(errorMsg, Gravity.CENTER);
    }


    /**
     * 打开相册
     */
    private void openImgGallery() {
        ossUtil.openImgAblum(GraduateActivity.this, CHOOSE_IMG_MAX_COUNT, CHOOSE_IMG_REQUEST);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.loge("onActivityResult", "resultCode:" + resultCode);
        // Acts only on a successful result for this activity's gallery request code.
        if ((resultCode == RESULT_OK) && (data != null) && (requestCode == CHOOSE_IMG_REQUEST)) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            LocalMedia localMedia = selectList.get(0);
            String fileName = localMedia.getFileName();
            // The suffix is the text after the last dot, e.g. "a.b.jpg" gives index 3 and "jpg";
            // the match is exact, so "JPG" is refused.
            int beginIndex = fileName.lastIndexOf(".");
            String imgSuffix = fileName.substring(beginIndex + 1);//获取图片后缀
            if (imgSuffix.equals("jpg")) {
                // Uploads the compressed copy of the picked image, not the original file.
                uploadImg(imgSuffix, localMedia.getCompressPath());
            } else {
                dismissProgressDialog();
                showToast("请上传jpg格式的照片", Gravity.CENTER);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(String imgSuffix, String uploadFilePath) {
        showProgressDialog();
        ossUtil.startUploadImg(oss, imgSuffix, uploadFilePath, "hxdf", new UploadImageSubListener() {
            @Override
            public void onUploadOk(String bucketImgUrl) {
                // headerUrl is set before the message so that the handler's Glide load reads the
                // new URL.
                headerUrl = bucketImgUrl;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onUploadFailure() {
                dismissProgressDialog();
                // Message 2 also closes the dialog and puts back the default photo.
                handler.sendEmptyMessage(2);
                showToast("图片上传失败，请重新上传", Gravity.CENTER);
            }
        });
    }

    /**
     * 判断当前课程是否在显示证书时间的列表中
     */
    private boolean getShowTimeStatus() {
        // This is a linear search of showTimeList for the selected course's id. It requires
        // subjectList to be non-empty.
        boolean flag = false;
        for (int i = 0; i < showTimeList.size(); i++) {
            if (subjectList.get(currentPos).getCourse_id().equals(showTimeList.get(i))) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    protected void initView() {
        rv_graduate_subject = (RecyclerView) findViewById(R.id.rv_graduate_subject);
        cst_graduate_fail = (ConstraintLayout) findViewById(R.id.cst_graduate_fail);
        tv_graduate_status = (TextView) findViewById(R.id.tv_graduate_status);
        nest_graduate_success = (NestedScrollView) findViewById(R.id.nest_graduate_success);
        tv_graduate_exam_id = (TextView) findViewById(R.id.tv_graduate_exam_id);
        tv_graduate_exam_name = (TextView) findViewById(R.id.tv_graduate_exam_name);
        tv_graduate_exam_sex = (TextView) findViewById(R.id.tv_graduate_exam_sex);
        tv_graduate_user_ids = (TextView) findViewById(R.id.tv_graduate_user_ids);
        et_graduate_user_address = (EditText) findViewById(R.id.et_graduate_user_address);
        et_graduate_user_phone = (EditText) findViewById(R.id.et_graduate_user_phone);
        img_graduate_upload_header = (ImageView) findViewById(R.id.img_graduate_upload_header);
        tv_graduate_submit = (TextView) findViewById(R.id.tv_graduate_submit);
        web_pdf_graduate = (PDFView) findViewById(R.id.web_pdf_graduate);
        tv_graduate_certificate_time = (TextView) findViewById(R.id.tv_graduate_certificate_time);
        group_graduate = (Group) findViewById(R.id.group_graduate);

        // With a course passed in, the list is hidden and the screen shows only that course.
        if (!TextUtils.isEmpty(curCourseID)) {
            rv_graduate_subject.setVisibility(View.GONE);
        }

        // The adapter is given subjectList itself. Every later change must mutate that list and
        // call notifyDataSetChanged, not assign a new list.
        graduateSubjectItemAdapter = new GraduateSubjectItemAdapter(GraduateActivity.this, subjectList, subjectClickCallback);
        rv_graduate_subject.setAdapter(graduateSubjectItemAdapter);

    }

    /**
     * Moves the selection to the tapped row, re-marks every row so exactly one is selected,
     * refreshes the list and re-evaluates that course's panel.
     */
    private OnCustomClickListener.OnItemClickCallback subjectClickCallback = new OnCustomClickListener.OnItemClickCallback() {
        @Override
        public void onItemClick(int position, Object itemData) {
            // Hidden first so the label of a previously shown course does not stay visible;
            // message 1 decides it again.
            tv_graduate_certificate_time.setVisibility(View.GONE);
            //点击事件
            currentPos = position;
            for (int i = 0; i < subjectList.size(); i++) {
                if (position == i) {
                    subjectList.get(i).setSelected(true);
                } else {
                    subjectList.get(i).setSelected(false);
                }
            }
            graduateSubjectItemAdapter.notifyDataSetChanged();
            checkGraduateStatus(subjectList.get(position));
        }

        @Override
        public void onItemClick(int position, Object o, boolean ifMove) {

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_graduate;
    }
}
