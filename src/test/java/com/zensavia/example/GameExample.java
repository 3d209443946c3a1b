/*
 * Each step is awaited before the next, so the answers print in order. Calls that have no listener
 * are observed instead through the server's received map or the activity's started intent.
 */
package com.zensavia.example;

import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

import org.junit.Test;

/**
 * The example game: init, login, switch account, role, pay, user info, mobile binding, game time,
 * a page, an error log and exit, printing each answer. Run it with: mvn -B test -Dtest=GameExample
 */
public class GameExample extends Game {
    @Test
    public void play() throws Exception {
        // A null saved state, as on a first launch.
        sdk.onCreate(null);
        sdk.onStart();
        sdk.onResume();
        System.out.println("channel " + sdk.getCurrentChannel() + "/" + sdk.getLogicChannel() + ", " + sdk.getSdkVersion());
        initAndLogin();
        System.out.println("server got: startup " + server.received.get("/startup"));
        // switchAccount marks only the next login, and that login answers through the switch
        // listener.
        sdk.switchAccount();
        sdk.login();
        await("switch");

        RoleInfoParams role = new RoleInfoParams();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(3);
        role.setServerId("s1");
        role.setServerName("First Server");
        sdk.submitRoleInfo(role);
        await("role");

        PayParams pay = new PayParams();
        pay.setCpOrderId("cp-1");
        pay.setProductId("gems-60");
        pay.setProductName("60 gems");
        pay.setProductDesc("a pouch of gems");
        pay.setPrice(600);
        sdk.pay(pay);
        await("pay");

        sdk.queryUserInfo();
        await("user");
        sdk.isBindingMobile();
        await("binding");
        sdk.setGameTime();
        sdk.openPage("gift", role);
        // openPage starts a view intent, and its data URI is the page address.
        System.out.println("page: " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getData());
        sdk.reportErrorLog("crash", "NullPointerException", "in battle", "at Battle.run");
        // Game time and error log give no listener answer, so the wait is for the server to have
        // received both paths.
        until(() -> server.received.containsKey("/log") && server.received.containsKey("/user/time"));
        System.out.println("server got: game time " + server.received.get("/user/time") + ", error log " + server.received.get("/log"));

        // onPause hides VIVO's float window before the exit.
        sdk.onPause();
        sdk.exitGame();
        await("exit");
    }
}
