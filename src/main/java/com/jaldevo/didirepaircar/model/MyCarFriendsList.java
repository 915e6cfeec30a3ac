package com.jaldevo.didirepaircar.model;

import java.util.List;

public class MyCarFriendsList {

    private int msgcode;
    private String msg;
    private List<MyCarFriendsBean> data;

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

    public List<MyCarFriendsBean> getData() {
        return data;
    }

    public void setData(List<MyCarFriendsBean> data) {
        this.data = data;
    }

    public static class MyCarFriendsBean {

        private String name;
        private String mobile;
        private String car_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }
    }
}
