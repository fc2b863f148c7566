package com.pellelix.hzb.bean;

/**
 * 本地地区库（xUtils 表 com_pellelix_hzb_bean_RegionDbBean）的一行：省(region_type=1)、市(2)、区县(3)，parent_id 指上一级
 */
public class RegionDbBean {
    private int region_id;
    private int parent_id;
    private String region_name;
    private int region_type;

    public int getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    /** 地区滚轮按 toString 显示条目 */
    @Override
    public String toString() {
        return region_name;
    }
}
