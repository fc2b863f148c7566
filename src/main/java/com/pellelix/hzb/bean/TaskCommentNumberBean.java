package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer of TaskComment.CountNum: data.content is the number of comments.
 */
public class TaskCommentNumberBean extends BaseBean {
    private NumberData data;

    public NumberData getData() {
        return data;
    }

    public static class NumberData extends BaseDataBean {
        private int content;

        public int getContent() {
            return content;
        }
    }
}
