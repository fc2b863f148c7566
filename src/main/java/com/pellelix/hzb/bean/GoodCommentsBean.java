package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.util.List;

/**
 * Goods.getComment 返回的商品评论分页列表
 */
public class GoodCommentsBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends BaseDataBean {
        private List<GoodCommentContent> content;

        public List<GoodCommentContent> getContent() {
            return content;
        }
    }

    public static class GoodCommentContent {
        private String username;
        private String add_time;
        private String content;
        private String score_total;

        public String getUsername() {
            return username;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getScore_total() {
            return score_total;
        }
    }
}
