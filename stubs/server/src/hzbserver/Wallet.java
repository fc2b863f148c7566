// Stand-in for the app's backend (stubs/server, not the real server): wallet and trading-hall services.
package hzbserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in, wallet area: funds and their log, bank cards, withdraw and recharge, Huizhuanbao, referral,
 * points exchange, and the trading hall (red gold points traded for balance). Funds: user_money (balance),
 * pay_points (red gold points, the virtual money), recommend_integral and activity_top (referral points).
 */
final class Wallet {
    private Wallet() {
    }

    /** Money.Detail field of each money_type. */
    static String field(String moneyType) {
        return switch (moneyType) {
            case "points" -> "pay_points";
            case "integral" -> "recommend_integral";
            case "activity" -> "activity_top";
            default -> "user_money";
        };
    }

    /** Sum of the user's positive changes of field since the given time. */
    static String gained(State st, String uid, String field, long since) {
        return State.money(st.all("money_log", l -> l.is("user_id", uid) && l.is("field", field) && l.d("change_time") >= since && l.d("amount") > 0)
                .stream().mapToDouble(l -> l.d("amount")).sum());
    }

    static Rec config(State st, String module) {
        return st.settings.rec("config").rec(module);
    }

    /** A rate of the config module as the app reads it, a percent text ("0.5%"). */
    static double pct(Rec module, String key) {
        return Double.parseDouble(module.rec(key).s("value").replace("%", "")) / 100;
    }

    static Rec card(State st, Rec u, String key, String value) {
        Rec c = st.find("bank_cards", key, value);
        if (c == null || !c.is("user_id", u.s("user_id"))) throw Handler.fail("银行卡不存在");
        return c;
    }

    static class Money extends Handler {
        public Object Index(Req r) {
            Rec u = r.user(), c = u.pick("user_money", "frozen_money", "pay_points", "recommend_integral", "activity_top");
            String uid = u.s("user_id");
            long now = State.now(), day = now - now % 86400;
            c.put("frozen_pay_points", u.s("forzen_pay_points"));
            c.put("money_today", gained(st, uid, "user_money", day));
            c.put("points_today", gained(st, uid, "pay_points", day));
            c.put("money_week", gained(st, uid, "user_money", now - 7 * 86400));
            c.put("points_week", gained(st, uid, "pay_points", now - 7 * 86400));
            c.put("money_month", gained(st, uid, "user_money", now - 30 * 86400));
            c.put("points_month", gained(st, uid, "pay_points", now - 30 * 86400));
            c.put("points_total", gained(st, uid, "pay_points", 0));
            c.put("is_realname", u.i("is_realname"));
            c.put("is_set_paypasswd", u.s("pay_passwd").isEmpty() ? 0 : 1);
            // money_click / points_click: too little to withdraw, the no-money page opens with its function images
            Rec t = config(st, "takecash"), page = st.settings.rec("takecash_page");
            c.put("takecash", Rec.of("on", page.s("on"), "money_click", u.d("user_money") < t.rec("min_withdrawal_amount").d("value"),
                    "points_click", u.d("pay_points") < t.rec("withdrawal_red_campbell").d("value"), "min_withdrawal_amount", t.rec("min_withdrawal_amount").s("value"),
                    "withdrawal_red_campbell", t.rec("withdrawal_red_campbell").s("value"), "image", page.list("image")));
            return c;
        }

        /** The log of one fund: money_type money|points|integral|activity, optional log_type (change_type), page_num from 1. */
        public Object Detail(Req r) {
            Rec u = r.user();
            String f = field(r.p("money_type"));
            List<Rec> l = st.mine("money_log", "user_id", u.s("user_id"));
            l.removeIf(x -> !x.is("field", f) || !r.p("log_type").isEmpty() && !x.is("change_type", r.p("log_type")));
            return map(r.page(l, "page_num", 1, "page_size", 20), x -> Rec.of("change_time", x.s("change_time"), "change_desc", x.s("change_desc"),
                    f, x.s("amount"), "change_type", x.i("change_type"), "type", x.i("change_type"), "platform", x.s("platform"), "listType", 0, "all_money", u.s(f)));
        }
    }

    static class Config extends Handler {
        /** The {name,value} entries of a module (takecash, transfer, prepaidFee). */
        public Object Index(Req r) {
            Rec c = config(st, r.p("module_name"));
            if (c.isEmpty()) throw new Reply(404, "配置不存在");
            return c;
        }
    }

    static class Bank extends Handler {
        static final String[] KEYS = {"bank_id", "bank_name", "bank_code", "logo", "type", "is_default", "card_type", "is_recharge",
                "limit_money_msg", "single_limit_money", "day_limit_money"};

        public Object Index(Req r) {
            List<Rec> l = st.all("bank_cards", c -> c.is("user_id", r.uid()) && (!r.p("is_recharge").equals("1") || c.is("is_recharge", "1"))
                    && (!r.p("is_takecash").equals("1") || c.is("type", "D")));
            if (l.isEmpty()) throw new Reply(420, "您还没有绑定银行卡");
            l.sort(Comparator.comparing((Rec c) -> c.s("is_default")).reversed());
            return map(l, c -> c.pick(KEYS).set("is_default", c.i("is_default")).set("end", c.s("bank_code").substring(Math.max(0, c.s("bank_code").length() - 4))));
        }

        public Object SupportBank(Req r) {
            return pick(st.all("banks", b -> b.s("types").contains("D")), "id", "name");
        }

        public Object cardList(Req r) {
            return pick(st.all("banks", b -> b.s("types").contains("C")), "id", "name");
        }

        /** Issuer of a card number by its leading digits: type is the bank's id (Bank.Add's bank_type). */
        public Object CardInfo(Req r) {
            String no = r.p("card_number");
            for (Rec b : st.t("banks"))
                for (Object bin : b.list("bins"))
                    if (no.startsWith(String.valueOf(bin).split(":")[0])) return Rec.of("is_query", 1, "type", b.s("id"), "name", b.s("name"));
            return Rec.of("is_query", 0, "type", "", "name", "");
        }

        public Object BankSearch(Req r) {
            String kw = r.p("keyWorder");
            List<Rec> l = st.all("bank_branches", b -> b.is("bank_name", r.p("bank_name")) && (r.p("c_name").isEmpty() || b.is("c_name", r.p("c_name")))
                    && (kw.isEmpty() || b.s("bank_detail_name").contains(kw)));
            if (l.isEmpty()) throw new Reply(420, "没有找到支行");
            return pick(l, "bank_detail_name");
        }

        /** Real-name check (name + ID card number) of the user. */
        static void realName(Rec u, String name, String idCard) {
            if (u.i("is_realname") == 1) return;
            if (name.length() < 2) throw fail("请输入真实姓名");
            if (!idCard.matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
            u.put("real_name", name);
            u.put("card_number", idCard.toUpperCase());
            u.put("is_realname", 1);
        }

        public Object Realnameauth(Req r) {
            Rec u = r.user();
            if (u.i("is_realname") == 1) throw fail("您已完成实名认证");
            realName(u, r.p("name"), r.p("card_number"));
            return "实名认证成功";
        }

        public Object Add(Req r) {
            Rec u = r.user(), b = st.get("banks", "id", r.p("bank_type"), "请选择开户银行");
            String no = r.p("card_code").replace(" ", "");
            if (!no.matches("\\d{15,19}")) throw fail("银行卡号格式不正确");
            if (!Account.isMobile(r.p("mobile"))) throw new Reply(432, "手机号格式不正确");
            if (st.find("bank_cards", "bank_code", no) != null) throw fail("该银行卡已绑定");
            realName(u, r.p("name"), r.p("card_number"));
            boolean credit = r.p("type_type").equals("C");
            boolean first = st.all("bank_cards", c -> c.is("user_id", u.s("user_id"))).isEmpty();
            st.add("bank_cards", "bank_id", Rec.of("user_id", u.s("user_id"), "bank_type", b.s("id"), "bank_name", b.s("name"), "bank_code", no, "logo", b.s("logo"),
                    "type", credit ? "C" : "D", "card_type", credit ? "信用卡" : "储蓄卡", "is_default", first ? "1" : "0", "is_recharge", credit ? "0" : "1",
                    "mobile", r.p("mobile"), "bank_address", r.p("bank_address"), "limit_money_msg", "单笔限额5万元，单日限额10万元",
                    "single_limit_money", "50000", "day_limit_money", "100000"));
            return "添加成功";
        }

        public Object SetDefault(Req r) {
            Rec u = r.user(), c = card(st, u, "bank_code", r.p("card_number"));
            for (Rec x : st.all("bank_cards", x -> x.is("user_id", u.s("user_id")))) x.put("is_default", "0");
            c.put("is_default", "1");
            return "已设为默认银行卡";
        }

        public Object Delete(Req r) {
            st.t("bank_cards").remove(card(st, r.user(), "bank_code", r.p("card_number")));
            return "银行卡已删除";
        }
    }

    static class Takecash extends Handler {
        /** Withdraws number (money: 元; points: red gold points, 100 = 1元) to a card: fees from Config takecash. */
        public Object Take(Req r) {
            Rec u = r.user(), t = config(st, "takecash");
            card(st, u, "bank_id", r.p("card_id"));
            r.payPassword(u, "pay_passwd");
            double n = r.amount("number", "请输入提现金额"), fee;
            if (r.p("money_type").equals("points")) {
                if (n < t.rec("withdrawal_red_campbell").d("value")) throw fail("提现数量不能低于" + t.rec("withdrawal_red_campbell").s("value"));
                fee = n * pct(t, "integ_fee");
                st.book(u, "pay_points", -n, 1, "红金宝提现");
            } else {
                if (n < t.rec("min_withdrawal_amount").d("value")) throw fail("提现金额不能低于" + t.rec("min_withdrawal_amount").s("value") + "元");
                if (n > t.rec("max_withdrawal_amount").d("value")) throw fail("提现金额不能高于" + t.rec("max_withdrawal_amount").s("value") + "元");
                boolean urgent = r.p("is_urgent").equals("1");
                fee = Math.max(t.rec("min_fee").d("value"), n * pct(t, "money_fee")) + (urgent ? t.rec("urgent_with_fee").d("value") : 0);
                if (u.d("user_money") < n + fee) throw fail("余额不足");
                st.book(u, "user_money", -(n + fee), 1, (urgent ? "加急" : "") + "提现");
            }
            st.t("withdrawals").add(Rec.of("user_id", u.s("user_id"), "card_id", r.p("card_id"), "number", State.money(n), "fee", State.money(fee),
                    "money_type", r.p("money_type"), "time", State.now(), "status", "0"));
            return Rec.of("desc", "提现申请已提交，预计1-3个工作日到账", "fee", State.money(fee));
        }

        /** Starts a recharge from a card: an SMS code goes to the card's mobile; payment confirms it. */
        public Object Recharge(Req r) {
            Rec u = r.user(), c = card(st, u, "bank_id", r.p("card_id"));
            double n = r.amount("number", "请输入充值金额");
            if (!c.is("is_recharge", "1")) throw fail("该银行卡不支持充值");
            if (n > c.d("single_limit_money")) throw fail("超过单笔限额");
            String code = String.valueOf((int) (Math.random() * 900000 + 100000));
            st.t("sms").add(Rec.of("mobile", c.s("mobile"), "code", code, "time", State.now()));
            Rec log = st.add("recharges", "log_id", Rec.of("user_id", u.s("user_id"), "card_id", c.s("bank_id"), "number", State.money(n), "status", "0", "mobile", c.s("mobile")));
            return Rec.of("log_id", log.s("log_id"));
        }

        public Object payment(Req r) {
            Rec u = r.user(), log = st.get("recharges", "log_id", r.p("log_id"), "充值记录不存在");
            if (!log.is("user_id", u.s("user_id")) || !log.is("card_id", r.p("card_id"))) throw fail("充值记录不存在");
            if (!log.is("status", "0")) throw fail("该笔充值已完成");
            Account.checkSms(st, log.s("mobile"), r.p("sms_code"));
            log.put("status", "1");
            st.book(u, "user_money", log.d("number"), 0, "银行卡充值");
            return "充值成功，" + log.s("number") + "元已到账";
        }

        /** Turns red gold points into balance (money_type points) or balance into points (money) at Config transfer rate. */
        public Object Transfer(Req r) {
            Rec u = r.user();
            double n = r.amount("number", "请输入数量"), rate = config(st, "transfer").rec("red_campbell_turn_money").d("value");
            if (r.p("money_type").equals("points")) {
                if (n < config(st, "transfer").rec("min_red_campbell_turn_money").d("value")) throw fail("转换数量过少");
                st.book(u, "pay_points", -n, 9, "红金宝转余额");
                st.book(u, "user_money", n * rate, 9, "红金宝转余额");
                return "转换成功，获得" + State.money(n * rate) + "元";
            }
            st.book(u, "user_money", -n, 9, "余额转红金宝");
            st.book(u, "pay_points", n / rate, 9, "余额转红金宝");
            return "转换成功，获得" + State.money(n / rate) + "红金宝";
        }
    }

    /** Huizhuanbao: a savings box paying settings.hzb.rate (per day) on hzb_money; income accrues when looked at. */
    static class UserHzb extends Handler {
        Rec accrue(Rec u) {
            Rec h = st.settings.rec("hzb");
            long today = State.now() / 86400, last = u.s("hzb_day").isEmpty() ? today : (long) u.d("hzb_day");
            for (long d = last; d < today && u.d("hzb_money") > 0; d++) {
                double inc = u.d("hzb_money") * h.d("rate");
                u.put("hzb_money", State.money(u.d("hzb_money") + inc));
                u.put("hzb_income", State.money(u.d("hzb_income") + inc));
                u.put("hzb_yesterday", State.money(inc));
                st.t("hzb_log").add(Rec.of("user_id", u.s("user_id"), "kind", "0", "time", (d + 1) * 86400, "desc", "收益", "user_money", State.money(inc)));
            }
            u.put("hzb_day", today);
            return h;
        }

        public Object Index(Req r) {
            Rec u = r.user(), h = accrue(u);
            String today = State.date(State.now(), "yyyy-MM-dd");
            List<Rec> trial = st.all("hzb_trial", x -> x.is("user_id", u.s("user_id")) && x.s("end_date").compareTo(today) >= 0);
            return Rec.of("act_money", u.s("hzb_money").isEmpty() ? "0.00" : u.s("hzb_money"), "user_money", u.s("user_money"),
                    "z_money", (int) u.d("hzb_yesterday"), "all_money", u.s("hzb_income").isEmpty() ? "0.00" : u.s("hzb_income"),
                    "hzb_in", h.rec("hzb_in"), "hzb_out", h.rec("hzb_out"), "act_money_ty", State.money(trial.stream().mapToDouble(x -> x.d("tiyan_money")).sum()), "act_title_ty", h.s("trial_title"),
                    "act_desc_ty", trial.isEmpty() ? "" : h.s("trial_desc"), "end_date_ty", trial.isEmpty() ? "" : trial.get(0).s("end_date"),
                    "huizhuanbao_url", h.s("share_url"), "huizhuanbao_weixin_url", h.s("share_url"), "huizhuanbao_thumb", h.s("thumb"),
                    "huizhuanbao_title", "惠赚宝", "huizhuanbao_content", "闲钱放惠赚宝，每日有收益", "huizhuan_desc_url", h.s("desc_url"));
        }

        Object move(Req r, boolean in) {
            Rec u = r.user();
            accrue(u);
            double n = r.amount("act_money", "请输入金额");
            r.payPassword(u, "p_password");
            if (!in && u.d("hzb_money") < n) throw fail("惠赚宝余额不足");
            st.book(u, "user_money", in ? -n : n, 24, in ? "转入惠赚宝" : "惠赚宝转出");
            u.put("hzb_money", State.money(u.d("hzb_money") + (in ? n : -n)));
            st.t("hzb_log").add(Rec.of("user_id", u.s("user_id"), "kind", in ? "1" : "2", "time", State.now(), "desc", in ? "转入" : "转出", "user_money", State.money(n)));
            return in ? "转入成功" : "转出成功";
        }

        public Object HzbIn(Req r) {
            return move(r, true);
        }

        public Object HzbOut(Req r) {
            return move(r, false);
        }

        /** hzb_type 0 all / 1 in / 2 out; page_now from 1. */
        public Object HzbMoneyDesc(Req r) {
            List<Rec> l = st.mine("hzb_log", "user_id", r.uid());
            l.removeIf(x -> x.is("kind", "0") || !r.p("hzb_type").equals("0") && !x.is("kind", r.p("hzb_type")));
            return map(r.page(l, "page_now", 1, "page_size", 10), x -> x.pick("desc", "user_money").set("time", State.date((long) x.d("time"), "yyyy-MM-dd HH:mm")).set("img", ""));
        }

        /** Income of the last hzb_day days (0 = all). */
        public Object HzbDesc(Req r) {
            Rec u = r.user();
            int days = r.n("hzb_day", 0);
            List<Rec> l = st.mine("hzb_log", "user_id", u.s("user_id"));
            l.removeIf(x -> !x.is("kind", "0") || days > 0 && x.d("time") < State.now() - days * 86400L);
            int from = Math.max(0, r.n("page_now", 1) - 1) * 20; // no 420: the screen shows the header, an empty desc ends the list
            List<Rec> desc = map(l.subList(Math.min(from, l.size()), Math.min(from + 20, l.size())), x -> Rec.of("time", State.date((long) x.d("time"), "yyyy-MM-dd"), "money", x.s("user_money")));
            return Rec.of("title", days == 0 ? "累计收益" : days + "日收益", "title_m", State.money(l.stream().mapToDouble(x -> x.d("user_money")).sum()), "title_d", "元", "desc", desc);
        }

        public Object TyjList(Req r) {
            return pick(r.page(st.mine("hzb_trial", "user_id", r.uid()), "page_now", 1, "page_size", 16), "end_date", "tiyan_money");
        }
    }

    static class Team extends Handler {
        public Object Spread(Req r) {
            Rec u = r.user();
            List<Rec> team = st.all("users", x -> x.is("parent_id", u.s("user_id")));
            return Rec.of("share_url", st.settings.s("share_host") + "invite/" + u.s("invite_code"), "invite_code", u.s("invite_code"),
                    "invite_title", st.settings.rec("spread").s("invite_title"), "invite_body", st.settings.rec("spread").s("invite_body"),
                    "invite_image", st.settings.rec("spread").s("invite_image"),
                    "share_qrcode", "", "recom_count", team.size(), "recom_income", (int) st.all("money_log", l -> l.is("user_id", u.s("user_id"))
                            && l.is("field", "recommend_integral") && l.d("amount") > 0).stream().mapToDouble(l -> l.d("amount")).sum());
        }

        /** type 0: the users I referred; type 1: my referral income. page_num from 1. */
        public Object Affiliate(Req r) {
            Rec u = r.user();
            if (r.p("type").equals("1")) {
                List<Rec> l = st.mine("money_log", "user_id", u.s("user_id"));
                l.removeIf(x -> !x.is("field", "recommend_integral") && !x.is("field", "activity_top") || x.d("amount") <= 0);
                return map(r.page(l, "page_num", 1, "page_size", 10), x -> Rec.of("change_desc", x.s("change_desc"), "total", x.s("amount"),
                        "allactivity", x.is("field", "activity_top") ? "活跃度" : "推荐积分",
                        "change_time", State.date((long) x.d("change_time"), "yyyy-MM-dd")));
            }
            return map(r.page(st.all("users", x -> x.is("parent_id", u.s("user_id"))), "page_num", 1, "page_size", 10), x -> Rec.of("user_name", x.s("user_name"),
                    "allintegral", x.s("recommend_integral"), "allactivity", x.s("activity_top"), "change_time", x.d("reg_time") > 0 ? State.date((long) x.d("reg_time"), "yyyy-MM-dd") : ""));
        }
    }

    static class UserRecommend extends Handler {
        /** Referral points can be exchanged up to the smaller of recommend_integral and activity_top. */
        public Object index(Req r) {
            Rec u = r.user();
            int max = (int) Math.min(u.d("recommend_integral"), u.d("activity_top"));
            return Rec.of("max_num", String.valueOf(max), "max_msg", "本次最多可兑换" + max + "元", "explain", "推荐积分与活跃度按1:1兑换为余额",
                    "userInfo", u.pick("activity_top", "recommend_integral"));
        }

        public Object integralMoney(Req r) {
            Rec u = r.user();
            double n = r.amount("user_money", "请输入兑换金额");
            r.payPassword(u, "pay_password");
            if (n > Math.min(u.d("recommend_integral"), u.d("activity_top"))) throw fail("超过可兑换数量");
            st.book(u, "recommend_integral", -n, 4, "兑换余额");
            st.book(u, "activity_top", -n, 4, "兑换余额");
            st.book(u, "user_money", n, 4, "推荐积分兑换");
            return "兑换成功，" + State.money(n) + "元已转入余额";
        }
    }

    /** Trading hall: entrusts (jy_orders: trans_type 1 buy / 2 sell, price per point) matched into deals (jy_deals). */
    static class JY extends Handler {
        static double price(State st) {
            List<Rec> d = st.t("jy_deals");
            return d.isEmpty() ? st.settings.rec("jy").d("price") : d.get(d.size() - 1).d("creat_price");
        }

        static List<Rec> open(State st, String type) {
            List<Rec> l = st.all("jy_orders", o -> o.is("trans_type", type) && o.is("status", "0"));
            Comparator<Rec> c = Comparator.comparingDouble(o -> o.d("price"));
            l.sort(type.equals("1") ? c.reversed() : c);
            return l;
        }

        public Object Index(Req r) {
            Rec u = r.userOrNull(), jy = st.settings.rec("jy");
            // each trade is logged for both parties: the hall counts the taker's row (trans_type == side) once
            List<Rec> deals = st.all("jy_deals", d -> d.is("trans_type", d.s("side")));
            java.util.Collections.reverse(deals);
            String today = State.date(State.now(), "yyyy-MM-dd");
            List<Rec> todays = deals.stream().filter(d -> d.s("creat_time").startsWith(today)).toList();
            double top = deals.stream().mapToDouble(d -> d.d("creat_price")).max().orElse(price(st)), low = deals.stream().mapToDouble(d -> d.d("creat_price")).min().orElse(price(st));
            return Rec.of("index", Rec.of("newprice", State.money(price(st)), "topprice", State.money(top), "lowprice", State.money(low), "m", State.money(todays.stream().mapToDouble(d -> d.d("all_price")).sum()),
                    "c", String.valueOf(todays.stream().mapToInt(d -> d.i("point_num")).sum()),
                    "jiaoyi", u == null || u.is("jy_agreed", "1") ? "0" : "1", "jiaoyi_desc", jy.s("agreement_title"), "jiaoyi_descs", jy.s("agreement")),
                    "infobuy", rows(open(st, "1").subList(0, Math.min(5, open(st, "1").size()))),
                    "infosell", rows(open(st, "2").subList(0, Math.min(5, open(st, "2").size()))),
                    "okdata", map(deals.subList(0, Math.min(10, deals.size())), d -> d.pick("creat_time", "point_num").set("creat_price", d.s("creat_price"))
                            .set("trans_type", d.is("trans_type", "1") ? "买入" : "卖出")));
        }

        public Object Order(Req r) {
            return rows(r.page(open(st, r.p("type")), "page_now", 1, "page_size", 16));
        }

        /** Entrust rows as the hall lists show them: what is left of point_num, trans_type as text. */
        static List<Rec> rows(List<Rec> l) {
            return map(l, o -> o.pick("price").set("point_num", String.valueOf(o.i("point_num") - o.i("is_cj"))).set("trans_type", o.is("trans_type", "1") ? "买入" : "卖出"));
        }
    }

    static class UserJY extends Handler {
        public Object Likeagree(Req r) {
            r.user().put("jy_agreed", "1");
            return "已同意交易协议";
        }

        public Object Issetpsd(Req r) {
            return Rec.of("desc", r.user().s("trans_passwd").isEmpty() ? 0 : 1);
        }

        public Object Index(Req r) {
            Rec u = r.user();
            double p = JY.price(st);
            return Rec.of("user_money", u.s("user_money"), "pay_points", u.s("pay_points"), "price_notin", State.money(p),
                    "number_in", String.valueOf((int) (u.d("user_money") / p)), "number_notin", String.valueOf((int) u.d("pay_points")),
                    "shouxufei", (float) st.settings.rec("jy").d("fee"));
        }

        /** Places an entrust (money or points are frozen) and matches it against the opposite side. */
        public Object Add(Req r) {
            Rec u = r.user();
            if (u.s("trans_passwd").isEmpty()) throw fail("请先设置交易密码");
            if (!u.s("trans_passwd").equalsIgnoreCase(r.p("trans_passwd"))) throw new Reply(430, "交易密码错误");
            double price = r.amount("price", "请输入价格");
            int num = r.n("point_num", 0);
            if (num < 1) throw fail("请输入数量");
            boolean buy = r.p("trans_type").equals("1");
            if (buy) freeze(u, "user_money", "frozen_money", price * num, "交易大厅买入冻结");
            else freeze(u, "pay_points", "forzen_pay_points", num, "交易大厅卖出冻结");
            Rec o = st.add("jy_orders", "trans_id", Rec.of("user_id", u.s("user_id"), "trans_type", buy ? "1" : "2", "price", String.valueOf(price),
                    "point_num", String.valueOf(num), "is_cj", "0", "status", "0", "creat_time", State.date(State.now(), "yyyy-MM-dd HH:mm:ss")));
            for (Rec other : JY.open(st, buy ? "2" : "1")) {
                int left = o.i("point_num") - o.i("is_cj");
                if (left == 0 || (buy ? other.d("price") > price : other.d("price") < price) || other.is("user_id", u.s("user_id"))) continue;
                deal(buy ? o : other, buy ? other : o, Math.min(left, other.i("point_num") - other.i("is_cj")), other.d("price"), o.s("trans_type"));
            }
            return desc(o.is("status", "1") ? "委托已全部成交" : "委托已提交");
        }

        /** Moves amount of the user's field into its frozen field (negative: back out of it). */
        void freeze(Rec u, String field, String frozen, double amount, String desc) {
            st.book(u, field, -amount, 14, desc);
            st.book(u, frozen, amount, 14, desc);
        }

        void deal(Rec b, Rec s, int n, double price, String side) {
            Rec buyer = st.find("users", "user_id", b.s("user_id")), seller = st.find("users", "user_id", s.s("user_id"));
            double fee = price * n * st.settings.rec("jy").d("fee");
            st.book(buyer, "frozen_money", -b.d("price") * n, 14, "交易大厅买入");
            st.book(buyer, "pay_points", n, 14, "交易大厅买入");
            st.book(buyer, "user_money", (b.d("price") - price) * n, 14, "买入差价退回");
            st.book(seller, "forzen_pay_points", -n, 14, "交易大厅卖出");
            st.book(seller, "user_money", price * n - fee, 14, "交易大厅卖出");
            for (Rec o : List.of(b, s)) {
                o.put("is_cj", String.valueOf(o.i("is_cj") + n));
                if (o.i("is_cj") >= o.i("point_num")) o.put("status", "1");
            }
            String now = State.date(State.now(), "yyyy-MM-dd HH:mm:ss");
            for (Rec o : List.of(b, s))
                st.t("jy_deals").add(Rec.of("user_id", o.s("user_id"), "trans_type", o.s("trans_type"), "creat_price", State.money(price), "point_num", String.valueOf(n),
                        "side", side, "all_price", State.money(price * n), "pay_price", State.money(o == s ? price * n - fee : price * n), "creat_time", now, "pay_time", now));
        }

        /** My entrusts of trans_type type (1 buy / 2 sell). */
        public Object Order(Req r) {
            List<Rec> l = st.mine("jy_orders", "user_id", r.uid());
            l.removeIf(o -> !o.is("trans_type", r.p("type")));
            return map(r.page(l, "page_now", 1, "page_size", 10), o -> o.pick("creat_time", "trans_id", "price", "point_num", "is_cj")
                    .set("no_cj", String.valueOf(o.i("point_num") - o.i("is_cj"))).set("isstop_click", o.is("status", "0") ? "1" : "0")
                    .set("isstop_desc", o.is("status", "0") ? "撤销委托" : o.is("status", "1") ? "已成交" : "已撤销"));
        }

        /** My deals of trans_type type. */
        public Object Userorder(Req r) {
            List<Rec> l = st.all("jy_deals", d -> d.is("user_id", r.uid()) && d.is("trans_type", r.p("type")));
            java.util.Collections.reverse(l);
            return pick(r.page(l, "page_now", 1, "page_size", 10), "all_price", "creat_time", "creat_price", "pay_price", "pay_time", "point_num");
        }

        /** Cancels the rest of an open entrust; the frozen part comes back. */
        public Object Stop(Req r) {
            Rec u = r.user(), o = st.get("jy_orders", "trans_id", r.p("id"), "委托不存在");
            if (!o.is("user_id", u.s("user_id")) || !o.is("status", "0")) throw fail("该委托不能撤销");
            int left = o.i("point_num") - o.i("is_cj");
            if (o.is("trans_type", "1")) freeze(u, "user_money", "frozen_money", -left * o.d("price"), "撤销买入委托");
            else freeze(u, "pay_points", "forzen_pay_points", -left, "撤销卖出委托");
            o.put("status", "2");
            return desc("委托已撤销");
        }

        public Object SetTransPasswd(Req r) {
            Rec u = r.user();
            Account.checkSms(st, u.s("mobile_phone"), r.p("code"));
            if (!u.s("passwd").equalsIgnoreCase(r.p("p_passwd"))) throw new Reply(430, "登录密码错误"); // the screen asks for the login password
            u.put("trans_passwd", need(r.p("trans_passwd"), "请输入交易密码"));
            return desc("交易密码设置成功");
        }
    }

    /** Red gold points to balance: a multiple of beishu_money, at most may_money, at bili_money 元 per point. */
    static class UserJYM extends Handler {
        public Object Check(Req r) {
            Rec u = r.user(), m = st.settings.rec("jym");
            // too few points to convert: error 1 without a message offers the trading hall; none at all: error 2
            boolean enough = u.d("pay_points") >= m.d("beishu_money"), none = u.d("pay_points") <= 0;
            return Rec.of("error", enough ? "0" : none ? "2" : "1", "message", none ? "暂无红金宝可转换" : "", "desc", m.s("desc"),
                    "beishu_money", m.s("beishu_money"), "bili_money", m.s("bili_money"), "may_money", String.valueOf((int) Math.min(u.d("pay_points"), m.d("may_money"))));
        }

        public Object JymSub(Req r) {
            Rec u = r.user(), m = st.settings.rec("jym");
            double n = r.amount("money", "请输入数量");
            if (n % m.d("beishu_money") != 0) throw fail("数量须为" + m.s("beishu_money") + "的整数倍");
            if (n > m.d("may_money")) throw fail("超过可转换数量");
            st.book(u, "pay_points", -n, 9, "红金宝转余额");
            st.book(u, "user_money", n * m.d("bili_money"), 9, "红金宝转余额");
            return desc("转换成功，获得" + State.money(n * m.d("bili_money")) + "元");
        }
    }
}
