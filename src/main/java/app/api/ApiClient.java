/*
 * Lazily builds one Retrofit instance and one ApiService from it, both under the class lock, so
 * every caller shares the same HTTP client. Every request passes through addSession before it is
 * sent. The base URL is read at first build, so later changes to the property are not seen.
 */
package app.api;

import app.api2.ApiService;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.login.UserInfo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app. Its base URL is the system property
 * club.api.base_url (ending in "/"), read once, when the client is first built. Requests that
 * don't carry a token in their query get the signed-in user's userId and token as headers.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "club.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8900/";

    private static Retrofit retrofit;
    private static ApiService service;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // If the property is unset, the loopback default is used; Retrofit rejects a base URL
            // whose path does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                    .client(new OkHttpClient.Builder().addInterceptor(ApiClient::addSession).build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized ApiService getService() {
        if (service == null) {
            service = getRetrofit().create(ApiService.class);
        }
        return service;
    }

    private static Response addSession(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        MyApplication app = MyApplication.getInstance();
        // Without an application instance there is no session to read, and a token already in the
        // query stays the only credential; either way the request goes on untouched. E.g.
        // "…?token=x" is sent as is, while a request without it gets both headers, replacing any
        // of the same name.
        if (app == null || request.url().queryParameter("token") != null) {
            return chain.proceed(request);
        }
        UserInfo user = app.getUserInfo();
        return chain.proceed(request.newBuilder()
                .header("userId", user.getUserId())
                .header("token", user.getToken())
                .build());
    }
}
