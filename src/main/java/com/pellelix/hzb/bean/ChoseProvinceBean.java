package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;

import java.util.List;

/**
 * Elife.Elifechange 的返回（不带 province_id）：可缴费的省份
 */
public class ChoseProvinceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {
            private List<ProvinceBean> province;

            public List<ProvinceBean> getProvince() {
                return province;
            }

            public void setProvince(List<ProvinceBean> province) {
                this.province = province;
            }

            public static class ProvinceBean {
                private String provinceId;
                private String provinceName;

                public String getProvinceId() {
                    return provinceId;
                }

                public void setProvinceId(String provinceId) {
                    this.provinceId = provinceId;
                }

                public String getProvinceName() {
                    return provinceName;
                }

                public void setProvinceName(String provinceName) {
                    this.provinceName = provinceName;
                }
            }
        }
    }
}
