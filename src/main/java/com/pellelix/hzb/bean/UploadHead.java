package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

/**
 * @desc 上传头像、修改个人资料的返回：msg 提示语，path 新头像地址
 */
public class UploadHead extends BaseBean {

    private UploadHeadData data;

    public UploadHeadData getData() {
        return data;
    }

    public static class UploadHeadData extends BaseDataBean {
        private UploadHeadContent content;

        public UploadHeadContent getContent() {
            return content;
        }
    }

    public static class UploadHeadContent {
        private String msg;
        private String path;

        public String getMsg() {
            return msg;
        }

        public String getPath() {
            return path;
        }
    }
}
