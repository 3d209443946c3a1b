/*
 * Does the ZensaVia account work: startup, server-checked login, order creation and delivery
 * query, role and play-time reports, user queries and server pages. Each job builds a CustomData
 * body, usually starting from session(). post sends that body on a new thread and hands code, msg
 * and data to an Answer, which turns them into ResultListenerHelper calls. The logged-in UserInfo
 * and the play-time start are static and set by channelLogin, so jobs before a successful login
 * send empty uid and token. isSupportMethod and invokeMethod expose the public jobs by name
 * through reflection.
 */
package com.zensavia.sdk.plugin.support;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The type-0 plug-in: talks to the ZensaVia server at ZENSAVIA_SERVER_URL of the developer info,
 * JSON over HTTP POST off the UI thread; each answer is handled on the UI thread.
 */
public class DkDefault implements IPlugin {
    public static final String LOG_TAG = "DkDefault";
    /** The code a job fails with when the server can't be reached or gives no answer. */
    public static final int CODE_NETWORK_ERROR = -1;
    /**
     * Static, so every DkDefault object and the static submitRoleInfo share it. It is null until
     * channelLogin succeeds and is replaced by each later login.
     */
    private static UserInfo userInfo;
    /**
     * elapsedRealtime in ms at login or at the last setGameTime; 0 before any login.
     */
    private static long gameTimeFrom;

    /** The server's answer: code 0 is success, with its data. */
    interface Answer {
        void onAnswer(int code, String msg, JSONObject data);
    }

    /**
     * Re-reads the developer info on each request, with the activity Sdk.init stored as the
     * context.
     */
    private static String serverUrl() {
        Sdk sdk = Sdk.getInstance();
        return sdk.getDeveloperInfo(sdk.getActivity()).getString("ZENSAVIA_SERVER_URL");
    }

    /**
     * Each call starts its own thread, so requests can overlap and their answers may arrive in any
     * order.
     */
    private static void post(final String path, final CustomData body, final Answer answer) {
        final String url = serverUrl() + path;
        SdkLogUtils.i(LOG_TAG, "post " + url);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // 5000 ms to connect and 5000 ms for each read; a timeout lands in the catch as
                // CODE_NETWORK_ERROR.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // setDoOutput makes HttpURLConnection send the JSON body with POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws for an HTTP error status such as 500, which also ends in
                // the catch as CODE_NETWORK_ERROR rather than the server's own code.
                try (InputStream in = connection.getInputStream()) {
                    JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    // A reply without code counts as CODE_NETWORK_ERROR, a missing msg becomes
                    // empty text and a missing data becomes null. The Answer runs through
                    // SdkHandlerUtils.runOnUiThread.
                    SdkHandlerUtils.runOnUiThread(() -> answer.onAnswer(reply.optInt("code", CODE_NETWORK_ERROR),
                            reply.optString("msg"), reply.optJSONObject("data")));
                }
            } catch (Exception e) {
                SdkLogUtils.printStackTrace(e);
                // The exception's text becomes msg and data is null, so every handler checks code
                // before it reads data.
                SdkHandlerUtils.runOnUiThread(() -> answer.onAnswer(CODE_NETWORK_ERROR, e.toString(), null));
            }
        }).start();
    }

    /** The logged-in player's uid and token, empty before login. */
    private static CustomData session() {
        // A fresh object each time, so callers can add their own keys to it; before login, uid and
        // token are empty strings.
        CustomData data = new CustomData();
        data.put("uid", userInfo == null ? "" : userInfo.getUid());
        data.put("token", userInfo == null ? "" : userInfo.getToken());
        return data;
    }

    private static UserInfo toUserInfo(JSONObject data) {
        // Fields missing from the server data become empty strings.
        return new UserInfo(data.optString("uid"), data.optString("username"), data.optString("token"));
    }

    /**
     * Tells the server the game started; its answer ends init, and starts login when the game
     * asked for direct login.
     */
    public void startup(CustomData customData) {
        final Sdk sdk = Sdk.getInstance();
        CustomData body = new CustomData();
        // Both channel numbers come from manifest meta-data and are 0 when absent.
        body.put("channel", sdk.getCurrentChannel());
        body.put("logic_channel", sdk.getLogicChannel());
        body.put("sdk_version", ZensaVia.getInstance().getSdkVersion());
        // The recorded init SDKs, sent as a JSON object that maps each name to its value.
        body.put("sdks", new JSONObject(sdk.getInitSdks()));
        // An unset callback sends empty text rather than leaving the key out.
        body.put("oaid", sdk.getOaidInfoCallback() == null ? "" : sdk.getOaidInfoCallback().getOaid());
        body.put("device_id", sdk.getDeviceIdCallback() == null ? "" : sdk.getDeviceIdCallback().getDeviceId());
        post("/startup", body, (code, msg, data) -> {
            if (code != 0) {
                ResultListenerHelper.initFail(code, msg);
                return;
            }
            // The init listener hears of success before any direct login starts.
            ResultListenerHelper.initSuccess();
            if (sdk.isDirectLogin()) {
                sdk.login();
            }
        });
    }

    /**
     * Has the server verify the channel's login {openid, access_token, userfrom}.
     */
    public void channelLogin(CustomData customData) {
        // The channel's CustomData is posted as it is, with no session fields added.
        post("/login", customData, (code, msg, data) -> {
            if (code != 0) {
                ResultListenerHelper.loginFail(code, msg);
                return;
            }
            // userInfo and the play-time start are set before the listeners run, so a listener
            // that reports role or play time already sends this player's session.
            userInfo = toUserInfo(data);
            gameTimeFrom = SystemClock.elapsedRealtime();
            ResultListenerHelper.loginSuccess(userInfo);
        });
    }

    /**
     * Creates the order for {payParams}, then hands order_id and order_json_data to the pay
     * plug-in's channelPay.
     */
    public void channelPayOrder(final CustomData customData) {
        // Reads the payParams that Sdk.pay stored.
        PayParams payParams = (PayParams) customData.get("payParams");
        // Starts from the session, so the order carries the logged-in uid and token.
        CustomData body = session();
        body.put("cp_order_id", payParams.getCpOrderId());
        body.put("product_id", payParams.getProductId());
        body.put("product_name", payParams.getProductName());
        body.put("price", payParams.getPrice());
        post("/order", body, (code, msg, data) -> {
            // A failed order stops here: the game gets payFail and channelPay is never invoked.
            if (code != 0) {
                ResultListenerHelper.payFail(code, msg);
                return;
            }
            // The incoming CustomData itself is extended and handed on, so channelPay sees
            // payParams beside order_id and the whole order data object.
            customData.put("order_id", data.optString("order_id"));
            customData.put("order_json_data", data);
            ZensaVia.getInstance().invokePluginMethod(SdkConstants.PLUGIN_TYPE_PAY, "channelPay", customData);
        });
    }

    /**
     * Asks the server whether {order_id} was delivered (cpstatus "2"), and tells the channel and
     * the game.
     */
    public void channelPayQuery(CustomData customData) {
        // The caller's CustomData is the whole body, so it must already hold order_id.
        post("/order/query", customData, (code, msg, data) -> {
            if (code != 0) {
                ResultListenerHelper.payFail(code, msg);
                return;
            }
            String cpstatus = data.optString("cpstatus");
            // The channel hears the status of every answered query, delivered or not, before the
            // game is told.
            ResultListenerHelper.extendMethod(new CustomData().put("order_id", data.optString("order_id"))
                    .put("cpstatus", cpstatus));
            // Only the text "2" counts as delivered. Any other status, including a missing one
            // read as empty, is a payFail with code -107 and the status in the message.
            if ("2".equals(cpstatus)) {
                ResultListenerHelper.paySuccess();
            } else {
                ResultListenerHelper.payFail(-107, "订单未发货 " + cpstatus);
            }
        });
    }

    /**
     * Static, unlike the other jobs, and it takes RoleInfoParams directly rather than a
     * CustomData.
     */
    public static void submitRoleInfo(RoleInfoParams roleInfoParams) {
        CustomData body = session();
        body.put("role_id", roleInfoParams.getRoleId());
        body.put("role_name", roleInfoParams.getRoleName());
        body.put("role_level", roleInfoParams.getRoleLevel());
        body.put("server_id", roleInfoParams.getServerId());
        body.put("server_name", roleInfoParams.getServerName());
        post("/role", body, (code, msg, data) -> {
            if (code != 0) {
                ResultListenerHelper.submitRoleInfoFail(code, msg);
            } else {
                ResultListenerHelper.submitRoleInfoSuccess();
            }
        });
    }

    public void queryUserInfo(CustomData customData) {
        post("/user/info", session(), (code, msg, data) -> {
            if (code != 0) {
                ResultListenerHelper.queryUserInfoFail(code, msg);
            } else {
                ResultListenerHelper.queryUserInfoSuccess(toUserInfo(data));
            }
        });
    }

    public void isBindingMobile(CustomData customData) {
        post("/user/mobile", session(), (code, msg, data) -> {
            if (code != 0) {
                ResultListenerHelper.bindingMobileFail(code, msg);
            } else {
                // A missing is_binding reads as false.
                ResultListenerHelper.bindingMobileSuccess(data.optBoolean("is_binding"));
            }
        });
    }

    public void bindingMobile(CustomData customData) {
        // Binding a mobile just opens the binding_mobile page, with no role.
        openPage(new CustomData().put("page_type", "binding_mobile"));
    }

    /**
     * Reports the seconds played since login or since the last report.
     */
    public void setGameTime(CustomData customData) {
        // Example: a login at elapsed 10,000 ms and a call at 75,500 ms send 65 seconds, and the
        // 500 ms left over are not carried to the next report because gameTimeFrom moves to now.
        // Before any login gameTimeFrom is 0, so the count runs from device boot.
        long now = SystemClock.elapsedRealtime();
        CustomData body = session().put("seconds", (now - gameTimeFrom) / 1000);
        // Moved before the request is sent, so the next report starts from here whether or not
        // this one reaches the server.
        gameTimeFrom = now;
        // The answer is only logged; no listener hears it.
        post("/user/time", body, (code, msg, data) -> SdkLogUtils.i(LOG_TAG, "setGameTime " + code + " " + msg));
    }

    /**
     * Opens the server's page of {page_type} for the player and {roleInfoParams}, which may be null.
     */
    public void openPage(CustomData customData) {
        // Uri.Builder encodes each query value; before login, uid and token go out as empty
        // parameters.
        Uri.Builder uri = Uri.parse(serverUrl() + "/page").buildUpon()
                .appendQueryParameter("page_type", customData.getString("page_type"))
                .appendQueryParameter("uid", session().getString("uid"))
                .appendQueryParameter("token", session().getString("token"));
        RoleInfoParams role = (RoleInfoParams) customData.get("roleInfoParams");
        // Adds only the role's role_id and server_id, and only when a role was given.
        if (role != null) {
            uri.appendQueryParameter("role_id", role.getRoleId()).appendQueryParameter("server_id", role.getServerId());
        }
        // Opens the link with ACTION_VIEW from the game's activity, so whichever app handles the
        // URL shows the page.
        Sdk.getInstance().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    /**
     * Sends {error_type, title, desc, stack} to the server.
     */
    public void reportErrorLog(CustomData customData) {
        // Adds uid to the caller's own CustomData before posting, so the object passed in is
        // changed.
        customData.put("uid", session().getString("uid"));
        post("/log", customData, (code, msg, data) -> SdkLogUtils.i(LOG_TAG, "reportErrorLog " + code + " " + msg));
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        // Matches on the name alone over public methods, inherited ones included; parameter types
        // are not compared.
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        try {
            // Looks up a public method that takes exactly one CustomData. A missing method or one
            // that throws is logged and gives null, as does a void method that completes.
            return getClass().getMethod(methodName, CustomData.class).invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return null;
    }
}
