/*
 * A fragment base that gets a BasicRequestPresenter by injection, attaches itself as that
 * presenter's view, and gives no-op bodies to the contract's view callbacks so a subclass
 * overrides only the results it asks for. newInstance stores two strings in the arguments Bundle
 * and onCreate reads them back. onCreateView inflates getLayoutId() unless it is 0. onViewCreated
 * then runs initialData, onCreatedInitView and initListener in that order. requestSuccess and
 * requestFailed both close the progress dialog and show the message as a toast.
 */
package com.evnotro.technology;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotro.technology.bean.UserBean;
import com.evnotro.technology.mvp.AgreementBean;
import com.evnotro.technology.mvp.BasicRequestContract;
import com.evnotro.technology.mvp.BasicRequestPresenter;
import com.evnotro.technology.mvp.CategorySubjectBean;
import com.evnotro.technology.mvp.CertificateBean;
import com.evnotro.technology.mvp.CourseCatalogDetail;
import com.evnotro.technology.mvp.CourseLearnedDetailBean;
import com.evnotro.technology.mvp.CourseSubjectBean;
import com.evnotro.technology.mvp.ExamItemBean;
import com.evnotro.technology.mvp.ExamPeopleInfo;
import com.evnotro.technology.mvp.ExamUserBean;
import com.evnotro.technology.mvp.GraduateSubjectBean;
import com.evnotro.technology.mvp.MessageCountBean;
import com.evnotro.technology.mvp.MessageItemBean;
import com.evnotro.technology.mvp.NewVersionBean;
import com.evnotro.technology.mvp.PublicCourseBean;
import com.evnotro.technology.mvp.RecordDetailBean;
import com.evnotro.technology.mvp.SearchStuOrSubjectResult;
import com.evnotro.technology.mvp.SubjectResponseBean;
import com.evnotro.technology.mvp.UserActiveCourseBean;
import com.evnotro.technology.mvp.UserInfoBean;

import java.util.List;

public class BaseImplFragment extends BaseInjectFragment<BasicRequestPresenter> implements BasicRequestContract.View {
    /**
     * Bundle keys shared by newInstance (write) and onCreate (read); both must use the same
     * constant or the values come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Passing values through setArguments rather than the constructor lets Android restore them
     * when it recreates the fragment.
     */
    public static BaseImplFragment newInstance(String param1, String param2) {
        BaseImplFragment fragment = new BaseImplFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 0 means "no layout"; subclasses return a real resource id to get a view.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; mParam1 and mParam2
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With 0 the method returns null, so the fragment has no view and Android never calls
        // onViewCreated. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }

        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data setup runs first so views can be bound from it, and listeners are attached last,
        // once the views they reference exist.
        initialData();
        onCreatedInitView(view);
        initListener();
    }

    protected void initListener() {

    }

    protected void onCreatedInitView(View view) {

    }

    protected void onResumeInitView() {

    }

    protected void initialData() {

    }

    @Override
    protected void initInject() {
        // This fills mPresenter; it must be done before initPresenter, whose attachView call would
        // otherwise dereference null.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void activeCourseByCodeSuccess(String msg) {

    }

    @Override
    public void getVerifyCodeSuccess(String msg) {
    }

    @Override
    public void getMineUserInfoSuccess(UserInfoBean bean) {

    }

    @Override
    public void addRecordSuccess(String msg) {

    }

    @Override
    public void getMemberRecordSuccess(RecordDetailBean bean) {

    }

    @Override
    public void loginSuccess(UserBean bean) {

    }

    @Override
    public void phoneLoginSuccess(UserBean bean) {

    }

    /**
     * Subclasses that override this or requestFailed should call super, or the progress dialog
     * shown before a request stays open.
     */
    @Override
    public void requestSuccess(String msg) {
        dismissProgressDialog();
        showLToastGravity(msg);

    }

    @Override
    public void requestFailed(String message) {
        dismissProgressDialog();
        showLToastGravity(message);
    }

    @Override
    public void getCourseLearnedListSuccess(List<CourseLearnedDetailBean> beans) {
    }

    @Override
    public void getCatalogListSuccess(CourseCatalogDetail bean, String msg) {

    }

    @Override
    public void getCatalogListFailed(String message) {

    }

    @Override
    public void getMessageListSuccess(List<MessageItemBean> beans) {

    }

    @Override
    public void getMessageCountSuccess(MessageCountBean bean) {

    }

    @Override
    public void getPublicCourseSuccess(PublicCourseBean bean) {

    }

    @Override
    public void getCollectListSuccess(List<CourseSubjectBean> beans) {

    }


    @Override
    public void getUserActiveCourseSuccess(List<UserActiveCourseBean> beans) {

    }


    @Override
    public void getCourselistSuccess(SubjectResponseBean bean) {

    }

    @Override
    public void getGraduateListSuccess(List<GraduateSubjectBean> beans) {

    }

    @Override
    public void getCateAndSubjectSuccess(List<CategorySubjectBean> response) {

    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean newVersionBean) {

    }

    @Override
    public void getCertificateSuccess(CertificateBean bean) {

    }

    @Override
    public void searchCourOrCertSuccess(SearchStuOrSubjectResult bean) {

    }

    @Override
    public void getExamItemListSuccess(ExamItemBean bean) {

    }

    @Override
    public void loginAndBindPhoneSuccess(String msg) {

    }

    @Override
    public void submitExamResultSuccess(ExamPeopleInfo bean) {

    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean bean) {

    }

    @Override
    public void getExamUserStatusFailed(String msg) {

    }

    @Override
    public void submitCertificateInfoSuccess(ExamUserBean bean) {
    }

    @Override
    public void judgeFirstGoSubmitFailed(String msgStr) {

    }

    @Override
    public void judgeFirstGoSubmitSuccess(String msg) {

    }

    /**
     * 获取协议
     */
    @Override
    public void getUserAgreementSuccess(AgreementBean bean) {

    }
}
