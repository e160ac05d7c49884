/*
 * Base activity wired to the shared BasicRequestPresenter. Injection fills mPresenter and attaches
 * this activity as its view; onCreate then sets the content and runs the init hooks in a fixed
 * order. Every BasicRequestContract.View callback is implemented with an empty body except the
 * generic success and failure ones, so a subclass overrides only the results it requests.
 * requestSuccess and requestFailed close BaseActivity's loading dialog, and failures are also
 * shown as a toast.
 */
package com.evnotro.technology;

import android.os.Bundle;
import android.view.View;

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

public class BaseImplActivity extends BaseInjectActivity<BasicRequestPresenter> implements BasicRequestContract.View {

    @Override
    protected void initInject() {
        // getActivityComponent comes from the parent class; mPresenter stays null until this
        // injection has run.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching makes this activity the target of the contract callbacks implemented below.
        mPresenter.attachView(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-zero layout resource id wins; with the default 0 from getLayout, the view from
        // getContentView is used, so a subclass must override one of the two.
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(getContentView());
        }
        // Hook order: saved-state and third-party setup first, then data, views, the initial
        // requests and finally listeners, so listeners are not yet attached when the requests are
        // sent.
        initSpecialData(savedInstanceState);
        initialData();
        initView();
        getRequestData();
        initListener();
    }

    /**
     * 优先级第一的事件，初始如第三方等
     *
     * @param savedInstanceState
     */
    protected void initSpecialData(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     */
    protected void initialData() {

    }

    /**
     * 初始化同步请求，一部请求放在最后
     */
    protected void getRequestData() {

    }

    /**
     * 控制器初始化（轮播，滚动控制器等）
     */
    protected void initListener() {

    }

    /**
     * 初始化控件
     */
    protected void initView() {

    }

    @Override
    public int getLayout() {
        // 0 means no layout resource, which makes onCreate fall back to getContentView.
        return 0;
    }

    public View getContentView() {
        // Returns null by default and is used only when getLayout returns 0.
        return null;
    }

    @Override
    public void requestSuccess(String msg) {
        // Only closes the loading dialog; a subclass override that drops this call leaves the
        // dialog on screen.
        dismissProgressDialog();
    }

    @Override
    public void requestFailed(String message) {
        // The dialog is closed first, then the failure message is shown as a long toast.
        dismissProgressDialog();
        showToast(message);
    }

    /**
     * This and the other result callbacks below have empty bodies, so a result that a subclass
     * does not override is dropped without error.
     */
    @Override
    public void loginSuccess(UserBean userBean) {

    }

    @Override
    public void getMineUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void getUserAgreementSuccess(AgreementBean agreementBean) {

    }

    @Override
    public void getCateAndSubjectSuccess(List<CategorySubjectBean> cateAndDivList) {

    }

    @Override
    public void getCourselistSuccess(SubjectResponseBean subjectResponseBean) {

    }

    @Override
    public void getGraduateListSuccess(List<GraduateSubjectBean> graduateSubjectBeanList) {

    }

    @Override
    public void getMessageListSuccess(List<MessageItemBean> messageItemBeans) {

    }

    @Override
    public void getCollectListSuccess(List<CourseSubjectBean> courseSubjectBeans) {

    }

    @Override
    public void getVerifyCodeSuccess(String s) {

    }

    @Override
    public void phoneLoginSuccess(UserBean userBean) {

    }

    @Override
    public void activeCourseByCodeSuccess(String s) {

    }

    @Override
    public void getPublicCourseSuccess(PublicCourseBean publicCourseBean) {

    }

    @Override
    public void searchCourOrCertSuccess(SearchStuOrSubjectResult searchStuOrSubjectResult) {

    }

    @Override
    public void loginAndBindPhoneSuccess(String s) {

    }

    @Override
    public void getUserActiveCourseSuccess(List<UserActiveCourseBean> userActiveCourseBeans) {

    }

    @Override
    public void getCertificateSuccess(CertificateBean certificateBean) {

    }


    @Override
    public void getCourseLearnedListSuccess(List<CourseLearnedDetailBean> courseLearnedDetailBeanList) {

    }

    @Override
    public void getCatalogListSuccess(CourseCatalogDetail courseCatalogDetail, String msg) {

    }

    /**
     * Unlike requestFailed, the specific failure callbacks here and below (catalog, exam status,
     * first submit) neither close the loading dialog nor show a toast unless overridden.
     */
    @Override
    public void getCatalogListFailed(String s) {

    }

    @Override
    public void getExamItemListSuccess(ExamItemBean examItemBean) {

    }

    @Override
    public void addRecordSuccess(String s) {

    }

    @Override
    public void getExamUserStatusSuccess(ExamUserBean examUserBean) {

    }

    @Override
    public void getExamUserStatusFailed(String msg) {

    }

    @Override
    public void submitCertificateInfoSuccess(ExamUserBean examUserBean) {

    }

    @Override
    public void getMemberRecordSuccess(RecordDetailBean bean) {

    }

    @Override
    public void submitExamResultSuccess(ExamPeopleInfo examPeopleInfo) {

    }

    @Override
    public void judgeFirstGoSubmitSuccess(String msg) {

    }

    @Override
    public void judgeFirstGoSubmitFailed(String message) {

    }

    @Override
    public void checkNewVersionSuccess(NewVersionBean newVersionBean) {

    }

    @Override
    public void getMessageCountSuccess(MessageCountBean messageCountBean) {

    }
}
