package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Line.GetOrders 返回的现场（线下）订单列表，购物与白拿共用；handler 为可执行的操作按钮
 */
public class OffLineBookOrderListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public static class Content {
            private String order_id;
            private String order_sn;
            private String suppliers_name;
            private String suppliers_head_img;
            private String add_date;
            private String ostatus_formatted;
            private String order_amount_formatted;
            private String free_cash_deposit_formatted;
            private List<Handler> handler;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getSuppliers_name() {
                return suppliers_name;
            }

            public String getSuppliers_head_img() {
                return suppliers_head_img;
            }

            public String getAdd_date() {
                return add_date;
            }

            public String getOstatus_formatted() {
                return ostatus_formatted;
            }

            public String getOrder_amount_formatted() {
                return order_amount_formatted;
            }

            public String getFree_cash_deposit_formatted() {
                return free_cash_deposit_formatted;
            }

            public List<Handler> getHandler() {
                return handler;
            }

            /** 操作按钮：headlerId 为数字串（1 取消，2 付款） */
            public static class Handler {
                private String headlerId;
                private String headlerName;

                public String getHeadlerId() {
                    return headlerId;
                }

                public String getHeadlerName() {
                    return headlerName;
                }
            }
        }
    }
}
