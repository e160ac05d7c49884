/*
 * Wraps an injected AppService so that callers reach every backend operation through one object.
 * Each of the 35 methods passes its arguments, in the same order, to the AppService method of the
 * same name and returns that Flowable unchanged. The class adds no error handling, threading,
 * caching or retries. Every result comes back as a Flowable of BaseResponseBean holding the
 * method's payload type. All methods except login and checkNewVersion take a member token string
 * first, and most of them also take a request parameter object. The class keeps no state beyond
 * the service reference, so calls need no set order.
 */
package com.evnotro.technology.retrofit

import com.evnotro.technology.bean.EmptyBean
import com.evnotro.technology.bean.ExamResultBean
import com.evnotro.technology.bean.UserBean
import com.evnotro.technology.mvp.ActiveCourseParam
import com.evnotro.technology.mvp.AddCollectParam
import com.evnotro.technology.mvp.AddRecordParam
import com.evnotro.technology.mvp.AgreementBean
import com.evnotro.technology.mvp.ApplyCertiParam
import com.evnotro.technology.mvp.BaseResponseBean
import com.evnotro.technology.mvp.BindPhoneParam
import com.evnotro.technology.mvp.CancelCollectParam
import com.evnotro.technology.mvp.CategorySubjectBean
import com.evnotro.technology.mvp.CertificateBean
import com.evnotro.technology.mvp.CourseCatalogDetail
import com.evnotro.technology.mvp.CourseLearnedDetailBean
import com.evnotro.technology.mvp.CourseLearnedParam
import com.evnotro.technology.mvp.CourseSubjectBean
import com.evnotro.technology.mvp.DeleteIdsParam
import com.evnotro.technology.mvp.ExamItemBean
import com.evnotro.technology.mvp.ExamItemParam
import com.evnotro.technology.mvp.ExamPeopleInfo
import com.evnotro.technology.mvp.ExamUserBean
import com.evnotro.technology.mvp.ExamUserParam
import com.evnotro.technology.mvp.FeedbackParam
import com.evnotro.technology.mvp.GraduateSubjectBean
import com.evnotro.technology.mvp.LoginParam
import com.evnotro.technology.mvp.MessageCountBean
import com.evnotro.technology.mvp.MessageItemBean
import com.evnotro.technology.mvp.NewVersionBean
import com.evnotro.technology.mvp.NewVersionParam
import com.evnotro.technology.mvp.PageParam
import com.evnotro.technology.mvp.PhoneLoginParam
import com.evnotro.technology.mvp.PublicCourseBean
import com.evnotro.technology.mvp.RecordDetailBean
import com.evnotro.technology.mvp.SearchCertParam
import com.evnotro.technology.mvp.SearchStuOrSubjectResult
import com.evnotro.technology.mvp.SearchSubjectParam
import com.evnotro.technology.mvp.SubjectResponseBean
import com.evnotro.technology.mvp.UserActiveCourseBean
import com.evnotro.technology.mvp.UserInfoBean
import com.evnotro.technology.mvp.VerifyCodeParam

import io.reactivex.Flowable

/**
 * appService is the only field and the only dependency, so passing a fake AppService here lets
 * callers of this helper be tested without the real service.
 */
class RetrofitHelper(private val appService : AppService) {

    /**
     * 登陆或者注册
     */
    fun login(headers: Map<String, String>, param: LoginParam): Flowable<BaseResponseBean<UserBean>> {
        // Unlike the token-based calls, login takes a whole header map and forwards it untouched,
        // so the caller must build every header the service expects.
        return appService.login(headers, param)
    }

    /**
     * 未绑定手机号的登陆和注册
     */
    fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam): Flowable<BaseResponseBean<String>> {
        // loginAndBindPhone and phoneLogin take the same PhoneLoginParam type. This one yields a
        // String payload, while phoneLogin yields a UserBean.
        return appService.loginAndBindPhone(membertoken, param)
    }

    /**
     * 已绑定手机号的登陆验证
     */
    fun phoneLogin(membertoken: String, param: PhoneLoginParam): Flowable<BaseResponseBean<UserBean>> {
        return appService.phoneLogin(membertoken, param)
    }

    /**
     * 查询未读消息数量
     */
    fun getMessageCount(membertoken: String): Flowable<BaseResponseBean<MessageCountBean>> {
        // The token is the only input, so the result depends on the token alone.
        return appService.getMessageCount(membertoken)
    }

    /**
     *获取课程列表
     */
    fun getCourselist(membertoken: String, param: PageParam): Flowable<BaseResponseBean<SubjectResponseBean>> {
        // The PageParam passes through unmodified, so the caller chooses and advances the page.
        return appService.getCourselist(membertoken, param)
    }


    /**
     * 根据课程课程id，判断是否需要做提交试题前的确认
     */
    fun judgeFirstGoSubmit(membertoken: String, param: ExamItemParam): Flowable<BaseResponseBean<EmptyBean>> {
        // The payload type is EmptyBean, so the caller reads the outcome from the BaseResponseBean
        // wrapper rather than from its data.
        return appService.judgeFirstGoSubmit(membertoken, param)
    }

    /**
     * 获取分类及课程（搜索条件可为空）
     */
    fun getCateAndSubject(membertoken: String, param: SearchSubjectParam): Flowable<BaseResponseBean<List<CategorySubjectBean>>> {
        // The search condition may be empty, as the comment says.
        return appService.getCateAndSubject(membertoken, param)
    }

    /**
     * 根据用户信息和课程模块获取不同考试的试题
     */
    fun getExamItemList(membertoken: String, param: ExamItemParam): Flowable<BaseResponseBean<ExamItemBean>> {
        // The same ExamItemParam type also drives judgeFirstGoSubmit and getCertificate, so a
        // change to that class affects all three requests.
        return appService.getExamItemList(membertoken, param)
    }
    /**
     * 考试提交试题结果
     */
    fun submitExamResult(membertoken: String,
                         param: ExamResultBean): Flowable<BaseResponseBean<ExamPeopleInfo>> {
        // The request body is an ExamResultBean from the bean package, not a param class, and the
        // reply carries an ExamPeopleInfo.
        return appService.submitExamResult(membertoken, param)
    }

    /**
     * 申请结业和合格证列表
     */
    fun getGraduateList(membertoken: String): Flowable<BaseResponseBean<List<GraduateSubjectBean>>>{
        // The reply payload is a list of GraduateSubjectBean items, and the token is the only
        // input.
        return appService.getGraduateList(membertoken)
    }

    /**
     * 考试合格证检索
     */
    fun getCertificate(membertoken: String, param: ExamItemParam): Flowable<BaseResponseBean<CertificateBean>> {
        return appService.getCertificate(membertoken, param)
    }
    /**
     * 判断是该身份证（从用户信息获取）是否可提交（申请证书）
     * 如成功，返回已存在该免试证信息
     */
    fun getExamUserStatus(membertoken: String): Flowable<BaseResponseBean<ExamUserBean>> {
        // This returns an ExamUserBean, the same payload type that submitCertificateInfo returns.
        return appService.getExamUserStatus(membertoken)
    }

    /**
     * 搜索学生证编号(或)合格证名称
     */
    fun searchCourOrCert(membertoken: String, param: SearchCertParam): Flowable<BaseResponseBean<SearchStuOrSubjectResult>> {
        // The SearchCertParam is passed through as given, with no trimming or validation here.
        return appService.searchCourOrCert(membertoken, param)
    }

    /**
     * 申请证书--提交证书信息
     */
    fun submitCertificateInfo(membertoken: String, param: ApplyCertiParam): Flowable<BaseResponseBean<ExamUserBean>> {
        return appService.submitCertificateInfo(membertoken, param)
    }

    /**
     * 填写个人信息--完善证书信息
     */
    fun updateExamUserInfo(membertoken: String, param: ExamUserParam): Flowable<BaseResponseBean<String>> {
        // updateExamUserInfo takes an ExamUserParam but returns only a String, not the updated
        // ExamUserBean.
        return appService.updateExamUserInfo(membertoken, param)
    }

    /**
     * 学习记录
     */
    fun getMemberRecord(membertoken: String): Flowable<BaseResponseBean<RecordDetailBean>>{
        return appService.getMemberRecord(membertoken)
    }

    /**
     * 收藏列表
     */
    fun getCollectList(membertoken: String): Flowable<BaseResponseBean<List<CourseSubjectBean>>> {
        // The reply is a list of CourseSubjectBean, and the only input is the token.
        return appService.getCollectList(membertoken)
    }
    /**
     * 根据课程ID删除收藏列表
     */
    fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam): Flowable<BaseResponseBean<String>>{
        // DeleteIdsParam is shared with changeAnyMessage, so both requests use the same
        // id-carrying body shape.
        return appService.deleteAnyCollect(membertoken, param)
    }

    /**
     * 用户激活课程
     */
    fun getUserActiveCourse(membertoken: String): Flowable<BaseResponseBean<List<UserActiveCourseBean>>>{
        return appService.getUserActiveCourse(membertoken)
    }
    /**
     * 用户学习记录列表
     */
    fun getCourseLearnedList(membertoken: String, param: CourseLearnedParam): Flowable<BaseResponseBean<List<CourseLearnedDetailBean>>>{
        // The CourseLearnedParam is forwarded as given, and the reply is a list of
        // CourseLearnedDetailBean.
        return appService.getCourseLearnedList(membertoken, param)
    }

    /**
     * 添加当前条收藏
     */
    fun addToCollect(membertoken: String, param: AddCollectParam): Flowable<BaseResponseBean<String>>{
        return appService.addToCollect(membertoken, param)
    }

    /**
     * 取消收藏课程
     */
    fun cancelCollect(membertoken: String, param: CancelCollectParam): Flowable<BaseResponseBean<String>>{
        // CancelCollectParam is also the body type for getCatalogList, so a change to its fields
        // affects both calls.
        return appService.cancelCollect(membertoken, param)
    }
    /**
     * 发送验证码
     */
    fun getVerifyCode(membertoken: String, param: VerifyCodeParam): Flowable<BaseResponseBean<String>>{
        // getVerifyCode gets a token as well as a VerifyCodeParam, which changeBindPhone's
        // BindPhoneParam flow may rely on.
        return appService.getVerifyCode(membertoken, param)
    }

    /**
     * 修改绑定手机号
     */
    fun changeBindPhone(membertoken: String, param: BindPhoneParam): Flowable<BaseResponseBean<String>>{
        return appService.changeBindPhone(membertoken, param)
    }

    /**
     * 检查更新
     */
    fun checkNewVersion(param: NewVersionParam): Flowable<BaseResponseBean<NewVersionBean>> {
        // This is the only method besides login that takes no member token, so it can be called
        // with no token in hand.
        return appService.checkNewVersion(param)
    }
    /** 用户协议*/
    fun getUserAgreement(membertoken: String): Flowable<BaseResponseBean<AgreementBean>> {
        // getUserAgreement and getPrivateAgreement differ only in the service method they call.
        // Both return an AgreementBean.
        return appService.getUserAgreement(membertoken)
    }
    /** 隐私政策*/
    fun getPrivateAgreement(membertoken: String): Flowable<BaseResponseBean<AgreementBean>>{
        return appService.getPrivateAgreement(membertoken)
    }

    /**
     * 我的信息：包括用户基本信息和证书信息
     */
    fun getMineUserInfo(membertoken: String): Flowable<BaseResponseBean<UserInfoBean>> {
        // The payload is a UserInfoBean, a different type from the UserBean returned by the login
        // calls.
        return appService.getMineUserInfo(membertoken)
    }

    /**
     * 课程详情
     */
    fun getCatalogList(membertoken: String, param: CancelCollectParam): Flowable<BaseResponseBean<CourseCatalogDetail>> {
        // getCatalogList reuses CancelCollectParam as its request body and returns a
        // CourseCatalogDetail.
        return appService.getCatalogList(membertoken, param)
    }

    /**
     * 公共课程列表
     */
    fun getPublicCourse(membertoken: String): Flowable<BaseResponseBean<PublicCourseBean>>{
        return appService.getPublicCourse(membertoken)
    }

    /**
     * 激活码激活课程
     */
    fun activeCourseByCode(membertoken: String, param: ActiveCourseParam): Flowable<BaseResponseBean<String>>{
        // The ActiveCourseParam is forwarded unchanged, and the reply carries a String payload.
        return appService.activeCourseByCode(membertoken, param)
    }

    /**
     * 添加视频学习记录
     */
    fun addRecord(token: String, param: AddRecordParam): Flowable<BaseResponseBean<String>>{
        // The first argument here is named token, not membertoken, but it fills the same first
        // slot as the member token in the other calls.
        return appService.addRecord(token, param)
    }

    /**
     * 消息列表
     */
    fun getMessageList(membertoken:String): Flowable<BaseResponseBean<List<MessageItemBean>>>{
        return appService.getMessageList(membertoken)
    }

    /**
     * 消息更新
     */
    fun changeAnyMessage(membertoken:String, param: DeleteIdsParam): Flowable<BaseResponseBean<String>>{
        // changeAnyMessage takes the same DeleteIdsParam as deleteAnyCollect and also returns a
        // String payload.
        return appService.changeAnyMessage(membertoken, param)
    }

    /**
     * 提交举报
     */
    fun submitFeedback(membertoken: String, param: FeedbackParam): Flowable<BaseResponseBean<String>> {
        // Like the other calls, this one returns the service's Flowable directly, so any error
        // reaches the subscriber unchanged.
        return appService.submitFeedback(membertoken, param)
    }


}
