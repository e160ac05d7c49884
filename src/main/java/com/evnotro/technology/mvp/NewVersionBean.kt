package com.evnotro.technology.mvp

/**
 * link is the APK to download (empty when there is no newer version); status 1 forces the
 * update. alertCancelStr is set on the client only, as the label of the dialog's cancel button.
 */
data class NewVersionBean(val link: String?, val status: Int, var alertCancelStr: String?)
