package com.evnotro.technology.mvp

/**
 * The client platform ("android") and its installed version name.
 */
data class NewVersionParam(val platform: String, val version: String)
