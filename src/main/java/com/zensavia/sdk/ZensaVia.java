/*
 * Serves as the SDK's public entry point: a lazily created singleton whose methods pass each call
 * unchanged to Sdk.getInstance(). Most of them then log the current thread through CommonHelper,
 * while the two application hooks log process details for the Context they receive. The instance
 * holds no state beyond its own reference. exitGame() fixes the notify flag to true, and
 * getSdkVersion answers from a constant rather than asking Sdk. The plugin section reads
 * PluginFactory's list for a type code and sends a named method to the first plugin in that list
 * whose isSupportMethod returns true.
 */
package com.zensavia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DeviceIdCallback;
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
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.ui.helper.CommonHelper;

import java.util.ArrayList;

@NotProguard
public class ZensaVia {

    private static ZensaVia instance = null;

    /**
     * The first call creates the instance and each later call returns that same object; nothing
     * ever resets it.
     */
    public static ZensaVia getInstance() {
        if (instance == null) {
            instance = new ZensaVia();
        }
        return instance;
    }

    /**
     * 设置初始化回调
     * @param listener 回调
     */
    public void setInitListener(InitListener listener)
    {
        Sdk.getInstance().setInitListener(listener);

        // The log runs only after the Sdk call returns, so if that call throws, nothing is logged.
        // Every logging method below follows this same order.
        CommonHelper.printThreadInfo("setInitListener");
    }

    /**
     * 初始化
     * @param activity Activity
     */
    public void init(Activity activity) {
        // The Activity goes straight to Sdk and this class keeps no copy; getActivity below asks
        // Sdk instead of reading a field here.
        Sdk.getInstance().init(activity);

        CommonHelper.printThreadInfo("init");
    }

    /**
     * 设置是否直接唤醒登陆页
     */
    public void setDirectLogin(boolean isDirectLogin)
    {
        // The two login-mode setters log no thread info, unlike the action methods around them.
        Sdk.getInstance().setDirectLogin(isDirectLogin);
    }

    /**
     * 设置是否开启快速登录弹窗
     */
    public void setQuickLogin(boolean isQuickLogin)
    {
        Sdk.getInstance().setQuickLogin(isQuickLogin);
    }

    /**
     * 设置登录回调
     * @param listener 回调
     */
    public void setLoginListener(LoginListener listener)
    {
        Sdk.getInstance().setLoginListener(listener);

        CommonHelper.printThreadInfo("setLoginListener");
    }

    /**
     * 登录
     */
    public void login()
    {
        Sdk.getInstance().login();

        CommonHelper.printThreadInfo("login");
    }

    /**
     * 设置注销回调
     * @param listener 回调
     */
    public void setLogoutListener(LogoutListener listener)
    {
        Sdk.getInstance().setLogoutListener(listener);

        CommonHelper.printThreadInfo("setLogoutListener");
    }

    /**
     * 注销
     */
    public void logout()
    {
        Sdk.getInstance().logout();

        CommonHelper.printThreadInfo("logout");
    }

    /**
     *  设置切换账号回调
     * @param listener 回调
     */
    public void setSwitchAccountListener(SwitchAccountListener listener)
    {
        Sdk.getInstance().setSwitchAccountListener(listener);

        CommonHelper.printThreadInfo("setSwitchAccountListener");
    }

    /**
     *  切换账号
     */
    public void switchAccount()
    {
        Sdk.getInstance().switchAccount();

        CommonHelper.printThreadInfo("switchAccount");
    }

    /**
     * 设置支付回调
     * @param listener 回调
     */
    public void setPayListener(PayListener listener)
    {
        Sdk.getInstance().setPayListener(listener);

        CommonHelper.printThreadInfo("setPayListener");
    }

    /**
     * 支付
     * @param payParams 参数
     */
    public void pay(PayParams payParams)
    {
        // No check is made at this layer; PayParams goes to Sdk exactly as given, null included.
        Sdk.getInstance().pay(payParams);

        CommonHelper.printThreadInfo("pay");
    }

    /**
     * 绑定手机号
     */
    public void bindingMobile()
    {
        Sdk.getInstance().bindingMobile();

        CommonHelper.printThreadInfo("bindingMobile");
    }

    /**
     * 查询用户信息
     */
    public void queryUserInfo()
    {
        Sdk.getInstance().queryUserInfo();

        CommonHelper.printThreadInfo("queryUserInfo");
    }

    /**
     * 设置查询用户信息回调
     * @param listener 回调
     */
    public void setQueryUserInfoListener(QueryUserInfoListener listener)
    {
        Sdk.getInstance().setQueryUserInfoListener(listener);

        CommonHelper.printThreadInfo("setQueryUserInfoListener");
    }

    /**
     * 设置游戏时间
     */
    public void setGameTime()
    {
        Sdk.getInstance().setGameTime();

        CommonHelper.printThreadInfo("setGameTime");
    }

    /**
     * 设置绑定手机号回调
     * @param listener 回调
     */
    @Deprecated
    public void setBindingMobileListener(BindingMobileListener listener)
    {
        Sdk.getInstance().setBindingMobileListener(listener);

        CommonHelper.printThreadInfo("setBindingMobileListener");
    }

    /**
     * 是否绑定手机号
     */
    @Deprecated
    public void isBindingMobile()
    {
        Sdk.getInstance().isBindingMobile();

        CommonHelper.printThreadInfo("isBindingMobile");
    }

    /**
     * 设置提交用户角色信息回调
     * @param listener 回调
     */
    public void setSubmitRoleInfoListener(SubmitRoleInfoListener listener)
    {
        Sdk.getInstance().setSubmitRoleInfoListener(listener);

        CommonHelper.printThreadInfo("setSubmitRoleInfoListener");
    }

    /**
     * 提交用户角色信息
     * @param roleInfoParams 参数
     */
    public void submitRoleInfo(RoleInfoParams roleInfoParams)
    {
        Sdk.getInstance().submitRoleInfo(roleInfoParams);

        CommonHelper.printThreadInfo("submitRoleInfo");
    }

    /**
     * 设置退出游戏回调
     * @param listener 回调
     */
    public void setExitGameListener(ExitGameListener listener)
    {
        Sdk.getInstance().setExitGameListener(listener);

        CommonHelper.printThreadInfo("setExitGameListener");
    }

    /**
     * 退出游戏
     */
    public void exitGame()
    {
        // Behaves as exitGame(true). Both overloads log under the same name "exitGame", so the log
        // cannot show which one ran.
        Sdk.getInstance().exitGame(true);

        CommonHelper.printThreadInfo("exitGame");
    }

    /**
     * 退出游戏
     */
    public void exitGame(boolean isDisplayNotify)
    {
        Sdk.getInstance().exitGame(isDisplayNotify);

        CommonHelper.printThreadInfo("exitGame");
    }

    /**
     * 打开页面
     * @param page_type 页面类型
     * @param roleInfoParams 参数，可传null
     */
    public void openPage(String page_type, RoleInfoParams roleInfoParams)
    {
        // page_type is forwarded as a plain string with no check here, and roleInfoParams may be
        // null.
        Sdk.getInstance().openPage(page_type, roleInfoParams);

        CommonHelper.printThreadInfo("openPage");
    }

    /**
     * 上报错误日志
     */
    public void reportErrorLog(String errorType, String title, String desc, String stack)
    {
        Sdk.getInstance().reportErrorLog(errorType, title, desc, stack);

        CommonHelper.printThreadInfo("reportErrorLog");
    }

    /**
     * 获取当前渠道
     */
    public int getCurrentChannel()
    {
        // The channel getters return Sdk's values directly and log nothing.
        return Sdk.getInstance().getCurrentChannel();
    }

    /**
     * 获取逻辑渠道
     */
    public int getLogicChannel() { return Sdk.getInstance().getLogicChannel(); }

    /**
     * 获取SDK版本号
     */
    public String getSdkVersion()
    {
        // The version is a literal in this class and is not read from Sdk, so it has to be changed
        // here.
        return "zensavia-1.2.3";
    }

    /**
     * 获取Activity
     */
    public Activity getActivity()
    {
        return Sdk.getInstance().getActivity();
    }

    /**
     * 获取Application
     */
    public Application getApplication()
    {
        return Sdk.getInstance().getApplication();
    }

    /**
     * 设置OAID获取回调方法
     */
    public void setOaidInfoCallback(OaidInfoCallback callback)
    {
        // The OAID and device-id callbacks are forwarded without a thread log, unlike the listener
        // setters above.
        Sdk.getInstance().setOaidInfoCallback(callback);
    }

    /**
     * 设置设备唯一标识获取回调方法
     */
    public void setDeviceIdCallback(DeviceIdCallback callback)
    {
        Sdk.getInstance().setDeviceIdCallback(callback);
    }

    // *** application ***

    public void onAppAttachBaseContext(Context base)
    {
        Sdk.getInstance().onAppAttachBaseContext(base);

        // The application hooks log process information for the given Context or Application, not
        // thread information as the Activity hooks below do.
        CommonHelper.printProcessInfo(base,"onAppAttachBaseContext");
    }

    public void onAppCreate(Application app)
    {
        Sdk.getInstance().onAppCreate(app);

        CommonHelper.printProcessInfo(app,"onAppCreate");
    }

    // *** activity ***

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each Activity hook forwards one host callback one to one; Sdk only sees a lifecycle
        // event if the host calls the matching method here.
        Sdk.getInstance().onActivityResult(requestCode, resultCode, data);

        CommonHelper.printThreadInfo("onActivityResult");
    }

    public void onBackPressed()
    {
        Sdk.getInstance().onBackPressed();

        CommonHelper.printThreadInfo("onBackPressed");
    }

    public void onCreate(Bundle savedInstanceState)
    {
        Sdk.getInstance().onCreate(savedInstanceState);

        CommonHelper.printThreadInfo("onCreate");
    }

    public void onStart()
    {
        Sdk.getInstance().onStart();

        CommonHelper.printThreadInfo("onStart");
    }

    public void onPause()
    {
        Sdk.getInstance().onPause();

        CommonHelper.printThreadInfo("onPause");
    }

    public void onResume()
    {
        Sdk.getInstance().onResume();

        CommonHelper.printThreadInfo("onResume");
    }

    public void onNewIntent(Intent intent)
    {
        Sdk.getInstance().onNewIntent(intent);

        CommonHelper.printThreadInfo("onNewIntent");
    }

    public void onStop()
    {
        Sdk.getInstance().onStop();

        CommonHelper.printThreadInfo("onStop");
    }

    public void onDestroy()
    {
        Sdk.getInstance().onDestroy();

        CommonHelper.printThreadInfo("onDestroy");
    }

    public void onRestart()
    {
        Sdk.getInstance().onRestart();

        CommonHelper.printThreadInfo("onRestart");
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        Sdk.getInstance().onConfigurationChanged(newConfig);

        CommonHelper.printThreadInfo("onConfigurationChanged");
    }

    // *** PLUGIN ***

    public ArrayList<IPlugin> getPluginList(int pluginType) {
        // pluginType is an integer type code passed to PluginFactory. The list may be null, which
        // the callers below treat as having no plugin.
        return PluginFactory.getInstance().getPluginList(pluginType);
    }

    /**
     * Both type queries are answered by PluginFactory alone; this class adds no caching or
     * logging.
     */
    public boolean isSupportPlugin(int pluginType)
    {
        return PluginFactory.getInstance().isSupportPlugin(pluginType);
    }

    public boolean isLoadedPlugin(int pluginType)
    {
        return PluginFactory.getInstance().isLoadedPlugin(pluginType);
    }

    public boolean isSupportPluginMethod(int pluginType, String methodName)
    {
        ArrayList<IPlugin> pluginList = getPluginList(pluginType);

        // Returns true as soon as any plugin of the type supports the name; a null or empty list
        // gives false.
        if(pluginList != null)
        {
            for (IPlugin plugin:
                    pluginList) {
                if(plugin.isSupportMethod(methodName))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public Object invokePluginMethod(final int pluginType, final String methodName)
    {
        // Passes null as CustomData, so a target such as VIVOSDKPayPlugin.pay sees null and
        // reports its -107 error. Targets that ignore their data, such as VIVOSDKUserPlugin.login,
        // are unaffected.
        return invokePluginMethod(pluginType, methodName, null);
    }

    public Object invokePluginMethod(final int pluginType, final String methodName, final CustomData customData)
    {
        ArrayList<IPlugin> pluginList = getPluginList(pluginType);

        if(pluginList != null) {

            // 调用第一个支持该方法的插件
            for (final IPlugin plugin :
                    pluginList) {

                // Plugins are tried in list order, and the first match handles the call alone. For
                // example, if two plugins in the list both expose "pay", only the first one runs.
                if(plugin.isSupportMethod(methodName))
                {
                    // The result is returned as is. Because plugin isSupportMethod matches by name
                    // only, a matched plugin can still return null when it has no method with a
                    // single CustomData parameter.
                    return plugin.invokeMethod(methodName, customData);
                }
            }
        }

        // Reached when the list is null or empty, or when no plugin supports the name. The caller
        // gets the same null as from a target that returns null, and this layer sends no callback
        // and writes no log.
        return null;
    }
}
