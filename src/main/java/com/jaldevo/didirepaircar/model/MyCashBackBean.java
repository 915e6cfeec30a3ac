package com.jaldevo.didirepaircar.model;

import java.util.List;

public class MyCashBackBean {

    private int msgcode;
    private String msg;
    private List<MyCashBackList> data;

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

    public List<MyCashBackList> getData() {
        return data;
    }

    public void setData(List<MyCashBackList> data) {
        this.data = data;
    }

    public static class MyCashBackList {

        private String money;
        private String remark;
        private String create_time;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
