package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * 退群、解散群、移出群成员、移出黑名单的结果：desc 为提示语
 */
public class QuitDismisBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseDataBean {
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String desc;

            public String getDesc() {
                return desc;
            }
        }
    }
}
