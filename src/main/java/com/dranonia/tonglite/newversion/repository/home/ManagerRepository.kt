/*
 * Builds RxJava Observables for home-screen data, sending every request to one endpoint,
 * Constants.SERVER_URL plus "/api/api.asp", through CRetrofit.retAPI. The methods differ only in
 * the command string passed to the inherited getQuery with the caller's map, and in the API method
 * and result type they use. The object holds no state, so the caller supplies all parameters in
 * datas. No schedulers are set here; subscribing and threading are left to the caller.
 */
package com.dranonia.tonglite.newversion.repository.home

import com.dranonia.tonglite.common.Constants
import com.dranonia.tonglite.newversion.api.CRetrofit
import com.dranonia.tonglite.newversion.model.home.HomeManageInfo
import com.dranonia.tonglite.newversion.model.home.MenuInfo
import com.dranonia.tonglite.newversion.model.home.NewsFeedInfo
import com.dranonia.tonglite.newversion.model.home.ServiceInfo
import com.dranonia.tonglite.newversion.model.home.TeacherClassInfo
import com.dranonia.tonglite.newversion.model.home.UpdateUserDefaultInfo
import com.dranonia.tonglite.newversion.repository.BaseRepository
import io.reactivex.Observable

object ManagerRepository : BaseRepository<HomeManageInfo>() {
    /**
     * Returns a new empty map on each call, so this object adds no default query values.
     */
    override fun queryValuesMap(): MutableMap<String, String> = mutableMapOf()
    override fun getResponse(): Observable<HomeManageInfo> {
        TODO("not implemented")
    }

    /**
     * Passes the command "GetManageInfo_v2" and datas to getQuery; each method below follows this
     * pattern with its own command name.
     */
    fun getResponse(datas: MutableMap<String, String>): Observable<HomeManageInfo> =
        CRetrofit.retAPI.getHomeManageInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("GetManageInfo_v2", datas))

    fun getMenuResponse(datas: MutableMap<String, String>): Observable<MenuInfo> =
        CRetrofit.retAPI.getMenuInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("GetTongMenuList", datas))

    fun getNewsFeedResponse(datas: MutableMap<String, String>): Observable<NewsFeedInfo> =
        CRetrofit.retAPI.getNewsFeedInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("GetCommunityList_Newsfeed", datas))

    fun getTeacherClassResponse(datas: MutableMap<String, String>): Observable<TeacherClassInfo> =
        CRetrofit.retAPI.getTeacherInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("GetTeacherClassList", datas))

    fun getServiceClassResponse(datas: MutableMap<String, String>): Observable<ServiceInfo> =
        CRetrofit.retAPI.getServiceInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("GetServiceUseInfo", datas))

    /**
     * Sends "UpdateUserDefaultSchool" with the caller's datas and emits UpdateUserDefaultInfo.
     */
    fun getUserDefaultClassResponse(datas: MutableMap<String, String>): Observable<UpdateUserDefaultInfo> =
        CRetrofit.retAPI.getUpdateUserInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("UpdateUserDefaultSchool", datas))

}
