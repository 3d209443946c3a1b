/*
 * Runs payment in two stages. pay checks that the incoming CustomData holds a non-null PayParams
 * under "payParams", adds an empty "channel_json_data" entry, and passes the same CustomData to
 * the first default-type plugin that reports supporting "channelPayOrder", through
 * ZensaVia.invokePluginMethod. channelPay is the second entry point: it needs an "order_json_data"
 * key and hands the whole CustomData to VIVOSDKManager.pay through SdkHandlerUtils.runOnUiThread.
 * Callers reach both by name through isSupportMethod and invokeMethod, which use reflection. A
 * failed check reports payFail with code -107 and does not throw.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

/**
 * VIVO支付插件
 */
public class VIVOSDKPayPlugin implements IPayPlugin {

    public static final String LOG_TAG = "VIVOSDKPayPlugin";

    public VIVOSDKPayPlugin()
    {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    /**
     * pay方法
     * @param customData {payParams}
     */
    @Override
    public void pay(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");

        // A null map and a missing key both end here; a key that is present but holds null passes
        // this test and is caught by the next check.
        if(customData == null || !customData.contains("payParams"))
        {
            SdkLogUtils.i(LOG_TAG, "pay customData == null");
            // 调用失败回调（参数错误）
            ResultListenerHelper.payFail(-107,"参数错误");
            return;
        }

        // The cast assumes the value under "payParams" is a PayParams; any other type throws
        // ClassCastException out of pay, because nothing here catches it.
        PayParams payParams = (PayParams)customData.get("payParams");
        if(payParams == null)
        {
            SdkLogUtils.i(LOG_TAG, "pay payParams == null");
            ResultListenerHelper.payFail(-107,"参数错误");
            return;
        }

        // This writes into the caller's own CustomData before it is forwarded, so the next plugin
        // finds "channel_json_data" present and set to an empty string.
        customData.put("channel_json_data", "");

        SdkLogUtils.i(LOG_TAG, "pay："+customData.toJSONString());

        // The result is dropped. If no default-type plugin supports "channelPayOrder", nothing
        // further happens and no fail callback fires from here.
        ZensaVia.getInstance().invokePluginMethod(SdkConstants.PLUGIN_TYPE_DEFAULT, "channelPayOrder", customData);
    }

    /**
     * channelPay()方法
     * @param customData {order_json_data}
     */
    public void channelPay(final CustomData customData)
    {
        SdkLogUtils.i(LOG_TAG, "channelPay invoked");

        // Only the key's presence is checked; its value is never read here, and the full
        // CustomData is passed on unchanged.
        if(customData == null || !customData.contains("order_json_data"))
        {
            SdkLogUtils.i(LOG_TAG, "channelPay order_json_data == null");
            // 调用失败回调（参数错误）
            ResultListenerHelper.payFail(-107,"参数错误");
            return;
        }

        SdkLogUtils.i(LOG_TAG, "channelPay："+customData.toJSONString());

        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 唤醒VIVO支付
                VIVOSDKManager.getInstance().pay(customData);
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

        // getMethods lists every public method, including those inherited from Object, and
        // matching is by name only, so "toString" also returns true and parameter types are
        // ignored.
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
            // Only a public method that takes exactly one CustomData parameter is found, such as
            // pay or channelPay. Any other name or signature, and any exception thrown inside the
            // target, is logged and yields null.
            Method method = this.getClass().getMethod(methodName, CustomData.class);
            return method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }

        return null;
    }
}
