/*
 * Keeps one shared Sdk that holds the game's activity, application, listeners and flags, and turns
 * each game call into a named plug-in invocation with its arguments packed in CustomData. The
 * Application's onAppAttachBaseContext and onAppCreate run first and drive the channel's proxies.
 * Init then comes from the activity: it loads the plug-ins through PluginFactory and may send
 * startup. Plug-ins and ResultListenerHelper read the listeners and flags back from here, so the
 * setters should run before the calls whose results they receive. Channel numbers are read from
 * the manifest meta-data each time they are asked for.
 */
package com.zensavia.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.callback.DeviceIdCallback;
import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkApplicationProxy;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.callback.OaidInfoCallback;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.ExitGameListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.QueryUserInfoListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.plugin.PluginFactory;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Holds what the game and the channel hand in, and routes each game call to the plug-in of its
 * type: user 1, pay 2, game 3, and the ZensaVia account calls to type 0.
 */
public class Sdk {
    public static final String LOG_TAG = "Sdk";
    /**
     * Created on the first getInstance and returned on every later call; ResultListenerHelper and
     * DkDefault reach the shared state through it.
     */
    private static Sdk instance = null;
    /**
     * Set by init; killApp finishes it, and DkDefault uses it as the context for developer info
     * and to start pages.
     */
    private Activity activity;
    /**
     * Set by init from the activity, or earlier by onAppCreate; getChannel prefers it over the
     * activity.
     */
    private Application application;
    private InitListener initListener;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private SwitchAccountListener switchAccountListener;
    private PayListener payListener;
    private QueryUserInfoListener queryUserInfoListener;
    private BindingMobileListener bindingMobileListener;
    private SubmitRoleInfoListener submitRoleInfoListener;
    private ExitGameListener exitGameListener;
    /**
     * The channel's result hooks; ResultListenerHelper falls back to a no-op callback while this
     * is null.
     */
    private DkResultCallback dkResultCallback;
    /**
     * Target of every lifecycle forwarder below; while it is null they do nothing.
     */
    private DkActivityCallback activityCallback;
    private OaidInfoCallback oaidInfoCallback;
    private DeviceIdCallback deviceIdCallback;
    /**
     * Read by DkDefault.startup: when true, a successful startup answer goes straight on to
     * login().
     */
    private boolean directLogin;
    /**
     * Sent to the user plug-in as isQuickLogin on every login(); false until setQuickLogin changes
     * it.
     */
    private boolean quickLogin;
    /**
     * Set by switchAccount and cleared by ResultListenerHelper.loginSuccess, which routes that one
     * success to the SwitchAccountListener.
     */
    private boolean switchingAccount;
    /**
     * Built once on first use and then reused, so later calls with another context do not re-read
     * the developer info.
     */
    private ArrayList<DkApplicationProxy> appProxies;
    /**
     * Names of the SDKs the channel reports as initialised, with their values. Insertion order is
     * kept, and adding a name again replaces its value but not its place. DkDefault.startup sends
     * it as the sdks object.
     */
    private final LinkedHashMap<String, Integer> initSdks = new LinkedHashMap<String, Integer>();

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /**
     * The application's meta-data, or null when it can't be read.
     */
    public CustomData getDeveloperInfo(Context context) {
        try {
            // Copies every meta-data entry with its type kept, so an integer in the manifest stays
            // an Integer. When the manifest has no meta-data, metaData is null and the loop
            // throws, so this returns null as it does for an unknown package or a null context. A
            // new CustomData is built on every call; nothing is cached.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            CustomData data = new CustomData();
            for (String key : metaData.keySet()) {
                data.put(key, metaData.get(key));
            }
            return data;
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            return null;
        }
    }

    public void init(Activity activity) {
        // Stored before the plug-ins load, so plug-ins and startup can read them back through
        // getActivity and getApplication.
        this.activity = activity;
        this.application = activity.getApplication();
        // Loading comes before startup so that the type-0 plug-in exists when startup is sent to
        // it; a second init reloads every plug-in.
        PluginFactory.getInstance().init(activity);
        if (SdkConstants.SDK_DIRECT_STARTUP) {
            invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "startup", new CustomData());
        }
    }

    /**
     * Only records the pair; the activity is logged and not kept.
     */
    public void addInitSdk(Activity activity, String sdkName, int value) {
        SdkLogUtils.i(LOG_TAG, "addInitSdk " + sdkName + " " + value + " " + activity);
        initSdks.put(sdkName, value);
    }

    public LinkedHashMap<String, Integer> getInitSdks() {
        return initSdks;
    }

    /**
     * Every game call passes through here to ZensaVia with a plug-in type and method name; the
     * result is returned, but the public methods below drop it.
     */
    private Object invoke(int plugin, String methodName, CustomData customData) {
        return ZensaVia.getInstance().invokePluginMethod(plugin, methodName, customData);
    }

    public void login() {
        // Carries the current quickLogin flag; the outcome reaches the game only through its
        // listeners.
        invoke(SdkConstants.PLUGIN_TYPE_USER, "login", new CustomData().put("isQuickLogin", quickLogin));
    }

    public void logout() {
        invoke(SdkConstants.PLUGIN_TYPE_USER, "logout", new CustomData());
    }

    /**
     * The next login success goes to the SwitchAccountListener.
     */
    public void switchAccount() {
        // Set before invoking, so a success reported during the invoke itself is already routed to
        // the SwitchAccountListener.
        switchingAccount = true;
        invoke(SdkConstants.PLUGIN_TYPE_USER, "switchAccount", new CustomData());
    }

    public void submitRoleInfo(RoleInfoParams roleInfoParams) {
        // The params object goes in unchanged under roleInfoParams; plug-ins read its fields, as
        // DkDefault.submitRoleInfo does.
        invoke(SdkConstants.PLUGIN_TYPE_USER, "submitRoleInfo", new CustomData().put("roleInfoParams", roleInfoParams));
    }

    public void pay(PayParams payParams) {
        // PayParams is passed under payParams, the key DkDefault.channelPayOrder reads back.
        invoke(SdkConstants.PLUGIN_TYPE_PAY, "pay", new CustomData().put("payParams", payParams));
    }

    public void exitGame(boolean isDisplayNotify) {
        invoke(SdkConstants.PLUGIN_TYPE_GAME, "exitGame", new CustomData().put("isDisplayNotify", isDisplayNotify));
    }

    public void queryUserInfo() {
        // Sent to the type-0 plug-in; DkDefault has a method of the same name that takes this
        // CustomData, as it does for the calls below.
        invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "queryUserInfo", new CustomData());
    }

    public void isBindingMobile() {
        invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "isBindingMobile", new CustomData());
    }

    public void bindingMobile() {
        invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "bindingMobile", new CustomData());
    }

    public void setGameTime() {
        invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "setGameTime", new CustomData());
    }

    public void openPage(String pageType, RoleInfoParams roleInfoParams) {
        // page_type and roleInfoParams are the keys DkDefault.openPage reads; a null
        // roleInfoParams adds no role to the page.
        invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "openPage",
                new CustomData().put("page_type", pageType).put("roleInfoParams", roleInfoParams));
    }

    public void reportErrorLog(String errorType, String title, String desc, String stack) {
        // These four keys are posted as they are by DkDefault.reportErrorLog, which adds the uid.
        invoke(SdkConstants.PLUGIN_TYPE_DEFAULT, "reportErrorLog", new CustomData().put("error_type", errorType)
                .put("title", title).put("desc", desc).put("stack", stack));
    }

    /**
     * Tells the game, then finishes its activity and ends the process.
     */
    public void killApp() {
        // The listener runs first, while the activity is still alive.
        if (exitGameListener != null) {
            exitGameListener.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
        // killProcess ends this process, so nothing after a killApp call site runs.
        Process.killProcess(Process.myPid());
    }

    private int getChannel(String key) {
        // Prefers the application as context and falls back to the activity. If both are null,
        // getDeveloperInfo catches the failure and returns null, so the channel reads 0.
        CustomData info = getDeveloperInfo(application != null ? application : activity);
        // A missing key or unreadable meta-data gives 0. Otherwise the value's text is parsed, so
        // meta-data 1001 stored as an Integer reads as "1001" and returns 1001; text that is not
        // an integer makes parseInt throw.
        return info != null && info.contains(key) ? Integer.parseInt(info.getString(key)) : 0;
    }

    public int getCurrentChannel() {
        return getChannel("ZENSAVIA_CHANNEL");
    }

    public int getLogicChannel() {
        return getChannel("ZENSAVIA_LOGIC_CHANNEL");
    }

    // *** application ***

    private ArrayList<DkApplicationProxy> getAppProxies(Context context) {
        // Built on the first call from the class names under ZENSAVIA_APP_PROXY. With no such key
        // the list is empty and the loops below do nothing.
        if (appProxies == null) {
            appProxies = PluginFactory.newInstances(getDeveloperInfo(context), "ZENSAVIA_APP_PROXY");
        }
        return appProxies;
    }

    public void onAppAttachBaseContext(Context base) {
        for (DkApplicationProxy proxy : getAppProxies(base)) {
            proxy.onAppAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application app) {
        // Stored before the proxies run, so a proxy that calls getApplication already sees it.
        application = app;
        for (DkApplicationProxy proxy : getAppProxies(app)) {
            proxy.onAppCreate(app);
        }
    }

    // *** activity, forwarded to the channel ***

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and each lifecycle method below forward only when the channel has set a callback;
        // otherwise the call is dropped.
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    // *** what the game and the channel hand in ***

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Has to be set before the startup answer arrives for DkDefault.startup to begin login.
     */
    public void setDirectLogin(boolean directLogin) {
        this.directLogin = directLogin;
    }

    public boolean isDirectLogin() {
        return directLogin;
    }

    /**
     * Takes effect on the next login() call.
     */
    public void setQuickLogin(boolean quickLogin) {
        this.quickLogin = quickLogin;
    }

    public boolean isSwitchingAccount() {
        return switchingAccount;
    }

    /**
     * Also called by ResultListenerHelper to clear the flag after it routes a success.
     */
    public void setSwitchingAccount(boolean switchingAccount) {
        this.switchingAccount = switchingAccount;
    }

    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setSwitchAccountListener(SwitchAccountListener listener) {
        this.switchAccountListener = listener;
    }

    public SwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setQueryUserInfoListener(QueryUserInfoListener listener) {
        this.queryUserInfoListener = listener;
    }

    public QueryUserInfoListener getQueryUserInfoListener() {
        return queryUserInfoListener;
    }

    public void setBindingMobileListener(BindingMobileListener listener) {
        this.bindingMobileListener = listener;
    }

    public BindingMobileListener getBindingMobileListener() {
        return bindingMobileListener;
    }

    public void setSubmitRoleInfoListener(SubmitRoleInfoListener listener) {
        this.submitRoleInfoListener = listener;
    }

    public SubmitRoleInfoListener getSubmitRoleInfoListener() {
        return submitRoleInfoListener;
    }

    /**
     * Read only by killApp.
     */
    public void setExitGameListener(ExitGameListener listener) {
        this.exitGameListener = listener;
    }

    /**
     * ResultListenerHelper passes it login results and extendMethod data; null makes the helper
     * use a no-op.
     */
    public void setDkResultCallback(DkResultCallback callback) {
        this.dkResultCallback = callback;
    }

    public DkResultCallback getDkResultCallback() {
        return dkResultCallback;
    }

    /**
     * Only one callback is held: setting another replaces it, and null stops forwarding.
     */
    public void setActivityCallback(DkActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void setOaidInfoCallback(OaidInfoCallback callback) {
        this.oaidInfoCallback = callback;
    }

    public OaidInfoCallback getOaidInfoCallback() {
        return oaidInfoCallback;
    }

    public void setDeviceIdCallback(DeviceIdCallback callback) {
        this.deviceIdCallback = callback;
    }

    public DeviceIdCallback getDeviceIdCallback() {
        return deviceIdCallback;
    }
}
