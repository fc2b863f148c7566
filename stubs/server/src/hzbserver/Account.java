// Stand-in for the app's backend (stubs/server, not the real server): start and account services.
package hzbserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Backend stand-in, start and account area: login, user centre, settings, version, ads, texts. */
final class Account {
    private Account() {
    }

    /** Fails unless mobile received code (User.MCode) in the last 10 minutes. */
    static void checkSms(State st, String mobile, String code) {
        for (Rec s : st.mine("sms", "mobile", mobile))
            if (State.now() - (long) s.d("time") < 600 && s.is("code", code) && !code.isEmpty()) return;
        throw new Reply(400, "验证码错误或已过期");
    }

    static boolean isMobile(String m) {
        return m.matches("1[3-9]\\d{9}");
    }

    static class User extends Handler {
        public Object Login(Req r) {
            String name = need(r.p("username"), "请输入用户名"), pw = need(r.p("passwd"), "请输入密码");
            Rec u = st.find("users", "user_name", name);
            if (u == null) u = st.find("users", "mobile_phone", name);
            if (u == null || !u.s("passwd").equalsIgnoreCase(pw)) throw new Reply(430, "用户名或密码错误");
            u.put("rongyun_taken", "rong-" + u.s("user_id") + "-" + UUID.randomUUID().toString().substring(0, 8));
            return Rec.of("user_id", u.s("user_id"), "user_name", u.s("user_name"), "sessionkey", st.openSession(u.s("user_id")),
                    "mobile", u.s("mobile_phone"), "rongyun_taken", u.s("rongyun_taken"));
        }

        /** Closes the session it carries; answers 200 even without one (the app may already have cleared it). */
        public Object Logout(Req r) {
            if (r.userOrNull() != null) st.sessions.remove(r.p("sessionkey"));
            return "退出成功";
        }

        /** Sends (records) an SMS code; is_register needs a new number, is_forget a known one. */
        public Object MCode(Req r) {
            String m = r.p("mobile_phone");
            if (!isMobile(m)) throw new Reply(432, "手机号格式不正确");
            boolean known = st.find("users", "mobile_phone", m) != null;
            if (r.p("is_register").equals("1") && known) throw fail("该手机号已注册");
            if (r.p("is_forget").equals("1") && !known) throw fail("该手机号未注册");
            List<Rec> sent = st.mine("sms", "mobile", m);
            if (!sent.isEmpty() && State.now() - (long) sent.get(0).d("time") < 60) throw new Reply(435, "短信发送过于频繁，请稍后再试");
            String code = String.valueOf((int) (Math.random() * 900000 + 100000));
            st.t("sms").add(Rec.of("mobile", m, "code", code, "time", State.now()));
            return Rec.of("mobile_phone", m, "code", r.p("config_test").equals("1") ? Integer.parseInt(code) : 0,
                    "content", "验证码已发送至" + m.substring(0, 3) + "****" + m.substring(7));
        }

        public Object checkPhone(Req r) {
            String m = r.p("mobile_phone");
            if (!isMobile(m)) return Rec.of("mobile_phone", 0, "error", "手机号格式不正确");
            boolean known = st.find("users", "mobile_phone", m) != null;
            return Rec.of("mobile_phone", known ? 0 : 1, "error", known ? "该手机号已注册" : "");
        }

        public Object Register(Req r) {
            String m = r.p("mobile_phone"), pw = need(r.p("passwd"), "请输入密码");
            if (!isMobile(m)) throw new Reply(432, "手机号格式不正确");
            if (st.find("users", "mobile_phone", m) != null) throw fail("该手机号已注册");
            checkSms(st, m, r.p("m_code"));
            need(r.p("geetest_challenge"), "请先完成验证");
            String parent = r.p("parent_id");
            Rec inviter = st.find("users", "invite_code", r.p("invite_code"));
            if (parent.isEmpty() && inviter != null) parent = inviter.s("user_id");
            Rec u = st.add("users", "user_id", Rec.of("user_name", "m" + m, "mobile_phone", m, "passwd", pw, "parent_id", parent,
                    "sex", 0, "birthday", "", "head_img", "", "user_money", "0.00", "frozen_money", "0.00", "pay_points", "0.00",
                    "forzen_pay_points", "0.00", "supp_money", "0.00", "supp_points", "0.00", "user_lever_value", "普通会员",
                    "is_realname", 0, "reg_time", State.now()));
            u.put("invite_code", "HZB" + u.s("user_id"));
            return Rec.of("user_id", u.s("user_id"), "user_name", u.s("user_name"), "mobile", m);
        }

        /** Step 1 (mobile, sms_code) checks the code; step 2 (with passwd) sets the new login password. */
        public Object Forget(Req r) {
            Rec u = st.get("users", "mobile_phone", r.p("mobile"), "该手机号未注册");
            checkSms(st, r.p("mobile"), r.p("sms_code"));
            if (r.p("passwd").isEmpty()) return "验证成功";
            u.put("passwd", r.p("passwd"));
            return "密码修改成功，请重新登录";
        }
    }

    static class UserCenter extends Handler {
        public Object UserInfo(Req r) {
            Rec u = r.user(), c = u.pick("user_id", "user_name", "head_img", "sex", "birthday", "mobile_phone", "parent_id",
                    "user_lever_value", "user_money", "frozen_money", "pay_points", "forzen_pay_points", "supp_money", "supp_points");
            String[] keys = {"count_dfk", "count_dfh", "count_dsh", "count_dpj"};
            for (int i = 0; i < keys.length; i++) {
                String status = String.valueOf(i);
                c.put(keys[i], String.valueOf(st.all("orders", o -> o.is("user_id", u.s("user_id")) && o.is("status", status)).size()));
            }
            c.put("count_thh", String.valueOf(st.all("returns", x -> x.is("user_id", u.s("user_id")) && !x.is("return_status", "3")).size()));
            return c;
        }

        public Object CheckRealname(Req r) {
            Rec u = r.user();
            return Rec.of("is_realname", u.i("is_realname"), "is_paypasswd", u.s("pay_passwd").isEmpty() ? 0 : 1,
                    "real_name", u.s("real_name"), "card_number", u.s("card_number"), "trans_passwd", u.s("trans_passwd").isEmpty() ? 0 : 1);
        }

        public Object AuthPayPasswd(Req r) {
            Rec u = r.user();
            if (u.s("pay_passwd").isEmpty()) return Rec.of("status", 0, "msg", "请先设置支付密码");
            boolean ok = u.s("pay_passwd").equalsIgnoreCase(r.p("pay_passwd"));
            return Rec.of("status", ok ? 1 : 0, "msg", ok ? "验证成功" : "支付密码错误");
        }

        public Object EditInfo(Req r) {
            Rec u = r.user();
            String name = r.p("new_username");
            String err = name.length() < 2 || name.length() > 20 ? "用户名长度应为2-20个字符"
                    : st.find("users", "user_name", name) != null ? "该用户名已被使用" : null;
            if (err == null) u.put("user_name", name);
            return Rec.of("user_name", u.s("user_name"), "msg", err == null ? "修改成功" : err, "is_success", err == null ? 1 : 0);
        }

        /** Sets sex (0 secret, 1 male, 2 female) or birthday (sent "yyyy/MM/dd", kept "yyyy-MM-dd"). */
        public Object EditUserinfo(Req r) {
            Rec u = r.user();
            if (!r.p("sex").isEmpty()) {
                int sex = r.n("sex", -1);
                if (sex < 0 || sex > 2) throw fail("性别不正确");
                u.put("sex", sex);
            }
            if (!r.p("birthday").isEmpty()) {
                String b = r.p("birthday").replace('/', '-');
                if (!b.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) throw fail("生日格式不正确");
                u.put("birthday", b);
            }
            return msg("修改成功");
        }

        public Object UploadHeadimg(Req r) {
            Rec u = r.user();
            byte[] img = r.files.get("upFile");
            if (img == null || img.length == 0) throw fail("请选择图片");
            u.put("head_img", st.saveFile(r, "head_" + u.s("user_id") + ".jpg", img));
            return Rec.of("msg", "头像上传成功", "path", u.s("head_img"));
        }
    }

    static class Setting extends Handler {
        /** New login password; the SMS step (User.Forget) has been passed with mobile and sms_code. */
        public Object SetPasswd(Req r) {
            Rec u = r.user();
            if (!r.p("sms_code").isEmpty()) checkSms(st, u.s("mobile_phone"), r.p("sms_code"));
            u.put("passwd", need(r.p("passwd"), "请输入新密码"));
            return "登录密码修改成功";
        }

        public Object SetMobile(Req r) {
            Rec u = r.user();
            String m = r.p("mobile");
            if (!isMobile(m)) throw new Reply(432, "手机号格式不正确");
            if (st.find("users", "mobile_phone", m) != null) throw fail("该手机号已被绑定");
            checkSms(st, m, r.p("sms_code"));
            r.payPassword(u, "pay_passwd");
            u.put("mobile_phone", m);
            return "手机号修改成功";
        }

        public Object SetPaypasswd(Req r) {
            Rec u = r.user();
            checkSms(st, u.s("mobile_phone"), r.p("sms_code"));
            if (!u.s("passwd").equalsIgnoreCase(r.p("login_passwd"))) throw new Reply(430, "登录密码错误");
            u.put("pay_passwd", need(r.p("passwd"), "请输入支付密码"));
            return "支付密码设置成功";
        }
    }

    static class Version extends Handler {
        /** Compares versions like "and-4.10" part by number. */
        static int compare(String a, String b) {
            String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
                if (p != q) return Integer.compare(p, q);
            }
            return 0;
        }

        public Object IsNew(Req r) {
            Rec v = st.settings.rec("version");
            boolean newer = compare(r.p("cur_version"), v.s("new_version")) < 0;
            return Rec.of("is_have_new", newer ? "1" : "0", "new_version", v.s("new_version"), "new_desc", v.s("new_desc"), "new_url", v.s("new_url"));
        }
    }

    static class Ads extends Handler {
        public Object getAds(Req r) {
            List<Rec> ads = st.all("ads", a -> a.is("position_id", r.p("ads_id")));
            if (ads.isEmpty()) throw new Reply(420, "暂无广告");
            return pick(ads, "ad_id", "position_id", "media_type", "ad_link", "ad_code", "ad_name", "ad_width", "ad_height", "color_value");
        }
    }

    static class GetCom extends Handler {
        /** id "1,2,5" → {ids1, ids2, ids5} from the settings' com texts. */
        public Object Index(Req r) {
            Rec c = new Rec(), com = st.settings.rec("com");
            for (String id : r.p("id").split(","))
                if (com.containsKey(id.trim())) c.put("ids" + id.trim(), com.s(id.trim()));
            if (c.isEmpty()) throw new Reply(404, "配置不存在");
            return c;
        }
    }

    static class Agreement extends Handler {
        public Object Detail(Req r) {
            String url = st.settings.rec("agreements").s(r.p("name"));
            if (url.isEmpty()) throw new Reply(404, "协议不存在");
            return url;
        }
    }

    static class Article extends Handler {
        public Object Index(Req r) {
            List<Rec> rows = new ArrayList<>(st.all("articles", a -> a.is("cate_id", r.p("cate_id"))));
            rows.sort((a, b) -> Double.compare(b.d("add_time"), a.d("add_time")));
            return map(r.page(rows, "page_num", 1, "page_size", 10), a -> a.pick("title", "descriptions", "link", "author")
                    .set("add_time", State.date((long) a.d("add_time"), "yyyy-MM-dd")));
        }
    }

    static class GeeTest extends Handler {
        public Object geeTestUrl(Req r) {
            return Rec.of("url", st.settings.s("geetest_url"));
        }
    }
}
