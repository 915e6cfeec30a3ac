/*
 * Holds a verification-code response: an int msgcode, a message string and a nested Data carrying
 * the code string. msgcode is a primitive, so an absent value reads as 0, and getData() is null
 * until set, so check it before calling getData().getCode().
 */
package com.jaldevo.didirepaircar.model;

public class ObtainCodeBean {

    private int msgcode;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
