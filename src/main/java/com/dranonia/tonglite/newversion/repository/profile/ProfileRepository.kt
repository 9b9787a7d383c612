/*
 * Fetches profile data as an Observable by sending "GetUserInfo_Simple" with caller-supplied
 * values to the shared "/api/api.asp" endpoint.
 */
package com.dranonia.tonglite.newversion.repository.profile

import com.dranonia.tonglite.common.Constants
import com.dranonia.tonglite.newversion.api.CRetrofit
import com.dranonia.tonglite.newversion.model.ProfileInfo
import com.dranonia.tonglite.newversion.repository.BaseRepository
import io.reactivex.Observable

object ProfileRepository : BaseRepository<ProfileInfo>() {

    /**
     * Adds no default query values, so every parameter must come from datas.
     */
    override fun queryValuesMap(): MutableMap<String, String> = mutableMapOf()

    override fun getResponse(): Observable<ProfileInfo> {
        TODO("not implemented")
    }

    fun getResponse(datas: MutableMap<String, String>): Observable<ProfileInfo> = CRetrofit.retAPI.getProfileInfo(Constants.SERVER_URL + "/api/api.asp", getQuery("GetUserInfo_Simple", datas))

}
