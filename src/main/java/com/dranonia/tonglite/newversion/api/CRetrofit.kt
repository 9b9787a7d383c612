/*
 * Builds one shared Retrofit setup for server calls and exposes it as the RetAPI proxy in retAPI.
 * Requests go through an OkHttp client with 60-second connect, read and write timeouts and a
 * logging interceptor. JSON replies are parsed by a lenient Gson, and RetAPI calls return RxJava 2
 * Observables.
 */
package com.dranonia.tonglite.newversion.api

import com.dranonia.tonglite.common.Constants
import com.dranonia.tonglite.util.LogUtil
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object CRetrofit {
    private const val TAG = "CRetrofit"

    /**
     * Lenient mode lets Gson accept some malformed JSON instead of failing the parse.
     */
    private val gson = GsonBuilder().setLenient().create()

    /**
     * Log lines containing the 500 status text go out at error level and all others at info;
     * Constants.LOGINGLEVEL sets how much is logged.
     */
    private val logging = HttpLoggingInterceptor { message ->
        val tempStr = message.replace("%", "%25")
        if (tempStr.contains("500 Internal Server Error")) {
            LogUtil.e(TAG, "$TAG :: $tempStr")
        } else {
            LogUtil.i(TAG, "$TAG :: $tempStr")
        }
    }.setLevel(Constants.LOGINGLEVEL)

    /**
     * Each call builds a new client, but every client shares the one logging interceptor.
     */
    internal fun getHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(Constants.SERVER_URL)
            .client(getHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    var retAPI: RetAPI
    /**
     * Runs on first use of the object, so the lazy retrofit is built then rather than on the first
     * request.
     */
    init {
        retAPI = retrofit.create(RetAPI::class.java)
    }
}
