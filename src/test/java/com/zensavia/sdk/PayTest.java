/*
 * Covers how the payment status set in advance on VivoUnionSDK turns into pay listener answers.
 * Status 0 succeeds. With -100, the second argument decides between success and failure. Other
 * codes fail with the code in the message. Refused or malformed orders fail with code 1 or -107.
 */
package com.zensavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoUnionSDK;
import com.zensavia.example.Game;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends Game {
    /**
     * Fixed product with only the price varying; no description is set, so VivoSign leaves
     * productDesc out of the signed text.
     */
    private static PayParams gems(int price) {
        PayParams payParams = new PayParams();
        payParams.setCpOrderId("cp-1");
        payParams.setProductId("gems");
        payParams.setProductName("60 gems");
        payParams.setPrice(price);
        return payParams;
    }

    @Test
    public void paidOrderSucceedsAndIsReportedComplete() throws Exception {
        initAndLogin();
        // With status 0 the order is also reported, so no unreported orders remain afterwards.
        VivoUnionSDK.setNextPayResult(0, true);
        sdk.pay(gems(600));
        assertEquals("pay ok", await("pay"));
        assertEquals(600, server.received.get("/order").getInt("price"));
        assertTrue(VivoUnionSDK.getUnreportedOrders().isEmpty());
    }

    @Test
    public void unpaidAnswerCancels() throws Exception {
        initAndLogin();
        // No status is set beforehand, and the pay ends as a cancel.
        sdk.pay(gems(600));
        assertEquals("pay cancel", await("pay"));
    }

    @Test
    public void pendingPaymentThatTheServerGotSucceeds() throws Exception {
        initAndLogin();
        VivoUnionSDK.setNextPayResult(-100, true);
        sdk.pay(gems(600));
        assertEquals("pay ok", await("pay"));
        assertTrue(VivoUnionSDK.getUnreportedOrders().isEmpty());
    }

    @Test
    public void pendingPaymentThatTheServerMissedFailsAndIsHandedOverAtNextLogin() throws Exception {
        initAndLogin();
        VivoUnionSDK.setNextPayResult(-100, false);
        sdk.pay(gems(600));
        // The failed order stays among VIVO's unreported orders until the next login, which
        // empties the list.
        assertEquals("pay fail -107 订单未发货 0", await("pay"));
        assertEquals(1, VivoUnionSDK.getUnreportedOrders().size());
        sdk.login();
        await("login ok");
        assertTrue(VivoUnionSDK.getUnreportedOrders().isEmpty());
    }

    @Test
    public void otherStatusFailsWithIt() throws Exception {
        initAndLogin();
        VivoUnionSDK.setNextPayResult(-2, false);
        sdk.pay(gems(600));
        // The status, here -2, is appended to the failure message.
        assertEquals("pay fail -107 支付失败-2", await("pay"));
    }

    @Test
    public void orderThatTheServerRefusesFails() throws Exception {
        initAndLogin();
        // A zero price is refused with code 1 and the server's message.
        sdk.pay(gems(0));
        assertEquals("pay fail 1 price must be positive", await("pay"));
    }

    @Test
    public void missingParamsAndTotalFailWith107() throws Exception {
        initAndLogin();
        sdk.pay(null);
        assertEquals("pay fail -107 参数错误", await("pay"));
        // Calling plug-in 2's pay with an empty CustomData, and then its channelPay with a
        // non-numeric totalPrice, both give the same -107 answer as a null PayParams.
        sdk.invokePluginMethod(2, "pay", new CustomData());
        assertEquals("pay fail -107 参数错误", await("pay"));
        sdk.invokePluginMethod(2, "channelPay", new CustomData().put("payParams", gems(600)).put("order_id", "zv1")
                .put("order_json_data", new JSONObject().put("totalPrice", "six")));
        assertEquals("pay fail -107 参数错误", await("pay"));
    }
}
