package com.pellelix.hzb.bean;

import java.io.Serializable;

/**
 * 大图浏览的一张图片，作为 ArrayList 放入 PhotoViewActivity 的 "data" 参数
 */
public class PhotoViewData implements Serializable {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
