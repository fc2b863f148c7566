package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/** 余额转虚拟币配置 Config.Index (module transfer) */
public class Exchange2PointsBean extends BaseBean {
    private Exchange2PointsData data;

    public Exchange2PointsData getData() {
        return data;
    }

    public static class Exchange2PointsData extends BaseDataBean {
        private Exchange2PointsContent content;

        public Exchange2PointsContent getContent() {
            return content;
        }
    }

    public static class Exchange2PointsContent {
        private Exchange2MoneyBean.ConfigEntity min_money_turn_red_campbell;

        public Exchange2MoneyBean.ConfigEntity getMin_money_turn_red_campbell() {
            return min_money_turn_red_campbell;
        }
    }
}
