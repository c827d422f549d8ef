/*
 * Holds a parsed pending-orders reply: a status code, a message and a list of Data, each with num,
 * date, money, order code and order id, all kept as strings.
 */
package com.calberia.nntv.picture.bean;

import java.util.List;

/**
 * Reply of /api/sports/order: the user's unpaid coin orders.
 */
public class PendOrderBean {

    private int status_code;
    private String message;
    private List<Data> data;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Data has only getters. A field missing from the reply reads as null, so callers that turn
     * money or num into numbers must handle null and non-numeric text.
     */
    public static class Data {
        private String num;
        private String date;
        private String money;
        private String order_code;
        private String order_id;

        public String getNum() {
            return num;
        }

        public String getDate() {
            return date;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
