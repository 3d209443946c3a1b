/*
 * Forwards user-account actions to VIVOSDKManager, each wrapped in a Runnable and passed to
 * SdkHandlerUtils.runOnUiThread. The constructor already hands over VIVOSDKManager.init, so init
 * is requested before any other call this instance can make. login, logout and switchAccount
 * ignore their CustomData, and switchAccount issues the same manager call as logout.
 * submitRoleInfo is the only method that checks its input: it needs a non-null RoleInfoParams
 * under "roleInfoParams" and otherwise reports submitRoleInfoFail with -107. isSupportMethod and
 * invokeMethod let callers reach these methods by name through reflection.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IUserPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

/**
 * VIVO用户插件
 */
public class VIVOSDKUserPlugin implements IUserPlugin {

    public final static String LOG_TAG = "VIVOSDKUserPlugin";

    public VIVOSDKUserPlugin()
    {
        SdkLogUtils.i(LOG_TAG, "init invoked");

        // Init is triggered from the constructor, so just creating this plugin leads to the
        // VIVOSDKManager.init call; nothing here waits for it before login may be called.
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化VIVOSDK
                VIVOSDKManager.getInstance().init();
            }
        });
    }

    /**
     * 登录方法
     * @param customData 数据
     */
    @Override
    public void login(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "login invoked");

        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 唤醒VIVO登录
                VIVOSDKManager.getInstance().login();
            }
        });
    }

    /**
     * 注销方法
     * @param customData 数据
     */
    public void logout(final CustomData customData)
    {
        SdkLogUtils.i(LOG_TAG, "logout invoked");

        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 唤醒VIVO注销
                VIVOSDKManager.getInstance().logout();
            }
        });
    }

    /**
     * 切换账号方法
     * @param customData 数据
     */
    public void switchAccount(final CustomData customData)
    {
        SdkLogUtils.i(LOG_TAG, "switchAccount invoked");

        // Switching accounts here is only the logout call; this method makes no login call
        // afterwards.
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 切换账号，先注销
                // 唤醒VIVO注销
                VIVOSDKManager.getInstance().logout();
            }
        });
    }

    /**
     * 提交角色信息
     * @param customData {roleInfoParams}
     */
    public void submitRoleInfo(CustomData customData)
    {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");

        // A null map and a missing key fail the same way; a key that is present but holds null is
        // caught by the next check instead.
        if(customData == null || !customData.contains("roleInfoParams"))
        {
            SdkLogUtils.i(LOG_TAG, "submitRoleInfo customData == null");
            // 调用失败回调（参数错误）
            ResultListenerHelper.submitRoleInfoFail(-107,"参数错误");
            return;
        }

        // Declared final because the Runnable below captures it. Only the RoleInfoParams reaches
        // VIVOSDKManager, not the whole CustomData.
        final RoleInfoParams roleInfoParams = (RoleInfoParams)customData.get("roleInfoParams");
        if(roleInfoParams == null)
        {
            SdkLogUtils.i(LOG_TAG, "submitRoleInfo roleInfoParams == null");
            // 调用失败回调（参数错误）
            ResultListenerHelper.submitRoleInfoFail(-107,"参数错误");
            return;
        }

        SdkLogUtils.i(LOG_TAG, "submitRoleInfo："+customData.toJSONString());

        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VIVOSDKManager.getInstance().submitRoleInfo(roleInfoParams);
            }
        });
    }

    /**
     * 判断方法是否支持
     * @param methodName 方法名
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod "+methodName);

        boolean isExist = false;

        // Matching uses the name alone across all public methods, Object's included, so "equals"
        // counts as supported even though invokeMethod can only call methods that take one
        // CustomData.
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
            if(method.getName().equals(methodName)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * 调用方法
     * @param methodName 方法名
     * @param customData 数据
     */
    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod "+methodName);

        try {
            // Only a method with exactly one CustomData parameter is found, such as login or
            // submitRoleInfo; other cases, and exceptions thrown inside the target, are logged and
            // give null. Each of this class's own such methods returns void, so a successful call
            // also returns null.
            Method method = this.getClass().getMethod(methodName, CustomData.class);
            return method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        return null;
    }
}
