/*
 * Holds a response whose data extends BaseDataBean and whose content carries CommentNum and
 * CommentPraise, both stored as strings.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

public class GoodCommentNumBean extends BaseBean {
    private GoodCommentNumData data;

    public void setData(GoodCommentNumData data) {
        this.data = data;
    }

    public GoodCommentNumData getData() {
        return data;
    }

    public static class GoodCommentNumData extends BaseDataBean {
        private GoodCommentNumContent content;

        public void setContent(GoodCommentNumContent content) {
            this.content = content;
        }

        public GoodCommentNumContent getContent() {
            return content;
        }

    }

    public static class GoodCommentNumContent {
        /**
         * Both values are Strings, so any numeric use needs parsing. An unset field returns null
         * rather than a number.
         */
        private String CommentNum;

        public void setCommentNum(String CommentNum) {
            this.CommentNum = CommentNum;
        }

        public void setCommentPraise(String CommentPraise) {
            this.CommentPraise = CommentPraise;
        }

        public String getCommentNum() {
            return CommentNum;
        }

        public String getCommentPraise() {
            return CommentPraise;
        }

        /**
         * Declared after its accessors. Where a field is declared has no effect on how the getters
         * and setters behave.
         */
        private String CommentPraise;

    }
}
