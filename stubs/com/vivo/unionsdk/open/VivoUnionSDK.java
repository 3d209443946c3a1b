// Stand-in for VIVO's union SDK (stubs/): only what this project calls. One local player signs in;
// a payment answers unpaid (-1) unless a test sets the next result; exit confirms.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String OPEN_ID = "vivo-" + UUID.randomUUID();
    private static final String AUTH_TOKEN = UUID.randomUUID().toString();
    private static Context context;
    private static String appId;
    private static MissOrderEventHandler missOrderEventHandler;
    private static VivoAccountCallback accountCallback;
    private static VivoRoleInfo roleInfo;
    private static int nextPayStatus = -1;
    private static boolean nextPayNotified;
    private static int transCount;
    private static final List<OrderResultInfo> unreported = new ArrayList<OrderResultInfo>();

    /**
     * The debug flag is ignored in this stub, whereas VIVO's initSdk uses it to turn on its debug
     * mode.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.context = context;
        VivoUnionSDK.appId = appId;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * This stub calls the account callback at once, on the caller's thread and with a fixed
     * player, whereas VIVO first shows its own login screen and answers later.
     */
    public static void login(Activity activity) {
        accountCallback.onVivoAccountLogin("vivo player", OPEN_ID, AUTH_TOKEN);
    }

    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        callback.onRealNameStatus(0);
    }

    /**
     * This stub only keeps the role for getRoleInfo, whereas VIVO reports it to its own side.
     */
    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    /**
     * Paid results (0 and -100) keep their trans number until it is reported complete and, when
     * the test asked for it, send the payment notice to the order's notifyUrl as VIVO's server does.
     */
    public static void payV2(Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        final int status = nextPayStatus;
        final boolean notify = nextPayNotified && (status == 0 || status == -100);
        nextPayStatus = -1;
        final OrderResultInfo result = new OrderResultInfo("vivo-trans-" + (++transCount));
        if (status == 0 || status == -100) {
            unreported.add(result);
        }
        new Thread(() -> {
            if (notify) {
                HashMap<String, String> notice = new HashMap<String, String>();
                notice.put("cpOrderNumber", info.get("cpOrderNumber"));
                notice.put("orderNumber", result.getTransNo());
                notice.put("orderAmount", info.get("orderAmount"));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.get("notifyUrl")).openConnection();
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new JSONObject(notice).toString().getBytes(StandardCharsets.UTF_8));
                    }
                    Log.i(TAG, "pay notice answered " + connection.getResponseCode());
                } catch (Exception e) {
                    Log.e(TAG, "pay notice failed", e);
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onVivoPayResult(status, result));
        }).start();
    }

    public static void reportOrderComplete(List<String> transNos, boolean all) {
        unreported.removeIf(info -> transNos.contains(info.getTransNo()));
    }

    public static void queryMissOrderResult(String openId) {
        if (missOrderEventHandler != null && OPEN_ID.equals(openId)) {
            missOrderEventHandler.process(new ArrayList<OrderResultInfo>(unreported));
        }
    }

    // *** for tests, as VIVO's own side ***

    /**
     * The next payV2 answers this status; notifyServer sends the payment notice first.
     */
    public static void setNextPayResult(int statusCode, boolean notifyServer) {
        nextPayStatus = statusCode;
        nextPayNotified = notifyServer;
    }

    public static List<OrderResultInfo> getUnreportedOrders() {
        return new ArrayList<OrderResultInfo>(unreported);
    }

    public static VivoAccountCallback getAccountCallback() {
        return accountCallback;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static VivoRoleInfo getRoleInfo() {
        return roleInfo;
    }
}
