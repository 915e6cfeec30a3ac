/*
 * Holds a response with a string msgcode, a message and a Data object of user profile fields.
 * Every value, including age and user_money, is a String, so any arithmetic needs parsing first.
 */
package com.jaldevo.didirepaircar.model;

public class LoginInfor {

    /**
     * Unlike ListBean's integer msgcode this one is a String, so callers compare it with equals
     * rather than ==.
     */
    private String msgcode;
    private String msg;
    /**
     * Null when the response carries no data object.
     */
    private Data data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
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

    /**
     * Profile fields for one user, each with a plain getter and setter so the JSON parser can fill
     * them by name.
     */
    public static class Data {

        private String id;
        private String mobile;
        private String avatar;
        private String flag;
        private String name;
        private String age;
        private String sex;
        private String work;
        /**
         * The getter and setter names follow the response key, underscore included; renaming them
         * changes which key is read.
         */
        private String xq_site;
        private String sign;
        /**
         * A numeric amount kept as text; a null or non-numeric value must be handled before
         * parsing.
         */
        private String user_money;
        /**
         * Separate from name; both are kept as sent.
         */
        private String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getXq_site() {
            return xq_site;
        }

        public void setXq_site(String xq_site) {
            this.xq_site = xq_site;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
