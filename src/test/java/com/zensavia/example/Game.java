/*
 * Base fixture for Robolectric tests that drive the SDK the way a game would. Before each test it
 * runs both application hooks, starts the server on the port from the developer info, builds an
 * activity and registers every listener, so that each callback becomes a text line in answers.
 * Tests then call the SDK and block in await or until. These pump the main looper so that posted
 * callbacks run on the test thread. The seen cursor makes successive awaits consume answers in
 * order.
 */
package com.zensavia.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.QueryUserInfoListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.server.ZensaViaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A game's part under Robolectric: its Application forwards to the SDK, the ZensaVia server
 * stand-in runs at the manifest's URL, and every listener prints and keeps its answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Game {
    protected final ZensaVia sdk = ZensaVia.getInstance();
    protected final List<String> answers = new ArrayList<String>();
    protected ZensaViaServer server;
    protected Activity activity;
    /**
     * Index of the first answer that await has not yet consumed; it only moves forward, so each
     * answer is returned at most once.
     */
    private int seen;

    @Before
    public void startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the attach hook before the create hook, the order Android uses for
        // attachBaseContext and onCreate.
        sdk.onAppAttachBaseContext(app);
        sdk.onAppCreate(app);
        // Only the port of ZENSAVIA_SERVER_URL is used, so a URL ending in :8080/ makes the server
        // listen on 8080; a URL without a port gives -1 from Uri.getPort.
        server = new ZensaViaServer(Uri.parse(Sdk.getInstance().getDeveloperInfo(app).getString("ZENSAVIA_SERVER_URL")).getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With direct login off, login happens only when a test calls it; directLoginFollowsInit
        // switches it back on.
        sdk.setDirectLogin(false);
        sdk.setOaidInfoCallback(() -> "oaid-of-this-phone");
        sdk.setDeviceIdCallback(() -> "device-of-this-phone");
        // Listeners are registered before any test calls init, so every answer from init onward is
        // recorded.
        sdk.setInitListener(new InitListener() {
            public void onSuccess() {
                answer("init ok");
            }

            public void onFail(int code, String msg) {
                answer("init fail " + code + " " + msg);
            }
        });
        sdk.setLoginListener(new LoginListener() {
            public void onSuccess(UserInfo userInfo) {
                answer("login ok " + userInfo.getUid());
            }

            public void onFail(int code, String msg) {
                answer("login fail " + code + " " + msg);
            }

            public void onCancel() {
                answer("login cancel");
            }
        });
        sdk.setSwitchAccountListener(userInfo -> answer("switch ok " + userInfo.getUid()));
        sdk.setLogoutListener(() -> answer("logout ok"));
        sdk.setPayListener(new PayListener() {
            public void onSuccess() {
                answer("pay ok");
            }

            public void onFail(int code, String msg) {
                answer("pay fail " + code + " " + msg);
            }

            public void onCancel() {
                answer("pay cancel");
            }
        });
        sdk.setSubmitRoleInfoListener(new SubmitRoleInfoListener() {
            public void onSuccess() {
                answer("role ok");
            }

            public void onFail(int code, String msg) {
                answer("role fail " + code + " " + msg);
            }
        });
        sdk.setQueryUserInfoListener(new QueryUserInfoListener() {
            public void onSuccess(UserInfo userInfo) {
                answer("user ok " + userInfo.getUid() + " " + userInfo.getUserName());
            }

            public void onFail(int code, String msg) {
                answer("user fail " + code + " " + msg);
            }
        });
        sdk.setBindingMobileListener(new BindingMobileListener() {
            public void onSuccess(boolean isBinding) {
                answer("binding " + isBinding);
            }

            public void onFail(int code, String msg) {
                answer("binding fail " + code + " " + msg);
            }
        });
        sdk.setExitGameListener(() -> answer("exit"));
    }

    @After
    public void stopServer() {
        // Stops the server after each test, so the next test starts a fresh one on the same port.
        server.stop();
    }

    protected void answer(String text) {
        // Printing leaves a trail in the test output, while answers is the list that await and
        // until inspect.
        System.out.println("answer: " + text);
        answers.add(text);
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    protected void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds from the first check, and the condition is tested before the
        // deadline, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes, the test fails with every answer collected so far in its
            // message.
            assertTrue("timed out; answers: " + answers, System.currentTimeMillis() < end);
            // Runs tasks queued on the main looper, such as those posted by
            // SdkHandlerUtils.runOnUiThread, on this test thread; without it, posted listener
            // calls would never run.
            shadowOf(Looper.getMainLooper()).idle();
            // A short pause lets background work, such as server requests, progress between polls.
            Thread.sleep(5);
        }
    }

    /** Waits for the first answer since the last one awaited that starts with prefix. */
    protected String await(String prefix) throws InterruptedException {
        // Waits until some unconsumed answer has the prefix, then skips non-matching answers for
        // good. Example: with answers [init ok, login fail 1 x, login ok 10000], seen 1 and prefix
        // "login ok", it skips index 1, returns index 2 and leaves seen at 3.
        until(() -> answers.subList(seen, answers.size()).stream().anyMatch(a -> a.startsWith(prefix)));
        while (!answers.get(seen).startsWith(prefix)) {
            seen++;
        }
        return answers.get(seen++);
    }

    /**
     * Awaits init before calling login, then returns the login answer, such as "login ok 10000".
     */
    protected String initAndLogin() throws InterruptedException {
        sdk.init(activity);
        await("init ok");
        sdk.login();
        return await("login ok");
    }
}
