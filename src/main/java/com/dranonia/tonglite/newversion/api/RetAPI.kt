/*
 * Declares the server calls that Retrofit turns into HTTP requests through the proxy CRetrofit
 * creates. Every method takes its path as a @Url argument, which is resolved against the base URL
 * when relative. Parameters come as a @QueryMap appended to the query string. Each call returns an
 * Observable that sends the request only when subscribed and emits the Gson-parsed reply once.
 */
package com.dranonia.tonglite.newversion.api

import com.dranonia.tonglite.newversion.model.CommentList
import com.dranonia.tonglite.newversion.model.CommunityInfo
import com.dranonia.tonglite.newversion.model.EntityLikeInfo
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO
import com.dranonia.tonglite.newversion.model.ModelData
import com.dranonia.tonglite.newversion.model.ProfileInfo
import com.dranonia.tonglite.newversion.model.TargetListVO
import com.dranonia.tonglite.newversion.model.home.HomeManageInfo
import com.dranonia.tonglite.newversion.model.home.MenuInfo
import com.dranonia.tonglite.newversion.model.home.NewsFeedInfo
import com.dranonia.tonglite.newversion.model.home.ServiceInfo
import com.dranonia.tonglite.newversion.model.home.TeacherClassInfo
import com.dranonia.tonglite.newversion.model.home.UpdateUserDefaultInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RetAPI {
    /**
     * Retrofit URL-encodes the keys and values of queryValue, and an empty map adds no query. A
     * non-2xx reply arrives as an HttpException error instead of a value.
     */
    @GET
    fun getTargetList(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<TargetListVO>

    @GET
    fun getUpdateUserInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<UpdateUserDefaultInfo>

    /**
     * getStudentList, getTeacherList and getParentList share one response type and differ only by
     * the URL and values passed in.
     */
    @GET
    fun getStudentList(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<HelpSelectCustomerVO>

    @GET
    fun getTeacherList(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<HelpSelectCustomerVO>

    @GET
    fun getParentList(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<HelpSelectCustomerVO>

    @GET
    fun getHomeManageInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<HomeManageInfo>

    @GET
    fun getServiceInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<ServiceInfo>

    @GET
    fun getMenuInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<MenuInfo>

    @GET
    fun getNewsFeedInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<NewsFeedInfo>

    @GET
    fun getTeacherInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<TeacherClassInfo>

    @GET
    fun getProfileInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<ProfileInfo>

    @GET
    fun getComment(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<CommentList>

    @GET
    fun getCommnunityInfo(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<CommunityInfo>

    /**
     * Although this is a POST, the parameters still travel in the query string because the method
     * declares no body argument.
     */
    @POST
    fun getProcCommunity(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<ModelData>

    /**
     * Sent as GET like the read calls, so the server acts on the URL and query values alone.
     */
    @GET
    fun deleteComment(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<ModelData>

    @GET
    fun getCommnuinityLike(@Url baseUrl: String, @QueryMap queryValue:Map<String, String>): Observable<EntityLikeInfo>
}
