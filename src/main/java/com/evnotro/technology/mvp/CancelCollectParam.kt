/*
 * Names a course and course resource, for both cancelCollect and getCatalogList.
 */
package com.evnotro.technology.mvp

data class CancelCollectParam(
    val course_id: String,
    val course_resource_id: String
)
