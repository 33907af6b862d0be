/*
 * A single-method interface that receives a URL and a Long length.
 */
package com.dalsalix.base.download1

/**
 * 主流程完成时回调
 */
interface TaskCallback {
    fun onComplete(
        url: String,
        length: Long
    )
}
