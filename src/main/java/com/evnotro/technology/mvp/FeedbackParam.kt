/*
 * Carries content and imgs, each as a single required string rather than a list.
 */
package com.evnotro.technology.mvp

data class FeedbackParam(
    val content: String,
    val imgs: String
)
