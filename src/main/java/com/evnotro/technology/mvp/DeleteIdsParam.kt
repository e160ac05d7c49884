/*
 * Immutable wrapper holding one non-null ids string.
 */
package com.evnotro.technology.mvp

data class DeleteIdsParam(val ids: String)
