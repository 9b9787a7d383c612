package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * 홈 상단의 매출 + 매출차감 + 입퇴원 정보
 *
 */
class HomeDayInfo : BaseModel() {
    /**
     * Amounts are Int; a reply value beyond Int range makes Gson fail the whole parse rather than
     * wrap.
     */
    @SerializedName("todayAmt")
    var todayAmt: Int = 0    // today searchDate 선택한 날짜

    @SerializedName("totalAmt")
    var totalAmt: Int = 0    // 전체 총 매출 - month

    @SerializedName("receiptAmt")
    var receiptAmt: Int = 0  // 수납매출 - month

    @SerializedName("unpaidAmt")
    var unpaidAmt: Int = 0   // 미납 - month

    @SerializedName("pretotalAmtDiff")
    var pretotalAmtDiff: Int = 0    // 전 달 대비 차이

    @SerializedName("exemptionAmt")
    var exemptionAmt: Int = 0    // 면제매출금액

    @SerializedName("exemptionCnt")
    var exemptionCnt: Int = 0    // 면제매출학생수

    @SerializedName("refundAmt")
    var refundAmt: Int = 0    // 환불매출금액

    @SerializedName("refundCnt")
    var refundCnt: Int = 0    // 환불매출학생수

    @SerializedName("refundPerson")
    var refundPerson: Int = 0    // 환불인원

    @SerializedName("receiptCnt")
    var receiptCnt: Int = 0    // 수납인원

    @SerializedName("receiptPerson")
    var receiptPerson: Int = 0    // 수납매출수

    /**
     * Student counts are nullable text: expect null as well as empty, and a numeric JSON value is
     * read as text.
     */
    @SerializedName("totalStudentCnt")
    var totalStudentCnt: String? = ""    // totalStudent

    @SerializedName("newStudentCnt")
    var newStudentCnt: String? = ""    // new

    @SerializedName("restStudentCnt")
    var restStudentCnt: String? = ""    // rest

    @SerializedName("outStudentCnt")
    var outStudentCnt: String? = ""    // out

    /**
     * Attendance counts stay 0 when their keys are missing.
     */
    @SerializedName("att1Cnt")
    var att1Cnt: Int = 0    // 등원출석

    @SerializedName("att2Cnt")
    var att2Cnt: Int = 0    // 하원출석

    @SerializedName("att3Cnt")
    var att3Cnt: Int = 0    // 미출석

    @SerializedName("attTargetCnt")
    var attTargetCnt: Int = 0        // 출석 대상 인원

}
