package com.pellelix.hzb.rong.db;

import java.io.Serializable;

/**
 * 本地缓存的好友（表按 userId + owner 区分，owner 为当前登录的融云用户）
 */
public class FriendsModel implements Serializable {
    private int id;
    private String userId;
    private String name;
    private String displayName;
    private String portraitUri;
    private String status;
    private String owner;

    public FriendsModel() {
    }

    public FriendsModel(String userId, String name, String displayName, String portraitUri, String status, String owner) {
        this.userId = userId;
        this.name = name;
        this.displayName = displayName;
        this.portraitUri = portraitUri;
        this.status = status;
        this.owner = owner;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
