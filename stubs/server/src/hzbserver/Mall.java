// Stand-in for the app's backend (stubs/server, not the real server): mall, cart and white-free checkout services.
package hzbserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in, mall area: categories, goods, favourites, cart, checkout, white-free (白拿) checkout. */
final class Mall {
    private Mall() {
    }

    static final String[] GOODS_LIST_KEYS = {"goods_id", "goods_name", "goods_thumb", "goods_img", "shop_price", "promote_price", "market_price",
            "is_promote_group", "is_free", "goods_rebate", "suppliers_id", "goods_number", "is_new", "is_best", "is_hot", "order_sum",
            "zhekou_price", "sheng_price", "promote_start_date", "promote_end_date", "goods_brief"};

    static Rec goods(State st, String id) {
        return st.get("goods", "goods_id", id, "商品不存在");
    }

    /** The spec choice "id,id" of goods g: {goods_attr text, price, stock}; no spec → the goods' own. */
    static Rec spec(Rec g, String spec) {
        Rec props = g.rec("properties");
        if (spec.isEmpty() || props.list("spe").isEmpty()) {
            if (!props.list("spe").isEmpty()) throw Handler.fail("请选择商品规格");
            return Rec.of("goods_attr", "", "price", g.d("shop_price"), "stock", g.i("goods_number"));
        }
        String key = spec.replace(',', '|');
        StringBuilder text = new StringBuilder();
        for (Rec s : props.list("spe"))
            for (Rec v : s.list("values"))
                if (("," + spec + ",").contains("," + v.s("id") + ",")) text.append(s.s("name")).append(':').append(v.s("label")).append(' ');
        for (Rec n : props.list("number"))
            if (n.is("goods_attr", key)) return Rec.of("goods_attr", text.toString().trim(), "price", n.d("goods_result"), "stock", n.i("goods_number"));
        throw Handler.fail("所选规格不存在");
    }

    static Rec address(State st, String uid, String id) {
        Rec a = st.find("addresses", "address_id", id);
        if (a == null || !a.is("user_id", uid)) throw Handler.fail("请选择收货地址");
        return a;
    }

    static final String[] ADDRESS_KEYS = {"address_id", "consignee", "mobile", "tel", "address", "zipcode", "province", "city", "district"};

    static Rec defaultAddress(State st, String uid) {
        List<Rec> l = st.all("addresses", a -> a.is("user_id", uid));
        return l.stream().filter(a -> a.is("is_default", "1")).findFirst().orElse(l.isEmpty() ? null : l.get(0));
    }

    /** Shipping ways of a supplier (its own, or the settings' default list). */
    static List<Rec> shippings(State st, String suppliersId) {
        Rec s = st.find("suppliers", "suppliers_id", suppliersId);
        return s != null && !s.list("shippings").isEmpty() ? s.list("shippings") : st.settings.list("shippings");
    }

    static class Category extends Handler {
        List<Rec> children(String id) {
            return st.all("categories", c -> c.is("parent_id", id));
        }

        /** cat_id and every category below it. */
        List<String> tree(String id) {
            List<String> ids = new ArrayList<>(List.of(id));
            for (Rec c : children(id)) ids.addAll(tree(c.s("cat_id")));
            return ids;
        }

        public Object cateGories(Req r) {
            List<Rec> l = children(r.p("cat_id").isEmpty() ? "0" : r.p("cat_id"));
            if (l.isEmpty()) throw new Reply(420, "暂无分类");
            return pick(l.subList(0, Math.min(l.size(), r.n("limit", l.size()))), "cat_id", "cat_name", "ad_id", "image");
        }

        public Object Newcatlist(Req r) {
            String id = r.p("cat_id").isEmpty() ? "0" : r.p("cat_id");
            List<Rec> l = children(id);
            if (l.isEmpty()) throw new Reply(420, "暂无下级分类");
            if (id.equals("0")) return pick(l, "cat_id", "cat_name", "click");
            return map(l, c -> c.pick("cat_id", "cat_name", "click").set("child", pick(children(c.s("cat_id")), "cat_id", "cat_name", "image")));
        }

        public Object cateGoriesList(Req r) {
            List<Rec> l = children(r.p("cat_id"));
            if (l.isEmpty()) throw new Reply(420, "暂无下级分类");
            // a category without children has no "child" (the menu opens the children popup when it is there)
            return map(l, c -> Rec.of("id", c.s("cat_id"), "name", c.s("cat_name"), "child", children(c.s("cat_id")).isEmpty() ? null
                    : map(children(c.s("cat_id")), x -> Rec.of("id", x.s("cat_id"), "name", x.s("cat_name")))));
        }

        /** Goods search: keywords, cat_id (with sub-categories), suppliers_id, group(=promote group), sort/order, page from 1. */
        public Object getCateGoods(Req r) {
            List<String> cats = r.p("cat_id").isEmpty() ? null : tree(r.p("cat_id"));
            String kw = r.p("keywords");
            List<Rec> l = st.all("goods", g -> (cats == null || cats.contains(g.s("cat_id"))) && (kw.isEmpty() || g.s("goods_name").contains(kw))
                    && (r.p("suppliers_id").isEmpty() || g.is("suppliers_id", r.p("suppliers_id"))) && (!r.p("group").equals("1") || g.is("is_promote_group", "1"))
                    && (!r.p("group_limited").equals("1") || g.d("promote_end") > State.now()));
            String sort = List.of("goods_id", "order_sum", "shop_price", "last_update").contains(r.p("sort")) ? r.p("sort") : "goods_id";
            Comparator<Rec> c = Comparator.comparingDouble(g -> g.d(sort));
            l.sort(r.p("order").equalsIgnoreCase("ASC") ? c : c.reversed());
            if (l.isEmpty()) throw new Reply(420, "没有相关商品");
            return pick(r.page(l, "page", 1, "pageSize", 10), GOODS_LIST_KEYS);
        }
    }

    static class Index extends Handler {
        static final String[] FLAGS = {"is_hot", "is_best", "is_new"};

        List<Rec> section(String flag) {
            return pick(st.all("goods", g -> g.is(flag, "1")), "goods_id", "goods_name", "goods_thumb", "shop_price", "is_free");
        }

        /** Home sections: remai (hot), reping (best), new — four of each. */
        public Object HeatGoods(Req r) {
            Rec c = new Rec();
            String[] keys = {"remai", "reping", "new"};
            for (int i = 0; i < 3; i++) {
                List<Rec> l = section(FLAGS[i]);
                c.put(keys[i], l.subList(0, Math.min(4, l.size())));
            }
            return c;
        }

        /** type 1 hot / 2 best / 3 new, page from 1, limit per page. */
        public Object HeatGoodsList(Req r) {
            int type = r.n("type", 1);
            if (type < 1 || type > 3) throw fail("类型不正确");
            return r.page(section(FLAGS[type - 1]), "page", 1, "limit", 20);
        }
    }

    static class Goods extends Handler {
        public Object getGoodInfo(Req r) {
            Rec g = goods(st, r.p("id")), u = r.userOrNull();
            List<Rec> comments = st.mine("goods_comments", "goods_id", g.s("goods_id"));
            Rec info = g.pick("goods_id", "goods_name", "goods_title", "goods_content", "goods_thumb", "goods_url", "goods_weixin_url", "share",
                    "shop_price", "market_price", "promote_price", "is_free", "is_promote_group", "suppliers_id", "goods_number", "goods_desc",
                    "group_num", "shipping_fee", "zhekou_price", "sheng_price", "promote_end_date");
            info.put("surplus_time", String.valueOf(Math.min(Integer.MAX_VALUE, Math.max(0, (long) g.d("promote_end") - State.now())))); // the app parses an int
            info.put("collect", u != null && Collection.of(st, u.s("user_id"), g.s("goods_id")) != null ? "1" : "0");
            Rec num = (Rec) getCommentNum(r);
            info.put("commentNum", num.s("CommentNum"));
            info.put("commentPraise", num.s("CommentPraise"));
            Rec s = st.find("suppliers", "suppliers_id", g.s("suppliers_id"));
            return Rec.of("info", info, "gallery", g.list("gallery"), "properties", g.rec("properties").pick("spe", "number"),
                    "comment", pick(comments.subList(0, Math.min(1, comments.size())), "score_total", "add_time", "username", "content"),
                    "suppliers", s == null ? new Rec() : s.pick("supp_user_id", "suppliers_name", "touxiang", "sum_goods", "suppliers_level", "suppliers_tel")
                            .set("sum_goods", String.valueOf(st.all("goods", x -> x.is("suppliers_id", g.s("suppliers_id"))).size())));
        }

        public Object getGoodsProperties(Req r) {
            Rec p = goods(st, r.p("id")).rec("properties");
            return Rec.of("pro", new Rec(), "lnk", new Rec(), "spe", p.list("spe"), "number", p.list("number"));
        }

        public Object getComment(Req r) {
            goods(st, r.p("id"));
            return pick(r.page(st.mine("goods_comments", "goods_id", r.p("id")), "pageNow", 1, "pageSize", 20), "username", "add_time", "content", "score_total");
        }

        /** Comment count and the share of good (score ≥ 4) comments in percent. */
        public Object getCommentNum(Req r) {
            List<Rec> l = st.all("goods_comments", c -> c.is("goods_id", r.p("id")));
            long good = l.stream().filter(c -> c.d("score_total") >= 4).count();
            return Rec.of("CommentNum", String.valueOf(l.size()), "CommentPraise", l.isEmpty() ? "100" : String.valueOf(good * 100 / l.size()));
        }
    }

    static class Collection extends Handler {
        static Rec of(State st, String uid, String goodsId) {
            return st.all("collections", c -> c.is("user_id", uid) && c.is("goods_id", goodsId)).stream().findFirst().orElse(null);
        }

        public Object collect(Req r) {
            String uid = r.uid(), id = r.p("id").isEmpty() ? r.p("goods_id") : r.p("id");
            goods(st, id);
            if (of(st, uid, id) != null) throw fail("您已收藏过该商品");
            st.add("collections", "rec_id", Rec.of("user_id", uid, "goods_id", id, "add_time", State.now()));
            return "收藏成功";
        }

        /** By collection_id (rec_id) or by goods_id. */
        public Object deleteCollection(Req r) {
            String uid = r.uid();
            Rec c = !r.p("collection_id").isEmpty() ? st.find("collections", "rec_id", r.p("collection_id")) : of(st, uid, r.p("goods_id"));
            if (c == null || !c.is("user_id", uid)) throw fail("该商品未收藏");
            st.t("collections").remove(c);
            return "已取消收藏";
        }

        public Object lists(Req r) {
            List<Rec> rows = new ArrayList<>();
            for (Rec c : st.mine("collections", "user_id", r.uid())) {
                Rec g = st.find("goods", "goods_id", c.s("goods_id"));
                if (g != null) rows.add(g.pick(GOODS_LIST_KEYS).set("rec_id", c.s("rec_id")).set("is_on_sale", "1"));
            }
            return r.page(rows, "page", 1, "pageSize", 10);
        }
    }

    static class Flow extends Handler {
        List<Rec> cart(String uid) {
            return st.all("cart", c -> c.is("user_id", uid));
        }

        /** Cart count; a visitor's cart is empty (no 401: the mall tab asks before login). */
        public Object CartAllNum(Req r) {
            Rec u = r.userOrNull();
            return Rec.of("num", String.valueOf(u == null ? 0 : cart(u.s("user_id")).stream().mapToInt(c -> c.i("goods_number")).sum()));
        }

        public Object add_to_cart(Req r) {
            String uid = r.uid();
            Rec g = goods(st, r.p("goods_id")), sp = spec(g, r.p("spec"));
            int n = Math.max(1, r.n("number", 1));
            Rec line = cart(uid).stream().filter(c -> c.is("goods_id", g.s("goods_id")) && c.is("spec", r.p("spec"))).findFirst().orElse(null);
            int total = n + (line == null ? 0 : line.i("goods_number"));
            if (total > sp.i("stock")) throw fail("库存不足");
            if (line == null) st.add("cart", "rec_id", Rec.of("user_id", uid, "goods_id", g.s("goods_id"), "spec", r.p("spec"),
                    "goods_attr", sp.s("goods_attr"), "goods_price", State.money(sp.d("price")), "goods_number", String.valueOf(total)));
            else line.put("goods_number", String.valueOf(total));
            return "已加入购物车";
        }

        /** The cart grouped by supplier. */
        public Object index(Req r) {
            Map<String, List<Rec>> groups = new LinkedHashMap<>();
            for (Rec c : cart(r.uid())) {
                Rec g = goods(st, c.s("goods_id")), s = st.find("suppliers", "suppliers_id", g.s("suppliers_id"));
                groups.computeIfAbsent(g.s("suppliers_id"), k -> new ArrayList<>()).add(c.pick("rec_id", "goods_id", "goods_attr", "goods_price", "goods_number")
                        .set("goods_name", g.s("goods_name")).set("goods_thumb", g.s("goods_thumb")).set("market_price", g.s("market_price"))
                        .set("suppliers_id", g.s("suppliers_id")).set("suppliers_name", s == null ? "" : s.s("suppliers_name"))
                        .set("suppliers_headimg", s == null ? "" : s.s("touxiang")));
            }
            if (groups.isEmpty()) throw new Reply(420, "购物车是空的");
            return new ArrayList<>(groups.values());
        }

        public Object drop_goods(Req r) {
            String uid = r.uid();
            if (!st.t("cart").removeIf(c -> c.is("user_id", uid) && c.is("rec_id", r.p("parameter")))) throw fail("商品不在购物车中");
            return "删除成功";
        }

        Rec bonus(String uid, String id, double goodsAmount) {
            if (id.isEmpty()) return null;
            Rec b = st.find("bonus", "bonus_id", id);
            if (b == null || !Orders.Member.usable(b, uid)) throw fail("红包不可用");
            if (goodsAmount < b.d("min_goods_amount")) throw fail("订单金额未满" + b.s("min_goods_amount") + "元，不能使用该红包");
            return b;
        }

        /**
         * Shipping fee of "sid,shipping_id|..." over the suppliers of the cart; fails if one is missing when strict,
         * else a supplier without a choice ships by its first way (the one the confirm screen preselects).
         */
        double shippingFee(Map<String, List<Rec>> groups, String shipping, boolean strict) {
            double fee = 0;
            for (String sid : groups.keySet()) {
                Rec way = way(sid, shipping, strict);
                if (way != null) fee += way.d("shipping_fee");
            }
            return fee;
        }

        /** The shipping way chosen for supplier sid in "sid,shipping_id|...", as shippingFee takes it. */
        Rec way(String sid, String shipping, boolean strict) {
            Rec way = null;
            for (String p : shipping.split("\\|")) {
                String[] kv = p.split(",");
                if (kv.length == 2 && kv[0].equals(sid))
                    way = shippings(st, sid).stream().filter(w -> w.is("shipping_id", kv[1])).findFirst().orElse(null);
            }
            if (way == null && strict) throw new Reply(102, "请选择配送方式");
            if (way == null && !shippings(st, sid).isEmpty()) way = shippings(st, sid).get(0);
            return way;
        }

        Map<String, List<Rec>> groups(String uid) {
            Map<String, List<Rec>> groups = new LinkedHashMap<>();
            for (Rec c : cart(uid)) groups.computeIfAbsent(goods(st, c.s("goods_id")).s("suppliers_id"), k -> new ArrayList<>()).add(c);
            if (groups.isEmpty()) throw fail("购物车是空的");
            return groups;
        }

        static double amount(List<Rec> lines) {
            return lines.stream().mapToDouble(c -> c.d("goods_price") * c.i("goods_number")).sum();
        }

        public Object checkout(Req r) {
            String uid = r.uid();
            Map<String, List<Rec>> groups = groups(uid);
            List<Rec> goods = new ArrayList<>();
            double total = 0;
            for (var e : groups.entrySet()) {
                Rec s = st.find("suppliers", "suppliers_id", e.getKey());
                goods.add(Rec.of("goods", map(e.getValue(), c -> {
                    Rec g = goods(st, c.s("goods_id"));
                    return c.pick("goods_attr", "goods_price", "goods_number").set("goods_name", g.s("goods_name")).set("goods_thumb", g.s("goods_thumb"))
                            .set("suppliers_id", e.getKey()).set("suppliers_name", s == null ? "" : s.s("suppliers_name")).set("suppliers_headimg", s == null ? "" : s.s("touxiang"));
                }), "shipping_list", shippings(st, e.getKey())));
                total += amount(e.getValue());
            }
            double amount = total, fee = shippingFee(groups, "", false);
            Rec a = defaultAddress(st, uid);
            return Rec.of("address", a == null ? null : a.pick(ADDRESS_KEYS), "goods", goods,
                    "bonus", pick(st.all("bonus", b -> Orders.Member.usable(b, uid) && amount >= b.d("min_goods_amount")), Orders.Member.KEYS),
                    "allInfo", Rec.of("goods_price_formated", "￥" + State.money(total + fee), "shipping_fee_formated", "￥" + State.money(fee)));
        }

        /** Re-prices the checkout for a bonus, an address and the chosen shipping ways. */
        public Object change(Req r) {
            String uid = r.uid();
            Map<String, List<Rec>> groups = groups(uid);
            if (!r.p("selected_address_id").isEmpty()) address(st, uid, r.p("selected_address_id"));
            double goods = groups.values().stream().mapToDouble(Flow::amount).sum(), fee = shippingFee(groups, r.p("shipping"), false);
            Rec b = bonus(uid, r.p("bonus"), goods);
            double off = b == null ? 0 : b.d("type_money");
            List<Rec> ways = new ArrayList<>();
            for (String sid : groups.keySet()) ways.add(Rec.of("id", sid, "list", shippings(st, sid)));
            return Rec.of("need", State.money(Math.max(0, goods + fee - off)), "goods_price", goods, "goods_price_formated", "￥" + State.money(goods),
                    "shipping_fee", fee, "shipping_fee_formated", "￥" + State.money(fee), "bonus", State.money(off), "bonus_formated", "￥" + State.money(off),
                    "shipping_list", ways);
        }

        /** Places one order per supplier from the cart; payment_id 1 (balance) pays at once with p_password. */
        public Object done(Req r) {
            Rec u = r.user();
            String uid = u.s("user_id");
            Map<String, List<Rec>> groups = groups(uid);
            Rec a = address(st, uid, r.p("selected_address_id"));
            shippingFee(groups, r.p("shipping"), true);
            String pay = need(r.p("payment_id"), "请选择支付方式");
            double goods = groups.values().stream().mapToDouble(Flow::amount).sum();
            Rec b = bonus(uid, r.p("bonus"), goods);
            double due = -(b == null ? 0 : Math.min(amount(groups.values().iterator().next()), b.d("type_money")));
            for (var e : groups.entrySet()) {
                for (Rec c : e.getValue()) if (c.i("goods_number") > spec(goods(st, c.s("goods_id")), c.s("spec")).i("stock")) throw fail("库存不足");
                due += amount(e.getValue()) + shippingFee(Map.of(e.getKey(), e.getValue()), r.p("shipping"), true);
            }
            if (pay.equals("1")) {
                r.payPassword(u, "p_password");
                if (u.d("user_money") < due) throw fail("余额不足");
            }
            List<Rec> orders = new ArrayList<>();
            for (var e : groups.entrySet()) {
                double g = amount(e.getValue()), fee = shippingFee(Map.of(e.getKey(), e.getValue()), r.p("shipping"), true);
                double off = b != null && orders.isEmpty() ? Math.min(g, b.d("type_money")) : 0;
                Rec o = Orders.newOrder(st, u, e.getKey(), "0", a, map(e.getValue(), c -> c.pick("goods_id", "spec", "goods_attr", "goods_price", "goods_number")));
                o.putAll(Rec.of("goods_amount", State.money(g), "shipping_fee", State.money(fee), "bonus_money", State.money(off),
                        "total_fee", State.money(g + fee - off), "remark", r.p("order_descs_" + e.getKey()), "pay_id", pay));
                o.putAll(way(e.getKey(), r.p("shipping"), true).pick("shipping_id", "shipping_name"));
                if (off > 0) o.put("bonus_id", b.s("bonus_id"));
                orders.add(o);
            }
            if (b != null) b.put("status", "2");
            st.t("cart").removeIf(c -> c.is("user_id", uid));
            String sn = orders.size() == 1 ? orders.get(0).s("order_sn") : "P" + State.sn();
            for (Rec o : orders) o.put("pay_sn", sn);
            if (pay.equals("1")) {
                for (Rec o : orders) Orders.pay(st, u, o);
                return Rec.of("contents", "支付成功，共支付" + State.money(due) + "元", "order_sn", sn);
            }
            return Rec.of("contents", "订单已提交，请尽快支付", "order_sn", sn);
        }
    }

    static class Upflow extends Handler {
        public Object SetgoodsNum(Req r) {
            String uid = r.uid();
            Rec c = st.find("cart", "rec_id", r.p("rec_id"));
            if (c == null || !c.is("user_id", uid)) throw fail("商品不在购物车中");
            int n = r.n("goods_number", 0);
            if (n < 1) throw fail("数量至少为1");
            if (n > spec(goods(st, c.s("goods_id")), c.s("spec")).i("stock")) throw fail("库存不足");
            c.put("goods_number", String.valueOf(n));
            return "修改成功";
        }
    }

    static class Suppliers extends Handler {
        public Object getInfo(Req r) {
            Rec s = st.get("suppliers", "suppliers_id", r.p("suppliersId"), "店铺不存在");
            return s.pick("suppliers_id", "suppliers_name", "suppliers_desc", "suppliers_tel", "touxiang", "suppliers_level", "level_image", "supp_user_id", "suppliersAd")
                    .set("sum_goods", String.valueOf(st.all("goods", g -> g.is("suppliers_id", s.s("suppliers_id"))).size()));
        }
    }

    /** White-free (白拿): the goods are free against a refundable deposit package; orders have order_type 1. */
    static class FreeFlow extends Handler {
        /** price 0: deposit packages up to 88, 1: above; page from 1, limit per page. */
        public Object FreeList(Req r) {
            Rec f = st.settings.rec("free");
            List<Rec> l = st.all("goods", g -> g.is("is_free", "1") && (r.p("price").equals("1") == g.d("free_price") > 88));
            // is_free "1": the user has taken a white-free goods today (then the zone only shows freedesc)
            Rec u = r.userOrNull();
            String today = State.date(State.now(), "yyyyMMdd");
            boolean used = u != null && st.all("orders", o -> o.is("user_id", u.s("user_id")) && o.is("order_type", 1) && !o.is("status", 5)
                    && State.date((long) o.d("add_time"), "yyyyMMdd").equals(today)).size() > 0;
            return Rec.of("is_free_all", Rec.of("is_free", used ? "1" : "0", "freedesc", f.rec("is_free_all").s("freedesc")), "jifen", f.list("jifen"), "ad", f.rec("ad"),
                    "good_list", pick(r.page(l, "page", 1, "limit", 4), "goods_id", "goods_img", "goods_name", "shop_price"));
        }

        public Object FreeRule(Req r) {
            return st.settings.rec("free").rec("rule");
        }

        Rec quote(Req r, Rec u) {
            Rec g = goods(st, r.p("goods_id"));
            if (!g.is("is_free", "1")) throw fail("该商品不支持白拿");
            if (r.n("number", 1) != 1) throw fail("白拿商品每次只能拿一件");
            Rec sp = spec(g, r.p("goods_spec"));
            if (sp.i("stock") < 1) throw fail("库存不足");
            Rec a = r.p("address_id").isEmpty() ? defaultAddress(st, u.s("user_id")) : address(st, u.s("user_id"), r.p("address_id"));
            if (a == null) throw new Reply(434, "请先添加收货地址");
            List<Rec> ways = shippings(st, g.s("suppliers_id"));
            Rec way = ways.stream().filter(w -> w.is("shipping_id", r.p("shipping_id"))).findFirst().orElse(ways.get(0));
            // a package's total is its deposit with the chosen shipping (the screen shows it as 实付款 …（含运费 …）)
            List<Rec> packs = map(st.settings.rec("free").list("packages"), p -> p.copy().set("package_total", State.money(p.d("bzj") + way.d("shipping_fee"))));
            Rec pack = packs.stream().filter(p -> p.is("id", r.p("packagess_id"))).findFirst().orElse(packs.get(0));
            Rec s = st.find("suppliers", "suppliers_id", g.s("suppliers_id"));
            return Rec.of("address", a.pick(ADDRESS_KEYS), "goods", Rec.of("suppliers_name", s == null ? "" : s.s("suppliers_name"),
                    "suppliers_id", g.s("suppliers_id"), "goods_id", g.s("goods_id"), "goods_thumb", g.s("goods_thumb"), "goods_name", g.s("goods_name"),
                    "goods_attr", sp.s("goods_attr"), "goods_price", State.money(sp.d("price"))), "shippingInfos", ways, "packagess", packs,
                    "package_total", pack.s("package_total"), "pack", pack, "way", way, "spec", r.p("goods_spec"));
        }

        public Object FreeCheckout(Req r) {
            Rec q = quote(r, r.user());
            q.remove("pack");
            q.remove("way");
            q.remove("spec");
            return q;
        }

        /** Places the white-free order; pay_id 1 pays the deposit from the balance with pay_password. */
        public Object FreeDone(Req r) {
            Rec u = r.user();
            Rec q = quote(r, u), g = q.rec("goods"), pack = q.rec("pack");
            String pay = need(r.p("pay_id"), "请选择支付方式");
            double due = q.d("package_total");
            if (pay.equals("1")) {
                r.payPassword(u, "pay_password");
                if (u.d("user_money") < due) throw fail("余额不足");
            }
            Rec o = Orders.newOrder(st, u, g.s("suppliers_id"), "1", q.rec("address"),
                    List.of(Rec.of("goods_id", g.s("goods_id"), "spec", q.s("spec"), "goods_attr", g.s("goods_attr"), "goods_price", g.s("goods_price"), "goods_number", "1")));
            o.putAll(Rec.of("goods_amount", "0.00", "shipping_fee", State.money(q.rec("way").d("shipping_fee")), "total_fee", State.money(due),
                    "free_rules", pack, "remark", r.p("order_descs_" + g.s("suppliers_id")), "pay_id", pay, "pay_sn", o.s("order_sn")));
            o.putAll(q.rec("way").pick("shipping_id", "shipping_name"));
            if (pay.equals("1")) Orders.pay(st, u, o);
            return Rec.of("need_pay_money", State.money(due), "desc", pay.equals("1") ? "支付成功" : "订单已提交，请尽快支付",
                    "order", o.s("order_sn"), "order_sn", o.s("order_sn"));
        }
    }
}
