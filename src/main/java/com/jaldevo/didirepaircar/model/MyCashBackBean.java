/*
 * Models a cash-back record list as a ListBean of MyCashBackList entries. Each entry keeps money,
 * remark and create_time as strings, so amounts must be parsed before any arithmetic, and every
 * field is null until set.
 */
package com.jaldevo.didirepaircar.model;

public class MyCashBackBean extends ListBean<MyCashBackBean.MyCashBackList> {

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
