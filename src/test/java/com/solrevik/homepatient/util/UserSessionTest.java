/*
 * Checks that UserSession reads back values stored by saveUserInfo and by direct SpUtils writes,
 * including the user ID and token that RequestParams.create puts into request parameters. It also
 * checks that clearUserInfo blanks the doctor, department and manager values. Each test saves its
 * own values first, so the shared singleton does not make the tests depend on run order.
 */
package com.solrevik.homepatient.util;

import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.retrofit.entity.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserSessionTest {

    @Test
    public void eachValueIsReadBackUnderTheKeyItWasSavedWith() {
        Context context = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.getInstance();
        // As the home page stores the signed package's doctor (FragmentHealthManage).
        session.saveUserInfo(context, "Dr. Li", "13800000001", "cardiology", "avatar/li.png", "1893456000000");
        assertEquals("Dr. Li", session.getDoctorName(context));
        assertEquals("13800000001", session.getDoctorPhone(context));
        assertEquals("avatar/li.png", session.getDoctorAvatar(context));
        assertEquals("1893456000000", session.getPackageEndTime(context));

        // As sign-in stores the user (GraphicVerificationFragment).
        SpUtils.put(context, PrefKeys.CURRENT_USER, "u42");
        SpUtils.put(context, PrefKeys.USER_TOKEN, "tok42");
        assertEquals("u42", session.getUserId(context));
        assertEquals("tok42", session.getToken(context));
        // The page argument 2 comes back as the Integer 2 under "page", next to userId and token.
        ArrayMap<String, Object> params = RequestParams.create(context, 2);
        assertEquals("u42", params.get("userId"));
        assertEquals("tok42", params.get("token"));
        assertEquals(2, params.get("page"));
    }

    @Test
    public void clearUserInfoBlanksTheSignedPackageToo() {
        Context context = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.getInstance();
        session.saveUserInfo(context, "Dr. Li", "13800000001", "心内科/主任医师/20年工作经验", "avatar/li.png", "1893456000000");
        // The manager ID is stored apart from saveUserInfo, yet clearUserInfo is expected to blank
        // it as well.
        SpUtils.put(context, PrefKeys.MANAGER_ID, "m7");
        assertEquals("心内科/主任医师/20年工作经验", session.getDepartment(context));
        session.clearUserInfo(context);
        // Cleared values read back as an empty string, not null.
        assertEquals("", session.getDoctorName(context));
        assertEquals("", session.getDepartment(context));
        assertEquals("", session.getManagerId(context));
    }
}
