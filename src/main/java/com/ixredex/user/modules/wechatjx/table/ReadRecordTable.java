/*
 * greenDAO entity with one row per article read: a generated key, the article id and the time it
 * was read.
 */
package com.ixredex.user.modules.wechatjx.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已读文章记录
 */
@Entity
public class ReadRecordTable {

    /**
     * The key is a boxed Long so a new row can leave it null and let greenDAO assign the next key
     * on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String newsId;
    private long readTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
