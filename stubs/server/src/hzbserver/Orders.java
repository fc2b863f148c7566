// Stand-in for the app's backend (stubs/server, not the real server): order services.
package hzbserver;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, orders area. Order status: 0 待付款, 1 待发货, 2 待收货, 3 待评价, 4 已完成, 5 已取消;
 * order_type 0 shop, 1 white-free (白拿). Offline (现场) orders live in line_orders.
 */
final class Orders {
    private Orders() {
    }

    static final String[] STATUS = {"待付款", "待发货", "待收货", "待评价", "已完成", "已取消"};
    /** Shop order actions by status: id,name pairs (1 cancel, 2 receive, 3 return, 4 evaluate, 5 pay, 7 logistics, 8 remind). */
    static final Object[][] SHOP_ACTIONS = {{5, "付款", 1, "取消订单"}, {8, "提醒发货"}, {7, "查看物流", 2, "确认收货"}, {4, "评价", 3, "退换货"}, {3, "退换货"}, {}};
    /** White-free actions by status (16 pay, 14 evaluate, 19 take the rest of the deposit back early, 3 return). */
    static final Object[][] FREE_ACTIONS = {{16, "付款", 1, "取消订单"}, {8, "提醒发货"}, {7, "查看物流", 2, "确认收货"}, {14, "评价", 19, "提前领取"}, {19, "提前领取", 3, "退换货"}, {}};

    /** Stores a new unpaid order of user u with supplier sid for the goods lines. */
    static Rec newOrder(State st, Rec u, String sid, String type, Rec address, List<Rec> lines) {
        long rec = 0;
        for (Rec o : st.t("orders")) for (Rec g : o.list("goods")) rec = Math.max(rec, (long) g.d("rec_id"));
        List<Rec> goods = new ArrayList<>();
        for (Rec l : lines) {
            Rec g = Mall.goods(st, l.s("goods_id"));
            goods.add(l.copy().set("rec_id", String.valueOf(++rec)).set("goods_name", g.s("goods_name")).set("goods_thumb", g.s("goods_thumb"))
                    .set("market_price", g.s("market_price")).set("is_promote_group", g.s("is_promote_group")));
            takeStock(st, l, -l.i("goods_number"));
        }
        return st.add("orders", "order_id", Rec.of("order_sn", State.sn(), "user_id", u.s("user_id"), "suppliers_id", sid, "order_type", type,
                "status", "0", "goods", goods, "add_time", State.now(), "receipt", Rec.of("consignee", address.s("consignee"),
                        "mobile", address.s("mobile"), "address_info", addressInfo(st, address)), "logistics", new ArrayList<Rec>()));
    }

    /** The address as the confirm screen shows it: province 省 and city 市 (the city alone when both are named alike), district, street. */
    static String addressInfo(State st, Rec a) {
        String p = region(st, a.s("province")), c = region(st, a.s("city"));
        return (p.equals(c) ? c : p + "省" + c) + "市" + region(st, a.s("district")) + a.s("address");
    }

    static String region(State st, String id) {
        Rec x = st.find("regions", "region_id", id);
        return x == null ? "" : x.s("region_name");
    }

    static void takeStock(State st, Rec line, int delta) {
        Rec g = Mall.goods(st, line.s("goods_id"));
        g.put("goods_number", String.valueOf(g.i("goods_number") + delta));
        if (delta < 0) g.put("order_sum", String.valueOf(g.i("order_sum") - delta));
        for (Rec n : g.rec("properties").list("number"))
            if (n.is("goods_attr", line.s("spec").replace(',', '|'))) n.put("goods_number", n.i("goods_number") + delta);
    }

    /** Pays an unpaid order from the user's balance. */
    static void pay(State st, Rec u, Rec o) {
        if (!o.is("status", 0)) throw Handler.fail("订单状态不正确");
        st.book(u, "user_money", -o.d("total_fee"), 5, "购物消费：" + o.s("order_sn"));
        o.put("status", "1");
        o.put("pay_time", State.now());
        Rec shop = st.find("users", "suppliers_id", o.s("suppliers_id"));
        if (shop != null && o.is("order_type", 0)) st.book(shop, "supp_money", o.d("total_fee"), 1, "线上订单货款：" + o.s("order_sn"));
        Tasks.advance(st, u.s("user_id"), "2");
    }

    static Rec mine(State st, Req r, String id) {
        Rec o = st.find("orders", "order_id", id);
        if (o == null || !o.is("user_id", r.uid())) throw new Reply(404, "订单不存在");
        return o;
    }

    static List<Rec> actions(Object[] pairs, String idKey, String nameKey) {
        List<Rec> l = new ArrayList<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) l.add(Rec.of(idKey, pairs[i], nameKey, pairs[i + 1]));
        return l;
    }

    static Rec supplier(State st, Rec o) {
        Rec s = st.find("suppliers", "suppliers_id", o.s("suppliers_id"));
        return s == null ? new Rec() : s;
    }

    /** The common view of an order for lists and details. */
    static Rec view(State st, Rec o) {
        Rec s = supplier(st, o);
        int status = o.i("status"), n = o.list("goods").stream().mapToInt(g -> g.i("goods_number")).sum();
        return Rec.of("order_id", o.s("order_id"), "order_sn", o.s("order_sn"), "suppliers_id", o.s("suppliers_id"), "suppliers_name", s.s("suppliers_name"),
                "suppliers_headimg", s.s("touxiang"), "suppliers_tel", s.s("suppliers_tel"), "supp_user_id", s.s("supp_user_id"),
                "all_goods_number", String.valueOf(n), "total_fee", o.s("total_fee"), "pay_money", o.s("total_fee"), "need_pay_money", o.s("total_fee"),
                "shipping_fee", o.s("shipping_fee"), "order_now", status, "order_now_explain", STATUS[status], "order_status", STATUS[status],
                "pay_desc", status == 0 ? "请在24小时内完成支付" : "", "invoice_no", o.s("invoice_no"), "shipping_id", o.s("shipping_id"),
                "shipping_name", o.s("shipping_name"), "order_time", State.date((long) o.d("add_time"), "yyyy-MM-dd HH:mm:ss"), "remark", o.s("remark"),
                "receipt", o.rec("receipt"));
    }

    /** Ships an order as its supplier would, with the order's own shipping: a waybill number and a first logistics row. */
    static void ship(Rec o) {
        o.put("status", "2");
        o.put("invoice_no", "SF" + State.sn());
        o.list("logistics").add(0, Rec.of("time", State.date(State.now(), "yyyy-MM-dd HH:mm:ss"), "content", "商家已发货，等待快递揽收"));
    }

    static class Order extends Handler {
        static String privateKey;

        /** Pay ways: type 1 (new order) balance, Alipay, WeChat; type 2 (pay an existing order) Alipay, WeChat. */
        public Object orderPay(Req r) throws NoSuchAlgorithmException {
            Rec u = r.user();
            if (privateKey == null) privateKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").genKeyPair().getPrivate().getEncoded());
            String salt = st.settings.s("pay_salt"), notify = "http://" + r.host + "/Public/supp/";
            List<Rec> ways = new ArrayList<>();
            if (!r.p("type").equals("2")) ways.add(Rec.of("id", "1", "name", "余额支付", "user_money", u.s("user_money"), "payment", "balance", "m_pay_type", "1"));
            ways.add(Rec.of("id", "2", "name", "支付宝支付", "payment", "alipay", "zhifubao_name", st.settings.s("alipay_seller"), "returnHttp", notify,
                    "PID", Base64.getEncoder().encodeToString((st.settings.s("alipay_partner") + salt).getBytes()),
                    "Public_key", Base64.getEncoder().encodeToString((privateKey + salt).getBytes())));
            ways.add(Rec.of("id", "3", "name", "微信支付", "payment", "wxpay", "returnHttp", notify));
            return ways;
        }

        /** WeChat unified order for the returnHttp GET (?code=order_sn): a flat answer, no envelope. */
        public Object wxPrepay(Req r) {
            String sn = r.p("code");
            boolean known = st.find("orders", "pay_sn", sn) != null || st.find("orders", "order_sn", sn) != null
                    || st.find("line_orders", "order_sn", sn) != null || st.find("life_orders", "order_sn", sn) != null;
            Handler.Raw w = new Handler.Raw();
            if (!known) {
                w.putAll(Rec.of("return_code", "FAIL", "return_msg", "订单不存在"));
                return w;
            }
            w.putAll(Rec.of("return_code", "SUCCESS", "result_code", "SUCCESS", "appid", st.settings.s("wx_appid"), "partnerid", st.settings.s("wx_partner"),
                    "prepayid", "wx" + State.sn(), "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(State.now()),
                    "package", "Sign=WXPay", "sign", Long.toHexString(sn.hashCode() & 0xffffffffL).toUpperCase()));
            return w;
        }

        public Object cancelOrder(Req r) {
            Rec o = mine(st, r, r.p("order_id"));
            if (!o.is("status", 0)) throw fail("只有待付款的订单可以取消");
            o.put("status", "5");
            for (Rec g : o.list("goods")) takeStock(st, g, g.i("goods_number"));
            Rec b = st.find("bonus", "bonus_id", o.s("bonus_id"));
            if (b != null) b.put("status", "1");
            return "订单已取消";
        }

        /** Reminds the supplier; the stand-in's supplier ships at once. */
        public Object deliver(Req r) {
            Rec o = mine(st, r, r.p("order_id"));
            if (!o.is("status", 1)) throw fail("订单不是待发货状态");
            ship(o);
            return "已提醒商家发货";
        }

        public Object orderDetail(Req r) {
            Rec o = mine(st, r, r.p("order_id")), v = view(st, o);
            int status = o.i("status");
            boolean free = o.is("order_type", 1);
            v.put("order_amount", o.d("total_fee"));
            v.put("need_pay_money", o.d("total_fee"));
            v.put("goods", map(o.list("goods"), g -> g.pick("rec_id", "goods_id", "goods_name", "goods_thumb", "goods_attr", "goods_price", "goods_number", "is_promote_group")
                    .set("order_id", o.s("order_id")).set("suppliers_id", o.s("suppliers_id"))
                    .set("handler", Rec.of("hardlercontent", !free && (status == 3 || status == 4) ? actions(new Object[]{10, "申请退换"}, "id", "name") : List.of()))));
            v.put("Logistics", Rec.of("name", o.s("shipping_name"), "order", o.s("invoice_no"), "data", o.list("logistics")));
            v.put("handler", GoodsOrder.handler(st, o));
            if (free) {
                Rec rules = o.rec("free_rules");
                v.put("free_rules", rules);
                v.put("free_integral", rules.s("recommend_integral"));
                v.put("free_return_info", "保证金" + rules.s("bzj") + "元，" + rules.s("lock_deadline") + "个月内每日返还");
                v.put("free_yuji_m", rules.s("mrfh"));
                Rec g = o.list("goods").get(0);
                v.putAll(Rec.of("whitetake_title", g.s("goods_name"), "whitetake_content", "我在白拿了" + g.s("goods_name"),
                        "whitetake_url", st.settings.s("share_host") + "free/" + o.s("order_id"), "whitetake_weixin_url", st.settings.s("share_host") + "free/" + o.s("order_id")));
            }
            return v;
        }

        public Object goodsOrder(Req r) {
            Rec o = mine(st, r, r.p("order_id"));
            if (o.i("status") != 3 && o.i("status") != 4) throw new Reply(420, "该订单暂不能退换货");
            return map(o.list("goods"), g -> g.pick("goods_thumb", "goods_name", "goods_attr", "market_price", "rec_id", "goods_id", "goods_price", "goods_number")
                    .set("order_id", o.s("order_id")).set("handler", Rec.of("hardlercontent", actions(new Object[]{10, "申请退换"}, "id", "name"))));
        }

        public Object returnContent(Req r) {
            return st.settings.rec("return_notice");
        }

        /** Applies to return return_num of one goods line (check_return 1 refund, else exchange). */
        public Object submitReturn(Req r) {
            Rec o = mine(st, r, r.p("order_id"));
            if (o.i("status") != 3 && o.i("status") != 4) throw fail("该订单暂不能退换货");
            Rec g = o.list("goods").stream().filter(x -> x.is("rec_id", r.p("rec_id"))).findFirst().orElseThrow(() -> fail("商品不在该订单中"));
            int n = r.n("return_num", 0), done = st.all("returns", x -> x.is("rec_id", g.s("rec_id"))).stream().mapToInt(x -> x.i("return_num")).sum();
            if (n < 1 || n + done > g.i("goods_number")) throw fail("退换数量不正确");
            boolean back = !r.p("check_return").equals("2");
            Rec x = st.add("returns", "ret_id", Rec.of("order_id", o.s("order_id"), "rec_id", g.s("rec_id"), "user_id", o.s("user_id"),
                    "goods_id", g.s("goods_id"), "goods_name", g.s("goods_name"), "goods_thumb", g.s("goods_thumb"), "goods_attr", g.s("goods_attr"),
                    "goods_price", g.s("goods_price"), "return_num", n, "remark", r.p("remark"), "back", String.valueOf(n), "exchange", back ? "0" : String.valueOf(n),
                    "should_return", State.money(g.d("goods_price") * n), "return_status", "0", "apply_time", State.now()));
            return Rec.of("order_id", o.s("order_id"), "ret_id", x.s("ret_id"));
        }

        static final String[] RETURN_STATUS = {"待寄回商品", "商家处理中", "已完成", "已取消"};

        Rec myReturn(Req r) {
            Rec x = st.find("returns", "ret_id", r.p("ret_id"));
            if (x == null || !x.is("user_id", r.uid())) throw new Reply(404, "退换货记录不存在");
            return x;
        }

        public Object returnDetail(Req r) {
            Rec x = myReturn(r), s = st.find("suppliers", "suppliers_id", mine(st, r, x.s("order_id")).s("suppliers_id"));
            return Rec.of("Order", x.pick("ret_id", "goods_thumb", "goods_name", "should_return", "back", "exchange", "back_other_shipping", "back_invoice_no",
                    "out_shipp_shipping", "out_invoice_no").set("should_integ", "0").set("return_status", RETURN_STATUS[x.i("return_status")]),
                    "Address", Rec.of("return_consignee", s == null ? "" : s.s("suppliers_name"), "return_addressee", s == null ? "" : s.s("return_address"),
                            "return_phone", s == null ? "" : s.s("suppliers_tel")));
        }

        /**
         * The buyer's waybill for the goods sent back. The stand-in's supplier takes the goods
         * back at once: a return (back) refunds should_return to the balance, an exchange ships new goods out.
         */
        public Object returnAddress(Req r) {
            Rec x = myReturn(r);
            if (!x.is("return_status", 0)) throw fail("物流信息已提交");
            x.put("back_other_shipping", need(r.p("other_express"), "请输入快递公司"));
            x.put("back_invoice_no", need(r.p("express_sn"), "请输入快递单号"));
            if (x.is("exchange", 0)) st.book(r.user(), "user_money", x.d("should_return"), 6, "退货退款：" + mine(st, r, x.s("order_id")).s("order_sn"));
            else x.putAll(Rec.of("out_shipp_shipping", "顺丰速运", "out_invoice_no", "SF" + State.sn()));
            x.put("return_status", "2");
            return x.is("exchange", 0) ? "商家已收到退货，退款" + x.s("should_return") + "元已退回余额" : "商家已收到退货，换货商品已发出";
        }

        /** The user's returns (退换货 list). */
        public Object returnList(Req r) {
            return map(r.page(st.mine("returns", "user_id", r.uid()), "page", 1, "page_size", 10), x -> x.pick("ret_id", "order_id", "rec_id", "goods_id",
                    "goods_name", "goods_thumb", "goods_attr", "goods_price", "should_return", "back", "exchange")
                    .set("return_status", RETURN_STATUS[x.i("return_status")]).set("apply_time", State.date((long) x.d("apply_time"), "yyyy-MM-dd HH:mm"))
                    .set("handler", Rec.of("hardlercontent", actions(new Object[]{1, "查看详情"}, "id", "name"))));
        }
    }

    static class Member extends Handler {
        static final String[] KEYS = {"bonus_id", "type_name", "type_money", "min_goods_amount", "use_startdate", "use_enddate", "status"};

        static boolean usable(Rec b, String uid) {
            return b.is("user_id", uid) && b.is("status", "1") && b.s("use_enddate").compareTo(Tasks.today()) >= 0;
        }

        /** status 1 all, 2 待付款, 3 待发货, 4 待收货, 5 待评价; shop orders (order_type 0). */
        public Object orderList(Req r) {
            String uid = r.uid();
            int kind = r.n("status", 1);
            List<Rec> l = st.mine("orders", "user_id", uid);
            l.removeIf(o -> !o.is("order_type", 0) || kind > 1 && o.i("status") != kind - 2 || !r.p("order_id").isEmpty() && !o.is("order_id", r.p("order_id")));
            l.sort((a, b) -> Double.compare(b.d("add_time"), a.d("add_time")));
            if (l.isEmpty()) throw new Reply(420, "暂无订单");
            return map(r.page(l, "page", 1, "pagesize", 10), o -> view(st, o)
                    .set("goods", map(o.list("goods"), g -> g.pick("goods_thumb", "goods_name", "goods_attr", "goods_price", "goods_number", "goods_id", "rec_id")
                            .set("return_status_val", st.find("returns", "rec_id", g.s("rec_id")) == null ? "" : "退换货中")))
                    .set("handler", Rec.of("hardlercontent", actions(SHOP_ACTIONS[o.i("status")], "id", "name"))));
        }

        public Object affirmReceived(Req r) {
            Rec o = mine(st, r, r.p("order_id"));
            if (!o.is("status", 2)) throw fail("订单不是待收货状态");
            o.put("status", "3");
            o.list("logistics").add(0, Rec.of("time", State.date(State.now(), "yyyy-MM-dd HH:mm:ss"), "content", "已签收"));
            return "已确认收货";
        }

        /** Rates each goods line: comment_rank "rec_id,5|…", scores, content_<rec_id>; the order is then done. */
        public Object comment(Req r) {
            Rec o = mine(st, r, r.p("order_id")), u = r.user();
            if (!o.is("status", 3)) throw fail("订单不是待评价状态");
            Map<String, String> rank = new LinkedHashMap<>();
            for (String p : r.p("comment_rank").split("\\|")) if (p.contains(",")) rank.put(p.split(",")[0], p.split(",")[1]);
            for (Rec g : o.list("goods")) {
                String text = r.p("content_" + g.s("rec_id"));
                st.t("goods_comments").add(Rec.of("goods_id", g.s("goods_id"), "user_id", u.s("user_id"), "username", u.s("user_name"),
                        "score_total", rank.getOrDefault(g.s("rec_id"), "5"), "content", text.isEmpty() ? "好评！" : text,
                        "add_time", State.date(State.now(), "yyyy-MM-dd HH:mm")));
            }
            o.put("status", "4");
            return "评价成功";
        }

        public Object onBonus(Req r) {
            String uid = r.uid();
            List<Rec> l = r.p("status").equals("1") ? st.all("bonus", b -> usable(b, uid)) : st.mine("bonus", "user_id", uid);
            return pick(r.page(l, "page", 1, "size", 10), KEYS);
        }
    }

    /** White-free (白拿) online orders. order_status 0 all, 2 待付款, 3 待发货, 4 待收货, 6 待评价. */
    static class GoodsOrder extends Handler {
        /** The deposit (bzj) comes back in equal daily parts over lock_deadline months from the day after payment; books what is due, gives what is left. */
        static double settle(State st, Rec o) {
            Rec rules = o.rec("free_rules");
            double bzj = rules.d("bzj"), back = o.d("deposit_back");
            if (o.d("pay_time") <= 0 || o.is("status", 5) || back >= bzj) return Math.max(0, bzj - back);
            long days = (State.now() - (long) o.d("pay_time")) / 86400, all = Math.max(1, rules.i("lock_deadline") * 30L);
            double due = Math.min(bzj, bzj * Math.min(days, all) / all) - back;
            if (due >= 0.01) {
                st.book(st.find("users", "user_id", o.s("user_id")), "user_money", due, 99, "白拿保证金每日返还：" + o.s("order_sn"));
                o.put("deposit_back", State.money(back + due));
            }
            return Math.max(0, bzj - o.d("deposit_back"));
        }

        /** The white-free actions of the order's status with their dialog texts; 19 only while some deposit is left. */
        static List<Rec> handler(State st, Rec o) {
            double left = o.is("order_type", 1) ? settle(st, o) : 0;
            List<Rec> l = actions(FREE_ACTIONS[o.i("status")], "headlerId", "headlerName");
            l.removeIf(h -> h.is("headlerId", 19) && left < 0.01);
            return map(l, h -> h.set("headlerId", h.s("headlerId")).set("desc", h.is("headlerId", 19) ? "提前领取将扣除剩余保证金" + State.money(left) + "元的10%"
                    : h.is("headlerId", 2) ? "确认收货后，保证金将每日返还到您的账户" : ""));
        }

        public Object OrderList(Req r) {
            int[] codes = {-1, -1, 0, 1, 2, -1, 3};
            int want = codes[Math.min(6, Math.max(0, r.n("order_status", 0)))];
            List<Rec> l = st.mine("orders", "user_id", r.uid());
            l.removeIf(o -> !o.is("order_type", 1) || want >= 0 && o.i("status") != want);
            return map(r.page(l, "page_now", 1, "page_size", 10), o -> {
                Rec rules = o.rec("free_rules");
                Rec v = view(st, o).set("order_status", STATUS[o.i("status")]).set("need_pay_money", o.s("total_fee")).set("free_cash_deposit", rules.s("bzj"))
                        .set("handler", handler(st, o))
                        .set("goods", map(o.list("goods"), g -> g.pick("rec_id", "goods_thumb", "goods_name", "goods_attr", "goods_price", "goods_number")
                                .set("bzj", rules.s("bzj")).set("lock_deadline", rules.s("lock_deadline")).set("is_tags", "每日返")));
                // e - n: the seconds left of the deposit's return period (end and now, whole seconds)
                if (o.d("pay_time") > 0 && o.i("status") < 5)
                    v.set("e", String.valueOf((long) o.d("pay_time") + rules.i("lock_deadline") * 30L * 86400)).set("n", String.valueOf(State.now()));
                return v;
            });
        }

        /** Takes the rest of the deposit back at once, less 10%. */
        public Object AdvanceGet(Req r) {
            Rec o = mine(st, r, r.p("order_id"));
            if (!o.is("order_type", 1) || o.i("status") < 3 || o.i("status") > 4) throw fail("当前订单不能提前领取");
            double left = settle(st, o), back = left * 0.9;
            if (left < 0.01) throw fail("保证金已全部返还");
            st.book(r.user(), "user_money", back, 99, "白拿保证金提前领取：" + o.s("order_sn"));
            o.put("deposit_back", o.rec("free_rules").s("bzj"));
            return "已提前领取保证金" + State.money(back) + "元";
        }
    }

    static class Kuaidiapi extends Handler {
        public Object getLogistics(Req r) {
            Rec o = st.find("orders", "invoice_no", r.p("order_id"));
            if (o == null || !o.is("user_id", r.uid())) throw new Reply(404, "没有查询到该商品的物流信息");
            return Rec.of("order", o.s("invoice_no"), "name", o.s("shipping_name"), "data", o.list("logistics").isEmpty() ? null : o.list("logistics"));
        }
    }

    /** Offline (现场) orders: type 0 shop / 1 white-free; status 2 待付款, 1 待返还, 3 已完成, 4 已取消, 5 已结束. */
    static class Line extends Handler {
        static String label(Rec o) {
            return switch (o.i("status")) {
                case 2 -> "待付款";
                case 1 -> "待返还";
                case 4 -> "已取消";
                case 5 -> "已结束";
                default -> "已完成";
            };
        }

        Rec mineLine(Req r) {
            Rec o = st.find("line_orders", "order_id", r.p("order_id"));
            if (o == null || !o.is("user_id", r.uid())) throw new Reply(404, "订单不存在");
            return o;
        }

        Rec view(Rec o) {
            Rec s = st.find("suppliers", "suppliers_id", o.s("suppliers_id"));
            return o.pick("order_id", "order_sn", "lock_deadline", "score", "activity_top", "free_cash_deposit", "remark")
                    .set("suppliers_name", s == null ? "" : s.s("suppliers_name")).set("suppliers_head_img", s == null ? "" : s.s("touxiang"))
                    .set("suppliers_phone", s == null ? "" : s.s("suppliers_tel")).set("ostatus_formatted", label(o))
                    .set("add_date", State.date((long) o.d("add_time"), "yyyy-MM-dd HH:mm")).set("pay_time", o.d("pay_time") > 0 ? State.date((long) o.d("pay_time"), "yyyy-MM-dd HH:mm") : "")
                    .set("order_amount_formatted", "￥" + State.money(o.d("amount"))).set("free_cash_deposit_formatted", "￥" + State.money(o.d("free_cash_deposit")))
                    .set("f_end_time", State.date((long) o.d("add_time") + o.i("lock_deadline") * 30L * 86400, "yyyy-MM-dd"))
                    .set("score_status", o.is("status", 5) ? "1" : "0").set("activity_top_status", o.is("status", 5) ? "1" : "0")
                    .set("handler", o.is("status", 2) ? actions(new Object[]{"1", "取消订单", "2", "付款"}, "headlerId", "headlerName") : List.of());
        }

        /** type 0/1, status 0 all / 2 to pay / 1 to return; page from 1, num per page. */
        public Object GetOrders(Req r) {
            List<Rec> l = st.mine("line_orders", "user_id", r.uid());
            l.removeIf(o -> !o.is("type", r.p("type").isEmpty() ? "0" : r.p("type")) || !r.p("status").equals("0") && !r.p("status").isEmpty() && !o.is("status", r.p("status")));
            return map(r.page(l, "page", 1, "num", 10), this::view);
        }

        public Object GetOrder(Req r) {
            return view(mineLine(r));
        }

        public Object CleOrder(Req r) {
            Rec o = mineLine(r);
            if (!o.is("status", 2)) throw fail("只有待付款的订单可以取消");
            o.put("status", 4);
            return desc("订单已取消");
        }

        /** Ends a white-free offline order that is returning: the deposit goes back to the user. */
        public Object OverOrder(Req r) {
            Rec o = mineLine(r);
            if (!o.is("status", 1)) throw fail("订单不是待返还状态");
            st.book(r.user(), "user_money", o.d("free_cash_deposit"), 34, "现场白拿保证金返还：" + o.s("order_sn"));
            o.put("status", 5);
            return "订单已结束，保证金已返还";
        }

        /** The supplier's received payments (paid offline orders of its shop), grouped by month. */
        public Object GetReceives(Req r) {
            Rec u = r.user();
            List<Rec> paid = st.all("line_orders", o -> o.is("suppliers_id", u.s("suppliers_id")) && !u.s("suppliers_id").isEmpty() && o.d("pay_time") > 0);
            paid.sort((a, b) -> Double.compare(b.d("pay_time"), a.d("pay_time")));
            Map<String, Rec> months = new LinkedHashMap<>();
            for (Rec o : paid) {
                Rec payer = st.find("users", "user_id", o.s("user_id"));
                months.computeIfAbsent(State.date((long) o.d("pay_time"), "yyyy年MM月"), m -> Rec.of("month", m)).list("datas").add(Rec.of("id", o.s("order_id"),
                        "head_img", payer == null ? "" : payer.s("head_img"), "user_name", payer == null ? "" : payer.s("user_name"), "amt", State.money(o.d("amount")),
                        "receive_type", o.s("type").equals("1") ? "1" : "0", "add_date", State.date((long) o.d("pay_time"), "yyyy-MM-dd HH:mm"), "remark", o.s("remark")));
            }
            return r.page(new ArrayList<>(months.values()), "page", 1, "page_size", 10);
        }

        public Object AddRemark(Req r) {
            Rec u = r.user(), o = st.get("line_orders", "order_id", r.p("order_id"), "订单不存在");
            if (!o.is("suppliers_id", u.s("suppliers_id"))) throw new Reply(404, "订单不存在");
            o.put("remark", need(r.p("remark"), "请输入备注"));
            return "备注成功";
        }
    }

    static class Address extends Handler {
        public Object getList(Req r) {
            String uid = r.uid();
            List<Rec> l = st.all("addresses", a -> a.is("user_id", uid));
            l.sort((a, b) -> b.s("is_default").compareTo(a.s("is_default")));
            if (l.isEmpty()) throw new Reply(420, "暂无收货地址");
            return pick(l, Mall.ADDRESS_KEYS);
        }

        Rec mineAddress(Req r) {
            return Mall.address(st, r.uid(), r.p("address_id"));
        }

        public Object del(Req r) {
            st.t("addresses").remove(mineAddress(r));
            return "删除成功";
        }

        public Object def(Req r) {
            Rec a = mineAddress(r);
            for (Rec x : st.all("addresses", x -> x.is("user_id", a.s("user_id")))) x.put("is_default", "0");
            a.put("is_default", "1");
            return "设置成功";
        }

        /** address_id "0" adds, another edits. */
        public Object act_edit_address(Req r) {
            String uid = r.uid();
            need(r.p("consignee"), "请输入收货人");
            if (!Account.isMobile(r.p("mobile"))) throw new Reply(432, "手机号格式不正确");
            need(r.p("address"), "请输入详细地址");
            if (r.n("province", 0) <= 0 || r.n("city", 0) <= 0) throw fail("请选择所在地区");
            Rec a = r.p("address_id").isEmpty() || r.p("address_id").equals("0") ? null : mineAddress(r);
            if (a == null) a = st.add("addresses", "address_id", Rec.of("user_id", uid, "is_default", st.all("addresses", x -> x.is("user_id", uid)).isEmpty() ? "1" : "0"));
            for (String k : new String[]{"consignee", "mobile", "tel", "address", "zipcode", "province", "city", "district", "country"}) a.put(k, r.p(k));
            return r.p("address_id").isEmpty() || r.p("address_id").equals("0") ? "添加成功" : "修改成功";
        }
    }
}
