/*
 * Checks account-side flows against the local server and VivoUnionSDK: startup payload, init
 * failure, direct startup and login, server-checked login, account switching, role, user info,
 * mobile binding, pages, game time and error logs. Most tests run initAndLogin first. They then
 * read the listener answers, what the server received per path, or the intent the activity
 * started.
 */
package com.zensavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zensavia.example.Game;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class AccountTest extends Game {
    /**
     * A fixed role; pageOpensForThePlayerAndRole and roleGoesToTheServerAndVivo check its id r1.
     */
    private static RoleInfoParams role() {
        RoleInfoParams role = new RoleInfoParams();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(3);
        role.setServerId("s1");
        role.setServerName("First");
        return role;
    }

    /**
     * Takes the activity's next started intent and requires ACTION_VIEW, so a page open is seen as
     * its URI.
     */
    private Uri nextPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void initSendsTheDeviceIdsToTheServer() throws Exception {
        sdk.init(activity);
        await("init ok");
        JSONObject startup = server.received.get("/startup");
        assertEquals("oaid-of-this-phone", startup.getString("oaid"));
        assertEquals("device-of-this-phone", startup.getString("device_id"));
        assertEquals(1, startup.getJSONObject("sdks").getInt("vivosdk"));
    }

    @Test
    public void initFailsWhenTheServerIsUnreachable() throws Exception {
        // With the server stopped, startup fails and the answer begins with code -1.
        server.stop();
        sdk.init(activity);
        assertTrue(await("init fail").startsWith("init fail -1 "));
    }

    @Test
    public void directStartupComesFromSdkInit() throws Exception {
        // SDK_DIRECT_STARTUP is a static flag shared by all tests, so finally resets it even when
        // await times out.
        SdkConstants.SDK_DIRECT_STARTUP = true;
        try {
            sdk.init(activity);
            await("init ok");
        } finally {
            SdkConstants.SDK_DIRECT_STARTUP = false;
        }
    }

    @Test
    public void directLoginFollowsInit() throws Exception {
        sdk.setDirectLogin(true);
        sdk.init(activity);
        await("init ok");
        await("login ok");
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        assertEquals("login ok 10000", initAndLogin());
        // By the time login succeeds, the VIVOSDKManager tag must have logged a
        // registerOrderResultEventHandler line.
        assertTrue(ShadowLog.getLogsForTag("VIVOSDKManager").stream()
                .anyMatch(log -> log.msg.startsWith("registerOrderResultEventHandler")));
        // A later VIVO login with an empty open id and token is refused, and the refusal reaches
        // the login listener with code 1.
        VivoUnionSDK.getAccountCallback().onVivoAccountLogin("someone", "", "");
        assertEquals("login fail 1 channel login refused", await("login"));
    }

    @Test
    public void loginAfterSwitchAccountGoesToTheSwitchListener() throws Exception {
        initAndLogin();
        sdk.switchAccount();
        sdk.login();
        await("switch ok 10000");
        // Only the first login answers "login ok"; the login after the switch answers through the
        // switch listener alone.
        assertEquals(1, answers.stream().filter(answer -> answer.startsWith("login ok")).count());
    }

    @Test
    public void roleGoesToTheServerAndVivo() throws Exception {
        initAndLogin();
        sdk.submitRoleInfo(role());
        await("role ok");
        assertEquals("r1", server.received.get("/role").getString("role_id"));
        // VIVO holds the role in the form id/level/name/serverId/serverName.
        assertEquals("r1/3/Hero/s1/First", VivoUnionSDK.getRoleInfo().toString());
        // A null role answers the role listener with -107.
        sdk.submitRoleInfo(null);
        assertEquals("role fail -107 参数错误", await("role"));
    }

    @Test
    public void userInfoNeedsALogin() throws Exception {
        sdk.init(activity);
        // The query comes straight after init, with no login, and fails with code 1.
        sdk.queryUserInfo();
        assertEquals("user fail 1 not logged in", await("user"));
        sdk.login();
        await("login ok");
        sdk.queryUserInfo();
        // After login, uid 10000 comes back with the user name player_10000.
        assertEquals("user ok 10000 player_10000", await("user"));
    }

    @Test
    public void mobileBindingIsAskedAndOpenedOnTheServer() throws Exception {
        initAndLogin();
        sdk.isBindingMobile();
        assertEquals("binding false", await("binding"));
        sdk.bindingMobile();
        // bindingMobile gives no listener answer; it opens a page whose page_type is
        // binding_mobile.
        assertEquals("binding_mobile", nextPage().getQueryParameter("page_type"));
    }

    @Test
    public void pageOpensForThePlayerAndRole() throws Exception {
        initAndLogin();
        sdk.openPage("gift", role());
        Uri page = nextPage();
        assertEquals("gift", page.getQueryParameter("page_type"));
        assertEquals("10000", page.getQueryParameter("uid"));
        assertEquals("r1", page.getQueryParameter("role_id"));
        // With a null role, the page URI carries no role_id.
        sdk.openPage("notice", null);
        assertNull(nextPage().getQueryParameter("role_id"));
    }

    @Test
    public void gameTimeCountsSecondsSinceTheLastReport() throws Exception {
        initAndLogin();
        // Two rounds check that the count restarts at each report: after 90 s the report says 90,
        // and after a further 30 s it says 30, not 120.
        for (int seconds : new int[] {90, 30}) {
            // Clearing the map makes until wait for this round's report rather than the previous
            // one.
            server.received.clear();
            // idleFor moves Robolectric's clock forward by the given seconds, and the reported
            // seconds follow that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            sdk.setGameTime();
            until(() -> server.received.containsKey("/user/time"));
            assertEquals(seconds, server.received.get("/user/time").getLong("seconds"));
        }
    }

    @Test
    public void errorLogReachesTheServer() throws Exception {
        sdk.init(activity);
        // The error log is sent without waiting for init ok or a login.
        sdk.reportErrorLog("crash", "NullPointerException", "in battle", "at Battle.run");
        until(() -> server.received.containsKey("/log"));
        assertEquals("NullPointerException", server.received.get("/log").getString("title"));
    }
}
