package com.mellelor.utils.httpUtils;

import com.mellelor.utils.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the signed-in user's token in the "token" header, which the mall's after-sales server reads
 * in place of a token parameter.
 */
public class MyHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any "token" header already on the request instead of adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("token", UserUtils.Companion.getInstance().getToken()).build());
    }
}
