package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

/***
 * 홈 화면에서 보여지는 공지사항 모델
 */
class HomeNotice : BaseModel() {
    @SerializedName("idx")
    var idx: Int = 0            //게시물의 index 번호

    /**
     * Flag is numeric; a JSON true or false here fails parsing.
     */
    @SerializedName("isNew")
    var isNew: Int = 0        //새글 여부

    @SerializedName("title")
    var title: String = ""         //게시물 제목

    @SerializedName("noticePath")
    var noticePath: String = ""    //게시물 경로
}
