/*
 * Maps WeChatJxDetialListBean entities to an eight-column table keyed by the text column SAVE_ID,
 * not by the ID column. bindValues writes the seven text fields and the save time in column order.
 * readEntity and readKey read them back at fixed cursor positions. Because the key is a string the
 * caller supplies, nothing is taken from the row id after an insert.
 */
package com.ixredex.user.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WE_CHAT_JX_DETIAL_LIST_BEAN".
 */
public class WeChatJxDetialListBeanDao extends AbstractDao<WeChatJxDetialListBean, String> {

    public static final String TABLENAME = "WE_CHAT_JX_DETIAL_LIST_BEAN";

    /**
     * Properties of entity WeChatJxDetialListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Source = new Property(2, String.class, "source", false, "SOURCE");
        public final static Property FirstImg = new Property(3, String.class, "firstImg", false, "FIRST_IMG");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        /**
         * The only property flagged as primary key. It maps to column index 5, which is where
         * readKey reads from.
         */
        public final static Property SaveId = new Property(5, String.class, "saveId", true, "SAVE_ID");
        public final static Property SaveType = new Property(6, String.class, "saveType", false, "SAVE_TYPE");
        public final static Property SaveTime = new Property(7, long.class, "saveTime", false, "SAVE_TIME");
    }

    public WeChatJxDetialListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WE_CHAT_JX_DETIAL_LIST_BEAN\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SOURCE\" TEXT," + // 2: source
                "\"FIRST_IMG\" TEXT," + // 3: firstImg
                "\"URL\" TEXT," + // 4: url
                "\"SAVE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 5: saveId
                "\"SAVE_TYPE\" TEXT," + // 6: saveType
                "\"SAVE_TIME\" INTEGER NOT NULL );"); // 7: saveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WE_CHAT_JX_DETIAL_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeChatJxDetialListBean entity) {
        stmt.clearBindings();
        // The array order must match the column order in createTable, since index i is bound at
        // position i + 1. For example, saveId is texts[5] and goes to position 6, the SAVE_ID
        // column.
        String[] texts = {entity.getId(), entity.getTitle(), entity.getSource(), entity.getFirstImg(),
                entity.getUrl(), entity.getSaveId(), entity.getSaveType()};
        for (int i = 0; i < texts.length; i++) {
            // Null strings stay unbound, so after clearBindings they are written as NULL. For
            // SAVE_ID this breaks its NOT NULL constraint and the insert fails.
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // Position 8 is the SAVE_TIME column; it is always bound because the field is a primitive
        // long.
        stmt.bindLong(8, entity.getSaveTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeChatJxDetialListBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from position offset + 5, the SAVE_ID column, and not from the ID column
        // at offset + 0.
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    public WeChatJxDetialListBean readEntity(Cursor cursor, int offset) {
        WeChatJxDetialListBean entity = new WeChatJxDetialListBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeChatJxDetialListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSaveId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSaveType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // SAVE_TIME is NOT NULL, so it is read without a null check.
        entity.setSaveTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(WeChatJxDetialListBean entity, long rowId) {
        // The row id is ignored. The key is the saveId the caller set before inserting, so it is
        // returned unchanged.
        return entity.getSaveId();
    }

    @Override
    public String getKey(WeChatJxDetialListBean entity) {
        if (entity != null) {
            return entity.getSaveId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeChatJxDetialListBean entity) {
        // An entity without a saveId has no key and cannot be matched to a stored row.
        return entity.getSaveId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
