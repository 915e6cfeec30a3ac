/*
 * Holds a notice response: an int msgcode and a nested Data with the notice's content string. An
 * absent msgcode reads as 0 because it is primitive, and getData() stays null until set, so check
 * it before reading the content.
 */
package com.jaldevo.didirepaircar.model;

public class UserNoticeBean {

    private int msgcode;
    private Data data;

    public int getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(int msgcode) {
        this.msgcode = msgcode;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
