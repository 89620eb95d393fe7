/*
 * Checks the article detail screen and the collected-articles list against the server reached
 * through Home. The detail test loads the page, then toggles collecting on and off; each time it
 * checks the toast, the row count in the collections table and the icon's resource, with
 * Home.pause between clicks. The list test seeds collection rows for two users and expects only
 * the signed-in user's row, which opens the detail screen already marked as collected.
 */
package com.solrevik.homepatient.home;

import com.solrevik.homepatient.TestWait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.health.ColletArticalActivity;
import com.solrevik.homepatient.activity.message.ArticalDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.solrevik.homepatient.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The article screen (web page, collect toggle, share) and the collected-articles list. */
@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class ArticleTest {

    /**
     * Page URL for an article id on the server's current port; the list test expects the app to
     * build this same form.
     */
    private static String link(String id) {
        return "http://127.0.0.1:" + Home.server().port() + "/app/article/page/" + id + ".html";
    }

    /**
     * Counts the user's rows while holding the table's lock, the same lock Home.removeUser takes
     * on these tables.
     */
    private static int collections(String user) {
        int n = 0;
        List<Map<String, Object>> rows = Home.server().table("collections");
        synchronized (rows) {
            for (Map<String, Object> r : rows) {
                n += user.equals(r.get("userId")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void articleOpensItsPageAndCollectTogglesOnTheServer() throws Exception {
        final String user = Home.signIn("310001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticalDetailActivity.class)
                .putExtra("id", "103").putExtra("url", link("103")).putExtra("shou", false);
        ArticalDetailActivity activity = Robolectric.buildActivity(ArticalDetailActivity.class, intent).setup().get();
        LinearLayout web = activity.findViewById(R.id.webview);
        // The WebView is the first child of the container and loads the url extra.
        assertEquals(link("103"), shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());

        ImageView collect = activity.findViewById(R.id.tv_right2);
        // Icons are compared by the resource id they were created from: shoucang when not
        // collected, shoucangafter when collected.
        assertEquals(R.drawable.shoucang, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        TestWait.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, collections(user));
        assertEquals(R.drawable.shoucangafter, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // Without this pause the second click would fall inside the throttle and be dropped.
        Home.pause();
        collect.performClick();
        TestWait.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, collections(user));
        assertEquals(R.drawable.shoucang, shadowOf(collect.getDrawable()).getCreatedFromResId());

        Home.pause();
        activity.findViewById(R.id.tv_right1).performClick();
        // Sharing only shows a toast.
        assertEquals("分享功能暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectedListShowsTheUsersCollectionsAndOpensOne() throws Exception {
        String user = Home.signIn("310003");
        Home.server().table("collections").add(Home.row("userId", user, "articleId", "104"));
        Home.server().table("collections").add(Home.row("userId", "someone-else", "articleId", "101"));
        ColletArticalActivity activity = Robolectric.buildActivity(ColletArticalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_health_platform);
        // The other user's row is filtered out, leaving 1 item.
        TestWait.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then creates the holder for row
        // 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticalDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("104", started.getStringExtra("id"));
        assertEquals(link("104"), started.getStringExtra("url"));
        // "shou" is true because the opened article comes from the collected list.
        assertTrue(started.getBooleanExtra("shou", false));
    }
}
