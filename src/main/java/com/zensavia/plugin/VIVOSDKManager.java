/*
 * Connects the host game framework to VivoUnionSDK through one lazily created singleton. Startup
 * has two stages. initAppCreate loads the developer settings into VIVOSDKConstants and starts
 * VivoUnionSDK with a missed-order handler. init then registers the framework's result and
 * activity callbacks and reports this SDK as initialized. Login keeps the open id and auth token
 * from VivoAccountCallback and passes them to the default plugin's channelLogin; the open id is
 * later used to sign payments and to query missed orders. Payment outcomes go back through
 * ResultListenerHelper, and trans numbers from -100 payments are held until the framework reports
 * delivery.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.vivosdk.ISdkApiManager;
import com.zensavia.vivosdk.OrderBean;
import com.zensavia.vivosdk.VivoSign;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class VIVOSDKManager implements ISdkApiManager {
    public static final String LOG_TAG = "VIVOSDKManager";
    /**
     * Created on the first getInstance call. Every entry point uses this one instance and shares
     * its login and pending-order state.
     */
    private static VIVOSDKManager instance = null;
    /**
     * Set only by the account login callback and read by channelLoginVerifyResult, pay and
     * queryMissOrderResult. It is null until that callback runs.
     */
    private String openId;
    private String authToken;
    /**
     * Trans numbers from -100 payments, held until extendMethod reports them complete.
     */
    private List<String> transNoList = new ArrayList<String>();

    private VIVOSDKManager() {
    }

    public static VIVOSDKManager getInstance() {
        if (instance == null) {
            instance = new VIVOSDKManager();
        }
        return instance;
    }

    /**
     * A setting is overwritten only when its key is present, so absent keys keep their previous
     * values. With no developer info at all, every constant stays as it was. VIVOSDK_DEBUG becomes
     * true only for the exact string "1"; "true" or "01" give false.
     */
    public void checkConstants(Application application) {
        CustomData data = Sdk.getInstance().getDeveloperInfo(application);
        if (data != null) {
            if (data.contains("VIVOSDK_APP_ID")) {
                VIVOSDKConstants.VIVOSDK_APP_ID = data.getString("VIVOSDK_APP_ID");
            }
            if (data.contains("VIVOSDK_APP_KEY")) {
                VIVOSDKConstants.VIVOSDK_APP_KEY = data.getString("VIVOSDK_APP_KEY");
            }
            if (data.contains("VIVOSDK_DEBUG")) {
                VIVOSDKConstants.VIVOSDK_DEBUG = "1".equals(data.getString("VIVOSDK_DEBUG"));
            }
        }
        VIVOSDKConstants.paramsToString(LOG_TAG);
    }

    @Override
    public void initAppAttachBaseContext(Context context) {
        // Nothing is set up at attach time; all setup waits for initAppCreate.
        Log.i(LOG_TAG, "initAppAttachBaseContext invoked");
    }

    @Override
    public void initAppCreate(Application application) {
        Log.i(LOG_TAG, "initAppCreate invoked");
        // The constants must be loaded first, because initSdk below reads the app id and debug
        // flag from them.
        checkConstants(application);
        VivoUnionSDK.initSdk(application, VIVOSDKConstants.VIVOSDK_APP_ID, VIVOSDKConstants.VIVOSDK_DEBUG);
        // Missed orders that VivoUnionSDK hands over are all reported complete in one call,
        // without asking the framework first. Example: infos with trans numbers A and B give
        // reportOrderComplete([A, B]). A null or empty list is ignored.
        VivoUnionSDK.registerMissOrderEventHandler(application, new MissOrderEventHandler() {
            @Override
            public void process(List<OrderResultInfo> orderResultInfos) {
                SdkLogUtils.i(LOG_TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
                if (orderResultInfos == null || orderResultInfos.isEmpty()) {
                    return;
                }
                List<String> orderList = new ArrayList<String>();
                for (int i = 0; i < orderResultInfos.size(); i++) {
                    OrderResultInfo item = orderResultInfos.get(i);
                    orderList.add(item.getTransNo());
                }
                VivoUnionSDK.reportOrderComplete(orderList, true);
            }
        });
    }

    @Override
    public void init() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
        // initSdk reports this SDK to the framework before any of the callbacks below are
        // registered.
        initSdk();
        // Framework login success and failure show or hide the float window and run the post-login
        // steps. Cancel only logs.
        Sdk.getInstance().setDkResultCallback(new DkResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                SdkLogUtils.i(LOG_TAG, "sdk loginSuccess");
                sdkLoginSuccess();
            }

            @Override
            public void loginFail(int errorCode, String errMsg) {
                super.loginFail(errorCode, errMsg);
                SdkLogUtils.i(LOG_TAG, "sdk loginFail");
                sdkLoginFail();
            }

            @Override
            public void loginCancel() {
                super.loginCancel();
                SdkLogUtils.i(LOG_TAG, "sdk loginCancel");
            }

            @Override
            public void extendMethod(CustomData paramsObject) {
                super.extendMethod(paramsObject);
                if (paramsObject != null) {
                    SdkLogUtils.i(LOG_TAG, "sdk extendMethod：" + paramsObject.toJSONString());
                    // Only cpstatus "2" reports the trans numbers collected from -100 pay results
                    // since the last report as complete, and then forgets them.
                    if (paramsObject.contains("cpstatus") && "2".equals(paramsObject.getString("cpstatus"))) {
                        SdkLogUtils.i(LOG_TAG, "订单已发货");
                        // A copy is passed, so clearing the shared list on the next line cannot
                        // change the list given to VivoUnionSDK. Example: after two -100 payments
                        // with T1 and T2, cpstatus "2" reports [T1, T2] and empties the list; a
                        // second "2" then reports an empty list.
                        VivoUnionSDK.reportOrderComplete(new ArrayList<String>(VIVOSDKManager.this.transNoList), true);
                        VIVOSDKManager.this.transNoList.clear();
                    }
                }
            }
        });
        // Only resume and pause do anything, showing or hiding the float window; every other
        // lifecycle event is just logged.
        Sdk.getInstance().setActivityCallback(new DkActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                SdkLogUtils.i(LOG_TAG, "onActivityResult");
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                SdkLogUtils.i(LOG_TAG, "onCreate");
            }

            @Override
            public void onStart() {
                SdkLogUtils.i(LOG_TAG, "onStart");
            }

            @Override
            public void onResume() {
                SdkLogUtils.i(LOG_TAG, "onResume");
                showFloatWindow();
            }

            @Override
            public void onPause() {
                SdkLogUtils.i(LOG_TAG, "onPause");
                hideFloatWindow();
            }

            @Override
            public void onStop() {
                SdkLogUtils.i(LOG_TAG, "onStop");
            }

            @Override
            public void onRestart() {
                SdkLogUtils.i(LOG_TAG, "onRestart");
            }

            @Override
            public void onDestroy() {
                SdkLogUtils.i(LOG_TAG, "onDestroy");
            }

            @Override
            public void onNewIntent(Intent intent) {
                SdkLogUtils.i(LOG_TAG, "onNewIntent");
            }

            @Override
            public void onBackPressed() {
                SdkLogUtils.i(LOG_TAG, "onBackPressed");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                SdkLogUtils.i(LOG_TAG, "onConfigurationChanged");
            }
        });
    }

    @Override
    public void login() {
        SdkLogUtils.i(LOG_TAG, "login invoked");
        // The account callback is registered before login starts, so it is in place when the
        // result arrives. It stays registered afterwards, so a later logout is passed on as logout
        // success.
        VivoUnionSDK.registerAccountCallback(Sdk.getInstance().getActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                // Both values are stored first because channelLoginVerifyResult ignores its
                // argument and reads these fields.
                VIVOSDKManager.this.openId = openId;
                VIVOSDKManager.this.authToken = authToken;
                channelLoginVerifyResult(null);
            }

            @Override
            public void onVivoAccountLogout(int logoutType) {
                SdkLogUtils.i(LOG_TAG, "logout：" + logoutType);
                ResultListenerHelper.logoutSuccess();
            }

            @Override
            public void onVivoAccountLoginCancel() {
                SdkLogUtils.i(LOG_TAG, "login cancel");
                ResultListenerHelper.loginCancel();
            }
        });
        VivoUnionSDK.login(Sdk.getInstance().getActivity());
    }

    @Override
    public void channelLoginVerifyResult(Object authCode) {
        SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult invoked");
        try {
            CustomData params = new CustomData();
            params.put("openid", openId);
            params.put("access_token", authToken);
            params.put("userfrom", VIVOSDKConstants.SDK_NAME_VIVO);
            // the access token is not logged
            SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult：openid = " + openId);
            ZensaVia.getInstance().invokePluginMethod(SdkConstants.PLUGIN_TYPE_DEFAULT, "channelLogin", params);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.loginFail(VIVOSDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }

    }

    @Override
    public void logout() {
        SdkLogUtils.i(LOG_TAG, "logout invoked");
    }

    @Override
    public void submitRoleInfo(RoleInfoParams paramsObject) {
        // The role goes to DkDefault first, then to VivoUnionSDK with the level turned into a
        // string. An exception skips the remaining steps and is only logged, so the game gets no
        // failure signal.
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");
        try {
            DkDefault.submitRoleInfo(paramsObject);
            VivoRoleInfo roleInfo = new VivoRoleInfo(paramsObject.getRoleId(),
                    String.valueOf(paramsObject.getRoleLevel()), paramsObject.getRoleName(),
                    paramsObject.getServerId(), paramsObject.getServerName());
            VivoUnionSDK.reportRoleInfo(roleInfo);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    @Override
    public void pay(CustomData payInfo) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");
        try {
            // payParams and order_id come from payInfo itself; the VivoUnionSDK order fields come
            // from its order_json_data object.
            PayParams payParams = (PayParams) payInfo.get("payParams");
            String order_id = payInfo.getString("order_id");

            String cpOrderNo = payInfo.getJSONObject("order_json_data").optString("extInfo");
            // totalPrice must be an integer string. Example: "600" becomes 600 and goes into
            // OrderBean as "600". Any other value makes parseInt throw, and the catch reports a
            // -107 failure.
            int totalPrice = Integer.parseInt(payInfo.getJSONObject("order_json_data").optString("totalPrice"));
            String notifyUrl = payInfo.getJSONObject("order_json_data").optString("callbackUrl");

            SdkLogUtils.i(LOG_TAG, "pay：" + order_id + " " + cpOrderNo + " " + totalPrice + notifyUrl);

            OrderBean orderBean = new OrderBean(order_id, cpOrderNo, notifyUrl, totalPrice + "", payParams);
            // The pay info is signed with the stored openId, so a login must have set it first.
            VivoUnionSDK.payV2(Sdk.getInstance().getActivity(), VivoSign.createPayInfo(openId, orderBean), new VivoPayCallback() {
                @Override
                public void onVivoPayResult(int statusCode, OrderResultInfo orderResultInfo) {
                    SdkLogUtils.i(LOG_TAG, "onVivoPayResult：" + statusCode);
                    // 0 reports the trans number complete at once and tells the game that it paid.
                    // -1 is a cancel. -100 keeps the
                    // trans number and asks the server about this order_id via channelPayQuery.
                    // Any other status fails with -107, and the status is appended to the message.
                    if (statusCode == 0) {
                        List<String> orderList = new ArrayList<String>();
                        orderList.add(orderResultInfo.getTransNo());
                        VivoUnionSDK.reportOrderComplete(orderList, true);
                        ResultListenerHelper.paySuccess();
                    } else if (statusCode == -1) {
                        ResultListenerHelper.payCancel();
                    } else if (statusCode == -100) {
                        // The trans number stays here until extendMethod sees cpstatus "2". The
                        // order's outcome is left to the channelPayQuery request, so no result
                        // listener is called on this path.
                        transNoList.add(orderResultInfo.getTransNo());
                        CustomData requestData = new CustomData();
                        requestData.put("order_id", order_id);
                        ZensaVia.getInstance().invokePluginMethod(SdkConstants.PLUGIN_TYPE_DEFAULT, "channelPayQuery", requestData);
                    } else {
                        ResultListenerHelper.payFail(-107, "支付失败" + statusCode);
                    }
                }
            });
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            // Reached when a payInfo field is missing or malformed, when totalPrice does not
            // parse, or when signing or starting the payment throws.
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    @Override
    public void exitGame() {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        // Cancel leaves the game running; confirm kills the app through the framework.
        VivoUnionSDK.exit(Sdk.getInstance().getActivity(), new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                Sdk.getInstance().killApp();
            }
        });
    }

    /**
     * Only logs; sdkLoginSuccess calls it after every framework login success.
     */
    public void checkUpgrade() {
        SdkLogUtils.i(LOG_TAG, "checkUpgrade invoked");
    }

    /**
     * Registers this SDK with the framework under its name, passing 1. When the framework is not
     * set for direct startup, it also asks the default plugin to run startup.
     */
    private void initSdk() {
        SdkLogUtils.i(LOG_TAG, "initSdk");
        Sdk.getInstance().addInitSdk(Sdk.getInstance().getActivity(), VIVOSDKConstants.SDK_NAME_VIVO, 1);
        if (!SdkConstants.SDK_DIRECT_STARTUP) {
            SdkLogUtils.i(LOG_TAG, "initSdk to startup");
            ZensaVia.getInstance().invokePluginMethod(SdkConstants.PLUGIN_TYPE_DEFAULT, "startup");
        }

    }

    /**
     * Opens VivoUnionSDK's real-name form on the current activity. The status it reports back is
     * only logged.
     */
    private void realNameAuth() {
        VivoUnionSDK.fillRealNameInfo(Sdk.getInstance().getActivity(), new FillRealNameCallback() {
            @Override
            public void onRealNameStatus(int status) {
                SdkLogUtils.i(LOG_TAG, "initSdk to startup");
            }
        });
    }

    /**
     * Only logs. It runs on resume and after login success, and the hide counterpart below runs on
     * pause and login failure.
     */
    private void showFloatWindow() {
        SdkLogUtils.i(LOG_TAG, "showFloatWindow invoked");

    }

    private void hideFloatWindow() {
        SdkLogUtils.i(LOG_TAG, "hideFloatWindow invoked");
    }

    /**
     * Runs after framework login success, in this order: float window, upgrade check, real-name
     * form, then the missed-order query for the stored openId.
     */
    private void sdkLoginSuccess() {
        SdkLogUtils.i(LOG_TAG, "sdkLoginSuccess invoked");
        showFloatWindow();
        checkUpgrade();
        realNameAuth();
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    private void sdkLoginFail() {
        SdkLogUtils.i(LOG_TAG, "sdkLoginFail invoked");
        hideFloatWindow();
    }

}
