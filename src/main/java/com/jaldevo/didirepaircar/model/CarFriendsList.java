package com.jaldevo.didirepaircar.model;

import java.util.List;

public class CarFriendsList {

    private int msgcode;
    private List<CarFriendsBean> data;

    public int getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }

    public List<CarFriendsBean> getData() {
        return data;
    }

    public void setData(List<CarFriendsBean> data) {
        this.data = data;
    }

    public static class CarFriendsBean {

        private String id;
        private String name;
        private String number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
