/*
 * Models a two-level city choice for a picker. Each CityBean carries a code, a display name and a
 * nested list of CityListBean entries, and CityListBean adds latitude and longitude strings. Both
 * levels implement IPickerViewData and return their cityName as the picker text. Nothing here
 * checks that a child's code matches its parent, and getCityList returns the same list reference
 * that setCityList stored.
 */
package com.norviza.clubprogram.entiy.my;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CityBean implements IPickerViewData {

    private String cityCode;
    private String cityName;
    /**
     * Null until setCityList is called, so code that builds the second picker column from it has
     * to handle that case.
     */
    private List<CityListBean> cityList;

    public String getCityCode() {
        return cityCode;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Label for the outer level; a null cityName is returned unchanged.
     */
    @Override
    public String getPickerViewText() {
        return cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public static class CityListBean implements IPickerViewData{

        private String cityCode;
        private String cityName;
        private String latitude;
        private String longitude;

        /**
         * The arguments take longitude before latitude, the reverse of the field order, so callers
         * must pass them in that order.
         */
        public CityListBean(String cityCode, String cityName, String longitude, String latitude) {
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        @Override
        public String getPickerViewText() {
            return cityName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
