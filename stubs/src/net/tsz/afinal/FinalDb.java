// Working replacement for afinal's FinalDb, written from the app's calls: stores objects in SQLite,
// one table per class (named after the class, created on first use), one column per field of type
// String, int, long, double, float or boolean (boxed or not). The @Id field is the key; an int or
// long key that is 0 is filled by AUTOINCREMENT on save. The where strings are the caller's SQL.
package net.tsz.afinal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;

public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final boolean isDebug;
	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	private FinalDb(Context context, String dbName, boolean isDebug) {
		this.isDebug = isDebug;
		db = new SQLiteOpenHelper(context, dbName, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** One FinalDb per database name; isDebug logs each statement. */
	public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
		FinalDb finalDb = instances.get(dbName);
		if (finalDb == null) {
			finalDb = new FinalDb(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName, isDebug);
			instances.put(dbName, finalDb);
		}
		return finalDb;
	}

	public synchronized void save(Object entity) {
		Class<?> clazz = entity.getClass();
		checkTable(clazz);
		Field idField = idField(clazz);
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields(clazz)) {
				Object value = field.get(entity);
				if (value == null) {
					continue;
				}
				if (field == idField && isAutoIncrement(field) && ((Number) value).longValue() == 0) {
					continue;
				}
				String column = columnName(field);
				if (value instanceof Boolean) {
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else if (value instanceof Double) {
					values.put(column, (Double) value);
				} else if (value instanceof Float) {
					values.put(column, (Float) value);
				} else {
					values.put(column, value.toString());
				}
			}
			debug("insert into " + tableName(clazz) + " " + values);
			// Unlike afinal, whose save leaves the entity's key as it is and only saveBindId
			// writes the generated key back, this save also sets an int or long key that was 0 or
			// null to the new row id.
			long rowId = db.insertOrThrow(tableName(clazz), null, values);
			Object idValue = idField.get(entity);
			if (isAutoIncrement(idField) && (idValue == null || ((Number) idValue).longValue() == 0)) {
				if (idField.getType() == long.class || idField.getType() == Long.class) {
					idField.set(entity, rowId);
				} else {
					idField.set(entity, (int) rowId);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		checkTable(clazz);
		String sql = "SELECT * FROM " + tableName(clazz) + " WHERE " + strWhere;
		debug(sql);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			List<Field> fields = columnFields(clazz);
			while (cursor.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(entity, cursor.getString(index));
					} else if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (type == double.class || type == Double.class) {
						field.set(entity, cursor.getDouble(index));
					} else if (type == float.class || type == Float.class) {
						field.set(entity, cursor.getFloat(index));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(entity, cursor.getInt(index) != 0);
					}
				}
				list.add(entity);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
		checkTable(clazz);
		String sql = "DELETE FROM " + tableName(clazz) + " WHERE " + strWhere;
		debug(sql);
		db.execSQL(sql);
	}

	private void checkTable(Class<?> clazz) {
		if (checkedTables.contains(clazz)) {
			return;
		}
		Field idField = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		boolean first = true;
		for (Field field : columnFields(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append('"').append(columnName(field)).append("\" ").append(columnType(field));
			if (field == idField) {
				sql.append(isAutoIncrement(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		sql.append(')');
		debug(sql.toString());
		db.execSQL(sql.toString());
		checkedTables.add(clazz);
	}

	private static String tableName(Class<?> clazz) {
		// Any @Table annotation is not read here, unlike afinal, which takes the table name from
		// it when one is given; the name is always the class name with '.' and '$' made '_'.
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	/** The fields stored as columns: the instance fields of a supported type, superclasses' included. */
	private static List<Field> columnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || columnType(field) == null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** The @Id field, else a field named id or _id. */
	private static Field idField(Class<?> clazz) {
		Field named = null;
		for (Field field : columnFields(clazz)) {
			if (field.getAnnotation(Id.class) != null) {
				return field;
			}
			if (named == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
				named = field;
			}
		}
		if (named == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Id field");
		}
		return named;
	}

	private static String columnName(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : field.getName();
	}

	/**
	 * Fields of other types, such as java.util.Date, get no column and are skipped without error
	 * here, while afinal also stores date fields.
	 */
	private static String columnType(Field field) {
		Class<?> type = field.getType();
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isAutoIncrement(Field field) {
		Class<?> type = field.getType();
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + clazz.getName(), e);
		}
	}

	private void debug(String text) {
		if (isDebug) {
			Log.d(TAG, text);
		}
	}
}
