package com.dalsalix.base.download1;

/**
 * Step between the file naming and the notification. It leaves the request as it is and passes it
 * on.
 */
public class PreNotificationInterceptor implements Interceptor {

    @Override
    public TaskResponse intercept(InterceptorChain chain) {
        return chain.proceed(chain.request());
    }
}
