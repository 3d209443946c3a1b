/*
 * Checks wiring taken from the manifest and from init: channel numbers, activity and application,
 * which plug-ins load and which methods they expose, the float window following lifecycle calls,
 * logout through VIVO's account callback, and exit.
 */
package com.zensavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zensavia.example.Game;
import com.zensavia.plugin.VIVOSDKUserPlugin;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

public class SdkTest extends Game {
    @Test
    public void channelsComeFromTheManifestAndActivityFromInit() {
        sdk.init(activity);
        // Both channel numbers come from the manifest, and the activity and application come from
        // the activity given to init.
        assertEquals(12, sdk.getCurrentChannel());
        assertEquals(1200, sdk.getLogicChannel());
        assertSame(activity, sdk.getActivity());
        assertSame(activity.getApplication(), sdk.getApplication());
    }

    @Test
    public void pluginsAreLoadedFromTheManifestAndInvokedByName() throws Exception {
        sdk.init(activity);
        // Plug-in lists are looked up by number: list 1 starts with the VIVO user plug-in, 0 and 3
        // are loaded, and 4 has none, for which getPluginList gives null.
        assertTrue(sdk.getPluginList(1).get(0) instanceof VIVOSDKUserPlugin);
        assertTrue(sdk.isSupportPlugin(0) && sdk.isLoadedPlugin(3));
        assertFalse(sdk.isSupportPlugin(4) || sdk.isLoadedPlugin(4));
        assertNull(sdk.getPluginList(4));
        assertTrue(sdk.isSupportPluginMethod(2, "channelPay"));
        assertFalse(sdk.isSupportPluginMethod(2, "login"));
        // Invoking pay by name with no arguments fails with -107 through the pay listener.
        sdk.invokePluginMethod(2, "pay");
        assertEquals("pay fail -107 参数错误", await("pay"));
    }

    private String lastVivoLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("VIVOSDKManager");
        // Reads the latest message under VIVOSDKManager, so each check sees only the effect of the
        // call just made.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void floatWindowFollowsTheForwardedLifecycle() throws Exception {
        sdk.init(activity);
        await("init ok");
        sdk.onResume();
        assertEquals("showFloatWindow invoked", lastVivoLog());
        sdk.onPause();
        assertEquals("hideFloatWindow invoked", lastVivoLog());
    }

    @Test
    public void vivoAccountLogoutReachesTheGame() throws Exception {
        initAndLogin();
        sdk.logout();
        // After sdk.logout and a drained looper there is still no logout answer; it arrives only
        // when VIVO's account callback reports a logout.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answers.contains("logout ok"));
        VivoUnionSDK.getAccountCallback().onVivoAccountLogout(1);
        await("logout ok");
    }

    @Test
    public void confirmedExitEndsTheGame() throws Exception {
        sdk.init(activity);
        sdk.exitGame();
        await("exit");
        // After exit the activity is finishing, and ShadowProcess records the process kill rather
        // than carrying it out.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
