/*
 * One step of a download pipeline: takes the chain, returns a TaskResponse.
 */
package com.dalsalix.base.download1;

public interface Interceptor {
    TaskResponse intercept(InterceptorChain chain);
    
}
