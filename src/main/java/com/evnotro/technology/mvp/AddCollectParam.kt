package com.evnotro.technology.mvp

/**
 * name is the resource title, which a Java bean may leave null.
 */
data class AddCollectParam(val course_id: String, val course_resource_id: String, val name: String?, val isfave: Int)
