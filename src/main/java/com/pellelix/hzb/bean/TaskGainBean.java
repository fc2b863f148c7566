package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer whose data.content.msg is toasted: Task.ReceiveTask, DayShare.CompleteShare.
 */
public class TaskGainBean extends BaseBean {
    private GainData data;

    public GainData getData() {
        return data;
    }

    public static class GainData extends BaseDataBean {
        private GainContent content;

        public GainContent getContent() {
            return content;
        }
    }

    public static class GainContent {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
