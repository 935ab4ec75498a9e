/*
 * Maps one chat background record onto the "background" table through the ORM Model base class,
 * with its type, original and thumbnail addresses and local path as annotated columns. clone
 * returns the copy made by the base class, cast to Background.
 */
package com.meltavex.mobile.android.database;

import com.meltavex.mobile.android.data.BackgroundType;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;

/***
 * 用户自定义设置的或者使用系统默认的聊天界面背景
 */
@Table("background")
public final class Background extends Model {
    /**
     * 使用系统默认/自定义类型
     */
    @Column("type")
    public BackgroundType     type;
    /**
     * 原图
     */
    @Column("original")
    public String             originalUrl;
    /**
     * 缩略图
     */
    @Column("thumbnail")
    public String             thumbnailUrl;
    /**
     * 所在本地路径
     */
    @Column("localpath")
    public String             localPath;

    @Override
    public final Object clone() {
        // Stays null if the base clone throws CloneNotSupportedException, so a caller can get null
        // back after the stack trace is printed.
        Background rtEntity = null;
        try {
            rtEntity = (Background) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return rtEntity;
    }

}
