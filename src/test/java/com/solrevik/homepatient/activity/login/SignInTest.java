/*
 * Drives splash routing and the login screen's register, captcha sign-in, wrong-password and
 * password-reset flows against the replacement server. Before each test, an RxJava hook records
 * every subscription that wraps a RequestSubscriber, and awaitRequests waits until every recorded
 * one has unsubscribed. The hook is reset after each test. Codes sent by the server are read back
 * by phone number from its "smsCodes" and "captchas" tables. waitUntil idles the main looper,
 * checks a condition, and sleeps 20 ms, for at most 250 rounds (about 5 s), then fails.
 */
package com.solrevik.homepatient.activity.login;

import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.activity.MainActivity;
import com.solrevik.homepatient.activity.SplashActivity;
import com.solrevik.homepatient.config.PrefKeys;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.server.ReplacementServer;
import com.solrevik.homepatient.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.observers.SafeSubscriber;
import rx.plugins.RxJavaHooks;

/** Splash routing, register, login through the captcha page, wrong password, password reset. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class SignInTest {

    private final ReplacementServer server = TestServer.get();
    /** The app's REST requests (RequestSubscriber), to wait until each has been answered. */
    private final List<Subscription> requests = new ArrayList<>();

    @Before
    public void trackRequests() {
        // The hook receives the subscriber that subscribe returns. That is a SafeSubscriber
        // wrapping the app's subscriber, so getActual is checked. s is returned unchanged, so the
        // app's behaviour is untouched.
        RxJavaHooks.setOnObservableReturn(s -> {
            if (s instanceof SafeSubscriber && ((SafeSubscriber<?>) s).getActual() instanceof RequestSubscriber)
                requests.add(s);
            return s;
        });
    }

    @After
    public void resetHooks() {
        // Without this reset the hook would go on recording into this test's list after the test
        // ends.
        RxJavaHooks.reset();
    }

    @Test
    public void splashOpensLoginWithoutStoredUser() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper clock by 1100 ms runs whatever the splash has posted within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("common_model", -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainWithStoredUserOnce() {
        // The user is stored after the splash has been created, paused and resumed. Main still
        // opens, so the choice is made when the delayed step runs; the second
        // getNextStartedActivity being null shows only one screen was started.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().resume().get();
        SpUtils.putString(splash, PrefKeys.CURRENT_USER, "100001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void registerThenLoginStoresUserAndOpensMain() throws Exception {
        String phone = "13800000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register);
        // A first number is submitted to start the countdown; going back and entering another
        // number must send that number its own code.
        type(login, R.id.input_phone, "13800000011");
        type(login, R.id.input_password, "secret1");
        ((CheckBox) login.findViewById(R.id.readxieyi)).setChecked(true);
        click(login, R.id.next);
        awaitRequests();
        // Back while the countdown runs, another number: its own code is sent.
        waitUntil(() -> login.countdownSeconds < 60);
        click(login, R.id.back_tv);
        type(login, R.id.input_phone, phone);
        click(login, R.id.next);
        awaitRequests();
        // The code is read from the server row for the second number, so registering with it shows
        // that this number got a code.
        type(login, R.id.input_code, code("smsCodes", phone));
        click(login, R.id.btn_register);
        awaitRequests();
        // After registering, the screen returns to the login view, and the server now holds a
        // users row for the phone.
        assertTrue(login.findViewById(R.id.login).isShown());
        Map<String, Object> user = row("users", phone);

        Intent main = signIn(login, phone, "secret1");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Each stored preference must equal the value in the server's user row, so the login
        // answer is what fills them.
        assertEquals(user.get("userId"), SpUtils.getString(login, PrefKeys.CURRENT_USER, ""));
        assertEquals(user.get("token"), SpUtils.getString(login, PrefKeys.USER_TOKEN, ""));
        assertEquals(user.get("rongCloudToken"), SpUtils.getString(login, PrefKeys.RONG_CLOUD_TOKEN, ""));
        assertEquals(phone, SpUtils.getString(login, PrefKeys.USER_PHONE, ""));
        assertTrue(login.isFinishing());

        // Building Main from the intent login started shows the stored phone in tv_name.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(phone, ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        String phone = "13800000002";
        seedUser(phone, "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A wrong password starts no screen, stores no user, and leaves the login screen open.
        assertNull(signIn(login, phone, "wrong22"));
        assertEquals("", SpUtils.getString(login, PrefKeys.CURRENT_USER, ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void resetPasswordThenLoginWithNewOne() throws Exception {
        String phone = "13800000003";
        seedUser(phone, "oldpass");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_password);
        // fdsfsdfdsfefefe takes the phone; clicking fdsfsdfsdfdsfsdfsdf requests a code and then
        // leaves that button disabled.
        type(login, R.id.fdsfsdfdsfefefe, phone);
        click(login, R.id.fdsfsdfsdfdsfsdfsdf);
        awaitRequests();
        assertFalse(login.findViewById(R.id.fdsfsdfsdfdsfsdfsdf).isEnabled());
        // The test expects "12345" to be refused: a toast appears and the stored password stays
        // unchanged.
        type(login, R.id.inputcode, "12345");
        type(login, R.id.input_password, "newpass");
        click(login, R.id.resetpaddwsd);
        awaitRequests();
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass", row("users", phone).get("passWord"));
        // Only the code the server recorded for this phone lets the reset go through.
        type(login, R.id.inputcode, code("smsCodes", phone));
        click(login, R.id.resetpaddwsd);
        awaitRequests();
        assertTrue(login.findViewById(R.id.login).isShown());
        assertEquals("newpass", row("users", phone).get("passWord"));
        assertEquals(MainActivity.class.getName(), signIn(login, phone, "newpass").getComponent().getClassName());
    }

    /** Login page → captcha page → finish; returns the screen started, or null when none is. */
    private Intent signIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.input_phone, phone);
        type(login, R.id.input_password, password);
        click(login, R.id.login);
        waitFor(login, R.id.finish);
        type(login, R.id.input_code, code("captchas", phone));
        click(login, R.id.finish);
        awaitRequests();
        return shadowOf(login).getNextStartedActivity();
    }

    private void seedUser(String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("phone", phone);
        user.put("passWord", password);
        // userId is "2" plus the phone from index 6: "13800000002" gives "00002", so the id is
        // "200002".
        user.put("userId", "2" + phone.substring(6));
        user.put("token", "t" + phone);
        user.put("rongCloudToken", "r" + phone);
        server.table("users").add(user);
    }

    /**
     * The code row appears only once the server has handled the send request, so the method waits
     * for it before reading "code".
     */
    private String code(String table, String phone) throws Exception {
        waitUntil(() -> row(table, phone) != null);
        return (String) row(table, phone).get("code");
    }

    /**
     * Returns the first row whose phone matches, or null. It iterates while holding the list's own
     * lock.
     */
    private Map<String, Object> row(String table, String phone) {
        List<Map<String, Object>> rows = server.table(table);
        synchronized (rows) {
            for (Map<String, Object> r : rows) {
                if (phone.equals(r.get("phone"))) return r;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs the work the click posted before the test goes on.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * isShown also requires every ancestor to be visible, so a view on a hidden page does not
     * count.
     */
    private static void waitFor(final Activity a, final int id) throws Exception {
        waitUntil(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
    }

    /**
     * Only requests already recorded are waited for; with none recorded, the check passes at once.
     */
    private void awaitRequests() throws Exception {
        waitUntil(() -> {
            for (Subscription s : requests) if (!s.isUnsubscribed()) return false;
            return true;
        });
    }

    /**
     * The looper is idled before each check, so main-thread callbacks from finished requests have
     * run before the condition is read.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
