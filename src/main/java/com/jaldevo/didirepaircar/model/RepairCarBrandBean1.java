/*
 * Holds one car brand for a selectable list: its id and name, fixed at construction with no
 * setters, plus a check flag that starts false and is toggled through setCheck.
 */
package com.jaldevo.didirepaircar.model;

public class RepairCarBrandBean1 {

    private String brand_id;
    private String brand_name;
    private boolean check;

    public RepairCarBrandBean1(String brand_id, String brand_name, String brand_letter, String brand_logo) {
        this.brand_id = brand_id;
        this.brand_name = brand_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
