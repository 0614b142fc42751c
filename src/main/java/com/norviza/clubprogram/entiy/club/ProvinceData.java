/*
 * Models a three-level location tree for a picker: each ProvinceData holds a list of CityListBean,
 * and each CityListBean holds a list of BarListBean. The first two levels implement
 * IPickerViewData and return cityName from getPickerViewText, so the name is the text a picker
 * shows for that row. Lists are handed back as the stored references, so changes a caller makes
 * through them change this object. A list that was never set is null.
 */
package com.norviza.clubprogram.entiy.club;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceData implements IPickerViewData {

    private String cityCode;
    private String cityName;
    /**
     * isHot and isCenter are int flags taken as given; no method here reads them to filter or
     * sort.
     */
    private int isHot;
    private int isCenter;
    private String parentCode;
    private int type;
    private String sequence;
    /**
     * Null until setCityList is called, so code walking down to the cities has to handle that.
     */
    private List<CityListBean> cityList;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsCenter() {
        return isCenter;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getType() {
        return type;
    }

    public String getSequence() {
        return sequence;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsCenter(int isCenter) {
        this.isCenter = isCenter;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }


    /**
     * Returns cityName unchanged, so a null name gives null text; cityCode never appears in the
     * label.
     */
    @Override
    public String getPickerViewText() {
        return cityName;
    }

    /**
     * Middle level of the tree; being a static nested class, it needs no enclosing ProvinceData
     * instance.
     */
    public static class CityListBean implements IPickerViewData{

        private String cityCode;
        private int isHot;
        private int isCenter;
        private String parentCode;
        private String cityName;
        private int type;
        private String sequence;
        /**
         * Declared as List<?>, so elements read back only as Object and nothing but null can be
         * added through this type.
         */
        private List<?> districtList;
        private List<BarListBean> barList;

        public List<BarListBean> getBarList() {
            return barList;
        }

        /**
         * Declaring this constructor removes Java's implicit no-argument one, so every
         * CityListBean needs a code and a name at creation. Its other fields start at 0 or null.
         */
        public CityListBean(String cityCode, String cityName) {
            this.cityCode = cityCode;
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public int getIsHot() {
            return isHot;
        }

        public int getIsCenter() {
            return isCenter;
        }

        public String getParentCode() {
            return parentCode;
        }

        public String getCityName() {
            return cityName;
        }

        public int getType() {
            return type;
        }

        public String getSequence() {
            return sequence;
        }

        public List<?> getDistrictList() {
            return districtList;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setIsCenter(int isCenter) {
            this.isCenter = isCenter;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setDistrictList(List<?> districtList) {
            this.districtList = districtList;
        }

        public void setBarList(List<BarListBean> barList) {
            this.barList = barList;
        }

        /**
         * Same label rule as the province level: the picker text is cityName.
         */
        @Override
        public String getPickerViewText() {
            return cityName;
        }

        /**
         * Unlike the two levels above, this class does not implement IPickerViewData.
         */
        public static class BarListBean {

            private int barId;
            private String cityCode;
            /**
             * Coordinates are kept as Strings, so any numeric use needs parsing by the caller.
             */
            private String lat;
            private String lng;
            private String logo;
            private String name;
            private String address;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getBarId() {
                return barId;
            }

            public String getCityCode() {
                return cityCode;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getLogo() {
                return logo;
            }

            public String getName() {
                return name;
            }

            public void setBarId(int barId) {
                this.barId = barId;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
