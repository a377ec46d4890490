package br.com.evvomex.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base of every DAO. Each method opens the connection before use and most close it after, so
 * open() and openForRead() fetch it again from the shared helper once it has been closed.
 */
public abstract class AbstractDao<T> {

  protected SQLiteDatabase db;

  protected DaoMaster.DevOpenHelper devOpenHelper;

  public AbstractDao(SQLiteDatabase db, DaoMaster.DevOpenHelper devOpenHelper) {
    this.db = db;
    this.devOpenHelper = devOpenHelper;
  }

  public SQLiteDatabase getDb() {
    return db;
  }

  public void open() {
    if (db == null || !db.isOpen()) {
      db = devOpenHelper.getWritableDatabase();
    }
  }

  public void openForRead() {
    if (db == null || !db.isOpen()) {
      db = devOpenHelper.getReadableDatabase();
    }
  }

  public void close() {
    if (db != null && db.isOpen()) {
      db.close();
    }
  }

  public abstract boolean updateEntity(T entity, ContentValues cv);

  public abstract boolean updateEntity(T entity);

  public abstract boolean deleteEntity(T entity);

  public abstract List<T> loadAll();

  public abstract boolean emptyTable();

  public abstract String getTablename();

  public abstract long insertEntityIfNotExist(T entity);

  public abstract long insertOrReplace(T entity);

  public abstract T hasEntity(T entity);

  public abstract void insertOrReplaceEntityList(List<T> entityList);
}
