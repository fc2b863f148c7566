package com.pellelix.hzb.util;

/**
 * Description : ImageView的展示样式
 */
public enum ImageDisplayType {
    //正方形
    IMAGE_DISPLAY_TYPE_SQUARE,
    //矩形
    IMAGE_DISPLAY_TYPE_RECTANGLE,
}
