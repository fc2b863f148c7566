package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer of TaskComment.Add / ChipsComment.Add: data.content is the text to toast.
 */
public class TaskCommentResultBean extends BaseBean {
    private ResultData data;

    public ResultData getData() {
        return data;
    }

    public static class ResultData extends BaseDataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
