/*
 * Wraps a single non-null ExamUserBean under the property name info.
 */
package com.evnotro.technology.mvp

data class CertificateBean(val info: ExamUserBean)
