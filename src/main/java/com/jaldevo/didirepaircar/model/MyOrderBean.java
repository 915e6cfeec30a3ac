/*
 * Models an order-list response: a status code plus a list of order rows, each row a flat set of
 * string fields with a getter and a setter each. Callers read getMsgcode() to judge the response
 * and then walk getData(). Nothing here checks or converts values, so every price, time and status
 * arrives as raw text, and a fresh bean holds null in every field until it is set.
 */
package com.jaldevo.didirepaircar.model;

import java.util.List;

public class MyOrderBean {

    /**
     * Kept as a String, unlike the int msgcode in ObtainCodeBean and UserNoticeBean, so a check
     * against a code must compare strings with equals rather than numbers with ==.
     */
    private String msgcode;
    /**
     * Null until setData is called, and getData returns that same list object, so changes made
     * through it are seen by every holder of this bean.
     */
    private List<OrderListBean> data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public List<OrderListBean> getData() {
        return data;
    }

    public void setData(List<OrderListBean> data) {
        this.data = data;
    }

    /**
     * One order row; each property is an independent string, and no getter derives or validates
     * anything.
     */
    public static class OrderListBean {

        private String id;
        /**
         * price_total and original_money are both text, so showing a difference between them means
         * parsing each to a number first.
         */
        private String price_total;
        private String number;
        private String name;
        /**
         * create_time, y_confirm_time, pay_time, ywc_time and server_time are all strings with no
         * format fixed here, and any of them is null when unset.
         */
        private String create_time;
        private String y_confirm_time;
        private String pay_time;
        private String ywc_time;
        private String s_mobile;
        private String s_id;
        /**
         * order_status, cancel_status, is_comment and is_apply are plain text; no set of allowed
         * values is defined here.
         */
        private String order_status;
        private String server_time;
        private String is_comment;
        private String is_apply;
        private String original_money;
        private String cancel_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice_total() {
            return price_total;
        }

        public void setPrice_total(String price_total) {
            this.price_total = price_total;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getY_confirm_time() {
            return y_confirm_time;
        }

        public void setY_confirm_time(String y_confirm_time) {
            this.y_confirm_time = y_confirm_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getYwc_time() {
            return ywc_time;
        }

        public void setYwc_time(String ywc_time) {
            this.ywc_time = ywc_time;
        }

        public String getS_mobile() {
            return s_mobile;
        }

        public void setS_mobile(String s_mobile) {
            this.s_mobile = s_mobile;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public String getIs_apply() {
            return is_apply;
        }

        public void setIs_apply(String is_apply) {
            this.is_apply = is_apply;
        }

        public String getOriginal_money() {
            return original_money;
        }

        public void setOriginal_money(String original_money) {
            this.original_money = original_money;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public void setCancel_status(String cancel_status) {
            this.cancel_status = cancel_status;
        }
    }
}
