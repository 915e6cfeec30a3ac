/*
 * Models a nearby-repair-shop response: a string status code and a list of shop rows. Each row
 * pairs numeric coordinates, ready for map use, with text-valued details such as name, phone,
 * praise and distance. As in the other beans, setters store what they are given without checks.
 */
package com.jaldevo.didirepaircar.model;

import java.util.List;

public class NearbyRepairPlantBean {

    private String msgcode;
    private List<NearbyRepairPlant> data;

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public List<NearbyRepairPlant> getData() {
        return data;
    }

    public void setData(List<NearbyRepairPlant> data) {
        this.data = data;
    }

    public static class NearbyRepairPlant {

        private String id;
        private String name;
        private String xq_site;
        /**
         * longitude and latitude are primitive doubles, so an unset value reads as 0.0 rather than
         * null, and a row at 0.0, 0.0 cannot be told apart from one that was never filled.
         */
        private double longitude;
        private double latitude;
        private String mobile;
        private String praise;
        /**
         * distance is text, not a number. Sorting rows by it as plain strings goes wrong: "1200"
         * sorts before "900" because '1' comes before '9', so parse it before ordering.
         */
        private String distance;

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

        public String getXq_site() {
            return xq_site;
        }

        public void setXq_site(String xq_site) {
            this.xq_site = xq_site;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
