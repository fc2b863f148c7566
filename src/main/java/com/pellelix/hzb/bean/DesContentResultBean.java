package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * Answer whose data.content carries one text, desc, shown in a dialog or toast.
 */
public class DesContentResultBean extends BaseBean {
    private DesData data;

    public DesData getData() {
        return data;
    }

    public static class DesData extends BaseDataBean {
        private DesContent content;

        public DesContent getContent() {
            return content;
        }
    }

    public static class DesContent {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
