package com.xiao.library.http;

import com.xiao.library.base.BaseView;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the view that presenters report progress and results to.
 */
public class BasePresenter {
    protected BaseView baseView;
    private final Retrofit retrofit;

    /**
     * Services are built against baseUrl; each interceptor sees every request they send.
     */
    public BasePresenter(String baseUrl, BaseView baseView, Interceptor... interceptors) {
        this.baseView = baseView;
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Requests run on the io scheduler and their results reach the view on the main thread.
     */
    public <T> ObservableTransformer<T, T> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
