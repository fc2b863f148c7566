package com.pellelix.hzb.rong.db;

/**
 * 本地缓存的群组（表按 qunId + owner 区分）：user_id 为群主，role 为我在群里的身份，content 为群简介
 */
public class GroupModel {
    private int id;
    private String qunId;
    private String name;
    private String displayName;
    private String portraitUri;
    private String content;
    private String user_id;
    private String role;
    private String add_time;
    private String owner;

    public GroupModel() {
    }

    public GroupModel(String qunId, String name, String displayName, String portraitUri, String content, String user_id, String role, String add_time) {
        this.qunId = qunId;
        this.name = name;
        this.displayName = displayName;
        this.portraitUri = portraitUri;
        this.content = content;
        this.user_id = user_id;
        this.role = role;
        this.add_time = add_time;
    }

    public String getQunId() {
        return qunId;
    }

    public void setQunId(String qunId) {
        this.qunId = qunId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
