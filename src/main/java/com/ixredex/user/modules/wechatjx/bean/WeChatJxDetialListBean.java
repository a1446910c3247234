/*
 * Holds one article as it is parsed from the list response and as a row stored through greenDAO.
 * The same object serves both uses: the server fields are id, title, source, firstImg and url,
 * while saveId, saveType and saveTime describe the stored copy. clone lets a caller take a
 * separate copy to fill in the save fields. Equality and hashing look only at id, so a saved copy
 * and the list item it came from count as the same article in collections.
 */
package com.ixredex.user.modules.wechatjx.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * 微信精选文章; 也是收藏表的实体, 主键saveId = saveType + id
 */
@Entity
public class WeChatJxDetialListBean implements Serializable, Cloneable {

    private String id;
    private String title;
    private String source;
    private String firstImg;
    private String url;
    @Id
    private String saveId;
    private String saveType;
    private long saveTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveId() {
        return saveId;
    }

    public void setSaveId(String saveId) {
        this.saveId = saveId;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public WeChatJxDetialListBean clone() {
        try {
            // Object.clone copies each field. All of them are Strings or a long, so calling
            // setters on the copy leaves the original unchanged.
            return (WeChatJxDetialListBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; the AssertionError marks
            // it as impossible.
            throw new AssertionError(e);
        }
    }

    /**
     * 以文章id判断是否同一篇文章(列表去重用)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WeChatJxDetialListBean)) return false;
        // All fields except id are ignored: two beans with the same id but a different saveType
        // are equal. A bean with a null id only equals itself.
        return id != null && id.equals(((WeChatJxDetialListBean) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: beans with equal ids hash the same, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
