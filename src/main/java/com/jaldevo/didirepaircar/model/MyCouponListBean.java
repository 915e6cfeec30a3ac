/*
 * Models a coupon list as a ListBean of MyCouponList entries. Each coupon's name, money and
 * end_time are stored as strings, so comparing end times or adding up money needs parsing by the
 * caller.
 */
package com.jaldevo.didirepaircar.model;

public class MyCouponListBean extends ListBean<MyCouponListBean.MyCouponList> {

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
