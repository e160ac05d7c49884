/*
 * Sends each view request to the network through RetrofitHelper and routes the reply back to the
 * view. Every public method passes its token or headers and its parameter object unchanged to the
 * matching RetrofitHelper call. It then applies the rxSchedulerHelper() transformer with compose
 * and subscribes an anonymous BaseSubscriber built with mView. subscribeWith returns that same
 * subscriber, which is handed to addSubscribe, inherited from RxPresenter. On success one view
 * callback gets either the response's data or its msg; on failure only the message is passed on,
 * nearly always to the shared requestFailed.
 */
package com.evnotro.technology.mvp

import com.evnotro.technology.bean.EmptyBean
import com.evnotro.technology.bean.ExamResultBean
import com.evnotro.technology.bean.UserBean
import com.evnotro.technology.retrofit.BaseSubscriber
import com.evnotro.technology.retrofit.RetrofitHelper
import com.evnotro.technology.retrofit.RxPresenter
import com.evnotro.technology.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * @name BasicRequestPresenter
 */
class BasicRequestPresenter @Inject constructor(val retrofitHelper: RetrofitHelper) : RxPresenter<BasicRequestContract.View>(),
    BasicRequestContract.Presenter<BasicRequestContract.View> {
    /**
     * checkNewVersion is the template the other methods repeat step for step: build the request,
     * compose with rxSchedulerHelper() before subscribing, subscribe, then register the returned
     * subscriber with addSubscribe. Nothing in this class cancels or merges an earlier identical
     * request, so calling a method twice starts two subscriptions and can deliver two results to
     * the view.
     */
    override fun checkNewVersion(param: NewVersionParam) {
        addSubscribe(
            retrofitHelper.checkNewVersion(param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<NewVersionBean>>(mView) {
                // Only the unwrapped payload in data reaches the view; the response's msg is
                // dropped for this call.
                override fun onSuccess(data: BaseResponseBean<NewVersionBean>) {
                    mView?.checkNewVersionSuccess(data.data)
                }

                // The numeric code is ignored here and in every other onFailure in this class, so
                // views only ever see the message text and cannot branch on the code.
                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The first parameter is named token here and membertoken in most other methods; it is always
     * passed positionally as RetrofitHelper's first argument, so the name changes nothing.
     */
    override fun addRecord(token: String, param: AddRecordParam) {
        addSubscribe(
            retrofitHelper.addRecord(token, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                // The payload type is String, but only msg is read and passed on; whatever data
                // holds is not used.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.addRecordSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The activation code travels inside ActiveCourseParam; this method only forwards it and
     * checks nothing itself.
     */
    override fun activeCourseByCode(membertoken: String, param: ActiveCourseParam) {
        addSubscribe(
            retrofitHelper.activeCourseByCode(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    // As with addRecord, the view gets the server's msg text rather than data.
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        mView?.activeCourseByCodeSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                }
            )
        )
    }

    /**
     * This call sends only the member token; no parameter object is built.
     */
    override fun getPublicCourse(membertoken: String) {
        addSubscribe(
            retrofitHelper.getPublicCourse(membertoken).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<PublicCourseBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<PublicCourseBean>) {
                        mView?.getPublicCourseSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                }
            )
        )
    }

    /**
     * phoneLogin sends both the member token and a PhoneLoginParam, the same parameter type that
     * loginAndBindPhone uses.
     */
    override fun phoneLogin(membertoken: String, param: PhoneLoginParam) {
        addSubscribe(
            retrofitHelper.phoneLogin(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    // data is a UserBean, so a success here hands the view a user object, not a
                    // message.
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.phoneLoginSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                }
            )
        )
    }
    /**
     * Same inputs as phoneLogin, so the two calls differ only in the RetrofitHelper endpoint and
     * in what the view receives.
     */
    override fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam) {
        addSubscribe(
            retrofitHelper.loginAndBindPhone(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<String>) {
                        // loginAndBindPhoneSuccess receives msg only, unlike phoneLogin, which
                        // delivers the UserBean from data.
                        mView?.loginAndBindPhoneSuccess(data.msg)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                }
            )
        )
    }

    /**
     * login takes a header map instead of a member token and forwards it unchanged to
     * retrofitHelper.login; this method adds no headers, so the caller decides everything sent in
     * them.
     */
    override fun login(headers:Map<String,String>,param: LoginParam) {
        addSubscribe(
            retrofitHelper.login(headers,param).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                    // Both login and phoneLogin deliver a UserBean from data, but to separate
                    // callbacks, loginSuccess and phoneLoginSuccess.
                    override fun onSuccess(data: BaseResponseBean<UserBean>) {
                        mView?.loginSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }
                }
            )
        )
    }

    /**
     * addToCollect reports through the generic requestSuccess, which it shares with cancelCollect,
     * changeBindPhone, deleteAnyCollect, updateExamUserInfo, changeAnyMessage and submitFeedback.
     * A view that fires several of these at once cannot tell from the callback alone which one
     * finished.
     */
    override fun addToCollect(membertoken: String, param: AddCollectParam) {
        addSubscribe(
            retrofitHelper.addToCollect(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * Reply handling is identical to addToCollect; only the endpoint and the parameter type
     * differ.
     */
    override fun cancelCollect(membertoken: String, param: CancelCollectParam) {
        addSubscribe(
            retrofitHelper.cancelCollect(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }


    /**
     * getVerifyCode passes msg, not data, to its own callback, so the view gets a text result
     * rather than a code value.
     */
    override fun getVerifyCode(membertoken: String, param: VerifyCodeParam) {
        addSubscribe(
            retrofitHelper.getVerifyCode(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getVerifyCodeSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * Agreement requests send only the member token and receive an AgreementBean in data.
     */
    override fun getUserAgreement(membertoken: String) {
        addSubscribe(
            retrofitHelper.getUserAgreement(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                    mView?.getUserAgreementSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * Same request shape as getUserAgreement: a member token and no parameter object.
     */
    override fun getPrivateAgreement(membertoken: String) {
        addSubscribe(
            retrofitHelper.getPrivateAgreement(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                    mView?.getUserAgreementSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }


    /**
     * changeBindPhone takes a BindPhoneParam, a separate type from the PhoneLoginParam used by the
     * login calls.
     */
    override fun changeBindPhone(membertoken: String,param: BindPhoneParam) {
        addSubscribe(
            retrofitHelper.changeBindPhone(membertoken,param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * Fetches profile data for the token holder; the UserInfoBean in data goes straight to the
     * view.
     */
    override fun getMineUserInfo(membertoken: String) {
        addSubscribe(
            retrofitHelper.getMineUserInfo(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<UserInfoBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserInfoBean>) {
                    mView?.getMineUserInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The list in data is handed on as it arrives, with no filtering, sorting or caching in this
     * class.
     */
    override fun getCollectList(token: String) {
        addSubscribe(
            retrofitHelper.getCollectList(token).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseSubjectBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<CourseSubjectBean>>) {
                    mView?.getCollectListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * DeleteIdsParam is also the parameter type of changeAnyMessage; both report success through
     * requestSuccess with msg.
     */
    override fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam) {
        addSubscribe(
            retrofitHelper.deleteAnyCollect(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * A token-only fetch; the RecordDetailBean in data goes to getMemberRecordSuccess.
     */
    override fun getMemberRecord(membertoken: String) {
        addSubscribe(
            retrofitHelper.getMemberRecord(membertoken).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<RecordDetailBean>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<RecordDetailBean>) {
                        mView?.getMemberRecordSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }

                }
            )
        )
    }


    /**
     * Returns a list of UserActiveCourseBean in data, passed on unchanged.
     */
    override fun getUserActiveCourse(membertoken: String) {
        addSubscribe(
            retrofitHelper.getUserActiveCourse(membertoken).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<List<UserActiveCourseBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<UserActiveCourseBean>>) {
                        mView?.getUserActiveCourseSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }

                }
            )
        )
    }


    /**
     * CourseLearnedParam is forwarded as given, so any course selection or paging it carries is
     * set by the caller.
     */
    override fun getCourseLearnedList(membertoken: String, param: CourseLearnedParam) {
        addSubscribe(
            retrofitHelper.getCourseLearnedList(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(
                object : BaseSubscriber<BaseResponseBean<List<CourseLearnedDetailBean>>>(mView) {
                    override fun onSuccess(data: BaseResponseBean<List<CourseLearnedDetailBean>>) {
                        mView?.getCourseLearnedListSuccess(data.data)
                    }

                    override fun onFailure(code: Int, message: String) {
                        mView?.requestFailed(message)
                    }

                }
            )
        )
    }

    /**
     * param is handed to retrofitHelper unchanged.
     */
    override fun getCateAndSubject(membertoken: String, param: SearchSubjectParam) {
        addSubscribe(
            retrofitHelper.getCateAndSubject(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CategorySubjectBean>>>(mView) {
                // The view receives the list in data with no grouping done here.
                override fun onSuccess(data: BaseResponseBean<List<CategorySubjectBean>>) {
                    mView?.getCateAndSubjectSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * A token-only fetch returning a list of GraduateSubjectBean.
     */
    override fun getGraduateList(membertoken: String) {
        addSubscribe(
            retrofitHelper.getGraduateList(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<List<GraduateSubjectBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<GraduateSubjectBean>>) {
                    mView?.getGraduateListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * getExamUserStatus is one of three methods whose failures skip requestFailed;
     * judgeFirstGoSubmit and getCatalogList are the others.
     */
    override fun getExamUserStatus(membertoken: String) {
        addSubscribe(
            retrofitHelper.getExamUserStatus(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ExamUserBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ExamUserBean>) {
                    mView?.getExamUserStatusSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    // This dedicated failure callback lets a view handle a failed status check
                    // apart from other errors that share requestFailed.
                    mView?.getExamUserStatusFailed(message)
                }

            })
        )
    }

    /**
     * A SearchCertParam goes out, and a SearchStuOrSubjectResult comes back in data.
     */
    override fun searchCourOrCert(membertoken: String, param: SearchCertParam) {
        addSubscribe(
            retrofitHelper.searchCourOrCert(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<SearchStuOrSubjectResult>>(mView) {
                override fun onSuccess(data: BaseResponseBean<SearchStuOrSubjectResult>) {
                    mView?.searchCourOrCertSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The reply type is ExamUserBean, the same type getExamUserStatus returns, but it goes to its
     * own callback, submitCertificateInfoSuccess.
     */
    override fun submitCertificateInfo(membertoken: String, param: ApplyCertiParam) {
        addSubscribe(
            retrofitHelper.submitCertificateInfo(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ExamUserBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ExamUserBean>) {
                    mView?.submitCertificateInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }


    /**
     * getCertificate, getExamItemList and judgeFirstGoSubmit all take an ExamItemParam, so one
     * built parameter object can be reused across them.
     */
    override fun getCertificate(membertoken: String, param: ExamItemParam) {
        addSubscribe(
            retrofitHelper.getCertificate(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<CertificateBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CertificateBean>) {
                    mView?.getCertificateSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The ExamItemBean in data is delivered whole; this class does not check or reorder the items.
     */
    override fun getExamItemList(membertoken: String, param: ExamItemParam) {
        addSubscribe(
            retrofitHelper.getExamItemList(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ExamItemBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ExamItemBean>) {
                    mView?.getExamItemListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The body sent is an ExamResultBean from the bean package, and the reply is an ExamPeopleInfo
     * delivered from data.
     */
    override fun submitExamResult(membertoken: String, param: ExamResultBean) {
        addSubscribe(
            retrofitHelper.submitExamResult(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<ExamPeopleInfo>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ExamPeopleInfo>) {
                    mView?.submitExamResultSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * Success is reported through requestSuccess with msg, like the other update-style calls.
     */
    override fun updateExamUserInfo(membertoken: String, param: ExamUserParam) {
        addSubscribe(
            retrofitHelper.updateExamUserInfo(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The reply type is EmptyBean, so nothing from data is used.
     */
    override fun judgeFirstGoSubmit(membertoken: String, param: ExamItemParam) {
        addSubscribe(
            retrofitHelper.judgeFirstGoSubmit(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<EmptyBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<EmptyBean>) {
                    // Success delivers msg to a dedicated callback instead of requestSuccess.
                    mView?.judgeFirstGoSubmitSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    // Failure likewise has its own callback, so a view can react to this check
                    // apart from other failed requests.
                    mView?.judgeFirstGoSubmitFailed(message)
                }

            })
        )
    }

    /**
     * A token-only fetch; the MessageCountBean in data goes to getMessageCountSuccess.
     */
    override fun getMessageCount(membertoken: String) {
        addSubscribe(
            retrofitHelper.getMessageCount(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<MessageCountBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<MessageCountBean>) {
                    mView?.getMessageCountSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The message list in data is passed on unchanged, with no local read-state tracking.
     */
    override fun getMessageList(membertoken: String) {
        addSubscribe(
            retrofitHelper.getMessageList(membertoken).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MessageItemBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<MessageItemBean>>) {
                    mView?.getMessageListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * Success is signalled only through requestSuccess, so the view has to refresh its own message
     * list or count afterwards.
     */
    override fun changeAnyMessage(membertoken: String, param: DeleteIdsParam) {
        addSubscribe(
            retrofitHelper.changeAnyMessage(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * The FeedbackParam is sent as built by the caller, and only the reply's msg reaches the view.
     */
    override fun submitFeedback(membertoken: String, param: FeedbackParam) {
        addSubscribe(
            retrofitHelper.submitFeedback(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }

    /**
     * getCatalogList takes a CancelCollectParam, the same type that cancelCollect uses.
     */
    override fun getCatalogList(membertoken: String, param: CancelCollectParam) {
        addSubscribe(
            retrofitHelper.getCatalogList(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<CourseCatalogDetail>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CourseCatalogDetail>) {
                    // This is the only success handler in this class that passes both data and msg
                    // to the view in a single callback.
                    mView?.getCatalogListSuccess(data.data,data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    // Failure goes to getCatalogListFailed, not requestFailed, so catalog errors
                    // reach a separate handler.
                    mView?.getCatalogListFailed(message)
                }

            })
        )
    }

    /**
     * PageParam is forwarded unchanged and this class keeps no page counter, so the caller must
     * track and advance paging itself.
     */
    override fun getCourselist(membertoken: String, param: PageParam) {
        addSubscribe(
            retrofitHelper.getCourselist(membertoken, param).compose(rxSchedulerHelper()).subscribeWith(object : BaseSubscriber<BaseResponseBean<SubjectResponseBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<SubjectResponseBean>) {
                    mView?.getCourselistSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }

            })
        )
    }


}
