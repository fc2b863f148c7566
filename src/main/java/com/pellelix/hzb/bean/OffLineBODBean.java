/*
 * Holds an order detail response with its own envelope: ret and msg sit beside a Data object,
 * which carries time, version and one Content. The Content holds the order, merchant, user,
 * deposit, lock and score fields. Unlike the other response beans, it does not extend BaseBean and
 * does not declare Serializable. Data and Content are non-static inner classes, so each instance
 * keeps a hidden reference to an enclosing OffLineBODBean and is created through one, as in
 * outer.new Content(). Every getter returns its stored field unchanged, and no value is derived
 * from another.
 */
package com.pellelix.hzb.bean;

public class OffLineBODBean {
    /**
     * ret is an int, so it reads 0 when never set, and a caller cannot tell a real 0 from a
     * missing value.
     */
    private int ret;
    /**
     * Null until setData is called, so reading data.getContent() needs a null check first.
     */
    private Data data;
    private String msg;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Data is an inner class, so a Data instance keeps its outer bean reachable for as long as the
     * Data itself is referenced.
     */
    public class Data {
        /**
         * Kept as an int, so it reads 0 when unset and holds at most 2147483647.
         */
        private int time;
        private String version;
        private Content content;

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public Content getContent() {
            return content;
        }
    }


    public class Content {
        /**
         * Order identifiers, times and amounts are all strings, so any arithmetic or date handling
         * needs the caller to parse them.
         */
        private String order_sn;//订单号
        private String pay_time;//支付时间
        private String free_cash_deposit;//免押金
        private String f_end_time;//免押金时间
        private String otype;//订单类型
        private String suppliers_name;//商家名称
        private String suppliers_phone;//商家电话
        private String suppliers_head_img;//商家头像
        private String user_name;//用户昵称
        private String head_img;//用户头像
        private String order_id;//订单ID
        /**
         * The formatted amount, deposit and status strings are stored as given. Nothing here
         * builds them from raw fields such as free_cash_deposit, so each must be set on its own.
         */
        private String order_amount_formatted;//支付金额
        private String free_cash_deposit_formatted;//免押金格式化
        private String ostatus_formatted;//订单状态
        private String lock_deadline;//锁车时限
        /**
         * dqdx is the only floating-point field and reads 0.0 when unset, so an unset charge level
         * looks the same as an empty one.
         */
        private double dqdx;//当前电量
        private String score;//歌车分
        private String activity_top;//页面顶部活动文案
        /**
         * The activity text and its status are separate fields, as are score and score_status. No
         * setter updates a status when its value changes.
         */
        private String activity_top_status;//页面顶部活动文案状态
        private String score_status;//歌车分状态

        /**
         * add_time is kept apart from pay_time, so the order's creation and payment times are read
         * through different getters.
         */
        private String add_time;//订单添加时间

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getSuppliers_phone() {
            return suppliers_phone;
        }

        public void setSuppliers_phone(String suppliers_phone) {
            this.suppliers_phone = suppliers_phone;
        }

        public String getScore_status() {
            return score_status;
        }

        public void setScore_status(String score_status) {
            this.score_status = score_status;
        }


        public String getActivity_top_status() {
            return activity_top_status;
        }

        public void setActivity_top_status(String activity_top_status) {
            this.activity_top_status = activity_top_status;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setFree_cash_deposit(String free_cash_deposit) {
            this.free_cash_deposit = free_cash_deposit;
        }

        public String getFree_cash_deposit() {
            return free_cash_deposit;
        }

        public void setF_end_time(String f_end_time) {
            this.f_end_time = f_end_time;
        }

        public String getF_end_time() {
            return f_end_time;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }

        public String getOtype() {
            return otype;
        }

        public void setSuppliers_name(String suppliers_name) {
            this.suppliers_name = suppliers_name;
        }

        public String getSuppliers_name() {
            return suppliers_name;
        }

        public void setSuppliers_head_img(String suppliers_head_img) {
            this.suppliers_head_img = suppliers_head_img;
        }

        public String getSuppliers_head_img() {
            return suppliers_head_img;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setOrder_amount_formatted(String order_amount_formatted) {
            this.order_amount_formatted = order_amount_formatted;
        }

        public String getOrder_amount_formatted() {
            return order_amount_formatted;
        }

        public void setFree_cash_deposit_formatted(String free_cash_deposit_formatted) {
            this.free_cash_deposit_formatted = free_cash_deposit_formatted;
        }

        public String getFree_cash_deposit_formatted() {
            return free_cash_deposit_formatted;
        }

        public void setOstatus_formatted(String ostatus_formatted) {
            this.ostatus_formatted = ostatus_formatted;
        }

        public String getOstatus_formatted() {
            return ostatus_formatted;
        }

        public void setLock_deadline(String lock_deadline) {
            this.lock_deadline = lock_deadline;
        }

        public String getLock_deadline() {
            return lock_deadline;
        }

        public void setDqdx(double dqdx) {
            this.dqdx = dqdx;
        }

        public double getDqdx() {
            return dqdx;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore() {
            return score;
        }

        public void setActivity_top(String activity_top) {
            this.activity_top = activity_top;
        }

        public String getActivity_top() {
            return activity_top;
        }
    }

}
