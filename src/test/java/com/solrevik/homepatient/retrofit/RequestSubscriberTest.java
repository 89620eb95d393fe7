/*
 * Tests the Retrofit and RxJava request path end to end against the replacement test server. A
 * route on the server answers an echo call with a code, message and data envelope. The helper call
 * builds the request from the Api interface, passes it through ResultTransformer and subscribes a
 * RequestSubscriber. That subscriber has two callbacks: a ResultListener that stores the envelope
 * and a ResponseCallback that stores the data. The test checks that a successful answer delivers
 * its data and that a failure delivers only the server's message.
 */
package com.solrevik.homepatient.retrofit;

import com.solrevik.homepatient.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrevik.homepatient.TestServer;
import com.solrevik.homepatient.receiver.AppBroadcastReceiver;
import com.solrevik.homepatient.retrofit.entity.HttpRequestResult;
import com.solrevik.homepatient.retrofit.entity.ResultTransformer;
import com.solrevik.homepatient.retrofit.http.RetrofitClient;
import com.solrevik.homepatient.retrofit.subscriber.RequestSubscriber;
import com.solrevik.homepatient.retrofit.subscriber.ResponseCallback;
import com.solrevik.homepatient.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

@RunWith(AppTestRunner.class)
public class RequestSubscriberTest {

    /**
     * Retrofit builds this interface's proxy; the echo path is resolved against the client's base
     * URL, and word is sent as a query parameter.
     */
    interface Api {
        @GET("core-test/echo")
        Observable<HttpRequestResult<String>> echo(@Query("word") String word);
    }

    /**
     * One-element arrays let the anonymous callbacks store their values, since captured locals
     * must be effectively final.
     */
    private final String[] data = new String[1];
    private final HttpRequestResult[] result = new HttpRequestResult[1];

    private void call(String word) throws InterruptedException {
        // Both slots are cleared first, so values from an earlier call cannot satisfy the next
        // call's assertions.
        data[0] = null;
        result[0] = null;
        Observable<HttpRequestResult<String>> observable = RetrofitClient.getInstance().create(Api.class).echo(word);
        RetrofitClient.getInstance().subscribe(observable.compose(ResultTransformer.<HttpRequestResult<String>>create()),
                new RequestSubscriber(new AppBroadcastReceiver.ResultListener() {
                    @Override
                    public void onRequestResult(HttpRequestResult r) {
                        result[0] = r;
                    }
                }, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String d) {
                        data[0] = d;
                    }
                }));
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper so
        // callbacks posted to it can run. It stops as soon as the listener has stored a result. On
        // timeout it returns quietly, and the assertions that follow fail.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void envelopeDataReachesTheCallbackAndAFailureCarriesTheServersMessage() throws Exception {
        ReplacementServer server = TestServer.get();
        server.route("/core-test/echo", r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            // An empty word gets code 400, a message and no data key. Any other word is echoed
            // back as data with the success code.
            boolean ok = !r.param("word").isEmpty();
            answer.put("code", ok ? HttpRequestResult.SUCCESS : 400);
            answer.put("message", ok ? "" : "word missing");
            if (ok) answer.put("data", r.param("word"));
            return answer;
        });

        call("hello");
        assertEquals("hello", data[0]);
        assertEquals(HttpRequestResult.SUCCESS, result[0].getCode());

        call("");
        // A failed envelope never reaches onSuccess, so data stays null from the reset in call.
        assertNull(data[0]);
        assertEquals("word missing", result[0].getMessage());
    }
}
