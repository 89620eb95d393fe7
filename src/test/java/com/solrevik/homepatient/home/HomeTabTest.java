/*
 * Drives MainActivity's home tab against the shared server. userWithPackage seeds a user with a
 * basic file and a package signed with a doctor, and marks the update check as done. start builds
 * MainActivity, page finds a tab's fragment, and homeReady waits until the user and package loaded
 * from the server are shown. The tests cover the package display, the drawer toggled from each
 * tab, calling and chatting with the doctor, a report sent to the package's manager, entry screens
 * and their extras, and the update check, which is skipped while CHECKED_UPDATE is recent and
 * otherwise offers and downloads a newer APK. This class clears no tables, so each test uses its
 * own user id, and added appVersions rows are removed in finally.
 */
package com.solrevik.homepatient.home;

import com.solrevik.homepatient.TestWait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.health.ManagerReportListActivity;
import com.solrevik.homepatient.activity.health.ManagerTeamActivity;
import com.solrevik.homepatient.activity.health.ReportDetailActivity;
import com.solrevik.homepatient.activity.health.MyCasesActivity;
import com.solrevik.homepatient.activity.health.UpdateReportActivity;
import com.solrevik.homepatient.activity.mine.BasicFileActivity;
import com.solrevik.homepatient.activity.mine.HtmlViewActivity;
import com.solrevik.homepatient.activity.sign.HealthServerActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.fragment.FragmentHealthManage;
import com.solrevik.homepatient.fragment.FragmentKePu;
import com.solrevik.homepatient.fragment.FragmentMsg;
import com.solrevik.homepatient.seehealth.utils.PreferenceUtils;
import com.solrevik.homepatient.util.AvatarUploader;
import com.solrevik.homepatient.util.SpUtils;
import com.solrevik.homepatient.util.UserSession;
import com.solrevik.homepatient.view.MySlidingPaneLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.solrevik.homepatient.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** The main screen's home tab: user and signed package, doctor actions, entries, self-update. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class HomeTabTest {

    /**
     * Milliseconds in one day.
     */
    static final long DAY = 86400000L;

    /** A signed-in user born before 1970, with a basic file and a package signed with Dr. Wang, on the server. */
    static String userWithPackage(String userId) {
        Home.signIn(userId);
        Home.server().table("baseInfo").add(Home.row("userId", userId, "realName", "张三", "sex", "0",
                "birthday", "1958-03-12", "avatar", "images/a.png", "address", "北京"));
        Map<String, Object> sign = Home.row("userId", userId, "docName", "王医生", "docPhone", "13900000001",
                "docAvatar", "images/doc.png", "depName", "心内科", "title", "主任医师", "workTime", "20年",
                "hosName", "第一医院", "pName", "高血压套餐", "orderTime", "2026-01-01", "tel", "010-12345678",
                "linkPath", "http://127.0.0.1:18080/app/article/page/101.html", "managerId", "m7",
                "endTime", String.valueOf(System.currentTimeMillis() + 30 * DAY + 3600000));
        // One service record with 4 uses, 1 of them used, so the service list shows one item.
        sign.put("serviceRecordList", java.util.Arrays.asList(Home.row("serviceName", "随访", "number", "4", "useNumber", "1")));
        Home.server().table("signedPackages").add(sign);
        // Checked for updates just now, so starting does not ask.
        SpUtils.putLong(RuntimeEnvironment.getApplication(), PrefKeys.CHECKED_UPDATE, System.currentTimeMillis());
        return userId;
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, or fails naming the type.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Runs one frame of the drawer's slide; always true, so that it can lead a wait's condition. */
    static boolean slideOneFrame(MySlidingPaneLayout drawer) {
        drawer.computeScroll();
        return true;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Both conditions are needed because the name and the package section come from separate
     * server data.
     */
    static View homeReady(MainActivity main) throws Exception {
        final View home = page(main, FragmentHealthManage.class).getView();
        TestWait.waitFor(() -> text(home, R.id.tv_name).startsWith("张三")
                && home.findViewById(R.id.ll_package).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void mainShowsTheHomeTabFirstAndEachTabOpensTheDrawerWithTheUser() throws Exception {
        userWithPackage("320001");
        MainActivity main = start();
        // The home tab's fragment is the one visible on start.
        assertTrue(page(main, FragmentHealthManage.class).getUserVisibleHint());
        View home = homeReady(main);
        MySlidingPaneLayout drawer = main.findViewById(R.id.slide_layout);
        TextView drawerName = (TextView) ((View) drawer.getChildAt(0)).findViewById(R.id.tv_name);
        assertEquals("张三", drawerName.getText().toString());
        assertEquals("张三", SpUtils.getString(main, PrefKeys.USER_NAME, ""));

        // The drawer button toggles: it opens from home, closes from the kepu tab and opens again
        // from the message tab, so every tab's button drives the same drawer.
        home.findViewById(R.id.iv_open_slide).performClick();
        TestWait.waitFor(() -> slideOneFrame(drawer) && drawer.isOpen());
        main.findViewById(R.id.tab_kepu).performClick();
        page(main, FragmentKePu.class).getView().findViewById(R.id.iv_open_slide).performClick();
        TestWait.waitFor(() -> slideOneFrame(drawer) && !drawer.isOpen());
        main.findViewById(R.id.tab_msg).performClick();
        page(main, FragmentMsg.class).getView().findViewById(R.id.iv_open_slide).performClick();
        TestWait.waitFor(() -> slideOneFrame(drawer) && drawer.isOpen());
    }

    @Test
    public void homeShowsTheSignedPackageAndKeepsTheDoctorUnderItsKeys() throws Exception {
        userWithPackage("320002");
        MainActivity main = start();
        View home = homeReady(main);
        // The expected line joins the name, the label for sex "0" and the age in whole years since
        // the birthday. Period computes the age from today, so the expectation holds on any run
        // date.
        assertEquals("张三 男 " + (java.time.Period.between(java.time.LocalDate.of(1958, 3, 12),
                java.time.LocalDate.now()).getYears()) + "岁", text(home, R.id.tv_name));
        assertEquals("王医生", text(home, R.id.tv_server_name));
        assertEquals("第一医院", text(home, R.id.tv_address));
        assertEquals("高血压套餐", text(home, R.id.tv_packageName));
        // The label is derived from endTime, which was set 30 days plus one hour ahead.
        assertEquals("【30天到期】", text(home, R.id.tv_server_time));
        assertEquals(View.GONE, home.findViewById(R.id.ll_select_package).getVisibility());
        RecyclerView items = home.findViewById(R.id.serverItem);
        assertEquals(1, items.getAdapter().getItemCount());

        Context c = RuntimeEnvironment.getApplication();
        UserSession session = UserSession.getInstance();
        // The doctor's name, phone and avatar and the end time are kept in UserSession; the end
        // time is stored as digits only.
        assertEquals("王医生", session.getDoctorName(c));
        assertEquals("13900000001", session.getDoctorPhone(c));
        assertEquals("images/doc.png", session.getDoctorAvatar(c));
        assertTrue(session.getPackageEndTime(c).matches("\\d+"));
    }

    @Test
    public void withoutASignedPackageTheHomeOffersOne() throws Exception {
        Home.signIn("320003");
        SpUtils.putLong(RuntimeEnvironment.getApplication(), PrefKeys.CHECKED_UPDATE, System.currentTimeMillis());
        MainActivity main = start();
        View home = page(main, FragmentHealthManage.class).getView();
        // With no signed package the offer section shows and the package section stays hidden.
        TestWait.waitFor(() -> home.findViewById(R.id.ll_select_package).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_package).getVisibility());
        home.findViewById(R.id.tv_tuwen).performClick();
        // Without a doctor, the chat button starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void callingTheDoctorWaitsForThePermissionAndChatOpensTheConversation() throws Exception {
        userWithPackage("320004");
        MainActivity main = start();
        View home = homeReady(main);
        home.findViewById(R.id.tv_phone).performClick();
        // The first click only asks for CALL_PHONE. The request is itself a started Intent, and a
        // denial then starts no call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        main.onRequestPermissionsResult(99, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());

        Home.pause();
        home.findViewById(R.id.tv_phone).performClick();
        // Discards the permission-request Intent so that the next one popped is the call.
        shadowOf(main).getNextStartedActivity();
        main.onRequestPermissionsResult(99, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        home.findViewById(R.id.tv_tuwen).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The conversation is opened with the doctor's phone as targetId and the doctor's name as
        // title.
        assertEquals("13900000001", chat.getData().getQueryParameter("targetId"));
        assertEquals("王医生", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void aReportSentFromItsDetailReachesTheStewardOfTheSignedPackage() throws Exception {
        String userId = userWithPackage("320008");
        homeReady(start());
        // The report travels as a chat message, so the chat connection must be up first.
        TestWait.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        Home.server().table("reports").add(Home.row("id", "r-" + userId, "userId", userId, "reportType", "1", "readType", "0"));
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent().putExtra("common_model", "r-" + userId)).setup().get();
        TestWait.waitFor(() -> "体检报告".equals(text(detail.getWindow().getDecorView(), R.id.tv_type)));
        detail.findViewById(R.id.btn_send).performClick();
        // The conversation target m7 is the managerId seeded on the signed package.
        assertEquals("m7", shadowOf(detail).getNextStartedActivity().getData().getQueryParameter("targetId"));
        List<Map<String, Object>> chat = Home.server().table("chat_messages");
        TestWait.waitFor(() -> {
            synchronized (chat) {
                // The sender id 139320008 is the phone that signIn derives from the user id, so
                // the message is sent under the user's phone.
                return chat.stream().anyMatch(m -> "m7".equals(m.get("targetId")) && "139320008".equals(m.get("senderUserId"))
                        && "RCR:ReportMsg".equals(m.get("objectName")));
            }
        });
    }

    @Test
    public void entriesStartTheirScreensAndASavedBasicFileRefreshesHomeAndDrawer() throws Exception {
        userWithPackage("320005");
        MainActivity main = start();
        View home = homeReady(main);
        // Each row holds a view id, the expected screen and the expected "common_model" int; -1 is
        // getIntExtra's default here, meaning the extra is absent.
        Object[][] entries = {{R.id.btn_manage_report, ManagerReportListActivity.class, -1},
                {R.id.tv_cases, MyCasesActivity.class, 0}, {R.id.tv_medical, MyCasesActivity.class, 1},
                {R.id.tv_report, MyCasesActivity.class, 2}, {R.id.tv_doc_report, MyCasesActivity.class, 0},
                {R.id.iv_add_report, UpdateReportActivity.class, -1}, {R.id.btn_health_server, HealthServerActivity.class, -1}};
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
            assertEquals(e[2], started.getIntExtra("common_model", -1));
        }
        home.findViewById(R.id.ll_detail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/app/article/page/101.html", detail.getStringExtra("webviewurl"));
        assertEquals("服务详情", detail.getStringExtra("title"));
        home.findViewById(R.id.rl_team).performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(ManagerTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("m7", team.getStringExtra("common_model"));

        // The self-health entry copies the address and the full avatar URL, uploadUrl plus the
        // stored path, into PreferenceUtils.
        home.findViewById(R.id.tv_self).performClick();
        assertEquals("北京", PreferenceUtils.getString(main, "Address", ""));
        assertEquals(AvatarUploader.uploadUrl + "images/a.png", PreferenceUtils.getString(main, "headimage", ""));

        home.findViewById(R.id.ll_basic_file).performClick();
        Intent basic = shadowOf(main).getNextStartedActivity();
        assertEquals(BasicFileActivity.class.getName(), basic.getComponent().getClassName());
        // The rename targets the last baseInfo row, the one this test just added. RESULT_OK from
        // the basic-file screen then makes both home and drawer reload the name.
        Home.server().table("baseInfo").get(Home.server().table("baseInfo").size() - 1).put("realName", "张三丰");
        shadowOf(main).receiveResult(basic, Activity.RESULT_OK, null);
        TestWait.waitFor(() -> text(home, R.id.tv_name).startsWith("张三丰 "));
        TextView drawerName = (TextView) ((View) ((MySlidingPaneLayout) main.findViewById(R.id.slide_layout))
                .getChildAt(0)).findViewById(R.id.tv_name);
        assertEquals("张三丰", drawerName.getText().toString());
    }

    @Test
    public void selfHealthWithoutAnAvatarKeepsNoHeadImage() throws Exception {
        Home.signIn("320009");
        Home.server().table("baseInfo").add(Home.row("userId", "320009", "realName", "李四", "sex", "1", "birthday", "1960-05-01"));
        SpUtils.putLong(RuntimeEnvironment.getApplication(), PrefKeys.CHECKED_UPDATE, System.currentTimeMillis());
        MainActivity main = start();
        View home = page(main, FragmentHealthManage.class).getView();
        TestWait.waitFor(() -> text(home, R.id.tv_name).startsWith("李四"));
        home.findViewById(R.id.tv_self).performClick();
        // With no avatar, headimage is stored as an empty string; the "unset" default tells that
        // apart from a missing key.
        assertEquals("", PreferenceUtils.getString(main, "headimage", "unset"));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndKeptForInstall() throws Exception {
        Home.signIn("320006");
        Context c = RuntimeEnvironment.getApplication();
        // The APK download needs storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Map<String, Object>> versions = Home.server().table("appVersions");
        Map<String, Object> release = Home.row("version", "2.0",
                "linkUrl", "http://127.0.0.1:18080/app/version/apk/2.0.apk");
        versions.add(release);
        try {
            start();
            TestWait.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // The check time is stored as soon as the check runs.
            assertTrue(SpUtils.getLong(c, PrefKeys.CHECKED_UPDATE, 0L) > 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.conform).performClick();
            assertFalse(dialog.isShowing());
            TestWait.waitFor(() -> !SpUtils.getString(c, PrefKeys.INSTALL_APK_PATH, "").isEmpty());
            File apk = new File(SpUtils.getString(c, PrefKeys.INSTALL_APK_PATH, ""));
            // The downloaded file's path is kept under INSTALL_APK_PATH for install, and its bytes
            // are the server's APK body.
            assertEquals("APK 2.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            // Removing the row stops later tests from being offered this version.
            versions.remove(release);
        }
    }

    @Test
    public void theSameVersionIsNotOfferedAndAFreshCheckIsNotRepeated() throws Exception {
        Home.signIn("320007");
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // The check time is still recorded when no newer version exists.
        TestWait.waitFor(() -> SpUtils.getLong(c, PrefKeys.CHECKED_UPDATE, 0L) > 0);
        assertNull(ShadowDialog.getLatestDialog());

        List<Map<String, Object>> versions = Home.server().table("appVersions");
        Map<String, Object> release = Home.row("version", "2.0", "linkUrl", "");
        versions.add(release);
        try {
            // The second start falls within the fresh check, so the release added now is never
            // fetched and the stored time stays the same.
            long checked = SpUtils.getLong(c, PrefKeys.CHECKED_UPDATE, 0L);
            start();
            Thread.sleep(300);
            TestWait.waitFor(() -> true);
            assertEquals(checked, SpUtils.getLong(c, PrefKeys.CHECKED_UPDATE, 0L));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            versions.remove(release);
        }
    }
}
