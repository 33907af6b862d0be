/*
 * Builds a copy of the request with this object as its listener, then relays every progress and
 * status event to the other Listener interceptors that the chain reports.
 */
package com.dalsalix.base.download1

/**
 * Passes download progress and status on to the notify callbacks found in the chain.
 */
class CallbackInterceptor :
    DownloadCallbacks.Listener, Interceptor {
    /**
     * Stays null until intercept runs, so any event arriving before then is silently dropped.
     */
    private var mNotifyList: ArrayList<DownloadCallbacks.Listener>? = null


    override fun onDownloading(url: String, progress: Int) {
        mNotifyList?.forEach {
            it.onDownloading(url, progress)
        }
    }

    override fun onDownloadStatus(status: Boolean) {
        mNotifyList?.forEach {
            it.onDownloadStatus(status)
        }
    }

    override fun intercept(chain: InterceptorChain): TaskResponse? {
        val newRequest =
            chain.request().toBuilder().setListener(this).build()
        mNotifyList = chain.getDownloadNotifyCallbackList()
        return chain.proceed(newRequest)
    }
}
