/*
 * Models a list of car-friend entries by giving MyCarFriendsBean to ListBean as its element type.
 * Each entry holds a name, mobile and car_type as plain strings with one getter and one setter
 * each, and every field is null until set.
 */
package com.jaldevo.didirepaircar.model;

public class MyCarFriendsList extends ListBean<MyCarFriendsList.MyCarFriendsBean> {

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
