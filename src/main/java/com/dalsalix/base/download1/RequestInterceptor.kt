/*
 * Fills in each request's task info in place and passes the same request on: a random UUID file
 * name, and the URL's last non-empty path segment as the description.
 */
package com.dalsalix.base.download1

import java.util.UUID

class RequestInterceptor : Interceptor {

    override fun intercept(
        chain: InterceptorChain
    ): TaskResponse? {
        val request = chain.request()
        val builder = request.getTaskInfo()
        val url = builder.getUrl()
        // 1.设置文件名称
        builder.setFileName(handleFileName(url))
        builder.setDescription(getOriginalFileName(builder.getUrl()))
        return chain.proceed(request)
    }

    private fun handleFileName(url: String): String {
        when {
            // Only .apk URLs are accepted, and any other URL throws here, which aborts the chain.
            url.endsWith(".apk") -> return getFileNameOfAPK()
            else -> throw NullPointerException("不支持这种下载类型")
        }
    }

    /**
     * 拿到下载链接的原始文件名
     */
    private fun getOriginalFileName(url: String): String {
        val parts = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return parts[parts.size - 1]
    }

    /**
     * 拿到APK类型的文件名
     */
    private fun getFileNameOfAPK(): String {
        return "${UUID.randomUUID()}.apk"
    }
}
