/*
 * Pairs nullable info with courselist, an empty list by default yet nullable.
 */
package com.evnotro.technology.mvp

import com.evnotro.technology.bean.CourseCatalogBean

import java.util.ArrayList

data class CourseCatalogDetail(val info: CourseCatalogBean?, val courselist: ArrayList<CourseCatalogBean>? = ArrayList())
