/*
 * Base class for a persisted row whose fields, as listed by a TableInfo from Cache, map to table
 * columns. save converts each field through an optional TypeSerializer and then through a
 * REFLECT_MAP converter, a nested model's id or an enum name. It inserts when mId is null and
 * updates by Id otherwise. loadFromCursor reverses that path field by field, and the static
 * helpers query by Id.
 */
package com.meltavex.mobile.android.network.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.serializer.TypeSerializer;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.db.orm.util.ReflectionUtils;
import com.meltavex.mobile.android.network.talk.db.orm.util.SQLiteUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Baseline model that wraps around a table in the database.
 * 
 * A model represents a single row in a database.
 * 
 * <pre>
 * public class User extends Model {
 * 
 *     &#64;Column(&quot;Username&quot;)
 *     public String username;
 * 
 *     &#64;Column(&quot;Email&quot;)
 *     public String email;
 * 
 * }
 * </pre>
 * 
 */
public abstract class Model implements Serializable, Cloneable {
  /**
   * 不能放入的类型，将作为关键字存放到hashmap中，以后对这些类型的存储将特殊处理
   */
  private static final HashMap REFLECT_MAP = new HashMap() {
    private static final long serialVersionUID = 1L;
    {
      /**
       * byte
       */
      put(Byte.class, new ByteReflect());
      // Primitive and wrapper classes are both keys, because field.getType() gives int.class for
      // an int field and Integer.class for an Integer field.
      put(byte.class, new ByteReflect());

      /**
       * short
       */
      put(Short.class, new ShortReflect());
      put(short.class, new ShortReflect());

      /**
       * int
       */
      put(Integer.class, new IntegerReflect());
      put(int.class, new IntegerReflect());

      /**
       * long
       */
      put(Long.class, new LongReflect());
      put(long.class, new LongReflect());

      /**
       * float
       */
      put(Float.class, new FloatReflect());
      put(float.class, new FloatReflect());

      /**
       * double
       */
      put(Double.class, new DoubleReflect());
      put(double.class, new DoubleReflect());

      /**
       * boolean
       */
      put(Boolean.class, new BooleanReflect());
      put(boolean.class, new BooleanReflect());

      /**
       * char
       */
      put(Character.class, new StringReflect());
      // char goes through StringReflect: save stores it as a one-letter string and loadFromCursor
      // takes charAt(0) of the text read back.
      put(char.class, new StringReflect());

      /**
       * String
       */
      put(String.class, new StringReflect());

      /**
       * bytes
       */
      put(Byte[].class, new BytesReflect());

      /**
       * StringList
       */
      put(ArrayList.class, new StringListReflect());
    }
  };

  /**
   * Null until the first insert; save chooses insert over update from that and stores the new row
   * id here.
   */
  @Column("Id")
  private Long                   mId          = null;

  /**
   * Transient, so it is null after deserialization; getTableInfo fetches it again from Cache
   * whenever it is null.
   */
  private transient TableInfo    mTableInfo;

  private boolean                mIsInsert;

  public Model() {
    mTableInfo = Cache.getTableInfo(getClass());

    return;
  }

  // PUBLIC METHODS
  /**
   * Gets all of the entities of this type from the database.
   */
  public static <T extends Model> List<T> all(Class<? extends T> type) {
    return new Select().from(type).execute();
  }

  /**
   * Deletes the entity of this type with the given id from the database.
   */
  public static void delete(Class<? extends Model> type, long id) {
    new Delete().from(type).where("Id=?", id).execute();
  }

  /**
   * 返回Id。注意：Id使用Long对象，因为Long可以为null。
   */
  public final Long getId() {
    return mId;
  }

  /**
   * Get the table info for this record.
   */
  private TableInfo getTableInfo() {
    if (mTableInfo == null) {
      mTableInfo = Cache.getTableInfo(getClass());
    }
    return mTableInfo;
  }

  /**
   * Loads a new instance for the given type with id.
   */
  public static <T extends Model> T load(Class<T> type, long id) {
    return new Select().from(type).where("Id=?", id).executeSingle();
  }

  /**
   * Loads the first instance of the given type that matches the where clause.
   */
  public static <T extends Model> T load(Class<T> type, String where, Object... args) {
    return new Select().from(type).where(where, args).executeSingle();
  }

  /**
   * Success is marked only after every save returns, and finally always ends the transaction;
   * reflection errors are caught inside save, so they do not stop the loop.
   */
  public static void transactionSave(Collection<? extends Model> models) {
    ActiveAndroid.beginTransaction();
    try {
      for (Model model : models) {
        model.save();
      }
      ActiveAndroid.setTransactionSuccessful();
    } finally {
      ActiveAndroid.endTransaction();
    }
  }

  public final void delete() {
    if (getId() != null) {
      Cache.openDatabase().delete(getTableInfo().getTableName(), "Id=?", new String[] { getId().toString() });
    }
  }

  /**
   * Ids must match, with two nulls counting as a match, and table names must match, so two unsaved
   * models of one table compare equal.
   */
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Model)) return false;
    Model other = (Model) obj;
    if (mId != null ? !mId.equals(other.mId) : other.mId != null) {
      return false;
    }
    if (!getTableInfo().getTableName().equals(other.getTableInfo().getTableName())) {
      return false;
    }
    return true;
  }

  /**
   * 将内置的Model变量的id存入HashMap中
   * 
   * @return 返回内置的Module变量的ID
   */
  protected HashMap getInnerModelFieldId() {
    // Maps each nested Model field to the id of the model it holds; an IllegalAccessException is
    // printed and ends the loop, returning the ids read so far.
    HashMap<Field, Long> ids = new HashMap<Field, Long>();
    Model model;
    try {
      for (Field field : getTableInfo().getInnerModel()) {
        field.setAccessible(true);
        model = (Model) field.get(this);
        Long id = model.getId();
        ids.put(field, id);
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return ids;
  }

  protected final List getMany(Class<? extends Model> type, String foreignKey) {
    // Selects rows of another type whose foreign-key column equals this id; table T and key K give
    // the clause T.K=?.
    return new Select().from(type).where(Cache.getTableName(type) + "." + foreignKey + "=?", getId()).execute();
  }

  /**
   * For id 5 the result is 31 * 5 + the TableInfo hash = 155 + that hash; a null id contributes 0.
   */
  public int hashCode() {
    int result = (mId != null ? mId.hashCode() : 0);
    result = 31 * result + getTableInfo().hashCode();
    return result;
  }

  public final void loadFromCursor(Cursor cursor, boolean loadModels) {

    for (Field field : getTableInfo().getFields()) {
      final String fieldName = getTableInfo().getColumnName(field);
      Class<?> fieldType = field.getType();
      // getColumnIndex returns -1 for a column the cursor lacks; such fields are skipped and keep
      // their values.
      final int columnIndex = cursor.getColumnIndex(fieldName);
      if (columnIndex < 0) {
        continue;
      }
      field.setAccessible(true);
      try {
        final boolean columnIsNull = cursor.isNull(columnIndex);
        Object value = null;

        // With a serializer, the column is read as the serializer's stored type, and deserialize
        // converts that back further down.
        TypeSerializer parser = Cache.getParserForType(fieldType);
        if (parser != null) {
          fieldType = parser.getSerializedType();
        }
        if (columnIsNull) {
          value = null;
        } else if (REFLECT_MAP.containsKey(fieldType)) {
          value = ((IReflect) REFLECT_MAP.get(fieldType)).get(cursor, columnIndex);
          // charAt(0) turns "x" into 'x'; an empty string throws here, and the catch below prints
          // it.
          if (fieldType == char.class || fieldType == Character.class) {
            value = value.toString().charAt(0);
          }
        } else if (ReflectionUtils.isModel(fieldType)) {
          // The column holds the referenced id; loadModels chooses between querying that row and
          // building an instance that carries only the id.
          final long entityId = cursor.getLong(columnIndex);
          final Class<? extends Model> entityType = (Class<? extends Model>) fieldType;

          if (loadModels) {
            value = new Select().from(entityType).where("Id=?", entityId).executeSingle();
          } else {
            // Needs a public no-argument constructor; without one the exception is caught below
            // and the field stays unchanged.
            value = entityType.getConstructor().newInstance();
            ((Model) value).setId(entityId);
          }
        } else if (ReflectionUtils.checkSubClass(fieldType, Enum.class)) {
          // A stored name with no matching constant makes valueOf throw, which is caught below,
          // leaving the field unchanged.
          @SuppressWarnings({ "unchecked", "rawtypes" })
          final Enum enumValue = Enum.valueOf((Class<Enum>) fieldType, cursor.getString(columnIndex));
          value = enumValue;
        }
        if (parser != null && !columnIsNull) {
          value = parser.deserialize(value);
        }
        // A NULL column or an unhandled type yields null, which does not overwrite, so the field
        // keeps its current value.
        if (value != null) field.set(this, value);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  protected void onCreate() {
  }

  protected void setId(Long id) {
    mId = id;
  }

  /**
   * Returning false makes save skip a new row entirely, with no insert and no onAfterSave; updates
   * of saved rows are unaffected.
   */
  public boolean needInsert() {
    return true;
  }
  /**
   * Re-reads the row by Id with nested models loaded; mId must be non-null, and a missing row
   * changes nothing.
   */
  public void reload() {
    final Cursor cursor = SQLiteUtils.querySql(new Select().from(this.getClass()).where("Id = ?").toSql(), mId.toString());
    if (cursor.moveToFirst()) {
      loadFromCursor(cursor, true);
    }
    cursor.close();
  }
  public void onBeginSave(boolean isInsert) {

  }

  public void onAfterSave(boolean isInsert) {

  }

  /**
   * 将数据存入到数据库，注意：如果存在内置的Model变量，则Model变量的ID必须已经填写了数据。必须先存入内置的Model变量，才能存入外层的Model变量。
   * <br>
   * 支持参数的类型：
   * 1、所有的java基本类型
   * 2、String
   * 3、枚举
   * 5、Model
   * 7、Byte[]
   * 8、ArrayList<String>
   */
  public final void save() {
    /**
     * 如果主键存在，则表示这条数据存在，不用创建
     */
    onBeginSave(mId == null);
    // Fixed once per call; the id returned by insert becomes mId, so saving the same instance
    // again updates that row.
    mIsInsert = mId == null;
    final SQLiteDatabase db = Cache.openDatabase();
    final ContentValues values = new ContentValues();

    for (Field field : getTableInfo().getFields()) {
      final String fieldName = getTableInfo().getColumnName(field);
      Class<?> fieldType = field.getType();
      field.setAccessible(true);
      try {
        Object value = field.get(this);
        if (value != null) {
          TypeSerializer parser = Cache.getParserForType(fieldType);
          if (parser != null) {
            value = parser.serialize(value);
            // The converter is then picked by the serialized value's runtime class, so a
            // serializer returning a Long routes to LongReflect.
            if (value != null) fieldType = value.getClass();
          }
        }
        // A non-null value whose type matches none of the branches below is left out of values.
        if (value == null) {
        	values.putNull(fieldName);
        } else if (REFLECT_MAP.containsKey(fieldType)) {
          ((IReflect) REFLECT_MAP.get(fieldType)).put(values, fieldName, value);
        } else if (ReflectionUtils.isModel(fieldType)) {
          // Stored as the nested model's id, which is null if that model was never saved.
          values.put(fieldName, ((Model)value).getId());
        } else if (ReflectionUtils.checkSubClass(fieldType, Enum.class)) {
          values.put(fieldName, ((Enum<?>) value).name());
        }
      } catch (IllegalArgumentException e) {
        // A reflection error is logged and that field left out, while the other fields are still
        // saved.
        e.printStackTrace();
        Log.e(e.getClass().getName(), e);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
        Log.e(e.getClass().getName(), e);
      }
    }

    // Insert or update
    final boolean isInsert = mIsInsert;
    if (isInsert) {
      if (!needInsert()) {
        return;
      }
      // insert returns the new row id, or -1 on error, and that number becomes mId either way.
      mId = db.insert(getTableInfo().getTableName(), null, values);
      Log.v("insert:" + getTableInfo().getTableName() + "\t" + values);
    } else {
      Log.v("update:" + getTableInfo().getTableName() + "\t" + values);
      db.update(getTableInfo().getTableName(), values, "Id=" + mId, null);
    }
    onAfterSave(mIsInsert);
  }


}
