package com.pellelix.hzb.bean;

/**
 * @desc 保证金列表的一行：任务名、时间、金额
 */
public class Bang {
    private String taskname;
    private String time;
    private int enmoney;

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEnmoney() {
        return enmoney;
    }

    public void setEnmoney(int enmoney) {
        this.enmoney = enmoney;
    }
}
