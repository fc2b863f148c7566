package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc 设置交易密码（UserJY.SetTransPasswd）：desc 为结果说明
 */
public class SetTransPassBean extends BaseBean {

    private SetTransPassData data;

    public SetTransPassData getData() {
        return data;
    }

    public static class SetTransPassData extends BaseDataBean {
        private SetTransPassContent content;

        public SetTransPassContent getContent() {
            return content;
        }
    }

    public static class SetTransPassContent {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
