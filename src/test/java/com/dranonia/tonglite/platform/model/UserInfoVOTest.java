package com.dranonia.tonglite.platform.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoVOTest {

    // getUserDataByKey sends this as its "ud" parameter: {"userInfo":[{"userKey":<appNumber>,"userID":"<id>"}]}
    @Test
    public void jsonCarriesTheServerKeys() throws Exception {
        UserInfoVO vo = new UserInfoVO();
        UserInfoVO.UserInfoData data = new UserInfoVO.UserInfoData();
        data.u_appNumber = 1201;
        data.u_userID = "teacher1";
        vo.userInfoArray.add(data);

        JSONObject first = new JSONObject(vo.getJson()).getJSONArray("userInfo").getJSONObject(0);
        assertEquals(1201, first.getInt("userKey"));
        assertEquals("teacher1", first.getString("userID"));
    }
}
