/*
 * Builds community requests for info, posts, likes, target lists, comments and deletion, all
 * against one endpoint, Constants.SERVER_URL plus "/api/api.asp". Every method passes a procedure
 * name and the caller's map through BaseRepository's getQuery. It returns the Observable from the
 * matching CRetrofit.retAPI call, typed to the model that the response parses into. The object is
 * a singleton with no state of its own, and the empty queryValuesMap is its override of
 * BaseRepository.
 */
package com.dranonia.tonglite.newversion.repository.commnunity

import com.dranonia.tonglite.common.Constants
import com.dranonia.tonglite.newversion.api.CRetrofit
import com.dranonia.tonglite.newversion.model.CommentList
import com.dranonia.tonglite.newversion.model.CommunityInfo
import com.dranonia.tonglite.newversion.model.EntityLikeInfo
import com.dranonia.tonglite.newversion.model.ModelData
import com.dranonia.tonglite.newversion.model.TargetListVO
import com.dranonia.tonglite.newversion.repository.BaseRepository

import io.reactivex.Observable

object CommunityInfoRepository : BaseRepository<CommunityInfo>() {
    override fun getResponse(): Observable<CommunityInfo> {
        TODO("not implemented")
    }

    override fun queryValuesMap(): Map<String, String> {
        return LinkedHashMap()

    }

    /**
     * This overload, not the inherited no-argument one, is the one that sends GetCommunityInfo
     * with the given map.
     */
    fun getResponse(datas: Map<String, String>): Observable<CommunityInfo> {
        return CRetrofit.retAPI.getCommnunityInfo(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("GetCommunityInfo", datas)
        )
    }

    fun getProcCommunity(datas: Map<String, String>): Observable<ModelData> {
        return CRetrofit.retAPI.getProcCommunity(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("ProcCommunity", datas)
        )
    }


    fun getCommunityLike(datas: Map<String, String>): Observable<EntityLikeInfo> {
        return CRetrofit.retAPI.getCommnuinityLike(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("ProcCommunityLike", datas)
        )
    }

    fun getCommunityTargetListResponse(datas: Map<String, String>): Observable<TargetListVO> {
        return CRetrofit.retAPI.getTargetList(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("GetCommunityTargetList", datas)
        )
    }

    fun getProcCommunityComment(datas: Map<String, String>): Observable<CommentList> {
        return CRetrofit.retAPI.getComment(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("ProcCommunityComment", datas)
        )
    }

    /**
     * Sends the DeleteCommunity procedure through retAPI.deleteComment, and the reply comes back
     * as a plain ModelData.
     */
    fun getDeleteComment(datas: Map<String, String>): Observable<ModelData> {
        return CRetrofit.retAPI.deleteComment(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("DeleteCommunity", datas)
        )
    }
}
