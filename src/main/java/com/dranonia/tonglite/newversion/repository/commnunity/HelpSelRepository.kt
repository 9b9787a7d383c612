/*
 * Fetches a school's teacher, student or parent list from the same api.asp endpoint, naming each
 * request by its procedure and wrapping it with getQuery and the caller's map. Each of the three
 * procedure names is used twice. getResponse routes them through getCommnuinityLike and parses
 * into EntityLikeInfo, while getTeacher, getStudent and getParentList use their own retAPI methods
 * and parse into HelpSelectCustomerVO.
 */
package com.dranonia.tonglite.newversion.repository.commnunity

import com.dranonia.tonglite.common.Constants
import com.dranonia.tonglite.newversion.api.CRetrofit
import com.dranonia.tonglite.newversion.model.EntityLikeInfo
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO
import com.dranonia.tonglite.newversion.repository.BaseRepository

import io.reactivex.Observable

object HelpSelRepository : BaseRepository<EntityLikeInfo>() {
    override fun getResponse(): Observable<EntityLikeInfo> {
        TODO("not implemented")
    }

    override fun queryValuesMap(): Map<String, String> {
        return LinkedHashMap()
    }

    /**
     * idx.equals(0) compares the boxed value with 0, and only 0 and 1 are matched, so 2 or any
     * other number, such as 7, gets GetSchoolParentList.
     */
    fun getResponse(idx: Integer, datas: Map<String, String>): Observable<EntityLikeInfo> {
        // 0: 선생님 , 1: 학생, 2: 부모님
        if (idx.equals(0)) {
            return CRetrofit.retAPI.getCommnuinityLike(
                Constants.SERVER_URL + "/api/api.asp",
                getQuery("GetSchoolTeacherList", datas)
            )
        } else if (idx.equals(1)) {
            return CRetrofit.retAPI.getCommnuinityLike(
                Constants.SERVER_URL + "/api/api.asp",
                getQuery("GetSchoolStudentList_Only", datas)
            )
        } else {
            return CRetrofit.retAPI.getCommnuinityLike(
                Constants.SERVER_URL + "/api/api.asp",
                getQuery("GetSchoolParentList", datas)
            )
        }
    }

    /**
     * Shares GetSchoolTeacherList with getResponse(0, ...) but yields HelpSelectCustomerVO instead
     * of EntityLikeInfo.
     */
    fun getTeacher(datas: Map<String, String>): Observable<HelpSelectCustomerVO> {
        return CRetrofit.retAPI.getTeacherList(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("GetSchoolTeacherList", datas)
        )
    }

    fun getStudent(datas: Map<String, String>): Observable<HelpSelectCustomerVO> {
        return CRetrofit.retAPI.getStudentList(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("GetSchoolStudentList_Only", datas)
        )
    }

    fun getParentList(datas: Map<String, String>): Observable<HelpSelectCustomerVO> {
        return CRetrofit.retAPI.getParentList(
            Constants.SERVER_URL + "/api/api.asp",
            getQuery("GetSchoolParentList", datas)
        )
    }
}
