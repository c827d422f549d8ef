/*
 * Holds a parsed order reply: a status code, a message and a Data with the order code, the amount
 * to pay and the order id.
 */
package com.calberia.nntv.picture.bean;

/**
 * Reply of /api/sports/order/submit and /update for photos: the order to pay.
 */
public class SubmitOrderBean {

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

    /**
     * Unlike ChargeSubmitBean.Data, this Data also carries money; any field missing from the reply
     * reads as null.
     */
    public static class Data {
        private String order_code;
        private String money;
        private String order_id;

        public String getOrder_code() {
            return order_code;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
