/*
 * Holds a parsed recharge-order reply: a status code, a message and a nested Data with the order's
 * code and id. It has no setters or constructor, so its fields stay 0 or null unless the parser
 * fills them.
 */
package com.calberia.nntv.picture.adapter;

/**
 * Reply of /api/sports/order/submit for a coin recharge: the order to pay.
 */
public class ChargeSubmitBean {

    private int status_code;
    private String message;
    private Data data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String order_code;
        private String order_id;

        public String getOrder_code() {
            return order_code;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
