/*
 * Declares the generic Retrofit endpoints the app calls: form POST, multipart POST, header- and
 * body-based POST, a plain GET, and two fixed GET endpoints. Every path parameter is encoded=true,
 * so slashes and query text in the api argument reach the URL unescaped.
 */
package com.dranonia.tonglite.net.http;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 공통 API 서비스
 */

public interface ExcuteService {

    @GET("{path}")
    Call<JsonObject> executeGet(@Path(value = "path", encoded=true) String api);

    @FormUrlEncoded
    @POST("{path}")
    Call<JsonObject> executePost(@Path(value = "path", encoded=true) String api, @FieldMap Map<String, String> fieldMap);


    /**
     * Of the path-based endpoints, only the multipart one places the given path under liteApp/.
     */
    @Multipart
    @POST("liteApp/{path}")
    Call<ResponseBody> executeMultiPart(@Path(value = "path", encoded=true) String api, @PartMap Map<String, RequestBody> partMap);

    /**
     * Retrofit leaves out a header whose value is null, so either token may be omitted.
     */
    @POST("{path}")
    Call<JsonObject> executeHeader(@Path(value = "path", encoded=true) String api, @Header("accessToken") String accessToken, @Header("refreshToken") String refreshToken);

    @POST("{path}")
    Call<JsonObject> executeHeaderBody(@Path(value = "path", encoded=true) String api, @Header("accessToken") String accessToken, @Header("refreshToken") String refreshToken, @Body RequestBody body);

    @POST("{path}")
    Call<JsonObject> executeBody(@Path(value = "path", encoded=true) String api, @Body RequestBody body);

    /**
     * Each vararg value becomes its own dfilename query parameter.
     */
    @GET("proc/t3file_batch_delete.asp")
    Call<JsonObject> executeDeleteAttachFile(@Query("dfilename") String... api);

    @GET("appversion/appversion.html")
    Call<JsonObject> executeCheckAppVersion();
}
