// Stand-in for the app's backend (stubs/server, not the real server): tasks, sign-in, shares and red-collection services.
package hzbserver;

import java.util.ArrayList;
import java.util.List;

/** Backend stand-in, tasks area: task hall, my tasks, task centre, sign-in, shares, red collections, vouchers. */
final class Tasks {
    private Tasks() {
    }

    static final String[] TASK_LIST_KEYS = {"goods_id", "goods_name", "goods_img", "red_campbell", "margin_price", "task_margin",
            "sell_share_bonus_number", "ream_share_bonus_number", "share_bouns_number", "task_type", "task_type_name", "is_best",
            "goods_number", "shop_price", "gonghuo_goods_price", "gonghuo_goods_number", "day_num", "failure_money",
            "is_experience_goods", "limit_receive_count"};

    static String today() {
        return State.date(State.now(), "yyyy-MM-dd");
    }

    /** Takes a voucher of the user usable for module/goods: its value (in 1/100 yuan) is returned, the voucher used. */
    static double useVoucher(State st, Rec u, String id, String module, String goodsId) {
        if (id.isEmpty()) return 0;
        Rec v = st.get("vouchers", "uservoucher_id", id, "现金券不存在");
        if (!UserVoucher.usable(v, u, module, goodsId)) throw Handler.fail("该现金券不可用");
        v.put("status", "1");
        return v.d("value");
    }

    /** Moves on the user's task-centre tasks done by action kind (url_do_click_id: 2 mall, 3 red collection, 5 sign-in). */
    static void advance(State st, String uid, String kind) {
        for (Rec o : st.all("center_orders", o -> o.is("user_id", uid) && o.is("status", 1))) {
            Rec t = st.find("center_tasks", "id", o.s("task_id"));
            if (t != null && t.rec("task_do").is("url_do_click_id", kind)) TaskConter.step(o, t);
        }
    }

    /** Marks today's step of a running user task done; the last step ends it and pays back margin and reward. */
    static String complete(State st, Rec u, Rec ut) {
        if (ut.i("task_status") != 0) throw Handler.fail("任务已结束");
        if (ut.is("done_day", today())) throw Handler.fail("今天的任务已完成，明天再来吧");
        ut.put("done_day", today());
        ut.put("has_sign_number", String.valueOf(ut.i("has_sign_number") + 1));
        ut.put("update_time", State.date(State.now(), "yyyy-MM-dd HH:mm"));
        if (ut.i("has_sign_number") < ut.i("sign_total_number")) return "今日任务完成，已完成" + ut.s("has_sign_number") + "/" + ut.s("sign_total_number") + "次";
        ut.put("task_status", "1");
        Rec t = st.find("tasks", "goods_id", ut.s("goods_id"));
        if (t != null) t.put("num_complete", t.i("num_complete") + 1);
        if (ut.d("margin") > 0) st.book(u, "user_money", ut.d("margin"), 3, "任务保证金退回");
        if (ut.d("reward") > 0) st.book(u, "pay_points", ut.d("reward"), 3, "任务奖励");
        return "恭喜，任务已全部完成，奖励已发放";
    }

    static Rec userTask(State st, Req r) {
        Rec ut = st.get("user_tasks", "task_id", r.p("task_id"), "任务不存在");
        if (!ut.is("user_id", r.uid())) throw new Reply(404, "任务不存在");
        return ut;
    }

    static class Task extends Handler {
        /** Task hall list (home hot tasks): page_num from 1, page_size, optional is_best=1, task_type and task_margin (1 with a deposit, 0 without). */
        public Object TaskList(Req r) {
            List<Rec> rows = st.all("tasks", t -> (r.p("is_best").isEmpty() || t.is("is_best", r.p("is_best")))
                    && (r.p("task_type").isEmpty() || t.is("task_type", r.p("task_type")))
                    && (r.p("task_margin").isEmpty() || r.p("task_margin").equals(t.d("task_margin") > 0 ? "1" : "0")));
            return map(r.page(rows, "page_num", 1, "page_size", 10), t -> t.pick(TASK_LIST_KEYS)
                    .set("task_comment_count", String.valueOf(st.all("comments", c -> c.is("kind", "task") && c.is("goods_id", t.s("goods_id"))).size())));
        }

        public Object TaskDetail(Req r) {
            Rec t = st.get("tasks", "goods_id", r.p("goods_id"), "任务不存在").copy();
            t.put("reward_level", t.list("reward_level"));
            return t;
        }

        /** Takes a task: pays the margin (less a voucher) from the balance and starts the user's task. */
        public Object ReceiveTask(Req r) {
            Rec u = r.user(), t = st.get("tasks", "goods_id", r.p("goods_id"), "任务不存在");
            String uid = u.s("user_id");
            if (t.i("goods_number") <= 0) throw fail("任务已领完");
            if (!st.all("user_tasks", x -> x.is("user_id", uid) && x.is("goods_id", t.s("goods_id")) && x.i("task_status") == 0).isEmpty())
                throw fail("您已领取该任务，请先完成");
            Rec level = null;
            for (Rec l : t.list("reward_level")) if (l.is("level", r.p("reward_level"))) level = l;
            if (level == null) throw fail("请选择任务档次");
            double margin = t.d("task_margin");
            if (t.i("is_margin_input") == 1) {
                double m = r.amount("margin_price", "请输入保证金");
                if (m < margin) throw fail("保证金不能少于" + (int) margin + "元");
                margin = m;
            }
            double cost = Math.max(0, margin - useVoucher(st, u, r.p("uservoucher_id"), "task", t.s("goods_id")) / 100);
            if (cost > 0) st.book(u, "user_money", -cost, 3, "领取任务：" + t.s("goods_name"));
            double reward = t.i("is_margin_input") == 1 ? level.d("level") * level.d("scale") * 100 * margin : level.d("value");
            t.put("goods_number", String.valueOf(t.i("goods_number") - 1));
            t.put("num_join", t.i("num_join") + 1);
            st.add("user_tasks", "task_id", Rec.of("user_id", uid, "goods_id", t.s("goods_id"), "name", t.s("goods_name"),
                    "task_type", t.s("task_type"), "add_time", State.now(), "update_time", "", "sign_total_number", level.s("level"),
                    "has_sign_number", "0", "task_status", "0", "margin", State.money(cost), "reward", State.money(reward),
                    "share_bonus_red_campbell", State.money(reward), "goods_sn", "T" + State.sn()));
            return msg("领取成功，请按时完成任务");
        }
    }

    static class Usertask extends Handler {
        /** type 0 running / 1 done / 2 failed; today_success 2 all / 1 done today / 0 not yet; page_num from 0. */
        public Object Index(Req r) {
            String uid = r.uid(), type = r.p("type");
            int today = r.n("today_success", 2);
            List<Rec> rows = st.mine("user_tasks", "user_id", uid);
            rows.removeIf(ut -> !ut.is("task_status", type) || today != 2 && (ut.is("done_day", today()) ? 1 : 0) != today);
            return map(r.page(rows, "page_num", 0, "page_size", 10), ut -> ut.pick("task_id", "name", "update_time",
                    "sign_total_number", "task_status", "share_bonus_red_campbell", "has_sign_number")
                    .set("add_time", State.date((long) ut.d("add_time"), "yyyy-MM-dd"))
                    .set("status", ut.is("done_day", today()) ? 1 : 0)
                    .set("complete_scale", ut.i("sign_total_number") == 0 ? 0 : ut.i("has_sign_number") * 100 / ut.i("sign_total_number")));
        }

        public Object Detail(Req r) {
            Rec ut = userTask(st, r), t = st.find("tasks", "goods_id", ut.s("goods_id"));
            return Rec.of("task_type", ut.i("task_type"), "task_status", ut.i("task_status"), "status", ut.is("done_day", today()) ? 1 : 0,
                    "today_complete", ut.is("done_day", today()) ? 1 : 0, "share_bonus_red_campbell", ut.s("share_bonus_red_campbell"),
                    "goods_sn", ut.s("goods_sn"), "remain_sign", String.valueOf(ut.i("sign_total_number") - ut.i("has_sign_number")),
                    "sign_total_number", ut.i("sign_total_number"), "share_bonus_pay_points", ut.s("reward"),
                    "share_bonus_margin", ut.d("margin"), "add_time", (long) ut.d("add_time"), "goods_id", ut.s("goods_id"),
                    "goods_img", t == null ? "" : t.s("goods_img"), "share_url", t == null ? "" : t.s("share_url"), "is_renewal", 0);
        }

        public Object Start(Req r) {
            Rec ut = userTask(st, r);
            if (ut.i("task_status") != 0) throw fail("任务已结束");
            if (ut.is("task_type", 2) || ut.is("task_type", 3)) throw fail("该任务已经下架");
            return "任务已开始，分享后即可完成今日任务";
        }

        public Object Complete(Req r) {
            return complete(st, r.user(), userTask(st, r));
        }

        /** Gives the task up: it fails and the margin is kept. */
        public Object End(Req r) {
            Rec ut = userTask(st, r);
            if (ut.i("task_status") != 0) throw fail("任务已结束");
            ut.put("task_status", "2");
            return "任务已结束";
        }
    }

    static class Share extends Handler {
        public Object Index(Req r) {
            Rec ut = userTask(st, r), t = st.get("tasks", "goods_id", ut.s("goods_id"), "任务不存在");
            return Rec.of("title", t.s("goods_name"), "content", t.s("task_type_name"), "share_url", t.s("share_url"), "image", t.s("goods_img"));
        }

        /** Daily share articles: data.topcontent beside data.content. */
        public Object Lists(Req r) {
            Handler.Data d = new Handler.Data();
            d.put("topcontent", st.settings.rec("share_top"));
            d.put("content", r.page(st.t("share_articles"), "page_now", 1, "page_size", 10));
            return d;
        }
    }

    static class DayShare extends Handler {
        public Object Lists(Req r) {
            return st.settings.rec("day_share");
        }

        /** Once a day the share pays settings.day_share.reward points. */
        public Object CompleteShare(Req r) {
            Rec u = r.user();
            if (u.is("share_day", today())) return msg("今天已经分享过了");
            u.put("share_day", today());
            double reward = st.settings.rec("day_share").d("reward");
            st.book(u, "pay_points", reward, 10, "每日分享奖励");
            return msg("分享成功，获得" + State.money(reward) + "红金宝");
        }
    }

    static class SignNew extends Handler {
        public Object StartSign(Req r) {
            r.user();
            return Rec.of("urls", List.of(Rec.of("url", st.settings.s("sign_url"))));
        }

        /** Today's sign-in: books a reward (more for a right answer) and completes today's sign-in tasks. */
        public Object CompleteSign(Req r) {
            Rec u = r.user();
            String uid = u.s("user_id");
            if (st.find("signs", "key", uid + "@" + today()) != null) throw fail("今天已经签到过了");
            boolean right = r.p("answert").equals("1");
            int points = right ? 20 : 10;
            st.t("signs").add(Rec.of("key", uid + "@" + today(), "user_id", uid, "points", points));
            st.book(u, "pay_points", points, 10, "签到奖励");
            for (Rec ut : st.all("user_tasks", x -> x.is("user_id", uid) && x.is("task_type", 7) && x.is("task_status", 0) && !x.is("done_day", today())))
                complete(st, u, ut);
            advance(st, uid, "5");
            List<Rec> other = new ArrayList<>();
            other.add(Rec.of("desc0", "签到奖励", "desc1", right ? "答对加倍" : "答题奖励", "number", String.valueOf(points), "img_url", "", "moneyType", "红金宝"));
            other.add(Rec.of("desc0", "累计签到", "desc1", "天", "number", String.valueOf(st.all("signs", s -> s.is("user_id", uid)).size()), "img_url", "", "moneyType", "天"));
            return Rec.of("other", other, "alltotal", Rec.of("suiji_number", points, "suiji_moneyType", "红金宝"));
        }
    }

    /** Comments of tasks (kind task) and of red collections (kind chips). */
    abstract static class Comments extends Handler {
        abstract String kind();

        List<Rec> of(String id) {
            List<Rec> l = st.all("comments", c -> c.is("kind", kind()) && c.is("goods_id", id));
            java.util.Collections.reverse(l);
            return l;
        }

        public Object Add(Req r) {
            Rec u = r.user();
            String text = need(r.p("content"), "请输入评论内容");
            if (kind().equals("task") ? st.find("tasks", "goods_id", r.p("goods_id")) == null : st.find("chips", "chips_id", r.p("goods_id")) == null)
                throw new Reply(404, "评论对象不存在");
            st.t("comments").add(Rec.of("kind", kind(), "goods_id", r.p("goods_id"), "user_id", u.s("user_id"), "user_name", u.s("user_name"),
                    "head_img", u.s("head_img"), "task_content", text, "add_time", State.date(State.now(), "yyyy-MM-dd HH:mm")));
            return "评论成功";
        }
    }

    static class TaskComment extends Comments {
        String kind() {
            return "task";
        }

        public Object Index(Req r) {
            return pick(r.page(of(r.p("goods_id")), "page_num", 0, "page_size", 10), "user_name", "add_time", "task_content", "head_img");
        }

        public Object CountNum(Req r) {
            return of(r.p("goods_id")).size();
        }
    }

    static class ChipsComment extends Comments {
        String kind() {
            return "chips";
        }

        public Object Index(Req r) {
            return pick(r.page(of(r.p("goods_id")), "page_num", 1, "page_size", 20), "user_name", "add_time", "task_content", "head_img");
        }

        public Object CountNum(Req r) {
            return String.valueOf(of(r.p("goods_id")).size());
        }
    }

    /** Task centre: daily tasks (center_tasks) the user claims, does and is paid for, plus a growth bar. */
    static class TaskConter extends Handler {
        static final String[] BUTTONS = {"领取任务", "去完成", "领取奖励", "已完成"};

        static void step(Rec o, Rec t) {
            o.put("done", o.i("done") + 1);
            if (o.i("done") >= t.i("goal")) o.put("status", 2);
        }

        Rec order(String uid, String taskId) {
            return st.all("center_orders", o -> o.is("user_id", uid) && o.is("task_id", taskId)).stream().findFirst().orElse(null);
        }

        public Object TaskConterIndex(Req r) {
            String uid = r.uid();
            List<Rec> list = new ArrayList<>();
            for (Rec t : st.t("center_tasks")) {
                Rec o = order(uid, t.s("id"));
                int status = o == null ? 0 : o.i("status");
                list.add(t.pick("id", "task_title", "money_all", "task_msg", "task_desc", "list_img_e", "list_img_up", "task_do", "anniu_id_xiao", "anniu_name_xiao")
                        .set("order_id", o == null ? "" : o.s("order_id")).set("act_status", String.valueOf(status)).set("anniu_name", BUTTONS[status])
                        .set("tongji_allnum", String.valueOf(st.all("center_orders", x -> x.is("task_id", t.s("id"))).size()))
                        .set("task_jindutiao", Rec.of("jindutiao_title", "进度", "jindutiao_now", o == null ? "0" : o.s("done"), "jindutiao_all", t.s("goal"))));
            }
            Rec u = r.user();
            List<Rec> nodes = map(st.settings.list("growth_nodes"), n -> n.pick("now_jindu", "now_jiangli").set("now_jiangli_is",
                    u.list("growth_claimed").stream().anyMatch(c -> c.is("now_jindu", n.s("now_jindu"))) ? "2" : u.d("growth") >= n.d("now_jindu") ? "1" : "0"));
            return Rec.of("tasklist", list, "jinDuTiao", Rec.of("now_all_jindu", u.s("growth").isEmpty() ? "0" : u.s("growth"), "jindutiao", nodes));
        }

        public Object GetTask(Req r) {
            String uid = r.uid();
            Rec t = st.get("center_tasks", "id", r.p("task_id"), "任务不存在");
            if (order(uid, t.s("id")) != null) throw fail("您已领取过该任务");
            st.add("center_orders", "order_id", Rec.of("user_id", uid, "task_id", t.s("id"), "done", 0, "status", 1));
            return desc("领取成功，快去完成任务吧");
        }

        public Object TaskWancheng(Req r) {
            Rec o = mineOrder(r, r.p("order_id"));
            if (o.i("status") != 1) throw fail("任务不在进行中");
            step(o, st.get("center_tasks", "id", o.s("task_id"), "任务不存在"));
            return desc(o.i("status") == 2 ? "任务完成，快去领取奖励吧" : "进度已更新");
        }

        /** Pays a finished task's reward: types 0 into the balance, 1 into red gold points. task_id carries the order id. */
        public Object GetMoney(Req r) {
            Rec o = mineOrder(r, r.p("task_id")), t = st.get("center_tasks", "id", o.s("task_id"), "任务不存在"), u = r.user();
            if (o.i("status") != 2) throw fail(o.i("status") == 3 ? "奖励已领取" : "任务尚未完成");
            o.put("status", 3);
            st.book(u, r.p("types").equals("1") ? "pay_points" : "user_money", t.d("money_all"), 3, "任务中心奖励：" + t.s("task_title"));
            u.put("growth", String.valueOf(u.i("growth") + t.i("growth")));
            return desc("奖励" + t.s("money_all") + "已发放，成长值+" + t.s("growth"));
        }

        public Object JindutiaoJiangli(Req r) {
            Rec u = r.user();
            Rec node = st.settings.list("growth_nodes").stream().filter(n -> n.is("now_jindu", r.p("now_jindu"))).findFirst()
                    .orElseThrow(() -> fail("奖励不存在"));
            if (u.list("growth_claimed").stream().anyMatch(c -> c.is("now_jindu", node.s("now_jindu")))) return desc("该奖励已领取");
            if (u.d("growth") < node.d("now_jindu")) return desc("成长值达到" + node.s("now_jindu") + "即可领取" + node.s("now_jiangli"));
            u.list("growth_claimed").add(Rec.of("now_jindu", node.s("now_jindu")));
            st.book(u, "user_money", node.d("money"), 3, "成长奖励");
            return desc("已领取" + node.s("now_jiangli"));
        }

        Rec mineOrder(Req r, String id) {
            Rec o = st.get("center_orders", "order_id", id, "任务不存在");
            if (!o.is("user_id", r.uid())) throw new Reply(404, "任务不存在");
            return o;
        }
    }

    static class Chips extends Handler {
        static Rec brief(Rec c) {
            return c.pick("chips_id", "chips_name", "chips_income", "chips_money", "rule_cycle", "activity", "day_hjb_num", "day_sign_act_num",
                    "fixed_increase_num", "principaltype", "totalnum", "list_img", "buy_num").set("reaming_num", String.valueOf(c.i("totalnum") - c.i("buy_num")));
        }

        public Object Index(Req r) {
            return map(r.page(st.t("chips"), "page_num", 1, "page_size", 20), Chips::brief);
        }

        public Object Detail(Req r) {
            Rec c = st.get("chips", "chips_id", r.p("chips_id"), "红筹不存在");
            return brief(c).set("image", c.s("image")).set("buy_copy_num", c.s("buy_num")).set("buy_num", c.s("min_num")).set("buy_user_num", c.s("buy_user_num"))
                    .set("rule_introduction_url", c.s("rule_introduction_url")).set("prev_income", c.s("prev_income"))
                    .set("status", c.i("totalnum") <= c.i("buy_num") ? "2" : "1").set("redcollection_title", c.s("chips_name"))
                    .set("redcollection_content", c.s("share_content")).set("redcollection_thumb", c.s("image"))
                    .set("redcollection_url", c.s("share_url")).set("redcollection_weixin_url", c.s("share_url"));
        }

        public Object GetQa(Req r) {
            return st.settings.rec("chips_qa").s(r.p("type").equals("1") ? "new" : "old");
        }

        /** Subscribes num copies: pays chips_money×num (less a voucher) from balance (or red gold points when principaltype 1). */
        public Object GetChips(Req r) {
            Rec u = r.user(), c = st.get("chips", "chips_id", r.p("chips_id"), "红筹不存在");
            int num = r.n("num", 0);
            if (num < Math.max(1, c.i("min_num"))) throw fail("认购份数不能少于" + Math.max(1, c.i("min_num")) + "份");
            if (c.i("totalnum") - c.i("buy_num") < num) throw fail("剩余份数不足");
            r.payPassword(u, "pay_passwd");
            double cost = Math.max(0, c.d("chips_money") * num - useVoucher(st, u, r.p("uservoucher_id"), "chips", c.s("chips_id")) / 100);
            st.book(u, c.i("principaltype") == 1 ? "pay_points" : "user_money", -cost, 16, "认购红筹：" + c.s("chips_name"));
            if (st.all("user_chips", o -> o.is("user_id", u.s("user_id")) && o.is("chips_id", c.s("chips_id"))).isEmpty())
                c.put("buy_user_num", String.valueOf(c.i("buy_user_num") + 1));
            c.put("buy_num", String.valueOf(c.i("buy_num") + num));
            long now = State.now();
            st.add("user_chips", "order_id", Rec.of("user_id", u.s("user_id"), "chips_id", c.s("chips_id"), "buy_num", String.valueOf(num),
                    "act_money", State.money(c.d("chips_money") * num), "start_time", now, "end_time", now + c.i("rule_cycle") * 86400L, "status", 1));
            advance(st, u.s("user_id"), "3");
            return msg("认购成功");
        }
    }

    static class Userchips extends Handler {
        Rec mine(Req r) {
            Rec o = st.get("user_chips", "order_id", r.p("order_id"), "订单不存在");
            if (!o.is("user_id", r.uid())) throw new Reply(404, "订单不存在");
            return o;
        }

        /** Live view of an order: income so far, remaining seconds, status 1 running / 3 period ended / 2 finished. */
        Rec view(Rec o) {
            Rec c = st.find("chips", "chips_id", o.s("chips_id"));
            long now = State.now(), end = (long) o.d("end_time"), start = (long) o.d("start_time");
            if (o.i("status") == 1 && now >= end) o.put("status", 3);
            double total = o.d("act_money") * c.d("chips_income") / 100, days = Math.max(1, c.d("rule_cycle"));
            double cur = total * Math.min(1, (Math.min(now, end) - start) / 86400.0 / days);
            return Rec.of("order_id", o.s("order_id"), "chips_id", c.s("chips_id"), "chips_name", c.s("chips_name"), "image", c.s("image"),
                    "status", o.i("status"), "total_income", State.money(total), "cur_income", State.money(o.i("status") == 2 ? total : cur),
                    "remain_time", (int) Math.max(0, end - now), "rule_cycle", c.s("rule_cycle"), "rule_principal", o.s("act_money"),
                    "principaltype", c.i("principaltype"), "activity", c.s("activity"), "increase_num", c.s("chips_income"),
                    "fixed_increase_num", c.s("fixed_increase_num"), "day_hjb_num", c.d("day_hjb_num"), "day_sign_act_num", c.d("day_sign_act_num"),
                    "all_hjb_num", c.d("day_hjb_num") * days, "all_sign_act_num", c.d("day_sign_act_num") * days,
                    "renewal_desc", "到期后可展期" + c.s("rule_cycle") + "天", "end_msg", "结束后本金与收益将退回账户",
                    "myredcollection_title", c.s("chips_name"), "myredcollection_content", c.s("share_content"), "myredcollection_thumb", c.s("image"),
                    "myredcollection_url", c.s("share_url"), "myredcollection_weixin_url", c.s("share_url"), "renewal_log", o.list("renewal_log"));
        }

        /** type 1 running (and period ended), 2 finished; page_num from 1. */
        public Object Index(Req r) {
            List<Rec> rows = map(st.mine("user_chips", "user_id", r.uid()), this::view);
            rows.removeIf(v -> r.p("type").equals("2") != v.is("status", 2));
            return pick(r.page(rows, "page_num", 1, "page_size", 20), "order_id", "chips_name", "image", "total_income", "remain_time",
                    "activity", "day_hjb_num", "day_sign_act_num");
        }

        public Object Detail(Req r) {
            return view(mine(r));
        }

        public Object Renewal(Req r) {
            Rec o = mine(r), c = st.find("chips", "chips_id", o.s("chips_id"));
            if (view(o).i("status") != 3) throw fail("当前周期未结束，不能展期");
            o.list("renewal_log").add(Rec.of("start_time", State.date((long) o.d("start_time"), "yyyy-MM-dd"),
                    "end_time", State.date((long) o.d("end_time"), "yyyy-MM-dd"), "buy_num", o.s("buy_num"), "act_money", o.s("act_money"),
                    "fee_money", "0.00", "fine_money", "0.00", "status", "1", "status_msg", "已展期", "day_hjb_num", c.d("day_hjb_num"), "day_sign_act_num", c.d("day_sign_act_num")));
            long now = State.now();
            o.put("start_time", now);
            o.put("end_time", now + c.i("rule_cycle") * 86400L);
            o.put("status", 1);
            return msg("展期成功");
        }

        /** Ends the order: principal and income so far go back to the user. */
        public Object End(Req r) {
            Rec o = mine(r), v = view(o), c = st.find("chips", "chips_id", o.s("chips_id")), u = r.user();
            if (v.i("status") == 2) throw fail("订单已结束");
            o.put("status", 2);
            st.book(u, c.i("principaltype") == 1 ? "pay_points" : "user_money", o.d("act_money") + v.d("cur_income"), 16, "红筹结束：" + c.s("chips_name"));
            return msg("订单已结束，本金和收益已退回账户");
        }
    }

    static class UserVoucher extends Handler {
        static boolean usable(Rec v, Rec u, String module, String goodsId) {
            return v.is("user_id", u.s("user_id")) && v.is("status", "0") && v.d("end_ts") > State.now()
                    && (v.s("module").isEmpty() || v.is("module", module)) && (v.s("goods_id").isEmpty() || v.is("goods_id", goodsId));
        }

        static final String[] KEYS = {"uservoucher_id", "status", "order_no", "name", "value", "valid_cycle", "end_time", "rule_desc"};

        public Object Index(Req r) {
            return pick(r.page(st.mine("vouchers", "user_id", r.uid()), "page_num", 1, "page_size", 20), KEYS);
        }

        /** Vouchers usable for module/goods_id; a visitor has none (the task screen asks before login). */
        public Object Select(Req r) {
            Rec u = r.userOrNull();
            if (u == null) throw new Reply(420, "暂无可用现金券");
            return pick(r.page(st.all("vouchers", v -> usable(v, u, r.p("module"), r.p("goods_id"))), "page_num", 1, "page_size", 20), KEYS);
        }
    }
}
