package com.dalsalix.base.download1

class InterceptorChain(
    private val mInterceptors: ArrayList<Interceptor>,
    request: TaskRequest,
    private var mIndex: Int
) {
    private val mRequest = request

    /**
     * Hands the request to the interceptor at the current index, together with a chain
     * that points at the next one.
     */
    fun proceed(request: TaskRequest): TaskResponse {
        // Throws once the index passes the last interceptor, so the final interceptor must return
        // a response without calling proceed.
        val tmp = mInterceptors[mIndex]
        // The next chain starts one past the interceptor being called now, so each interceptor
        // runs once per pass.
        mIndex++
        val chain = InterceptorChain(mInterceptors, request, mIndex)
        return tmp.intercept(chain)
    }


    fun request(): TaskRequest {
        return mRequest
    }

    fun getDownloadNotifyCallbackList(): ArrayList<DownloadCallbacks.Listener> {
        val tmp = ArrayList<DownloadCallbacks.Listener>()
        mInterceptors.forEach {
            // Skips CallbackInterceptor, which forwards to this list and would otherwise call
            // itself.
            if (it is DownloadCallbacks.Listener &&
                it !is CallbackInterceptor
            ) {
                tmp.add(it)
            }
        }
        return tmp
    }
}
