/*
 * Declares the backend's endpoints for Retrofit, which builds the implementation, so each method
 * maps to one POST whose relative path ("./name/") resolves against the base URL given where the
 * Retrofit instance is built. Each call returns a cold Flowable: nothing is sent until it is
 * subscribed, and each subscription sends its own request, emits the decoded BaseResponseBean once
 * and completes. Subscribers such as BaseSubscriber then read the envelope's code field to tell
 * success from failure. A business error therefore still arrives through onNext, while network and
 * non-2xx HTTP errors arrive through onError.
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

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface AppService {


    /**
     * 登录
     */
    @POST("./hxdflogin/")
    fun login(@HeaderMap headers: Map<String, String>, @Body param: LoginParam): Flowable<BaseResponseBean<UserBean>>


    /**
     * 获取验证码
     */
    @POST("./smscode/")
    fun getVerifyCode(@Header("membertoken") token: String, @Body param: VerifyCodeParam): Flowable<BaseResponseBean<String>>


    /**
     * 手机号登录
     */
    @POST("./mobilelogin/")
    fun phoneLogin(@Header("membertoken") token: String, @Body param: PhoneLoginParam): Flowable<BaseResponseBean<UserBean>>


    /**
     * 绑定手机号码
     */
    @POST("./mobilebind/")
    fun loginAndBindPhone(@Header("membertoken") token: String, @Body param: PhoneLoginParam): Flowable<BaseResponseBean<String>>


    // 激活码激活
    @POST("./activecourse/")
    fun activeCourseByCode(@Header("membertoken") token: String, @Body param: ActiveCourseParam): Flowable<BaseResponseBean<String>>

    // 标记消息已读
    @POST("./readmessges/")
    fun changeAnyMessage(@Header("membertoken") token: String, @Body param: DeleteIdsParam): Flowable<BaseResponseBean<String>>


    /**
     * 获取消息列表
     */
    @POST("./messagelist/")
    fun getMessageList(@Header("membertoken") token: String): Flowable<BaseResponseBean<List<MessageItemBean>>>

    /**
     * 获取信息
     */
    @POST("./kmemberinfo/")
    fun getMineUserInfo(@Header("membertoken") token: String): Flowable<BaseResponseBean<UserInfoBean>>

    //  检查新版本信息
    @POST("./ver/")
    fun checkNewVersion(@Body param: NewVersionParam): Flowable<BaseResponseBean<NewVersionBean>>


    //  获取公开课
    @POST("./coursegkk/")
    fun getPublicCourse(@Header("membertoken") token: String): Flowable<BaseResponseBean<PublicCourseBean>>


    //  获取科目、学科列表
    @POST("./allcourselist/")
    fun getCateAndSubject(@Header("membertoken") token: String, @Body param: SearchSubjectParam): Flowable<BaseResponseBean<List<CategorySubjectBean>>>

    // 获取科目列表（分页）
    @POST("./courselist/")
    fun getCourselist(@Header("membertoken") token: String, @Body param: PageParam): Flowable<BaseResponseBean<SubjectResponseBean>>

    // 获取目录列表
    @POST("./courseresourcelist/")
    fun getCatalogList(@Header("membertoken") token: String, @Body param: CancelCollectParam): Flowable<BaseResponseBean<CourseCatalogDetail>>

    // 获取收藏列表
    @POST("./favlist/")
    fun getCollectList(@Header("membertoken") token: String): Flowable<BaseResponseBean<List<CourseSubjectBean>>>

    // 收藏
    @POST("./addfav/")
    fun addToCollect(@Header("membertoken") token: String, @Body param: AddCollectParam): Flowable<BaseResponseBean<String>>

    // 取消收藏
    @POST("./delresourcefav/")
    fun cancelCollect(@Header("membertoken") token: String, @Body param: CancelCollectParam): Flowable<BaseResponseBean<String>>

    // 删除收藏
    @POST("./delfav/")
    fun deleteAnyCollect(@Header("membertoken") token: String, @Body param: DeleteIdsParam): Flowable<BaseResponseBean<String>>

    // 获取用户正在学习的科目、学科列表
    @POST("./membercourse/")
    fun getUserActiveCourse(@Header("membertoken") token: String): Flowable<BaseResponseBean<List<UserActiveCourseBean>>>


    // 获取用户学习记录
    @POST("./memberrecord/")
    fun getMemberRecord(@Header("membertoken") token: String): Flowable<BaseResponseBean<RecordDetailBean>>


    // 添加学习记录
    @POST("./addrecord/")
    fun addRecord(@Header("membertoken") token: String, @Body param: AddRecordParam): Flowable<BaseResponseBean<String>>

    // 得到此人正在学习的学科
    @POST("./membercourseresourcelist/")
    fun getCourseLearnedList(@Header("membertoken") token: String, @Body param: CourseLearnedParam): Flowable<BaseResponseBean<List<CourseLearnedDetailBean>>>

    // 得到考试列表
    @POST("./courseexamlist/")
    fun getExamItemList(@Header("membertoken") token: String, @Body param: ExamItemParam): Flowable<BaseResponseBean<ExamItemBean>>

    // 得到证书信息
    @POST("./certificateinfo/")
    fun getCertificate(@Header("membertoken") token: String, @Body param: ExamItemParam): Flowable<BaseResponseBean<CertificateBean>>

    // 提交考试结果
    @POST("./submitanswer/")
    fun submitExamResult(@Header("membertoken") token: String, @Body param: ExamResultBean): Flowable<BaseResponseBean<ExamPeopleInfo>>

    //    获取用户的考试信息
    @POST("./coursestatus/")
    fun getExamUserStatus(@Header("membertoken") token: String): Flowable<BaseResponseBean<ExamUserBean>>

    // 修改考生信息
    @POST("./updatemember/")
    fun updateExamUserInfo(@Header("membertoken") token: String, @Body param: ExamUserParam): Flowable<BaseResponseBean<String>>


    //    判断用户是否为第一次进页面
    @POST("./membercoursepdf/")
    fun judgeFirstGoSubmit(@Header("membertoken") token: String, @Body param: ExamItemParam): Flowable<BaseResponseBean<EmptyBean>>

    //    搜索课程或证书
    @POST("./searchcerorcourse/")
    fun searchCourOrCert(@Header("membertoken") token: String, @Body param: SearchCertParam): Flowable<BaseResponseBean<SearchStuOrSubjectResult>>

    // 获取证书下载列表
    @POST("./certificatelist/")
    fun getGraduateList(@Header("membertoken") token: String): Flowable<BaseResponseBean<List<GraduateSubjectBean>>>

    // 获得未读消息数
    @POST("./unreadmessagecount/")
    fun getMessageCount(@Header("membertoken") token: String): Flowable<BaseResponseBean<MessageCountBean>>

    // 提交考生资料
    @POST("./submitcertificateinfo/")
    fun submitCertificateInfo(@Header("membertoken") token: String, @Body param: ApplyCertiParam): Flowable<BaseResponseBean<ExamUserBean>>

    // 换绑手机
    @POST("./resetmobile/")
    fun changeBindPhone(@Header("membertoken") token: String, @Body param: BindPhoneParam): Flowable<BaseResponseBean<String>>

    // 获取隐私条款和用户协议
    @POST("./agreement/")
    fun getUserAgreement(@Header("membertoken") token: String): Flowable<BaseResponseBean<AgreementBean>>

    /**
     * Fetches the privacy terms from conceal. It mirrors getUserAgreement, with the same
     * membertoken header and the same AgreementBean result, so code that handles one response can
     * decode the other; only the path tells the two apart.
     */
    @POST("./conceal/")
    fun getPrivateAgreement(@Header("membertoken") token: String): Flowable<BaseResponseBean<AgreementBean>>

    // 提交举报
    @POST("./feedback/")
    fun submitFeedback(@Header("membertoken") token: String, @Body param: FeedbackParam): Flowable<BaseResponseBean<String>>

}
