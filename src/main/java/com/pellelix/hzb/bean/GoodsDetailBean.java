/*
 * Holds one order-detail response as a tree of plain, mutable objects. At the top are a status
 * code and a message, plus a DataEntity that carries a version, a time value and a ContentEntity.
 * Under ContentEntity sit the receipt address, a logistics trail, the goods lines, a handler list
 * and a free-rules record. Nothing here computes or validates: each setter stores its argument as
 * given and each getter returns the stored field, so a fresh instance reads null for objects and 0
 * for numbers. Callers walk the tree from the top (getData, then getContent, then the sub-objects)
 * and check each link for null.
 */
package com.pellelix.hzb.bean;

import java.util.List;

/**
 * Root of the response. No constructor is declared, so the compiler-supplied no-argument one
 * leaves ret at 0 and both data and msg at null.
 */
public class GoodsDetailBean {

    /**
     * ret is a primitive int, so an instance where ret was never set and one where it was set to 0
     * look identical. A caller that branches on getRet() cannot tell the two apart.
     */
    private int ret;
    /**
     * data stays null unless setData is called, so a chained read such as getData().getContent()
     * throws NullPointerException on an unfilled instance.
     */
    private DataEntity data;
    private String msg;
    /**
     * This setter and every other one in the file assigns without checks or side effects. Calling
     * it twice keeps only the last value.
     */
    public void setRet(int ret) {
        this.ret = ret;
    }
    public void setData(DataEntity data) {
        this.data = data;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * Returns 0 both for an explicit zero and for a ret that was never assigned.
     */
    public int getRet() {
        return ret;
    }
    /**
     * Returns the same DataEntity reference that was stored, so edits made through it are seen by
     * every holder of this bean.
     */
    public DataEntity getData() {
        return data;
    }
    /**
     * Returns null until setMsg is called, so string operations on the result need a null check
     * first.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * Declared static, so it needs no enclosing GoodsDetailBean instance. new
     * GoodsDetailBean.DataEntity() can therefore be built and filled on its own, before or after
     * it is attached with setData.
     */
    public static class DataEntity {

        /**
         * version is text, so comparing two versions with compareTo orders them character by
         * character: "10" sorts before "9".
         */
        private String version;
        private ContentEntity content;
        /**
         * time is an int, so it holds at most 2147483647 and defaults to 0 when unset.
         */
        private int time;
        public void setVersion(String version) {
            this.version = version;
        }
        public void setContent(ContentEntity content) {
            this.content = content;
        }
        public void setTime(int time) {
            this.time = time;
        }
        public String getVersion() {
            return version;
        }
        /**
         * Returns null until setContent is called. This is the single link from the response to
         * every order-level field below.
         */
        public ContentEntity getContent() {
            return content;
        }
        public int getTime() {
            return time;
        }

        /**
         * Flat holder of order-level fields plus references to the five nested types declared
         * inside it. Field types are mixed: most money-looking values are Strings, order_amount
         * and need_pay_money are floats, the counters are ints, and return_status_val and
         * extension_name are plain Object. Like every class in this file, it does not override
         * equals or hashCode, so two instances with identical fields are still unequal.
         */
        public static class ContentEntity {

            /**
             * order_id and order_sn are Strings, so equality checks must use equals rather than
             * ==. Two separately built strings with the same characters are usually different
             * references.
             */
            private String order_id;
            private String order_sn;
            private String order_time;
            private String order_status;
            /**
             * total_fee, shipping_fee and pay_money are Strings, while order_amount and
             * need_pay_money are floats. Combining them means parsing the Strings first:
             * Float.parseFloat("12.50") gives 12.5f, and the call throws NumberFormatException on
             * non-numeric text.
             */
            private String total_fee;
            /**
             * A float keeps roughly seven significant digits in binary, so a value like 0.1f is
             * not exact. Adding many such amounts can accumulate rounding error; format the result
             * for display rather than comparing it with ==.
             */
            private float order_amount;
            private float need_pay_money;
            /**
             * order_now is an int that defaults to 0. order_now_explain is a separate String that
             * nothing here keeps in step with it.
             */
            private int order_now;
            private String order_now_explain;
            private String shipping_fee;
            /**
             * Typed Object, so this field holds whatever instance was assigned. Readers must test
             * with instanceof before casting, and a wrong cast fails with ClassCastException in
             * the caller, not here. extension_name below is typed the same way.
             */
            private Object return_status_val;
            /**
             * ream_goods_number and all_goods_number are independent ints. No code here checks
             * that one stays within the other.
             */
            private int ream_goods_number;
            private int all_goods_number;
            private Object extension_name;
            /**
             * Defaults to 0 when unset, which is indistinguishable from an explicit 0.
             */
            private int order_end_time;
            private String extension_code;
            private String suppliers_name;
            private String suppliers_id;
            private String suppliers_tel;
            private String invoice_no;
            private String shipping_id;
            private String otype;
            private String shipping_name;
            private String pay_money;
            private String pay_desc;
            private String bonus;
            private String bonus_id;
            private ReceiptEntity receipt;
            /**
             * The field is spelled Logistics with a capital L, while its accessors are
             * getLogistics and setLogistics. Code that binds by field name sees Logistics;
             * JavaBeans introspection of the accessors reports the property as logistics.
             */
            private LogisticsEntity Logistics;
            private String free_return_info;
            private String free_is_return_integral;
            private String free_is_return_liveness;
            /**
             * This lock_deadline is a separate field from the one in FreeRulesBean. Setting either
             * one never updates the other.
             */
            private String lock_deadline;
            private String free_cash_deposit;
            private String free_integral;
            private String free_liveness;
            private String free_yuji_m;
            /**
             * Stored by reference and null until set. getGoods hands back this same list, so
             * adding to or removing from the returned list changes this object. Because
             * GoodsEntity does not override equals, goods.contains(x) finds only the very same
             * instance.
             */
            private List<GoodsEntity> goods;
            /**
             * Inside ContentEntity, the simple name HandlerEntity resolves to
             * ContentEntity.HandlerEntity, the class with headlerId, headlerName, desc and check.
             * It is not the class of the same name nested in GoodsEntity.
             */
            private List<HandlerEntity> handler;
            private String remark;
            private String whitetake_content;
            private String supp_user_id;
            private String suppliers_headimg;


            /**
             * supp_user_id and suppliers_id are separate String fields with their own accessor
             * pairs. Nothing here links their values.
             */
            public String getSupp_user_id() {
                return supp_user_id;
            }

            public void setSupp_user_id(String supp_user_id) {
                this.supp_user_id = supp_user_id;
            }

            /**
             * 0.0f is both the default and a legitimate stored value, so an unset amount cannot be
             * told apart from zero.
             */
            public float getNeed_pay_money() {
                return need_pay_money;
            }

            /**
             * The parameter is float, so a double literal does not compile here:
             * setNeed_pay_money(12.5) is rejected, while 12.5f or a cast is accepted.
             */
            public void setNeed_pay_money(float need_pay_money) {
                this.need_pay_money = need_pay_money;
            }

            /**
             * These three fields are declared after some methods. Placement in the source does not
             * change how Java resolves or initialises them.
             */
            private String whitetake_title;
            private String whitetake_url;
            private String whitetake_weixin_url;

            /**
             * Holds one FreeRulesBean and stays null unless setFree_rules is called.
             */
            private FreeRulesBean free_rules;
            public String getWhitetake_title() {
                return whitetake_title;
            }

            public void setWhitetake_title(String whitetake_title) {
                this.whitetake_title = whitetake_title;
            }

            public String getWhitetake_content() {
                return whitetake_content;
            }

            public void setWhitetake_content(String whitetake_content) {
                this.whitetake_content = whitetake_content;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getWhitetake_url() {
                return whitetake_url;
            }

            public void setWhitetake_url(String whitetake_url) {
                this.whitetake_url = whitetake_url;
            }

            public String getWhitetake_weixin_url() {
                return whitetake_weixin_url;
            }

            public void setWhitetake_weixin_url(String whitetake_weixin_url) {
                this.whitetake_weixin_url = whitetake_weixin_url;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }
            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }
            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }
            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }
            /**
             * order_amount is set independently of need_pay_money and total_fee. Nothing here
             * derives one from another, so a caller that changes one must update the others
             * itself.
             */
            public void setOrder_amount(float order_amount) {
                this.order_amount = order_amount;
            }

            public void setOrder_now(int order_now) {
                this.order_now = order_now;
            }
            public void setOrder_now_explain(String order_now_explain) {
                this.order_now_explain = order_now_explain;
            }
            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }
            /**
             * Accepts any object, so a type mismatch compiles here and surfaces only where the
             * value is later cast.
             */
            public void setReturn_status_val(Object return_status_val) {
                this.return_status_val = return_status_val;
            }
            public void setReam_goods_number(int ream_goods_number) {
                this.ream_goods_number = ream_goods_number;
            }
            public void setAll_goods_number(int all_goods_number) {
                this.all_goods_number = all_goods_number;
            }
            public void setExtension_name(Object extension_name) {
                this.extension_name = extension_name;
            }
            /**
             * Accepts any int, including negatives. No range check is applied.
             */
            public void setOrder_end_time(int order_end_time) {
                this.order_end_time = order_end_time;
            }
            public void setExtension_code(String extension_code) {
                this.extension_code = extension_code;
            }
            public void setSuppliers_name(String suppliers_name) {
                this.suppliers_name = suppliers_name;
            }
            public void setSuppliers_id(String suppliers_id) {
                this.suppliers_id = suppliers_id;
            }
            public void setSuppliers_tel(String suppliers_tel) {
                this.suppliers_tel = suppliers_tel;
            }
            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }
            public void setShipping_id(String shipping_id) {
                this.shipping_id = shipping_id;
            }
            public void setOtype(String otype) {
                this.otype = otype;
            }
            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }
            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }
            public void setPay_desc(String pay_desc) {
                this.pay_desc = pay_desc;
            }
            public void setBonus(String bonus) {
                this.bonus = bonus;
            }
            public void setBonus_id(String bonus_id) {
                this.bonus_id = bonus_id;
            }
            /**
             * Stores the ReceiptEntity reference itself, so later edits to that object show
             * through getReceipt.
             */
            public void setReceipt(ReceiptEntity receipt) {
                this.receipt = receipt;
            }
            /**
             * This is the only writer of the capitalised Logistics field.
             */
            public void setLogistics(LogisticsEntity Logistics) {
                this.Logistics = Logistics;
            }
            public void setFree_return_info(String free_return_info) {
                this.free_return_info = free_return_info;
            }
            public void setFree_is_return_integral(String free_is_return_integral) {
                this.free_is_return_integral = free_is_return_integral;
            }
            public void setFree_is_return_liveness(String free_is_return_liveness) {
                this.free_is_return_liveness = free_is_return_liveness;
            }
            public void setLock_deadline(String lock_deadline) {
                this.lock_deadline = lock_deadline;
            }
            public void setFree_cash_deposit(String free_cash_deposit) {
                this.free_cash_deposit = free_cash_deposit;
            }
            public void setFree_integral(String free_integral) {
                this.free_integral = free_integral;
            }
            public void setFree_liveness(String free_liveness) {
                this.free_liveness = free_liveness;
            }
            public void setFree_yuji_m(String free_yuji_m) {
                this.free_yuji_m = free_yuji_m;
            }
            /**
             * Keeps the list that was passed, not a copy. Passing null clears goods, and getGoods
             * then returns null.
             */
            public void setGoods(List<GoodsEntity> goods) {
                this.goods = goods;
            }
            /**
             * The element type is ContentEntity.HandlerEntity, resolved by the enclosing scope.
             */
            public void setHandler(List<HandlerEntity> handler) {
                this.handler = handler;
            }
            public String getOrder_id() {
                return order_id;
            }
            public String getOrder_sn() {
                return order_sn;
            }
            public String getOrder_time() {
                return order_time;
            }
            public String getOrder_status() {
                return order_status;
            }
            public String getTotal_fee() {
                return total_fee;
            }
            public float getOrder_amount() {
                return order_amount;
            }
            public int getOrder_now() {
                return order_now;
            }
            public String getOrder_now_explain() {
                return order_now_explain;
            }
            public String getShipping_fee() {
                return shipping_fee;
            }
            /**
             * Returns the stored Object unchanged. The caller decides how to interpret it from its
             * run-time type.
             */
            public Object getReturn_status_val() {
                return return_status_val;
            }
            public int getReam_goods_number() {
                return ream_goods_number;
            }
            public int getAll_goods_number() {
                return all_goods_number;
            }
            public Object getExtension_name() {
                return extension_name;
            }
            public int getOrder_end_time() {
                return order_end_time;
            }
            public String getExtension_code() {
                return extension_code;
            }

            public String getSuppliers_headimg() {
                return suppliers_headimg;
            }

            public void setSuppliers_headimg(String suppliers_headimg) {
                this.suppliers_headimg = suppliers_headimg;
            }

            public String getSuppliers_name() {
                return suppliers_name;
            }
            public String getSuppliers_id() {
                return suppliers_id;
            }
            public String getSuppliers_tel() {
                return suppliers_tel;
            }
            public String getInvoice_no() {
                return invoice_no;
            }
            public String getShipping_id() {
                return shipping_id;
            }
            public String getOtype() {
                return otype;
            }
            public String getShipping_name() {
                return shipping_name;
            }
            public String getPay_money() {
                return pay_money;
            }
            public String getPay_desc() {
                return pay_desc;
            }
            public String getBonus() {
                return bonus;
            }
            public String getBonus_id() {
                return bonus_id;
            }
            /**
             * Returns null unless setReceipt was called, so address reads must check it first.
             */
            public ReceiptEntity getReceipt() {
                return receipt;
            }
            public LogisticsEntity getLogistics() {
                return Logistics;
            }
            public String getFree_return_info() {
                return free_return_info;
            }
            public String getFree_is_return_integral() {
                return free_is_return_integral;
            }
            public String getFree_is_return_liveness() {
                return free_is_return_liveness;
            }
            public String getLock_deadline() {
                return lock_deadline;
            }
            public String getFree_cash_deposit() {
                return free_cash_deposit;
            }
            public String getFree_integral() {
                return free_integral;
            }
            public String getFree_liveness() {
                return free_liveness;
            }
            public String getFree_yuji_m() {
                return free_yuji_m;
            }
            /**
             * Returns the stored list itself or null, so check for null before iterating.
             */
            public List<GoodsEntity> getGoods() {
                return goods;
            }
            /**
             * Returns the list of ContentEntity.HandlerEntity items exactly as stored, or null.
             */
            public List<HandlerEntity> getHandler() {
                return handler;
            }

            /**
             * Returns null until setFree_rules is called.
             */
            public FreeRulesBean getFree_rules() {
                return free_rules;
            }

            public void setFree_rules(FreeRulesBean free_rules) {
                this.free_rules = free_rules;
            }

            /**
             * Address and contact fields, all Strings. Each place level comes as a pair, such as
             * province and province_name, and the two halves are held independently: nothing
             * checks that they agree.
             */
            public static class ReceiptEntity {

                private String country;
                private String country_name;
                private String province;
                private String province_name;
                private String city;
                private String city_name;
                private String district;
                private String district_name;
                private String address_info;
                private String consignee;
                /**
                 * mobile is a String, so leading zeros and a plus sign survive. Parsing "0123"
                 * into an int would give 123 and lose the first digit.
                 */
                private String mobile;
                public void setCountry(String country) {
                    this.country = country;
                }
                public void setCountry_name(String country_name) {
                    this.country_name = country_name;
                }
                public void setProvince(String province) {
                    this.province = province;
                }
                public void setProvince_name(String province_name) {
                    this.province_name = province_name;
                }
                public void setCity(String city) {
                    this.city = city;
                }
                public void setCity_name(String city_name) {
                    this.city_name = city_name;
                }
                public void setDistrict(String district) {
                    this.district = district;
                }
                public void setDistrict_name(String district_name) {
                    this.district_name = district_name;
                }
                public void setAddress_info(String address_info) {
                    this.address_info = address_info;
                }
                public void setConsignee(String consignee) {
                    this.consignee = consignee;
                }
                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }
                public String getCountry() {
                    return country;
                }
                public String getCountry_name() {
                    return country_name;
                }
                public String getProvince() {
                    return province;
                }
                public String getProvince_name() {
                    return province_name;
                }
                public String getCity() {
                    return city;
                }
                public String getCity_name() {
                    return city_name;
                }
                public String getDistrict() {
                    return district;
                }
                public String getDistrict_name() {
                    return district_name;
                }
                public String getAddress_info() {
                    return address_info;
                }
                public String getConsignee() {
                    return consignee;
                }
                public String getMobile() {
                    return mobile;
                }
            }

            /**
             * A name, an order string and a list of Entity steps. The list keeps whatever order
             * the producer supplied, since nothing here sorts it.
             */
            public static class LogisticsEntity {

                private String name;
                /**
                 * order is a plain String field. This code does not connect it to ContentEntity's
                 * order_id or order_sn.
                 */
                private String order;
                private List<Entity> data;
                public void setName(String name) {
                    this.name = name;
                }
                public void setOrder(String order) {
                    this.order = order;
                }
                /**
                 * Keeps the passed list itself, so the caller and this object share one instance.
                 */
                public void setData(List<Entity> data) {
                    this.data = data;
                }
                public String getName() {
                    return name;
                }
                public String getOrder() {
                    return order;
                }
                /**
                 * Returns the stored list or null, and the caller must check it before looping.
                 */
                public List<Entity> getData() {
                    return data;
                }

                /**
                 * One step of the trail: a time String and a content String. Because the time is
                 * text, sorting entries by it works only if every value uses the same fixed-width
                 * form. For example, "09:05" sorts before "10:00", but "9:05" sorts after it.
                 */
                public static class  Entity {
                    private String time;
                    private String content;

                    public void setTime(String time) {
                        this.time = time;
                    }
                    public void setContent(String content) {
                        this.content = content;
                    }
                    public String getTime() {
                        return time;
                    }
                    public String getContent() {
                        return content;
                    }
                }

            }

            /**
             * One goods line. Almost every field is a String, including counts and prices such as
             * goods_number, goods_price and subtotal; gid is the only int. Arithmetic needs
             * parsing first: Integer.parseInt("2") * Float.parseFloat("9.90") gives 19.8f, and a
             * non-numeric string throws NumberFormatException at the parse.
             */
            public static class GoodsEntity {

                private String rec_id;
                /**
                 * is_shoppers, is_real, is_gift, is_coupon and is_promote_group are Strings, not
                 * booleans. A flag test must compare text with equals, and this code does not fix
                 * which values count as set.
                 */
                private String is_shoppers;
                private String goods_name;
                private String goods_number;
                private String goods_price;
                private String goods_attr;
                private String shopping_money_all;
                private String suppliers_money_all;
                private String gonghuo_money_all;
                /**
                 * order_id, suppliers_id and extension_code repeat names used in ContentEntity but
                 * are separate copies. Nothing here checks that a line's values match its
                 * parent's.
                 */
                private String order_id;
                private String goods_id;
                private String goods_sn;
                private String retail_price;
                private String market_price;
                private String suppliers_id;
                private String gonghuo_id;
                private String goods_attr_id;
                private String is_real;
                private String extension_code;
                private String parent_id;
                private String is_gift;
                private String is_coupon;
                private String is_promote_group;
                /**
                 * order_return_back, return_back_number, can_return_number and return_goods_cha
                 * are independent Strings. Nothing here keeps returned quantities within
                 * can_return_number.
                 */
                private String order_return_back;
                private String return_back_number;
                private String return_goods_cha;
                private String cat_id;
                private String can_return_number;
                private String subtotal;
                private String exchange_goods_price;
                private String exchange_number;
                private String goods_thumb;
                private String goods_rebate_price;
                private String goods_suppliers_commission;
                private String goods_user_commission;
                /**
                 * gid is an int defaulting to 0, unlike goods_id, which is a String. Neither is
                 * derived from the other in this code.
                 */
                private int gid;
                /**
                 * share_bouns_number, share_bonus_rules and share_bouns_rules_value keep their
                 * exact spelling in fields and accessors. Renaming any of them changes the name
                 * that reflection or bean introspection reports.
                 */
                private String share_bouns_number;
                private String share_bonus_rules;
                private String share_bouns_rules_value;
                private String ret_id;
                /**
                 * Inside GoodsEntity, the simple name HandlerEntity resolves to
                 * GoodsEntity.HandlerEntity, the member declared further down, which shadows
                 * ContentEntity.HandlerEntity. This field therefore holds a single hardlercontent
                 * wrapper, not a headlerId record.
                 */
                private HandlerEntity handler;
                public void setRec_id(String rec_id) {
                    this.rec_id = rec_id;
                }

                public void setIs_shoppers(String is_shoppers) {
                    this.is_shoppers = is_shoppers;
                }
                public void setExchange_goods_price(String exchange_goods_price) {
                    this.exchange_goods_price = exchange_goods_price;
                }
                public void setRet_id(String ret_id) {
                    this.ret_id = ret_id;
                }
                public void setExchange_number(String exchange_number) {
                    this.exchange_number = exchange_number;
                }
                public void setReturn_back_number(String return_back_number) {
                    this.return_back_number = return_back_number;
                }
                public void setGonghuo_id(String gonghuo_id) {
                    this.gonghuo_id = gonghuo_id;
                }
                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }
                public void setShopping_money_all(String shopping_money_all) {
                    this.shopping_money_all = shopping_money_all;
                }
                public void setSuppliers_id(String suppliers_id) {
                    this.suppliers_id = suppliers_id;
                }
                public void setGonghuo_money_all(String gonghuo_money_all) {
                    this.gonghuo_money_all = gonghuo_money_all;
                }
                public void setSuppliers_money_all(String suppliers_money_all) {
                    this.suppliers_money_all = suppliers_money_all;
                }
                public void setGoods_user_commission(String goods_user_commission) {
                    this.goods_user_commission = goods_user_commission;
                }
                public void setGoods_suppliers_commission(String goods_suppliers_commission) {
                    this.goods_suppliers_commission = goods_suppliers_commission;
                }
                public void setRetail_price(String retail_price) {
                    this.retail_price = retail_price;
                }
                public void setGoods_rebate_price(String goods_rebate_price) {
                    this.goods_rebate_price = goods_rebate_price;
                }
                public void setIs_promote_group(String is_promote_group) {
                    this.is_promote_group = is_promote_group;
                }
                public void setGoods_attr_id(String goods_attr_id) {
                    this.goods_attr_id = goods_attr_id;
                }
                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }
                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }
                public void setGoods_sn(String goods_sn) {
                    this.goods_sn = goods_sn;
                }
                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }
                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }
                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }
                public void setGoods_attr(String goods_attr) {
                    this.goods_attr = goods_attr;
                }
                public void setIs_real(String is_real) {
                    this.is_real = is_real;
                }
                public void setParent_id(String parent_id) {
                    this.parent_id = parent_id;
                }
                public void setIs_gift(String is_gift) {
                    this.is_gift = is_gift;
                }
                public void setSubtotal(String subtotal) {
                    this.subtotal = subtotal;
                }
                public void setExtension_code(String extension_code) {
                    this.extension_code = extension_code;
                }
                public void setCat_id(String cat_id) {
                    this.cat_id = cat_id;
                }
                public void setCan_return_number(String can_return_number) {
                    this.can_return_number = can_return_number;
                }
                public void setReturn_goods_cha(String return_goods_cha) {
                    this.return_goods_cha = return_goods_cha;
                }
                /**
                 * Takes a primitive int, so no null can be stored, and an unset gid reads as 0.
                 */
                public void setGid(int gid) {
                    this.gid = gid;
                }
                public void setIs_coupon(String is_coupon) {
                    this.is_coupon = is_coupon;
                }
                public void setOrder_return_back(String order_return_back) {
                    this.order_return_back = order_return_back;
                }
                public void setGoods_thumb(String goods_thumb) {
                    this.goods_thumb = goods_thumb;
                }
                public void setShare_bouns_number(String share_bouns_number) {
                    this.share_bouns_number = share_bouns_number;
                }
                public void setShare_bonus_rules(String share_bonus_rules) {
                    this.share_bonus_rules = share_bonus_rules;
                }

                public void setShare_bouns_rules_value(String share_bouns_rules_value) {
                    this.share_bouns_rules_value = share_bouns_rules_value;
                }
                /**
                 * Accepts only GoodsEntity.HandlerEntity. Passing a ContentEntity.HandlerEntity
                 * does not compile, because the two classes are unrelated.
                 */
                public void setHandler(HandlerEntity handler) {
                    this.handler = handler;
                }
                public String getRec_id() {
                    return rec_id;
                }
                public String getIs_shoppers() {
                    return is_shoppers;
                }
                public String getExchange_goods_price() {
                    return exchange_goods_price;
                }
                public String getRet_id() {
                    return ret_id;
                }
                public String getExchange_number() {
                    return exchange_number;
                }
                public String getReturn_back_number() {
                    return return_back_number;
                }
                public String getGonghuo_id() {
                    return gonghuo_id;
                }
                public String getOrder_id() {
                    return order_id;
                }
                public String getShopping_money_all() {
                    return shopping_money_all;
                }
                public String getSuppliers_id() {
                    return suppliers_id;
                }
                public String getGonghuo_money_all() {
                    return gonghuo_money_all;
                }
                public String getSuppliers_money_all() {
                    return suppliers_money_all;
                }
                public String getGoods_user_commission() {
                    return goods_user_commission;
                }
                public String getGoods_suppliers_commission() {
                    return goods_suppliers_commission;
                }
                public String getRetail_price() {
                    return retail_price;
                }
                public String getGoods_rebate_price() {
                    return goods_rebate_price;
                }
                public String getIs_promote_group() {
                    return is_promote_group;
                }
                public String getGoods_attr_id() {
                    return goods_attr_id;
                }
                public String getGoods_id() {
                    return goods_id;
                }
                public String getGoods_name() {
                    return goods_name;
                }
                public String getGoods_sn() {
                    return goods_sn;
                }
                public String getMarket_price() {
                    return market_price;
                }
                public String getGoods_number() {
                    return goods_number;
                }
                public String getGoods_price() {
                    return goods_price;
                }
                public String getGoods_attr() {
                    return goods_attr;
                }
                public String getIs_real() {
                    return is_real;
                }
                public String getParent_id() {
                    return parent_id;
                }
                public String getIs_gift() {
                    return is_gift;
                }
                public String getSubtotal() {
                    return subtotal;
                }
                public String getExtension_code() {
                    return extension_code;
                }
                public String getCat_id() {
                    return cat_id;
                }
                public String getCan_return_number() {
                    return can_return_number;
                }
                public String getReturn_goods_cha() {
                    return return_goods_cha;
                }
                public int getGid() {
                    return gid;
                }
                public String getIs_coupon() {
                    return is_coupon;
                }
                public String getOrder_return_back() {
                    return order_return_back;
                }
                public String getGoods_thumb() {
                    return goods_thumb;
                }
                public String getShare_bouns_number() {
                    return share_bouns_number;
                }
                public String getShare_bonus_rules() {
                    return share_bonus_rules;
                }

                public String getShare_bouns_rules_value() {
                    return share_bouns_rules_value;
                }
                /**
                 * Returns the GoodsEntity.HandlerEntity wrapper or null, never an element of
                 * ContentEntity's handler list.
                 */
                public HandlerEntity getHandler() {
                    return handler;
                }

                /**
                 * Wraps a single Object value. Its content can be any type, so readers must check
                 * the run-time type before casting.
                 */
                public static class HandlerEntity {

                    private Object hardlercontent;
                    /**
                     * Stores whatever reference is passed, including null.
                     */
                    public void setHardlercontent(Object hardlercontent) {
                        this.hardlercontent = hardlercontent;
                    }
                    public Object getHardlercontent() {
                        return hardlercontent;
                    }
                }
            }

            /**
             * An entry in ContentEntity's handler list, with an int id, a name, a description and
             * an int check. The ints are primitives, so an entry built without setHeadlerId
             * reports id 0.
             */
            public static class HandlerEntity {

                private int headlerId;
                private String headlerName;
                private String desc;
                /**
                 * check is an int rather than a boolean, and nothing here restricts it to 0 and 1.
                 */
                private int check;
                public void setDesc(String desc) {
                    this.desc = desc;
                }
                public void setHeadlerId(int headlerId) {
                    this.headlerId = headlerId;
                }
                public void setHeadlerName(String headlerName) {
                    this.headlerName = headlerName;
                }
                public void setCheck(int check) {
                    this.check = check;
                }
                public String getDesc() {
                    return desc;
                }
                public int getHeadlerId() {
                    return headlerId;
                }
                public String getHeadlerName() {
                    return headlerName;
                }
                /**
                 * Returns the stored int, which is 0 when setCheck was never called.
                 */
                public int getCheck() {
                    return check;
                }
            }

            /**
             * Seventeen String fields, each with a getter and a setter, and no logic. Every
             * numeric-looking value, such as rate, return_ratio and package_total, is text, so
             * callers must parse it before calculating.
             */
            public static class FreeRulesBean {

                private String package_total;
                private String activity_top;
                private String id;
                private String rules_name;
                private String rate;
                /**
                 * sort_order is a String, so sorting rule records by it compares text. For
                 * example, "10" sorts before "9"; parse to a number first when ordering by value.
                 */
                private String sort_order;
                private String return_ratio;
                private String bzj;
                private String dqfh;
                private String title;
                private String lock_deadline;
                private String demo;
                /**
                 * start, start_activity_top and activity_top are independent Strings. Nothing here
                 * keeps them consistent with one another.
                 */
                private String start;
                private String mrfh;
                private String fxsj;
                private String recommend_integral;
                private String start_activity_top;

                public String getStart() {
                    return start;
                }

                public void setStart(String start) {
                    this.start = start;
                }

                public String getStart_activity_top() {
                    return start_activity_top;
                }

                public void setStart_activity_top(String start_activity_top) {
                    this.start_activity_top = start_activity_top;
                }

                /**
                 * Two FreeRulesBean objects with equal id strings are still unequal, because
                 * equals is not overridden. Compare getId() values with equals to match rules.
                 */
                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getRules_name() {
                    return rules_name;
                }

                public void setRules_name(String rules_name) {
                    this.rules_name = rules_name;
                }

                public String getLock_deadline() {
                    return lock_deadline;
                }

                public void setLock_deadline(String lock_deadline) {
                    this.lock_deadline = lock_deadline;
                }

                public String getRate() {
                    return rate;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                public String getDemo() {
                    return demo;
                }

                public void setDemo(String demo) {
                    this.demo = demo;
                }

                public String getSort_order() {
                    return sort_order;
                }

                public void setSort_order(String sort_order) {
                    this.sort_order = sort_order;
                }

                public String getReturn_ratio() {
                    return return_ratio;
                }

                /**
                 * Stores the ratio as text exactly as passed. Any scaling or percent conversion is
                 * left to the reader.
                 */
                public void setReturn_ratio(String return_ratio) {
                    this.return_ratio = return_ratio;
                }

                public String getBzj() {
                    return bzj;
                }

                public void setBzj(String bzj) {
                    this.bzj = bzj;
                }

                public String getDqfh() {
                    return dqfh;
                }

                public void setDqfh(String dqfh) {
                    this.dqfh = dqfh;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getActivity_top() {
                    return activity_top;
                }

                public void setActivity_top(String activity_top) {
                    this.activity_top = activity_top;
                }

                public String getPackage_total() {
                    return package_total;
                }

                public void setPackage_total(String package_total) {
                    this.package_total = package_total;
                }

                public String getMrfh() {
                    return mrfh;
                }

                public void setMrfh(String mrfh) {
                    this.mrfh = mrfh;
                }

                public String getFxsj() {
                    return fxsj;
                }

                public void setFxsj(String fxsj) {
                    this.fxsj = fxsj;
                }

                /**
                 * recommend_integral is kept as a String like the other fields here, so a numeric
                 * use needs Integer.parseInt or a similar parse at the call site.
                 */
                public String getRecommend_integral() {
                    return recommend_integral;
                }

                public void setRecommend_integral(String recommend_integral) {
                    this.recommend_integral = recommend_integral;
                }
            }



        }
    }
}
