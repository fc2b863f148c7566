/*
 * Models the announcement response as a three-level chain: the outer bean holds one
 * AnnouncementCommentContent in data, which holds a list of AnnouncementCommentDetailedBean
 * entries, each with five text fields read and written through plain getters and setters. Callers
 * reach an entry through getData().getContent().get(i), and every link in that chain is null until
 * it is set.
 */
package com.pellelix.hzb.bean;

import com.pellelix.hzb.base.BaseBean;
import com.pellelix.hzb.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取公告公示
 */
public class AnnouncementCommentBean extends BaseBean implements Serializable {
    private AnnouncementCommentContent data;

    public AnnouncementCommentContent getData ( ) {
        return data;
    }

    public void setData (AnnouncementCommentContent data ) {
        this.data = data;
    }

    /**
     * An inner (non-static) class, so each instance is bound to an enclosing
     * AnnouncementCommentBean and cannot be built with a plain new from outside it.
     */
    public class AnnouncementCommentContent extends BaseDataBean {
        private List<AnnouncementCommentDetailedBean> content;

        public List<AnnouncementCommentDetailedBean> getContent ( ) {
            return content;
        }

        public void setContent (List<AnnouncementCommentDetailedBean> content ) {
            this.content = content;
        }
    }

    /**
     * Also an inner class; add_time is kept as a String and is never parsed.
     */
    public class AnnouncementCommentDetailedBean implements Serializable
    {
        private String title;

        private String descriptions;

        private String link;

        private String author;

        private String add_time;

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public void setTitle(String title){
            this.title = title;
        }
        public String getTitle(){
            return this.title;
        }
        public void setLink(String link){
            this.link = link;
        }
        public String getLink(){
            return this.link;
        }
        public void setAdd_time(String add_time){
            this.add_time = add_time;
        }
        public String getAdd_time(){
            return this.add_time;
        }
        public void setAuthor(String author){
            this.author = author;
        }
        public String getAuthor(){
            return this.author;
        }
    }
}
