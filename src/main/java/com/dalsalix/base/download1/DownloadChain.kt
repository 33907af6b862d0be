package com.dalsalix.base.download1

class DownloadChain(
    private val mInterceptors: ArrayList<Interceptor>,
    request: Request,
    private var mIndex: Int
) {
    private val mRequest = request

    /**
     * Hands the request to the interceptor at the current index, together with a chain
     * that points at the next one.
     */
    fun process(request: Request): Response {
        // Throws once the index passes the last interceptor, so the final interceptor must return
        // a response without calling process.
        val tmp = mInterceptors[mIndex]
        // The next chain starts one past the interceptor being called now, so each interceptor
        // runs once per pass.
        mIndex++
        val chain = DownloadChain(mInterceptors, request, mIndex)
        return tmp.intercept(chain)
    }


    fun getRequest(): Request {
        return mRequest
    }

    fun getDownloadNotifyCallbackList(): ArrayList<DownloadCallback.DownloadNotifyCallback> {
        val tmp = ArrayList<DownloadCallback.DownloadNotifyCallback>()
        mInterceptors.forEach {
            // Skips CallbackInterceptor, which forwards to this list and would otherwise call
            // itself.
            if (it is DownloadCallback.DownloadNotifyCallback &&
                it !is CallbackInterceptor
            ) {
                tmp.add(it)
            }
        }
        return tmp
    }
}
