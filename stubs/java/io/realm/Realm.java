// Replacement for Realm (io.realm), which runs only on Android. A named realm is a file of that
// name under the app's files directory, one JSON object a line, one line a stored object. Queries
// read the file; a transaction reads it, applies its changes and writes it back when it ends, so
// what it commits is seen by every later getInstance of that name, from any thread, and after a
// restart of the app.
package io.realm;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Realm {
    private static final Object LOCK = new Object();
    private static Context sContext;

    private final File mFile;
    private List<RealmObject> mTransactionObjects;

    private Realm(File file) {
        mFile = file;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (sContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return new Realm(new File(sContext.getFilesDir(), configuration.name));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (LOCK) {
            return new RealmQuery<>(read(clazz));
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            try {
                transaction.execute(this);
                if (mTransactionObjects != null) {
                    write(mTransactionObjects);
                }
            } finally {
                mTransactionObjects = null;
            }
        }
    }

    /**
     * Replaces the stored object whose primary key equals the given one's, else adds it.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (mTransactionObjects == null) {
            mTransactionObjects = new ArrayList<RealmObject>(read(object.getClass()));
        }
        Field key = null;
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                key = field;
            }
        }
        Object id = get(key, object);
        for (int i = 0; i < mTransactionObjects.size(); i++) {
            if (id != null && id.equals(get(key, mTransactionObjects.get(i)))) {
                mTransactionObjects.set(i, object);
                return object;
            }
        }
        mTransactionObjects.add(object);
        return object;
    }

    /**
     * Ends this instance. It keeps no file open between calls, so there is nothing to release.
     */
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The value of the model's field of that name.
     */
    static Object valueOf(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, object);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }

    private <E> List<E> read(Class<E> clazz) {
        List<E> objects = new ArrayList<>();
        if (!mFile.exists()) {
            return objects;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(mFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                JSONObject json = new JSONObject(line);
                E object = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    if (!json.has(field.getName())) {
                        continue;
                    }
                    if (field.getType() == Date.class) {
                        field.set(object, new Date(json.getLong(field.getName())));
                    } else if (field.getType() == int.class) {
                        field.setInt(object, json.getInt(field.getName()));
                    } else {
                        field.set(object, json.getString(field.getName()));
                    }
                }
                objects.add(object);
            }
        } catch (IOException | JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + mFile, e);
        }
        return objects;
    }

    private void write(List<RealmObject> objects) {
        try (Writer writer = new FileWriter(mFile)) {
            for (RealmObject object : objects) {
                JSONObject json = new JSONObject();
                for (Field field : fields(object.getClass())) {
                    Object value = get(field, object);
                    json.put(field.getName(), value instanceof Date ? ((Date) value).getTime() : value);
                }
                writer.write(json.toString() + "\n");
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + mFile, e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
