/*
 * Generic shape for list responses, with an integer msgcode, a message and a list of items of the
 * subclass's type.
 */
package com.jaldevo.didirepaircar.model;

import java.util.List;

/**
 * 列表接口的返回：msgcode、msg 和 data 列表
 */
public class ListBean<T> {

    private int msgcode;
    private String msg;
    /**
     * Stays null when a response has no data field.
     */
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
