/*
 * Checks both ways VIVO's union SDK starts with the application and the manifest's app id:
 * declaring VIVOSDKApplication as the application, or having a plain application forward both
 * hooks to ZensaVia.
 */
package com.zensavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zensavia.plugin.VIVOSDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    @Config(application = VIVOSDKApplication.class)
    public void vivoApplicationStartsVivoWithTheManifestAppId() {
        assertSame(RuntimeEnvironment.getApplication(), VivoUnionSDK.getContext());
        assertEquals("105000001", VivoUnionSDK.getAppId());
    }

    @Test
    public void gameApplicationStartsVivoThroughTheNamedProxy() {
        Application app = RuntimeEnvironment.getApplication();
        // Both hooks are called in Android's order before VIVO's context and app id are checked.
        ZensaVia.getInstance().onAppAttachBaseContext(app);
        ZensaVia.getInstance().onAppCreate(app);
        assertSame(app, VivoUnionSDK.getContext());
        assertEquals("105000001", VivoUnionSDK.getAppId());
    }
}
