package com.jaldevo.didirepaircar.model;

import java.util.List;

public class MyCouponListBean {

    private int msgcode;
    private String msg;
    private List<MyCouponList> data;

    public int getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MyCouponList> getData() {
        return data;
    }

    public void setData(List<MyCouponList> data) {
        this.data = data;
    }

    public static class MyCouponList {

        private String name;
        private String money;
        private String end_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
