/*
 * Asserts that the application, started in its main process, registers a provider for
 * ReportMessage and exactly one CustomExtensionModule. It then asserts that once the only running
 * process is the ':push' one, initializing chat and running onCreate again leaves neither in
 * place.
 */
package com.solrevik.homepatient;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.solrevik.homepatient.entity.ReportMessage;
import com.solrevik.homepatient.rong.CustomExtensionModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HomePatientApplicationTest {

    @Test
    public void chatIsSetUpInTheMainProcessOnly() {
        // Robolectric has already run the application's onCreate before this test body, so the
        // first checks see the main-process setup.
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(RongIM.getProvider(new ReportMessage()));
        assertEquals(1, RongExtensionManager.getInstance().getExtensionModules().size());
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().get(0) instanceof CustomExtensionModule);

        ActivityManager manager = app.getSystemService(ActivityManager.class);
        // The single entry pairs this pid with the package name plus ':push', so a pid-based
        // process-name lookup finds a non-main process.
        shadowOf(manager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        RongIM.init(app);
        app.onCreate();
        assertNull(RongIM.getProvider(new ReportMessage()));
        assertTrue(RongExtensionManager.getInstance().getExtensionModules().isEmpty());
    }
}
