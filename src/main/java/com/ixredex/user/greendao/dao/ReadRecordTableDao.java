/*
 * Maps ReadRecordTable entities to READ_RECORD_TABLE with greenDAO, using an auto-incremented long
 * key, a news id text and a read time. bindValues writes an entity into an insert or update
 * statement in column order, and readEntity fills one back from a cursor. After an insert, the new
 * row id is written into the entity as its key.
 */
package com.ixredex.user.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixredex.user.modules.wechatjx.table.ReadRecordTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_RECORD_TABLE".
 */
public class ReadRecordTableDao extends AbstractDao<ReadRecordTable, Long> {

    public static final String TABLENAME = "READ_RECORD_TABLE";

    /**
     * Properties of entity ReadRecordTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position; bindValues relies on it plus one, and
         * readEntity on it plus offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property ReadTime = new Property(2, long.class, "readTime", false, "READ_TIME");
    }

    public ReadRecordTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_RECORD_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT," + // 1: newsId
                "\"READ_TIME\" INTEGER NOT NULL );"); // 2: readTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_RECORD_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadRecordTable entity) {
        // Null fields are skipped below instead of being bound. Clearing first makes them NULL
        // rather than leaving a value from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key column NULL, so SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        // readTime is a primitive, so it is always bound, which matches the NOT NULL column; an
        // unset time is stored as 0.
        stmt.bindLong(3, entity.getReadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadRecordTable entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row, so column 0 of this
        // table is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadRecordTable readEntity(Cursor cursor, int offset) {
        ReadRecordTable entity = new ReadRecordTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadRecordTable entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // There is no null check because the column is NOT NULL.
        entity.setReadTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadRecordTable entity, long rowId) {
        // Copies the row id produced by the insert into the entity, so a newly inserted record
        // carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadRecordTable entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadRecordTable entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
