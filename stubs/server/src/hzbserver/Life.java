// Stand-in for the app's backend (stubs/server, not the real server): bill-payment and supplier services.
package hzbserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Backend stand-in, bill payments and supplier area. Life orders (life_orders; kind 0 phone top-up, 1 utilities): the
 * user pays a deposit package and the bill is paid for free; status 0 待付款, 1 待返还 (the deposit comes back when the lock
 * period is over), 2 已完成, 3 已取消.
 * Suppliers: their receivable QR codes, funds (supp_money / supp_points) and withdrawals.
 */
final class Life {
    private Life() {
    }

    static final String[] STATUS = {"待付款", "待返还", "已完成", "已取消"};

    /** Deposit packages for a bill of fee: settings.life.packages give multiple and months. */
    static List<Rec> packages(State st, double fee) {
        return Handler.map(st.settings.rec("life").list("packages"), p -> {
            double bzj = fee * p.d("multiple"), daily = bzj / (p.d("months") * 30);
            return Rec.of("taocanID", p.s("taocanID"), "bzjs", State.money(bzj), "baozhengjin", State.money(bzj), "baozhengjin_qian", "保证金" + State.money(bzj) + "元",
                    "yingjiaojine", State.money(fee), "yingjiaojine_qian", "应缴" + State.money(fee) + "元", "suodingqixian", p.s("months"),
                    "suodingqixian_t", "锁定" + p.s("months") + "个月", "dayfanxina", State.money(daily), "dayfanxina_qian", "每日返" + State.money(daily) + "元");
        });
    }

    static Rec pack(State st, double fee, String id) {
        return packages(st, fee).stream().filter(p -> p.is("taocanID", id)).findFirst().orElseThrow(() -> Handler.fail("请选择白拿套餐"));
    }

    /** Stores a life order and pays it from the balance when payId is 1. */
    static Rec order(State st, Req r, Rec u, Rec o, String payId, String pwKey) {
        if (payId.isEmpty()) throw Handler.fail("请选择支付方式");
        if (payId.equals("1")) {
            r.payPassword(u, pwKey);
            if (u.d("user_money") < o.d("free_cash_deposit")) throw Handler.fail("余额不足");
        }
        o.putAll(Rec.of("user_id", u.s("user_id"), "order_sn", "E" + State.sn(), "status", "0", "add_time", State.now()));
        st.add("life_orders", "recharge_id", o);
        if (payId.equals("1")) {
            st.book(u, "user_money", -o.d("free_cash_deposit"), 99, "生活缴费保证金：" + o.s("order_sn"));
            o.put("status", "1");
            o.put("pay_time", State.now());
        }
        return o;
    }

    static Rec mine(State st, Req r, String kind) {
        Rec o = st.find("life_orders", "recharge_id", r.p("recharge_id"));
        if (o == null || !o.is("user_id", r.uid()) || !o.is("kind", kind)) throw new Reply(404, "订单不存在");
        return settle(st, o);
    }

    /** Once the lock period of a paid order is over, its deposit goes back to the user and the order is 已完成. */
    static Rec settle(State st, Rec o) {
        if (o.i("status") == 1 && State.now() >= (long) o.d("pay_time") + o.rec("package").i("suodingqixian") * 30L * 86400) {
            st.book(st.find("users", "user_id", o.s("user_id")), "user_money", o.d("free_cash_deposit"), 99, "生活缴费保证金返还：" + o.s("order_sn"));
            o.put("status", "2");
        }
        return o;
    }

    /** Row actions of a life order (check_id): phone 3 cancel / 1 delete / 2 renew; utilities 7 / 5 / 6. None: chick left out (the detail takes get(0) when not null). */
    static List<Rec> chick(Rec o) {
        boolean phone = o.is("kind", "0");
        int s = o.i("status");
        Object[] a = s == 0 ? new Object[]{phone ? 3 : 7, "取消订单"} : s == 3 ? new Object[]{phone ? 1 : 5, "删除订单"} : s == 2 ? new Object[]{phone ? 2 : 6, "续充"} : new Object[0];
        return Handler.map(Orders.actions(a, "check_id", "descs"), c -> c.set("order_id", o.s("recharge_id")));
    }

    static Rec view(Rec o) {
        Rec p = o.rec("package");
        return o.pick("recharge_id", "order_sn", "phone", "account", "typename", "fee", "free_cash_deposit", "images")
                .set("order_youshangjiao", STATUS[o.i("status")]).set("chick", chick(o).isEmpty() ? null : chick(o))
                .set("jiaofeishijian", State.date((long) o.d("add_time"), "yyyy-MM-dd HH:mm")).set("suodingqixian", p.s("suodingqixian_t"))
                .set("fanhuanjifen", o.s("free_cash_deposit")).set("fanhuanjifen_is", o.i("status") == 2 ? "1" : "0")
                .set("fanhuanhuoyuedu", p.s("dayfanxina")).set("fanhuanhuoyuedu_is", o.i("status") == 2 ? "1" : "0")
                .set("jieshushijian", State.date((long) o.d("add_time") + p.i("suodingqixian") * 30L * 86400, "yyyy-MM-dd"));
    }

    /** List for start 0 all / 1 待付款 / 2 待返还; page_now from 1. */
    static Object list(State st, Req r, String kind) {
        List<Rec> l = st.mine("life_orders", "user_id", r.uid());
        int start = r.n("start", 0);
        l.forEach(o -> settle(st, o));
        l.removeIf(o -> !o.is("kind", kind) || start > 0 && o.i("status") != start - 1);
        return Handler.map(r.page(l, "page_now", 1, "page_size", 10), Life::view);
    }

    static Object cancel(Rec o) {
        if (o.i("status") != 0) throw Handler.fail("只有待付款的订单可以取消");
        o.put("status", "3");
        return Handler.desc("订单已取消");
    }

    static Object delete(State st, Rec o) {
        if (o.i("status") != 3 && o.i("status") != 2) throw Handler.fail("进行中的订单不能删除");
        st.t("life_orders").remove(o);
        return Handler.desc("订单已删除");
    }

    static class ElifeRecharge extends Handler {
        /** Face values, my recent phone numbers, and the deposit packages of price (default the first face value). */
        public Object Changetaocan(Req r) {
            Rec u = r.userOrNull(), life = st.settings.rec("life");
            List<String> prices = new ArrayList<>();
            for (Object p : life.list("prices")) prices.add(String.valueOf(p));
            LinkedHashSet<String> phones = new LinkedHashSet<>();
            if (u != null) for (Rec o : st.mine("life_orders", "user_id", u.s("user_id"))) if (o.is("kind", "0")) phones.add(o.s("phone"));
            double price = r.p("price").isEmpty() ? Double.parseDouble(prices.get(0)) : r.amount("price", "面值不正确");
            return Rec.of("prices", prices, "phone_historys", new ArrayList<>(phones), "packages", packages(st, price));
        }

        public Object GetPhoneAttribution(Req r) {
            String tel = r.p("tel");
            if (!Account.isMobile(tel)) throw new Reply(432, "手机号格式不正确");
            String attr = st.settings.rec("life").rec("phone_attr").s(tel.substring(0, 3));
            return Rec.of("attr", attr.isEmpty() ? "未知运营商" : attr);
        }

        public Object RechargeDo(Req r) {
            Rec u = r.user();
            if (!Account.isMobile(r.p("phone"))) throw new Reply(432, "手机号格式不正确");
            double price = r.amount("price", "请选择充值面值");
            Rec p = pack(st, price, r.p("package"));
            Rec o = order(st, r, u, Rec.of("kind", "0", "phone", r.p("phone"), "typename", "话费充值", "fee", State.money(price),
                    "free_cash_deposit", p.s("bzjs"), "package", p, "images", st.settings.rec("life").s("phone_img")), r.p("m_pay_type"), "pay_password");
            return Rec.of("phone", o.s("phone"), "huafeijine", o.s("fee"), "bzj", o.s("free_cash_deposit"), "order_sn", o.s("order_sn"),
                    "contents", o.is("status", "1") ? "支付成功，话费将在10分钟内到账" : "订单已提交，请尽快支付");
        }

        public Object Rechargelist(Req r) {
            return list(st, r, "0");
        }

        public Object RechargeInfo(Req r) {
            return view(mine(st, r, "0"));
        }

        public Object CancelRecharge(Req r) {
            return cancel(mine(st, r, "0"));
        }

        public Object Delrecharge(Req r) {
            return delete(st, mine(st, r, "0"));
        }

        /** Renews a finished top-up or utility order: a new unpaid order of the same number or account, value and package. */
        public Object RechargeXufei(Req r) {
            Rec f = st.find("life_orders", "recharge_id", r.p("recharge_id"));
            Rec o = mine(st, r, f == null ? "0" : f.s("kind"));
            if (o.i("status") != 2) throw fail("订单完成后才能续充");
            Rec n = o.pick("kind", "phone", "account", "typename", "fee", "free_cash_deposit", "package", "images", "user_id");
            n.putAll(Rec.of("order_sn", "E" + State.sn(), "status", "0", "add_time", State.now()));
            st.add("life_orders", "recharge_id", n);
            return desc("续充订单已生成，请尽快支付");
        }
    }

    static class Elife extends Handler {
        /** Provinces, or the cities of province_id. */
        public Object Elifechange(Req r) {
            List<Rec> provinces = st.t("life_provinces");
            if (r.p("province_id").isEmpty()) return Rec.of("province", pick(provinces, "provinceId", "provinceName"));
            Rec p = st.get("life_provinces", "provinceId", r.p("province_id"), "省份不存在");
            return Rec.of("city", p.list("cities"));
        }

        List<Rec> units(Req r) {
            return st.all("life_units", u -> u.is("city_id", r.p("city_id")) && (r.p("recharge_type").isEmpty() || u.is("payProjectId", r.p("recharge_type"))));
        }

        public Object ElifechangeTC(Req r) {
            List<Rec> l = new ArrayList<>();
            for (Rec p : st.t("life_projects")) if (units(r).stream().anyMatch(u -> u.is("payProjectId", p.s("payProjectId")))) l.add(p);
            if (l.isEmpty()) throw new Reply(420, "该城市暂不支持缴费");
            return l;
        }

        public Object Elifechangecompany(Req r) {
            List<Rec> l = units(r);
            if (l.isEmpty()) throw new Reply(420, "暂无缴费单位");
            return pick(l, "payUnitId", "payUnitName");
        }

        public Object Elifechangeinfo(Req r) {
            Rec u = st.get("life_units", "payUnitId", r.p("corpid"), "缴费单位不存在");
            return Rec.of("card", u.list("card"), "payMode", u.list("payMode"));
        }

        /** Bills of an account number at a unit. */
        public Object Elifecheckuser(Req r) {
            List<Rec> l = st.all("life_accounts", a -> a.is("account", r.p("account")) && a.is("corpid", r.p("corpid")));
            if (l.isEmpty()) throw fail("未查询到该户号的账单");
            return pick(l, "balanceAmount", "accountName", "contractNo", "prePaidFlag", "balance");
        }

        public Object ElifeConfirm(Req r) {
            double fee = r.amount("fee", "请输入缴费金额");
            if (r.p("prepaidflag").endsWith("1") && fee % 100 != 0) throw fail("预付费账户请按100元的整数倍缴费");
            return packages(st, fee);
        }

        public Object DoElife(Req r) {
            Rec u = r.user();
            double fee = r.amount("fee", "请输入缴费金额");
            Rec a = st.all("life_accounts", x -> x.is("account", r.p("account")) && x.is("corpid", r.p("corpid"))).stream().findFirst()
                    .orElseThrow(() -> fail("未查询到该户号的账单"));
            if (fee < a.d("balance")) throw fail("缴费金额不能少于欠费金额");
            Rec p = pack(st, fee, r.p("package"));
            Rec o = order(st, r, u, Rec.of("kind", "1", "account", r.p("account"), "recharge_way", r.p("recharge_way"), "typename", r.p("typename").isEmpty() ? r.p("corpname") : r.p("typename"),
                    "fee", State.money(fee), "free_cash_deposit", p.s("bzjs"), "package", p, "images", st.settings.rec("life").s("bill_img")), r.p("pay_id"), "pay_password");
            if (o.is("status", "1")) a.putAll(Rec.of("balance", State.money(Math.max(0, a.d("balance") - fee)), "balanceAmount", State.money(Math.max(0, a.d("balanceAmount") - fee))));
            return Rec.of("order_sn", o.s("order_sn"));
        }

        public Object Elifelist(Req r) {
            return list(st, r, "1");
        }

        public Object RechargeInfo(Req r) {
            return view(mine(st, r, "1"));
        }

        public Object CancelRecharge(Req r) {
            return cancel(mine(st, r, "1"));
        }

        public Object DelElife(Req r) {
            return delete(st, mine(st, r, "1"));
        }
    }

    /**
     * Receivable QR codes of a supplier; a payer is shown once a payment reaches the code (status 1), 2 = expired.
     * Paying a code makes a line order (type 0 plain, 1 白拿: the payer leaves a deposit by a life.baina_rules rule — rate × money,
     * return_ratio % of it back after lock_deadline months — and the shop is paid the money).
     */
    static class Scan extends Handler {
        Rec code(Req r) {
            Rec q = st.get("qrcodes", "erweima_id", r.p("erweima_id"), "二维码不存在");
            if (q.is("status", "0") && State.now() - (long) q.d("time") > 600) q.put("status", "2");
            return q;
        }

        List<Rec> rules(double money) {
            return map(st.settings.rec("life").list("baina_rules"), x -> {
                double bzj = money * x.d("rate");
                return x.pick("id", "rules_name", "lock_deadline", "rate", "return_ratio", "activity_top").set("bzj", State.money(bzj))
                        .set("dqfh", State.money(bzj * x.d("return_ratio") / 100)).set("lock_deadline_formatted", "锁定" + x.s("lock_deadline") + "个月")
                        .set("rate_formatted", "保证金" + x.s("rate") + "倍").set("bzj_form", "保证金￥" + State.money(bzj));
            });
        }

        public Object GetBaiNa(Req r) {
            if (code(r).is("status", "2")) throw fail("二维码已过期");
            return rules(r.amount("money", "请输入付款金额"));
        }

        /** order_type 2 plain / 3 白拿 (rules_id); pay_id 1 pays from the balance now (pay_password), others leave the order unpaid. */
        public Object PayOrder(Req r) {
            Rec u = r.user(), q = code(r);
            if (q.is("status", "2")) throw fail("二维码已过期");
            if (q.is("status", "1")) throw fail("该二维码已收款，请商家刷新后再付");
            if (q.is("user_id", u.s("user_id"))) throw fail("不能向自己付款");
            double money = r.amount("money", "请输入付款金额");
            boolean baina = r.p("order_type").equals("3"), now = need(r.p("pay_id"), "请选择支付方式").equals("1");
            Rec rule = !baina ? null : rules(money).stream().filter(x -> x.is("id", r.p("rules_id"))).findFirst().orElseThrow(() -> fail("请选择白拿规则"));
            String sid = r.p("is_ditui").equals("1") ? need(r.p("suppliers_id"), "商家不存在") : q.s("suppliers_id");
            Rec shop = st.find("users", "suppliers_id", sid);
            if (shop == null) throw new Reply(404, "商家不存在");
            double due = baina ? rule.d("bzj") : money;
            if (now) {
                r.payPassword(u, "pay_password");
                if (u.d("user_money") < due) throw fail("余额不足");
            }
            Rec o = st.add("line_orders", "order_id", Rec.of("order_sn", "L" + State.sn(), "user_id", u.s("user_id"), "suppliers_id", sid, "type", baina ? "1" : "0",
                    "status", "2", "amount", State.money(money), "free_cash_deposit", baina ? rule.s("bzj") : "0", "lock_deadline", baina ? rule.s("lock_deadline") : "",
                    "score", baina ? rule.s("dqfh") : "0", "activity_top", baina ? rule.s("activity_top") : "0", "add_time", State.now(), "pay_time", 0,
                    "remark", "", "erweima_id", q.s("erweima_id")));
            if (!now) return Rec.of("order_sn", o.s("order_sn"), "contents", "订单已提交，请尽快支付");
            st.book(u, "user_money", -due, 34, (baina ? "现场白拿保证金：" : "现场付款：") + o.s("order_sn"));
            st.book(shop, "supp_money", money, 134, "现场收款：" + o.s("order_sn"));
            o.putAll(Rec.of("status", baina ? "1" : "3", "pay_time", State.now()));
            q.putAll(Rec.of("status", "1", "amount", State.money(money), "payer_id", u.s("user_id")));
            return Rec.of("order_sn", o.s("order_sn"), "contents", "付款成功");
        }

        public Object GetFree(Req r) {
            Rec u = r.user();
            if (u.s("suppliers_id").isEmpty()) throw fail("您还不是商家，不能收款");
            Rec q = st.add("qrcodes", "erweima_id", Rec.of("suppliers_id", u.s("suppliers_id"), "user_id", u.s("user_id"), "status", "0", "time", State.now()));
            return Rec.of("url", st.settings.s("share_host") + "pay?erweima_id=" + q.s("erweima_id") + "&user_id=" + u.s("user_id"), "erweima_id", q.s("erweima_id"));
        }

        public Object ScanCodeStart(Req r) {
            Rec q = code(r);
            if (!q.is("user_id", r.uid())) throw new Reply(404, "二维码不存在");
            Rec payer = st.find("users", "user_id", q.s("payer_id"));
            return Rec.of("status", q.s("status"), "status_desc", q.is("status", "1") ? "已收款" + q.s("amount") + "元" : q.is("status", "2") ? "二维码已过期" : "等待付款",
                    "head_img", payer == null ? "" : payer.s("head_img"), "user_name", payer == null ? "" : payer.s("user_name"));
        }
    }

    static class UserSupp extends Handler {
        public Object Index(Req r) {
            Rec u = r.user();
            return Rec.of("all_money", State.money(u.d("supp_money") + u.d("supp_frozen_money")), "supp_money", State.money(u.d("supp_money")),
                    "supp_frozen_money", State.money(u.d("supp_frozen_money")), "pay_points", State.money(u.d("supp_points")));
        }

        /** type 0 all / 1 online / 2 offline / 3 withdraw of supp_money; 4 supp_points. page_now from 1. */
        public Object MoneyDesc(Req r) {
            int type = r.n("type", 0), kind = new int[]{0, 1, 134, 2, 0}[Math.min(4, Math.max(0, type))];
            List<Rec> l = st.mine("money_log", "user_id", r.uid());
            l.removeIf(x -> !x.is("field", type == 4 ? "supp_points" : "supp_money") || kind != 0 && !x.is("change_type", kind));
            return map(r.page(l, "page_now", 1, "page_size", 20), x -> Rec.of("user_money", x.s("amount"), "change_time", x.s("change_time"),
                    "change_desc", x.s("change_desc"), "type", x.i("change_type")));
        }
    }

    static class SuppTakecash extends Handler {
        Rec card(Rec u) {
            return st.all("bank_cards", c -> c.is("user_id", u.s("user_id"))).stream().max((a, b) -> a.s("is_default").compareTo(b.s("is_default")))
                    .orElseThrow(() -> fail("请先绑定银行卡"));
        }

        public Object TakeInfo(Req r) {
            Rec c = card(r.user());
            return Rec.of("bank_logo", c.s("logo"), "bank_name", c.s("bank_name"), "bank_account", c.s("bank_code"), "rule", "货款提现1-3个工作日到账，免手续费");
        }

        public Object Take(Req r) {
            Rec u = r.user(), c = card(u);
            double n = r.amount("number", "请输入提现金额");
            r.payPassword(u, "pay_passwd");
            if (u.d("supp_money") < n) throw fail("可提现货款不足");
            st.book(u, "supp_money", -n, 2, "货款提现到" + c.s("bank_name"));
            return msg("提现申请已提交，预计1-3个工作日到账");
        }
    }
}
