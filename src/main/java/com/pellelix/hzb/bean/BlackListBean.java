package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * UserRongyun.Frindsblacklist 返回的黑名单用户列表（第一页 ret 420 表示没有）
 */
public class BlackListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {
        private String user_id;
        private String user_name;
        private String head_img;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
