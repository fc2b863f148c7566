/*
 * Holds a list of collection entries in the same wrapper shape as the detail bean: the outer bean
 * holds one MyCollectionListData, which holds a List of MyCollectionContent items. Each item
 * carries a smaller set of the detail record's fields plus two boolean flags. Those flags start
 * false and change only when their own setters are called. All accessors just store and return
 * fields.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

public class MyCollectionListBean extends BaseBean {
    private MyCollectionListData data;

    public void setData(MyCollectionListData data) { this.data = data; }
    public MyCollectionListData getData() {
        return data;
    }

    public static class MyCollectionListData extends BaseDataBean {
        /**
         * Null until setContent runs; the list reference is kept as given, so changes the caller
         * makes to that list show up here.
         */
        private List<MyCollectionContent> content;

        public void setContent(List<MyCollectionContent> content) { this.content = content; }
        public List<MyCollectionContent> getContent() {
            return content;
        }
    }

    public static class MyCollectionContent {
        private String order_id ;
        private String chips_name ;
        private String image ;
        private String total_income;
        /**
         * remain_time reads 0 when unset, the same as a real zero.
         */
        private int remain_time;
        /**
         * Both flags default to false and no other method here reads or changes them; they hold
         * per-item state alongside the data values.
         */
        private boolean isImageInited;
        private boolean isTimerRefresh;
        /**
         * day_hjb_num is set to 0 explicitly while day_sign_act_num is not, but both start at 0.0
         * because Java zeroes double fields.
         */
        private double day_hjb_num = 0;
        private String activity;
        private double day_sign_act_num;//每日领取代金券数量

        public double getDay_hjb_num() {
            return day_hjb_num;
        }

        public void setDay_hjb_num(double day_hjb_num) {
            this.day_hjb_num = day_hjb_num;
        }

        public double getDay_sign_act_num() {
            return day_sign_act_num;
        }

        public void setDay_sign_act_num(double day_sign_act_num) {
            this.day_sign_act_num = day_sign_act_num;
        }

        /**
         * The fields keep their is prefix while the accessors are named isImageInited and
         * setImageInited, so the accessor names and field names differ by that prefix only in the
         * setter.
         */
        public boolean isImageInited() {
            return isImageInited;
        }

        public void setImageInited(boolean imageInited) {
            isImageInited = imageInited;
        }

        public boolean isTimerRefresh() {
            return isTimerRefresh;
        }

        public void setTimerRefresh(boolean timerRefresh) {
            isTimerRefresh = timerRefresh;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setChips_name(String chips_name) {
            this.chips_name = chips_name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTotal_income(String total_income) {
            this.total_income = total_income;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getChips_name() {
            return chips_name;
        }

        public String getImage() {
            return image;
        }

        public String getTotal_income() {
            return total_income;
        }

        public int getRemain_time() {
            return remain_time;
        }
    }
}
