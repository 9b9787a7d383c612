/*
 * Builds requests for the app's server API. Each method that returns a MyHttpClient gets a client
 * from MyHttpClient.getInstance with the stored Context. It then points the client at
 * /api/api.asp, names a server command with addCmd, attaches the caller's values as named
 * parameters, and returns the client without running it, so the caller decides when to execute it.
 * DeleteAttachFile is the one method that sends a request itself, asynchronously through a
 * Retrofit service aimed at the file server. Two other methods return a Retrofit ExcuteService
 * aimed at the main server, and one builds a PlatformHttpClient with a JSON parameter instead of a
 * command.
 */
package com.dranonia.tonglite.net;

import android.content.Context;

import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.net.http.DefaultRestClient;
import com.dranonia.tonglite.net.http.ExcuteService;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.platform.net.PlatformHttpClient;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallApi {

    /**
     * Lazily created shared instance. Only getInstance sets it and nothing here clears it, so it
     * and the Context it holds stay alive for as long as the class stays loaded.
     */
    private static CallApi instance;
    /**
     * Context passed to every client and service this class builds. It comes from the constructor
     * and is not replaced afterwards.
     */
    private Context mContext;

    /**
     * Returns the shared instance, creating it on the first call. The Context argument is used
     * only then, so later calls that pass a different Context still get an object bound to the
     * first one.
     */
    public static CallApi getInstance(Context context) {
        if (instance == null)
            instance = new CallApi(context);
        return instance;
    }
    /**
     * Public, so callers can also make separate instances outside the shared one; each keeps its
     * own Context.
     */
    public CallApi(Context context) {
        mContext = context;
    }

    /**
     * Builds the GetTeacherClassList command. The user type ID goes out unchanged under
     * cd_userTypeID, after the app number and school ID.
     */
    public MyHttpClient GetTeacherClassList(int appNumber, int schoolID, int cd_userTypeID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetTeacherClassList");
        httpClient.addParameter("u_appNumber", appNumber);
        httpClient.addParameter("s_schoolId", schoolID);
        httpClient.addParameter("cd_userTypeID", cd_userTypeID);

        return httpClient;
    }

    /**
     * Builds GetClassAttSliderDate for one class and date. Class ID and date are strings passed
     * through as given, with no format check here, so the caller must supply whatever form the
     * server expects.
     */
    public MyHttpClient GetClassAttSliderDate(int appNumber, int schoolID, String c_classID, String attDate){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetClassAttSliderDate");
        httpClient.addParameter("u_appNumber", appNumber);
        httpClient.addParameter("s_schoolId", schoolID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("attDate", attDate);

        return httpClient;
    }

    /**
     * Same four keys in the same order as GetClassAttSliderDate; only the command name differs.
     */
    public MyHttpClient GetClassAttendanceList(int appNumber, int schoolID, String c_classID, String attDate){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetClassAttendanceList");
        httpClient.addParameter("u_appNumber", appNumber);
        httpClient.addParameter("s_schoolId", schoolID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("attDate", attDate);

        return httpClient;
    }

    /**
     * Builds GetClassExamList for the school on one exam date. Unlike the attendance builders, it
     * sends no class ID.
     */
    public MyHttpClient GetClassExamList(int appNumber, int schoolID, String examDT){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetClassExamList");
        httpClient.addParameter("u_appNumber", appNumber);
        httpClient.addParameter("s_schoolId", schoolID);
        httpClient.addParameter("examDT", examDT);

        return httpClient;
    }

    /**
     * Builds ProcStudentAttendance, the request with the most parameters here (eleven). The list
     * arguments stUserNumberList, caIDList and csIDList are single strings, so joining several IDs
     * has to happen before this call. attTypeID and schoolFeeType go out as ints.
     */
    public MyHttpClient ProcStudentAttendance(int u_appNumber, int s_schoolID, String c_classID,
                                              String attDate, int attTypeID, String stUserNumberList,
                                              String caIDList, String csIDList, String memo,
                                              int schoolFeeType, String attTime){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("ProcStudentAttendance");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("attDate", attDate);
        httpClient.addParameter("attTypeID", attTypeID);
        httpClient.addParameter("stUserNumberList", stUserNumberList);
        httpClient.addParameter("caIDList", caIDList);
        httpClient.addParameter("csIDList", csIDList);
        httpClient.addParameter("memo", memo);
        httpClient.addParameter("schoolFeeType", schoolFeeType);
        httpClient.addParameter("attTime", attTime);

        return httpClient;
    }

    /**
     * Builds GetExamAnalysisList for one student in a class between startDT and endDT. Both dates
     * are strings with no ordering or format check here.
     */
    public MyHttpClient GetExamAnalysisList(int u_appNumber, int s_schoolID, String c_classID,
                                            String stUserNumber, String startDT, String endDT){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetExamAnalysisList");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("stUserNumber", stUserNumber);
        httpClient.addParameter("startDT", startDT);
        httpClient.addParameter("endDT", endDT);

        return httpClient;
    }

    /**
     * Sends exactly the same six parameters as GetExamAnalysisList under the command
     * GetExamAnalysisListClass; only the command name tells the two apart.
     */
    public MyHttpClient GetExamAnalysisListClass(int u_appNumber, int s_schoolID, String c_classID,
                                            String stUserNumber, String startDT, String endDT){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetExamAnalysisListClass");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("stUserNumber", stUserNumber);
        httpClient.addParameter("startDT", startDT);
        httpClient.addParameter("endDT", endDT);

        return httpClient;
    }

    /**
     * Builds GetClassStudentList with the school and class. GetClassStudentList_HW, by contrast,
     * keys on a community ID instead of a school ID.
     */
    public MyHttpClient GetClassStudentList(int u_appNumber, int s_schoolID, String c_classID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetClassStudentList");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("c_classID", c_classID);

        return httpClient;
    }

    /**
     * Builds GetClassStudentList_HW. No school ID is sent; the community ID and the free-form
     * searchType string are sent in its place.
     */
    public MyHttpClient GetClassStudentList_HW(int u_appNumber, int cmt_communityID, String c_classID, String searchType){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetClassStudentList_HW");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("searchType", searchType);

        return httpClient;
    }

    /**
     * Builds GetCommunityList with several filter IDs. lastIndex and stName are sent as given, and
     * this method substitutes no default for zero or null. Here c_classID is an int, while most
     * other builders send it as a String.
     */
    public MyHttpClient GetCommunityList(int u_appNumber, int s_schoolID, int cd_communityTypeID,
                        int cmt_targetTypeID, int cd_classGroupTypeID,
                        int c_classID, int lastIndex, String stName){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetCommunityList");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("cd_communityTypeID", cd_communityTypeID);
        httpClient.addParameter("cmt_targetTypeID", cmt_targetTypeID);
        httpClient.addParameter("cd_classGroupTypeID", cd_classGroupTypeID);
        httpClient.addParameter("c_classID", c_classID);
        httpClient.addParameter("lastIndex", lastIndex);
        httpClient.addParameter("stName", stName);

        return httpClient;
    }

    /**
     * Builds GetCommunityInfo for a single community ID within the school.
     */
    public MyHttpClient GetCommunityInfo(int u_appNumber, int s_schoolID, int cmt_communityID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetCommunityInfo");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);

        return httpClient;
    }

    /**
     * Builds GetCommunityTargetList from the community and target type; no school ID is sent.
     */
    public MyHttpClient GetCommunityTargetList(int u_appNumber, int cmt_communityID, int cmt_targetTypeID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetCommunityTargetList");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("cmt_targetTypeID", cmt_targetTypeID);

        return httpClient;
    }

    /**
     * Builds ProcHomeworkCheck. The arguments map onto server keys as follows: _appNum to
     * u_appNumber, _communityNum to cmt_communityID, _classNum to c_classID and _checkType to
     * checkType. _targetIdListOrFormatting is sent under the key stUserNumberList.
     */
    public MyHttpClient ProcHomeworkCheck(int _appNum, int _communityNum, String _classNum,
                                          String _checkType, String _targetIdListOrFormatting){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("ProcHomeworkCheck");
        httpClient.addParameter("u_appNumber", _appNum);
        httpClient.addParameter("cmt_communityID", _communityNum);
        httpClient.addParameter("c_classID", _classNum);
        httpClient.addParameter("checkType", _checkType);
        httpClient.addParameter("stUserNumberList", _targetIdListOrFormatting);

        return httpClient;
    }


    /**
     * Builds ProcCommunityComment. All eight parameters are sent on every call whatever procType
     * holds. Because the reply and delete IDs are ints, callers must supply some value even when
     * they do not need them. The school key here is spelled s_schoolid in lower case.
     */
    public MyHttpClient ProcCommunityComment(int u_appNumber, int s_schoolID, int cmt_communityID,
                                             int procType, String cmtc_contents, int replyUserNumber,
                                             int replyCommentID, int delCommentID){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("ProcCommunityComment");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolid", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("procType", procType);
        httpClient.addParameter("cmtc_contents", cmtc_contents);
        httpClient.addParameter("replyUserNumber", replyUserNumber);
        httpClient.addParameter("replyCommentID", replyCommentID);
        httpClient.addParameter("delCommentID", delCommentID);

        return httpClient;
    }

    /**
     * Builds ProcCommunityLike with the caller's value under myLikeNumber. Like the comment
     * builder, it sends the school under lower-case s_schoolid.
     */
    public MyHttpClient ProcCommunityLike(int u_appNumber, int s_schoolID, int cmt_communityID, int myLikeNumber){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("ProcCommunityLike");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolid", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("myLikeNumber", myLikeNumber);

        return httpClient;
    }

    /**
     * Builds GetCommunityList_Newsfeed. Besides the app number it sends only the school and
     * lastIndex, none of GetCommunityList's filter IDs.
     */
    public MyHttpClient GetCommunityList_Newsfeed(int u_appNumber, int s_schoolID, int lastIndex){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetCommunityList_Newsfeed");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolid", s_schoolID);
        httpClient.addParameter("lastIndex", lastIndex);

        return httpClient;
    }

    /**
     * Builds GetCommunityInfoLikeRead for one community. listType, lastIndex, isLikeList and
     * isReadList are ints sent as given; nothing here checks them against each other.
     */
    public MyHttpClient GetCommunityInfoLikeRead(int u_appNumber, int s_schoolID, int cmt_communityID,
                                                 int listType, int lastIndex, int isLikeList, int isReadList){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetCommunityInfoLikeRead");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolid", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("listType", listType);
        httpClient.addParameter("lastIndex", lastIndex);
        httpClient.addParameter("isLikeList", isLikeList);
        httpClient.addParameter("isReadList", isReadList);

        return httpClient;
    }

    /**
     * Builds ReSendCommunityPush with the message text. The keys here are u_appnumber in lower
     * case and s_schoolID, spellings that differ from most other builders and are sent exactly as
     * written.
     */
    public MyHttpClient ReSendCommunityPush(int u_appnumber, int s_schoolID, int cmt_communityID,
                                            int isFavorite, String message){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("ReSendCommunityPush");
        httpClient.addParameter("u_appnumber", u_appnumber);
        httpClient.addParameter("s_schoolID", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("isFavorite", isFavorite);
        httpClient.addParameter("message", message);

        return httpClient;
    }

    /**
     * Builds InsertTongNotifyCommunity. Besides the caller's four values, it adds
     * isAddDefaultString with the fixed value 1, which no argument of this method can change.
     */
    public MyHttpClient InsertTongNotifyCommunity(int u_appnumber, int s_schoolID, int cmt_communityID,
                                                  int cmt_targetTypeID){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("InsertTongNotifyCommunity");
        httpClient.addParameter("u_appnumber", u_appnumber);
        httpClient.addParameter("s_schoolID", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);
        httpClient.addParameter("cmt_targetTypeID", cmt_targetTypeID);
        httpClient.addParameter("isAddDefaultString", 1);

        return httpClient;
    }

    /**
     * Builds GetAppNotifyList for the user and school, with no paging parameter.
     */
    public MyHttpClient GetAppNotifyList(int u_appNumber, int s_schoolid){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetAppNotifyList");
        httpClient.addParameter("u_appNumber",u_appNumber);
        httpClient.addParameter("s_schoolid",s_schoolid);

        return httpClient;
    }

    /**
     * Builds UpdateAppNotifyRead for a single notification ID, sent as an_notiID.
     */
    public MyHttpClient UpdateAppNotifyRead(int u_appNumber, int s_schoolid, int an_notiID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("UpdateAppNotifyRead");
        httpClient.addParameter("u_appNumber",u_appNumber);
        httpClient.addParameter("s_schoolid",s_schoolid);
        httpClient.addParameter("an_notiID",an_notiID);

        return httpClient;
    }

    /**
     * Builds GetTongMenuList. It sends the same two values as GetAppNotifyList and
     * GetUserNotify_OnlyCount and differs only in the command.
     */
    public MyHttpClient GetTongMenuList(int u_appNumber, int s_schoolid){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetTongMenuList");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolid", s_schoolid);

        return httpClient;
    }

    /**
     * Builds GetUserNotify_OnlyCount for the user and school.
     */
    public MyHttpClient GetUserNotify_OnlyCount(int u_appNumber, int s_schoolid){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetUserNotify_OnlyCount");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolid", s_schoolid);

        return httpClient;
    }

    /**
     * Builds LoginUser from the user ID and password strings, passing both exactly as given with
     * no trimming or other processing here.
     */
    public MyHttpClient LoginUser(String u_userID, String u_userPWD){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("LoginUser");
        httpClient.addParameter("u_userID", u_userID);
        httpClient.addParameter("u_userPWD", u_userPWD);

        return httpClient;
    }

    /**
     * Builds DeleteCommunity for one community ID; like the other builders, it only prepares the
     * request.
     */
    public MyHttpClient DeleteCommunity(int u_appNumber, int s_schoolID, int cmt_communityID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("DeleteCommunity");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("cmt_communityID", cmt_communityID);

        return httpClient;
    }

    /**
     * Builds UpdateUserDefaultSchool, which sends the new school ID under defaultSchoolID rather
     * than s_schoolId.
     */
    public MyHttpClient UpdateUserDefaultSchool(int u_appnumber, int defaultSchoolID){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("UpdateUserDefaultSchool");
        httpClient.addParameter("u_appNumber", u_appnumber);
        httpClient.addParameter("defaultSchoolID", defaultSchoolID);

        return httpClient;
    }

    /**
     * Builds SendAuth_ToSms. The isCheckUserHp argument goes out under the key isCheckUserHP with
     * an upper-case P, and the phone number string is sent without any formatting here.
     */
    public MyHttpClient SendAuth_ToSms(int u_appNumber, int s_schoolID,String phoneNumber,
                                       int isCheckUserHp){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("SendAuth_ToSms");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("phoneNumber", phoneNumber);
        httpClient.addParameter("isCheckUserHP", isCheckUserHp);

        return httpClient;
    }

    /**
     * Builds UpdateUserConfig with an int notifyType for the user and school.
     */
    public MyHttpClient UpdateUserConfig(int u_appNumber, int s_schoolID, int notifyType){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("UpdateUserConfig");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        httpClient.addParameter("notifyType", notifyType);

        return httpClient;
    }

    /**
     * Builds a request whose server command is GetUserJoinInfo, a string that does not match this
     * method's name, so searching for the command will not lead here by name. infoType, name,
     * phone number and user ID are all sent as given, including any the caller leaves empty.
     */
    public MyHttpClient findIdPwdSendSignNum(String infoType, String u_userName, String u_phoneNumber,
                                             String u_userID){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetUserJoinInfo");
        httpClient.addParameter("infoType", infoType);
        httpClient.addParameter("u_userName", u_userName);
        httpClient.addParameter("u_phoneNumber", u_phoneNumber);
        httpClient.addParameter("u_userID", u_userID);
        return httpClient;
    }

    /**
     * Builds LogOut for the app number; no local state is touched here.
     */
    public MyHttpClient LogOut(int u_appnumber){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("LogOut");
        httpClient.addParameter("u_appNumber", u_appnumber);

        return httpClient;
    }

    /**
     * Builds WithdrawUser from the app number only; like the others, it prepares the request
     * without sending it.
     */
    public MyHttpClient WithdrawUser(int u_appnumber){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("WithdrawUser");
        httpClient.addParameter("u_appNumber", u_appnumber);

        return httpClient;
    }

    /**
     * Builds UpdateUserInfo. The password and updateItem go out as given; updateItem is one
     * string, so any combining of several fields into it happens before this call.
     */
    public MyHttpClient UpdateUserInfo(int u_appnumber, String u_userPWD, String updateItem){

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("UpdateUserInfo");
        httpClient.addParameter("u_appNumber", u_appnumber);
        httpClient.addParameter("u_userPWD", u_userPWD);
        httpClient.addParameter("updateItem", updateItem);
        return httpClient;
    }

    /**
     * Builds GetUserAppInfo from the app number alone.
     */
    public MyHttpClient GetUserAppInfo(int u_appnumber){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetUserAppInfo");
        httpClient.addParameter("u_appNumber", u_appnumber);
        return httpClient;
    }

    /**
     * Builds the GetManageInfo_v2 command for a school and the receive date string cr_receiveYMD.
     * The method name says V2, but the command string uses _v2.
     */
    public MyHttpClient GetManageInfoV2(int u_appnumber, int s_schoolID, String cr_receiveYMD){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetManageInfo_v2");
        httpClient.addParameter("u_appNumber", u_appnumber);
        httpClient.addParameter("s_schoolID", s_schoolID);
        httpClient.addParameter("cr_receiveYMD", cr_receiveYMD);
        return httpClient;
    }

    /**
     * Builds GetServiceUseInfo for the user and school.
     */
    public MyHttpClient GetServiceUseInfo(int u_appnumber, int s_schoolID){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetServiceUseInfo");
        httpClient.addParameter("u_appNumber", u_appnumber);
        httpClient.addParameter("s_schoolID", s_schoolID);
        return httpClient;
    }

    /**
     * Asks the file server to delete the given attached files.
     * @param filenameArr
     */
    public void DeleteAttachFile(ArrayList<String> filenameArr){

        // Will hold a copy of the file names as an array, the form the Retrofit service method
        // takes.
        String[] paramString;
        // Calling size() on a null list throws NullPointerException, so callers must pass a list,
        // possibly empty.
        int length = filenameArr.size();

        // An empty list returns at once, so no request is built or sent and nothing is logged.
        if( length <= 0 ){
            return;
        } else {
            // Copies the names element by element in list order; with three names, the array gets
            // indices 0 to 2.
            paramString = new String[length];
            for( int i = 0; i < length; i++){
                paramString[i] = filenameArr.get(i);
            }

            CommonUtil.convertArrayToString(filenameArr, ",");

            String param = "/proc/t3file_batch_delete.asp?" + paramString;
            LogUtil.d("DeleteAttachFile --> " + param);

            // A new DefaultRestClient is made on every call and bound to
            // Constants.FILE_SERVER_URL, not the SERVER_URL used by the other service methods.
            DefaultRestClient client = new DefaultRestClient();
            ExcuteService service = (ExcuteService) client.getClient(mContext, Constants.FILE_SERVER_URL, ExcuteService.class);

            // The array is handed to the service method as is. The Call is only created here and
            // does not run until enqueue.
            Call call = service.executeDeleteAttachFile(paramString);

            // enqueue runs the request asynchronously, so this method returns before the server
            // answers. Neither callback changes any state, so the caller gets no success or
            // failure signal.
            call.enqueue(new Callback() {
                @Override public void onResponse(Call call, Response response) {
                    response.isSuccessful();
                }
                @Override public void onFailure(Call call, Throwable t) {
                }
            });
        }
    }

    /**
     * @param u_appNumber
     * @param s_schoolID
     */
    public MyHttpClient GetStudentList_v2app(int u_appNumber, int s_schoolID){

        // Builds GetStudentList_v2app for the user and school.
        MyHttpClient httpClient =MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("GetStudentList_v2app");
        httpClient.addParameter("u_appNumber", u_appNumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        return httpClient;
    }

    /**
     * Builds CheckServicePay for the user and school.
     */
    public MyHttpClient CheckServicePay(int u_appnumber, int s_schoolID){
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("CheckServicePay");
        httpClient.addParameter("u_appNumber", u_appnumber);
        httpClient.addParameter("s_schoolId", s_schoolID);
        return httpClient;
    }

    /**
     * Builds the LoginLog command with device details. Phone info is read first, and the test flag
     * is sent as 1 or 0 from SPUtil. Model name and OS version are read with "unknown" passed as
     * the default to JSONUtil.getString.
     */
    public MyHttpClient callApi_LoginLog(int u_appnumber) {
        JSONObject phoneInfo = AndroidExceptUtil.getPoneInfo(mContext);

        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("LoginLog");
        httpClient.addParameter("u_appNumber", u_appnumber);
        httpClient.addParameter("u_isTest", SPUtil.getInstance().isTestAccount(mContext) ? 1 : 0);
        httpClient.addParameter("modelName", JSONUtil.getString(phoneInfo, "modelName", "unknown"));
        httpClient.addParameter("osVersion", JSONUtil.getString(phoneInfo, "osVersion", "unknown"));
        return httpClient;
    }

    /**
     * Returns a Retrofit ExcuteService aimed at Constants.SERVER_URL. No request is made here; the
     * caller picks which service method to call. The body matches callApi_getFullPopup exactly.
     */
    public ExcuteService callApi_getHomeBannerInfo() {
        DefaultRestClient client = new DefaultRestClient();
        ExcuteService service = (ExcuteService) client.getClient(mContext, Constants.SERVER_URL, ExcuteService.class);
        return service;
    }

    /**
     * Same as callApi_getHomeBannerInfo: each call makes a fresh DefaultRestClient and service for
     * the main server URL.
     */
    public ExcuteService callApi_getFullPopup() {
        DefaultRestClient client = new DefaultRestClient();
        ExcuteService service = (ExcuteService) client.getClient(mContext, Constants.SERVER_URL, ExcuteService.class);
        return service;
    }

    /**
     * Builds getUserDataByKey, which starts with a lower-case g unlike most commands here, and
     * sends the key under the short parameter name ud. No app number or school ID is sent.
     */
    public MyHttpClient callApi_GetUserDataByKey(String dataKey) {
        MyHttpClient httpClient = MyHttpClient.getInstance(mContext);
        httpClient.setUri("/api/api.asp");
        httpClient.addCmd("getUserDataByKey");
        httpClient.addParameter("ud", dataKey);
        return httpClient;
    }

    /**
     * Creates a fresh PlatformHttpClient with new rather than getInstance. It points at the path
     * in Constants.API_PATH_GET_NEW_ALARM and carries memNum through addJsonParam instead of
     * addCmd and addParameter.
     */
    public PlatformHttpClient callApi_getPlatformNewAlarm(String memNum) {
        PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
        httpClient.setApiPath(Constants.API_PATH_GET_NEW_ALARM);
        httpClient.addJsonParam("memNum", memNum);
        return httpClient;
    }

}
