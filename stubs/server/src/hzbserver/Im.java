// Stand-in for the app's backend (stubs/server, not the real server): IM services and the message queue.
package hzbserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in, IM area: friends (friends: user_id asks f_user_id, state 0 pending / 1 agreed / 2 refused),
 * blacklists, groups, chat rooms, and the messaging the RongCloud stand-in of the app connects to with the rongyun_taken
 * token (Rongyun.Connect, then Pull and Send by the connection id it answers): sent messages and notifications of friend
 * and group changes are queued there for each user; a user's newer connect kicks the older one.
 */
final class Im {
    private Im() {
    }

    static Rec user(State st, String id) {
        return st.get("users", "user_id", id, "用户不存在");
    }

    static Rec card(Rec u) {
        return Rec.of("user_id", u.s("user_id"), "user_name", u.s("user_name"), "head_img", u.s("head_img"));
    }

    static boolean friends(State st, String a, String b) {
        return !st.all("friends", f -> f.is("state", "1") && (f.is("user_id", a) && f.is("f_user_id", b) || f.is("user_id", b) && f.is("f_user_id", a))).isEmpty();
    }

    static boolean blocked(State st, String by, String who) {
        return !st.all("blacklist", x -> x.is("user_id", by) && x.is("f_user_id", who)).isEmpty();
    }

    /** Queues a message for user to (pulled by the app's IM stand-in). */
    static void push(State st, String to, String type, String target, String sender, String objectName, Rec content) {
        st.t("im_messages").add(Rec.of("to_user_id", to, "conversation_type", type, "target_id", target, "sender_id", sender,
                "object_name", objectName, "content", content, "sent_time", System.currentTimeMillis()));
    }

    static void contact(State st, String to, String from, String operation, String message) {
        push(st, to, "SYSTEM", from, from, "RC:ContactNtf", Rec.of("operation", operation, "sourceUserId", from, "targetUserId", to,
                "message", message, "extra", State.GSON.toJson(Rec.of("sourceUserNickname", user(st, from).s("user_name")))));
    }

    static void notifyGroup(State st, Rec g, String operation, String operator, List<String> to) {
        for (String uid : to)
            push(st, uid, "GROUP", g.s("group_id"), operator, "RC:GrpNtf", Rec.of("operation", operation, "operatorUserId", operator,
                    "data", State.GSON.toJson(Rec.of("group_id", g.s("group_id"), "group_name", g.s("group_name"))), "message", g.s("group_name")));
    }

    static List<String> members(Rec g) {
        List<String> l = new ArrayList<>();
        for (Object m : g.list("members")) l.add(String.valueOf(m));
        return l;
    }

    static class Rongyun extends Handler {
        public Object Gettaken(Req r) {
            Rec u = r.user();
            u.put("rongyun_taken", "rong-" + u.s("user_id") + "-" + Long.toHexString(System.nanoTime()));
            return Rec.of("token", u.s("rongyun_taken"));
        }

        Rec byToken(Req r) {
            Rec u = r.p("token").isEmpty() ? null : st.find("users", "rongyun_taken", r.p("token"));
            if (u == null) throw new Reply(401, "TOKEN_INCORRECT");
            if (u.is("im_blocked", "1")) throw new Reply(403, "RC_CONN_USER_BLOCKED");
            return u;
        }

        /** The user of an open connection; 409 when a newer connect of that user has kicked it. */
        Rec byConn(Req r) {
            Rec u = r.p("conn").isEmpty() ? null : st.find("users", "im_conn", r.p("conn"));
            if (u == null) throw new Reply(409, "KICKED_OFFLINE_BY_OTHER_CLIENT");
            return u;
        }

        /** The IM stand-in's connect: the user of a token and a new connection id, which ends the user's older connection. */
        public Object Connect(Req r) {
            Rec u = byToken(r);
            u.put("im_conn", Long.toHexString(System.nanoTime()) + u.s("user_id"));
            return card(u).set("conn", u.s("im_conn"));
        }

        /** Hands over (and removes) the messages queued for the connection's user. */
        public Object Pull(Req r) {
            String uid = byConn(r).s("user_id");
            List<Rec> l = st.all("im_messages", m -> m.is("to_user_id", uid));
            st.t("im_messages").removeAll(l);
            return l;
        }

        /**
         * Sends a message (conversation_type PRIVATE, GROUP or CHATROOM, target_id, object_name, content JSON) from the
         * connection's user; an image's base64 data is kept as a file and sent as its remoteUri. Answers the content sent.
         */
        public Object Send(Req r) {
            String me = byConn(r).s("user_id"), target = r.p("target_id"), type = r.p("conversation_type");
            Rec content = (Rec) Rec.conv(State.GSON.fromJson(r.p("content").isEmpty() ? "{}" : r.p("content"), Object.class));
            if (!content.s("base64").isEmpty()) {
                content.put("remoteUri", st.saveFile(r, "im_" + System.nanoTime() + ".jpg", java.util.Base64.getDecoder().decode(content.s("base64"))));
                content.remove("base64");
            }
            if (type.equals("GROUP")) {
                Rec g = st.get("groups", "group_id", target, "群组不存在");
                if (!members(g).contains(me)) throw new Reply(406, "NOT_IN_GROUP");
                for (String m : members(g)) if (!m.equals(me)) push(st, m, type, target, me, r.p("object_name"), content);
            } else if (type.equals("CHATROOM")) {
                st.get("chatrooms", "id", target, "聊天室不存在");
                for (Rec u : st.all("users", u -> !u.s("im_conn").isEmpty() && !u.is("user_id", me)))
                    push(st, u.s("user_id"), type, target, me, r.p("object_name"), content);
            } else {
                user(st, target);
                if (blocked(st, target, me)) throw new Reply(405, "REJECTED_BY_BLACKLIST");
                push(st, target, "PRIVATE", me, me, r.p("object_name"), content);
            }
            return content;
        }
    }

    static class UserRongyun extends Handler {
        public Object UserInfo(Req r) {
            String me = r.uid();
            Rec u = user(st, r.p("f_user_id"));
            return card(u).set("is_friend", friends(st, me, u.s("user_id")) ? "1" : "0").set("is_black", blocked(st, me, u.s("user_id")) ? "1" : "0");
        }

        public Object Friendslist(Req r) {
            String me = r.uid();
            List<Rec> l = new ArrayList<>();
            for (Rec u : st.t("users")) if (!u.is("user_id", me) && friends(st, me, u.s("user_id"))) l.add(card(u));
            return r.page(l, "page_now", 1, "page_size", 9999);
        }

        /** Asks f_user_id to be friends (body = the greeting). */
        public Object Friendsadd(Req r) {
            String me = r.uid(), to = user(st, r.p("f_user_id")).s("user_id");
            if (to.equals(me)) throw fail("不能添加自己为好友");
            if (friends(st, me, to)) throw fail("你们已经是好友了");
            st.t("friends").removeIf(f -> f.is("user_id", me) && f.is("f_user_id", to));
            st.t("friends").add(Rec.of("user_id", me, "f_user_id", to, "state", "0", "body", r.p("body").isEmpty() ? "请求添加你为好友" : r.p("body")));
            contact(st, to, me, "Request", r.p("body"));
            return desc("好友请求已发送");
        }

        /** Requests sent to me. */
        public Object Frindssavelists(Req r) {
            List<Rec> l = map(st.mine("friends", "f_user_id", r.uid()), f -> card(user(st, f.s("user_id"))).set("state", f.s("state")).set("body", f.s("body")));
            return r.page(l, "page_now", 1, "page_size", 9999);
        }

        /** Answers f_user_id's request: state 1 agree, 2 refuse. */
        public Object FriendsaddUP(Req r) {
            String me = r.uid(), from = r.p("f_user_id");
            Rec f = st.all("friends", x -> x.is("user_id", from) && x.is("f_user_id", me) && x.is("state", "0")).stream().findFirst()
                    .orElseThrow(() -> fail("好友请求不存在"));
            boolean agree = r.p("state").equals("1");
            f.put("state", agree ? "1" : "2");
            contact(st, from, me, agree ? "AcceptResponse" : "RejectResponse", "");
            return desc(agree ? "已添加为好友" : "已拒绝");
        }

        public Object FriendsDel(Req r) {
            String me = r.uid(), other = r.p("f_user_id");
            if (!friends(st, me, other)) throw fail("对方不是你的好友");
            st.t("friends").removeIf(f -> f.is("user_id", me) && f.is("f_user_id", other) || f.is("user_id", other) && f.is("f_user_id", me));
            push(st, other, "PRIVATE", me, me, "app:silence", Rec.of("operation", "DeleteFriends", "targetUserId", me));
            return desc("好友已删除");
        }

        public Object Frindsblacklist(Req r) {
            return map(r.page(st.mine("blacklist", "user_id", r.uid()), "page_now", 1, "page_size", 9999), x -> card(user(st, x.s("f_user_id"))));
        }

        public Object FrindsblacklistAdd(Req r) {
            String me = r.uid(), other = user(st, r.p("f_user_id")).s("user_id");
            if (blocked(st, me, other)) throw fail("已在黑名单中");
            st.t("blacklist").add(Rec.of("user_id", me, "f_user_id", other));
            return desc("已加入黑名单");
        }

        public Object FrindsblacklistDel(Req r) {
            String me = r.uid();
            if (!st.t("blacklist").removeIf(x -> x.is("user_id", me) && x.is("f_user_id", r.p("f_user_id")))) throw fail("不在黑名单中");
            return desc("已移出黑名单");
        }

        /** Users by name or mobile number (not me). */
        public Object Searchfriends(Req r) {
            String me = r.uid(), kw = need(r.p("user_name"), "请输入用户名或手机号");
            List<Rec> l = map(st.all("users", u -> !u.is("user_id", me) && (u.s("user_name").contains(kw) || u.is("mobile_phone", kw))), Im::card);
            if (l.isEmpty()) throw new Reply(420, "没有找到该用户");
            return l;
        }

        /** Which of the phone numbers "n1,n2," are users of the platform. */
        public Object RelationTel(Req r) {
            String me = r.uid();
            List<Rec> l = new ArrayList<>();
            for (String tel : r.p("tel").split(",")) {
                Rec u = tel.isEmpty() ? null : st.find("users", "mobile_phone", tel);
                if (u != null && !u.is("user_id", me))
                    l.add(card(u).set("mobile_phone", tel).set("is_friend", friends(st, me, u.s("user_id")) ? "1" : "0"));
            }
            if (l.isEmpty()) throw new Reply(420, "通讯录中暂无平台用户");
            return l;
        }

        Rec groupCard(Rec g) {
            return g.pick("group_id", "group_name", "head_img").set("all_user_num", String.valueOf(members(g).size())).set("all_size", g.s("all_size"));
        }

        public Object Grouplist(Req r) {
            String me = r.uid();
            return map(r.page(st.all("groups", g -> members(g).contains(me)), "page_now", 1, "page_size", 9999), this::groupCard);
        }

        Rec group(Req r) {
            return st.get("groups", "group_id", r.p("group_id"), "群组不存在");
        }

        Rec myGroup(Req r, boolean boss) {
            Rec g = group(r);
            String me = r.uid();
            if (!members(g).contains(me) || boss && !g.is("boss_user_id", me)) throw fail(boss ? "只有群主可以操作" : "你不在该群中");
            return g;
        }

        public Object GroupDesc(Req r) {
            Rec g = group(r);
            List<Rec> m = map(members(g).stream().map(id -> user(st, id)).collect(java.util.stream.Collectors.toList()), Im::card);
            return groupCard(g).set("contents", g.s("contents")).set("boss_user_id", g.s("boss_user_id")).set("add_time", g.s("add_time"))
                    .set("childIser", r.page(m, "page_now", 1, "page_size", 9999));
        }

        /** Creates a group of me (the owner) and the friends f_user_id "a,b,"; group_name 2-11 characters; optional avatar upFile. */
        public Object GroupCreate(Req r) {
            String me = r.uid(), name = r.p("group_name");
            if (name.length() < 2 || name.length() > 11) throw fail("群名称为2-11个字");
            List<String> m = new ArrayList<>(List.of(me));
            for (String id : r.p("f_user_id").split(",")) if (!id.isEmpty() && !m.contains(id)) m.add(user(st, id).s("user_id"));
            if (m.size() < 2) throw fail("请选择群成员");
            Rec g = st.add("groups", "group_id", Rec.of("group_name", name, "boss_user_id", me, "members", m, "all_size", "500", "contents", "",
                    "add_time", State.date(State.now(), "yyyy-MM-dd"), "head_img", ""));
            if (r.files.get("upFile") != null) g.put("head_img", st.saveFile(r, "group_" + g.s("group_id") + ".jpg", r.files.get("upFile")));
            notifyGroup(st, g, "Add", me, m);
            return groupCard(g);
        }

        /** The owner changes the avatar (upFile) or the name (group_name). */
        public Object GroupBossUp(Req r) {
            Rec g = myGroup(r, true);
            if (r.files.get("upFile") != null) {
                g.put("head_img", st.saveFile(r, "group_" + g.s("group_id") + "_" + System.nanoTime() + ".jpg", r.files.get("upFile")));
                notifyGroup(st, g, "Rename", r.uid(), members(g));
                return msg("群头像已修改");
            }
            String name = r.p("group_name");
            if (name.length() < 2 || name.length() > 11) throw fail("群名称为2-11个字");
            g.put("group_name", name);
            notifyGroup(st, g, "Rename", r.uid(), members(g));
            return g.pick("group_id", "group_name", "head_img");
        }

        public Object GroupDel(Req r) {
            Rec g = myGroup(r, true);
            st.t("groups").remove(g);
            notifyGroup(st, g, "Dismiss", r.uid(), members(g));
            return desc("群组已解散");
        }

        /** Quits a group, or (owner, with f_user_id) removes a member. */
        public Object GroupBack(Req r) {
            String me = r.uid(), who = r.p("f_user_id").isEmpty() ? me : r.p("f_user_id");
            Rec g = myGroup(r, !who.equals(me));
            if (who.equals(g.s("boss_user_id"))) throw fail("群主不能退出，请解散群组");
            if (!((List<?>) g.list("members")).removeIf(m -> String.valueOf(m).equals(who))) throw fail("该用户不在群中");
            notifyGroup(st, g, who.equals(me) ? "Quit" : "Kicked", me, List.of(who));
            return desc(who.equals(me) ? "已退出群组" : "已移出群组");
        }

        public Object Searchgroup(Req r) {
            String kw = need(r.p("group_name"), "请输入群名称");
            return map(r.page(st.all("groups", g -> g.s("group_name").contains(kw) || g.is("group_id", kw)), "page_now", 1, "page_size", 10), this::groupCard);
        }

        /** Joins a group myself, or (a member, with f_user_id "a,b,") adds those users. */
        public Object GroupAdd(Req r) {
            String me = r.uid();
            boolean invite = !r.p("f_user_id").isEmpty();
            Rec g = invite ? myGroup(r, false) : group(r);
            List<String> m = members(g), added = new ArrayList<>();
            for (String id : invite ? r.p("f_user_id").split(",") : new String[]{me})
                if (!id.isEmpty() && !m.contains(id) && !added.contains(id)) added.add(user(st, id).s("user_id"));
            if (added.isEmpty()) throw fail(invite ? "所选用户已在群中" : "你已在该群中");
            if (m.size() + added.size() > g.i("all_size")) throw fail("群成员已满");
            m.addAll(added);
            g.put("members", m);
            notifyGroup(st, g, "Add", me, added);
            return desc(invite ? "已添加群成员" : "已加入群组");
        }

        public Object ChatroomList(Req r) {
            r.user();
            if (st.t("chatrooms").isEmpty()) throw new Reply(420, "暂无聊天室");
            return st.t("chatrooms");
        }
    }
}
