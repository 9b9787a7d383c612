/*
 * Builds a Retrofit proxy for a service interface on top of an OkHttp client with 60-second
 * connect, read and write timeouts and a logging interceptor, and keeps that proxy in the
 * instance. The first getClient call fixes the base URL and interface; later calls on the same
 * instance return the stored proxy and ignore their arguments.
 */
package com.dranonia.tonglite.net.http;

import android.content.Context;

import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DefaultRestClient<T> {

    private final String TAG = "Retrofit";

    private T service;


    public T getClient(Context pContext, String pApiDomain, Class<? extends T> pClass) {


        // Escaping every '%' as '%25' first means decoding turns each back into a plain '%', so
        // percent escapes are logged as sent and a malformed one cannot make URLDecoder throw;
        // only '+' is turned into a space. Lines containing a 500 status are logged at error
        // level.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        try {
                            String decode1 = message.replace("%", "%25");

                            if (decode1.contains("500 Internal Server Error")) {
                                LogUtil.e(TAG, "DefaultRestClient :: " + URLDecoder.decode(decode1, "UTF-8"));
                            } else {
                                LogUtil.i(TAG, "DefaultRestClient :: " + URLDecoder.decode(decode1, "UTF-8"));
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                });
        httpLoggingInterceptor.setLevel(Constants.LOGINGLEVEL);

        // A new interceptor is built on every call, but only the first one is ever wired into a
        // client.
        if (service == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(httpLoggingInterceptor)
                    .build();


            service = new Retrofit.Builder()
                    .baseUrl(pApiDomain)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(pClass);

        }

        return service;
    }
}
