/*
 * Models the trading-hall response as nested objects. The top level carries ret, msg and data;
 * data carries version, time and content; content holds one Index summary and three lists. infobuy
 * and infosell hold price rows tagged BUY and SELL in the sample, and okdata holds timestamped
 * rows with a creat_price. Every nested class is a non-static inner class, so each instance keeps
 * a reference to its enclosing object and can only be created through one, as in outer.new Data().
 * Prices and quantities are text such as "154.00", so arithmetic or numeric sorting needs parsing
 * first. This class extends no base type and declares its own ret and msg.
 */
package com.pellelix.hzb.bean;

import java.util.List;

/**
 * @desc 交易大厅数据加载
 */

public class TradingHallBean {

    /**
     * ret : 0
     * data : {"version":"1484187519","time":1484187541,"content":{"index":{"m":"0.1","c":"switch-on","newprice":"154.00","topprice":"164.00","lowprice":"144.00","trans_passwd":0,"jiaoyi":"0","jiaoyi_desc":"交易密码为空，请设置交易密码","jiaoyi_descs":"出售积分"},"infobuy":[{"point_num":"23.50","price":"143.00","trans_type":"BUY"},{"point_num":"12.00","price":"144.00","trans_type":"BUY"},{"point_num":"15.30","price":"145.00","trans_type":"BUY"},{"point_num":"10.30","price":"148.00","trans_type":"BUY"},{"point_num":"10.00","price":"149.00","trans_type":"BUY"}],"infosell":[{"point_num":"15.00","price":"155.00","trans_type":"SELL"},{"point_num":"34.00","price":"156.00","trans_type":"SELL"},{"point_num":"15.30","price":"157.00","trans_type":"SELL"},{"point_num":"10.30","price":"159.00","trans_type":"SELL"},{"point_num":"20.00","price":"161.00","trans_type":"SELL"}],"okdata":[{"point_num":"3.00","creat_time":"2017-01-12 16:24:51","creat_price":"5661.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"158.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"150.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"150.00","trans_type":"SELL"},{"point_num":"10.00","creat_time":"2017-01-11 21:20:15","creat_price":"155.00","trans_type":"SELL"},{"point_num":"11.00","creat_time":"2017-01-11 21:20:15","creat_price":"156.00","trans_type":"SELL"},{"point_num":"15.00","creat_time":"2017-01-11 21:20:15","creat_price":"157.00","trans_type":"SELL"},{"point_num":"20.00","creat_time":"2017-01-11 21:20:15","creat_price":"161.00","trans_type":"SELL"},{"point_num":"10.00","creat_time":"2017-01-11 16:23:02","creat_price":"155.00","trans_type":"BUY"},{"point_num":"10.00","creat_time":"2017-01-11 16:23:02","creat_price":"155.00","trans_type":"SELL"}]}}
     * msg : Success
     */

    private int ret;
    /**
     * Null when the response had no data object. Callers reach the book via getData().getContent()
     * and must check each level for null.
     */
    private Data data;
    /**
     * The sample pairs ret 0 with msg "Success", but nothing here ties the two together or checks
     * either value.
     */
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
     * Inner, not static: a Data instance holds a reference to the TradingHallBean that created it,
     * and code outside this class must write bean.new Data() to construct one.
     */
    public class Data {
        /**
         * version : 1484187519
         * time : 1484187541
         * content : {"index":{"m":"0.1","c":"switch-on","newprice":"154.00","topprice":"164.00","lowprice":"144.00","trans_passwd":0,"jiaoyi":"0","jiaoyi_desc":"交易密码为空，请设置交易密码","jiaoyi_descs":"出售积分"},"infobuy":[{"point_num":"23.50","price":"143.00","trans_type":"BUY"},{"point_num":"12.00","price":"144.00","trans_type":"BUY"},{"point_num":"15.30","price":"145.00","trans_type":"BUY"},{"point_num":"10.30","price":"148.00","trans_type":"BUY"},{"point_num":"10.00","price":"149.00","trans_type":"BUY"}],"infosell":[{"point_num":"15.00","price":"155.00","trans_type":"SELL"},{"point_num":"34.00","price":"156.00","trans_type":"SELL"},{"point_num":"15.30","price":"157.00","trans_type":"SELL"},{"point_num":"10.30","price":"159.00","trans_type":"SELL"},{"point_num":"20.00","price":"161.00","trans_type":"SELL"}],"okdata":[{"point_num":"3.00","creat_time":"2017-01-12 16:24:51","creat_price":"5661.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"158.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"150.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"150.00","trans_type":"SELL"},{"point_num":"10.00","creat_time":"2017-01-11 21:20:15","creat_price":"155.00","trans_type":"SELL"},{"point_num":"11.00","creat_time":"2017-01-11 21:20:15","creat_price":"156.00","trans_type":"SELL"},{"point_num":"15.00","creat_time":"2017-01-11 21:20:15","creat_price":"157.00","trans_type":"SELL"},{"point_num":"20.00","creat_time":"2017-01-11 21:20:15","creat_price":"161.00","trans_type":"SELL"},{"point_num":"10.00","creat_time":"2017-01-11 16:23:02","creat_price":"155.00","trans_type":"BUY"},{"point_num":"10.00","creat_time":"2017-01-11 16:23:02","creat_price":"155.00","trans_type":"SELL"}]}
         */

        private String version;
        /**
         * In the sample, version arrives quoted and time unquoted, which matches the String and
         * int types used here. An int holds values up to 2147483647.
         */
        private int time;
        /**
         * Null until set. All order-book data lives below this object, so it is the step after
         * getData() that callers must check.
         */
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

        /**
         * Also an inner class, so each Content is tied to a Data instance. Its three lists are
         * independent and may be null or of any length.
         */
        public class Content {
            /**
             * index : {"m":"0.1","c":"switch-on","newprice":"154.00","topprice":"164.00","lowprice":"144.00","trans_passwd":0,"jiaoyi":"0","jiaoyi_desc":"交易密码为空，请设置交易密码","jiaoyi_descs":"出售积分"}
             * infobuy : [{"point_num":"23.50","price":"143.00","trans_type":"BUY"},{"point_num":"12.00","price":"144.00","trans_type":"BUY"},{"point_num":"15.30","price":"145.00","trans_type":"BUY"},{"point_num":"10.30","price":"148.00","trans_type":"BUY"},{"point_num":"10.00","price":"149.00","trans_type":"BUY"}]
             * infosell : [{"point_num":"15.00","price":"155.00","trans_type":"SELL"},{"point_num":"34.00","price":"156.00","trans_type":"SELL"},{"point_num":"15.30","price":"157.00","trans_type":"SELL"},{"point_num":"10.30","price":"159.00","trans_type":"SELL"},{"point_num":"20.00","price":"161.00","trans_type":"SELL"}]
             * okdata : [{"point_num":"3.00","creat_time":"2017-01-12 16:24:51","creat_price":"5661.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"158.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"150.00","trans_type":"SELL"},{"point_num":"5.00","creat_time":"2017-01-11 21:20:15","creat_price":"150.00","trans_type":"SELL"},{"point_num":"10.00","creat_time":"2017-01-11 21:20:15","creat_price":"155.00","trans_type":"SELL"},{"point_num":"11.00","creat_time":"2017-01-11 21:20:15","creat_price":"156.00","trans_type":"SELL"},{"point_num":"15.00","creat_time":"2017-01-11 21:20:15","creat_price":"157.00","trans_type":"SELL"},{"point_num":"20.00","creat_time":"2017-01-11 21:20:15","creat_price":"161.00","trans_type":"SELL"},{"point_num":"10.00","creat_time":"2017-01-11 16:23:02","creat_price":"155.00","trans_type":"BUY"},{"point_num":"10.00","creat_time":"2017-01-11 16:23:02","creat_price":"155.00","trans_type":"SELL"}]
             */

            private Index index;
            /**
             * In the sample, infobuy rows rise in price from 143.00 to 149.00 and infosell rows
             * from 155.00 to 161.00. Nothing here sorts or checks that order, so a view that wants
             * the highest buy price first must sort or reverse the list itself.
             */
            private List<Infobuy> infobuy;
            private List<Infosell> infosell;
            /**
             * Rows here carry creat_price and creat_time instead of price, so code handling all
             * three lists needs separate accessors for okdata. The sample mixes BUY and SELL rows
             * in this one list.
             */
            private List<Okdata> okdata;

            public void setInfosell(List<Infosell> infosell) {
                this.infosell = infosell;
            }

            public List<Infosell> getInfosell() {
                return infosell;
            }

            public void setInfobuy(List<Infobuy> infobuy) {
                this.infobuy = infobuy;
            }

            public List<Infobuy> getInfobuy() {
                return infobuy;
            }

            public void setOkdata(List<Okdata> okdata) {
                this.okdata = okdata;
            }

            public List<Okdata> getOkdata() {
                return okdata;
            }

            public void setIndex(Index index) {
                this.index = index;
            }

            public Index getIndex() {
                return index;
            }


            /**
             * Summary block for the hall. newprice, topprice and lowprice are text; the sample has
             * 154.00 between 144.00 and 164.00, but nothing here enforces that lowprice is at most
             * newprice or that newprice is at most topprice.
             */
            public class Index {
                /**
                 * m : 0.1
                 * c : switch-on
                 * newprice : 154.00
                 * topprice : 164.00
                 * lowprice : 144.00
                 * trans_passwd : 0
                 * jiaoyi : 0
                 * jiaoyi_desc : 交易密码为空，请设置交易密码
                 * jiaoyi_descs : 出售积分
                 */

                private String m;
                private String c;
                private String newprice;
                private String topprice;
                private String lowprice;
                /**
                 * trans_passwd is an int while jiaoyi is text, although both are 0 in the sample.
                 * A check must compare trans_passwd with 0 but jiaoyi with "0".
                 */
                private int trans_passwd;
                private String jiaoyi;
                /**
                 * In the sample, jiaoyi_desc reads "trading password is empty, please set a
                 * trading password" and jiaoyi_descs reads "sell points". Both are shown as
                 * received, and nothing here chooses between them.
                 */
                private String jiaoyi_desc;
                private String jiaoyi_descs;

                public void setM(String m) {
                    this.m = m;
                }

                public String getM() {
                    return m;
                }

                public void setC(String c) {
                    this.c = c;
                }

                public String getC() {
                    return c;
                }

                public void setNewprice(String newprice) {
                    this.newprice = newprice;
                }

                public String getNewprice() {
                    return newprice;
                }

                public void setTopprice(String topprice) {
                    this.topprice = topprice;
                }

                public String getTopprice() {
                    return topprice;
                }

                public void setLowprice(String lowprice) {
                    this.lowprice = lowprice;
                }

                public String getLowprice() {
                    return lowprice;
                }

                public int getTrans_passwd() {
                    return trans_passwd;
                }

                public void setTrans_passwd(int trans_passwd) {
                    this.trans_passwd = trans_passwd;
                }

                public String getJiaoyi() {
                    return jiaoyi;
                }

                public String getJiaoyi_descs() {
                    return jiaoyi_descs;
                }

                public void setJiaoyi_descs(String jiaoyi_descs) {
                    this.jiaoyi_descs = jiaoyi_descs;
                }

                public void setJiaoyi(String jiaoyi) {
                    this.jiaoyi = jiaoyi;
                }

                public String getJiaoyi_desc() {
                    return jiaoyi_desc;
                }

                public void setJiaoyi_desc(String jiaoyi_desc) {
                    this.jiaoyi_desc = jiaoyi_desc;
                }


            }

            /**
             * Has the same three fields as Infobuy but is a separate class, so one List type
             * cannot hold both. A shared display routine has to accept each type or copy fields
             * across.
             */
            public class Infosell {
                /**
                 * point_num : 15.00
                 * price : 155.00
                 * trans_type : SELL
                 */

                private String point_num;
                /**
                 * Text such as "155.00". new BigDecimal("155.00") keeps both decimals, whereas
                 * Double.parseDouble gives a binary approximation of values like 15.30.
                 */
                private String price;
                private String trans_type;

                public void setPoint_num(String point_num) {
                    this.point_num = point_num;
                }

                public String getPoint_num() {
                    return point_num;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getPrice() {
                    return price;
                }

                public void setTrans_type(String trans_type) {
                    this.trans_type = trans_type;
                }

                public String getTrans_type() {
                    return trans_type;
                }
            }

            /**
             * Mirrors Infosell field for field. The sample tags its rows BUY, but trans_type is
             * free text and nothing checks it.
             */
            public class Infobuy {
                /**
                 * point_num : 23.50
                 * price : 143.00
                 * trans_type : BUY
                 */

                private String point_num;
                private String price;
                private String trans_type;

                public void setPoint_num(String point_num) {
                    this.point_num = point_num;
                }

                public String getPoint_num() {
                    return point_num;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getPrice() {
                    return price;
                }

                public void setTrans_type(String trans_type) {
                    this.trans_type = trans_type;
                }

                public String getTrans_type() {
                    return trans_type;
                }
            }

            /**
             * A row with quantity, creation time, creation price and side. Unlike the other two
             * rows, it has no plain price field.
             */
            public class Okdata {
                /**
                 * point_num : 3.00
                 * creat_time : 2017-01-12 16:24:51
                 * creat_price : 5661.00
                 * trans_type : SELL
                 */

                private String point_num;
                /**
                 * Kept as text in year-month-day hour:minute:second form, as in the sample.
                 * Parsing it, e.g. with SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), is left to the
                 * caller and throws ParseException for any other layout.
                 */
                private String creat_time;
                private String creat_price;
                private String trans_type;

                public void setPoint_num(String point_num) {
                    this.point_num = point_num;
                }

                public String getPoint_num() {
                    return point_num;
                }

                public void setCreat_time(String creat_time) {
                    this.creat_time = creat_time;
                }

                public String getCreat_time() {
                    return creat_time;
                }

                public void setCreat_price(String creat_price) {
                    this.creat_price = creat_price;
                }

                public String getCreat_price() {
                    return creat_price;
                }

                public void setTrans_type(String trans_type) {
                    this.trans_type = trans_type;
                }

                /**
                 * Compare with "SELL".equals(getTrans_type()) so that a null value gives false
                 * instead of a NullPointerException.
                 */
                public String getTrans_type() {
                    return trans_type;
                }
            }
        }
    }
}
