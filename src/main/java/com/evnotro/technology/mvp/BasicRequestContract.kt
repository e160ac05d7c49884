/*
 * Defines the contract between a screen and its presenter: the presenter exposes one method per
 * server request, and the view receives each outcome through a matching callback. Every view
 * callback has an empty default body, so a screen overrides only the results it needs and ignores
 * the rest. Nearly all presenter requests take the member token first and a parameter object
 * second. The exceptions are login, which takes a header map, and checkNewVersion, which takes
 * only its parameter.
 */
package com.evnotro.technology.mvp

import com.evnotro.technology.bean.ExamResultBean
import com.evnotro.technology.bean.UserBean

/**
 * Only a namespace for the two nested interfaces; it holds no state.
 */
class BasicRequestContract {

    interface View : BaseContract.BaseView {

        /**
         * These are generic outcome callbacks carrying a message string. Failure callbacks here
         * and below receive text rather than a typed error.
         */
        fun requestSuccess(msg: String){}
        fun requestFailed(msg: String){}
        fun loginSuccess(data: UserBean?){}
        fun phoneLoginSuccess(data: UserBean?){}
        fun getMineUserInfoSuccess(data: UserInfoBean?){}
        fun getCourselistSuccess(data: SubjectResponseBean?) {}
        fun getExamItemListSuccess(data: ExamItemBean?){}
        /**
         * The only callback that delivers both a payload and a message.
         */
        fun getCatalogListSuccess(data: CourseCatalogDetail?, msg: String) {}
        fun getCatalogListFailed(msg: String) {}
        fun addRecordSuccess(msg: String) {}
        fun submitExamResultSuccess(data: ExamPeopleInfo?) {}
        fun getCertificateSuccess(data: CertificateBean?) {}
        /**
         * Like the catalog and first-submit requests, exam user status has its own failure
         * callback.
         */
        fun getExamUserStatusSuccess(data: ExamUserBean?){}
        fun getExamUserStatusFailed(msg: String){}
        fun submitCertificateInfoSuccess(data: ExamUserBean?){}
        fun getMessageListSuccess(data: List<MessageItemBean>?){}
        fun searchCourOrCertSuccess(data: SearchStuOrSubjectResult?){}
        fun activeCourseByCodeSuccess(msg: String){}
        fun loginAndBindPhoneSuccess(msg: String){}
        fun checkNewVersionSuccess(data: NewVersionBean?){}
        fun judgeFirstGoSubmitSuccess(msg: String){}
        fun judgeFirstGoSubmitFailed(msg: String){}
        fun getCollectListSuccess(data: List<CourseSubjectBean>?){}
        fun getVerifyCodeSuccess(msg: String){}
        fun getGraduateListSuccess(data: List<GraduateSubjectBean>?){}
        fun getCateAndSubjectSuccess(data: List<CategorySubjectBean>?){}
        fun getPublicCourseSuccess(data: PublicCourseBean?){}
        fun getUserActiveCourseSuccess(data: List<UserActiveCourseBean>?) {}
        fun getCourseLearnedListSuccess(data: List<CourseLearnedDetailBean>?) {}
        fun getMessageCountSuccess(data: MessageCountBean?) {}
        fun getUserAgreementSuccess(data: AgreementBean?) {}
        fun getMemberRecordSuccess(data: RecordDetailBean?) {}

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Takes a header map rather than a member token.
         */
        fun login(headers: Map<String,String>, param: LoginParam)

        fun phoneLogin(membertoken: String, param: PhoneLoginParam)

        fun getMineUserInfo(membertoken: String)

        fun getCourselist(membertoken: String, param: PageParam)

        /**
         * ExamItemParam is also the input for getCertificate and judgeFirstGoSubmit.
         */
        fun getExamItemList(membertoken: String, param: ExamItemParam)

        /**
         * Reuses CancelCollectParam, so the catalog is addressed by course id and course resource
         * id.
         */
        fun getCatalogList(membertoken: String, param: CancelCollectParam)

        fun addRecord(token: String, param: AddRecordParam)

        fun submitExamResult(membertoken: String, param:ExamResultBean)

        fun getCertificate(membertoken: String, param: ExamItemParam)

        fun getExamUserStatus(membertoken: String)

        fun updateExamUserInfo(membertoken: String, param: ExamUserParam)

        fun submitCertificateInfo(membertoken: String, param: ApplyCertiParam)

        fun getUserAgreement(membertoken: String)

        fun getMessageList(membertoken: String)

        fun searchCourOrCert(membertoken: String,param: SearchCertParam)

        fun activeCourseByCode(membertoken: String,param: ActiveCourseParam)

        /**
         * Shares PhoneLoginParam with phoneLogin, but also requires an existing member token.
         */
        fun loginAndBindPhone(membertoken: String,param: PhoneLoginParam)

        fun changeBindPhone(membertoken: String,param: BindPhoneParam)

        fun getPrivateAgreement(membertoken: String)

        /**
         * Takes no member token, only the version parameter.
         */
        fun checkNewVersion(param: NewVersionParam)

        fun judgeFirstGoSubmit(membertoken: String,param: ExamItemParam)

        fun addToCollect(membertoken: String,param: AddCollectParam)

        fun cancelCollect(membertoken: String,param: CancelCollectParam)

        fun getCollectList(token: String)

        /**
         * Shares DeleteIdsParam with deleteAnyCollect.
         */
        fun changeAnyMessage(membertoken: String,param: DeleteIdsParam)

        fun deleteAnyCollect(membertoken: String,param: DeleteIdsParam)

        fun getVerifyCode(membertoken: String,param: VerifyCodeParam)

        fun getGraduateList(membertoken: String)

        fun getCateAndSubject(membertoken: String,param: SearchSubjectParam)

        fun getPublicCourse(membertoken: String)

        fun getUserActiveCourse(membertoken: String)

        fun getCourseLearnedList(membertoken: String,param: CourseLearnedParam)

        fun getMessageCount(membertoken: String)
        fun getMemberRecord(membertoken: String)

        fun submitFeedback(membertoken: String, param: FeedbackParam)

    }
}
