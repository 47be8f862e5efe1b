// Replacement for Realm (io.realm), which runs only on Android: filters and orders the objects of
// one realm by the model's fields, read by name.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class RealmQuery<E> {
    private List<E> mObjects;

    RealmQuery(List<E> objects) {
        mObjects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> matching = new ArrayList<>();
        for (E object : mObjects) {
            if (Objects.equals(value, Realm.valueOf(object, fieldName))) {
                matching.add(object);
            }
        }
        mObjects = matching;
        return this;
    }

    /**
     * Keeps the objects whose field holds the value, compared in any case (Case.INSENSITIVE).
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        List<E> matching = new ArrayList<>();
        for (E object : mObjects) {
            Object fieldValue = Realm.valueOf(object, fieldName);
            if (fieldValue != null && fieldValue.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) {
                matching.add(object);
            }
        }
        mObjects = matching;
        return this;
    }

    /**
     * Keeps the first object of each value of the field.
     */
    public RealmQuery<E> distinct(String fieldName) {
        List<E> kept = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (E object : mObjects) {
            if (seen.add(Realm.valueOf(object, fieldName))) {
                kept.add(object);
            }
        }
        mObjects = kept;
        return this;
    }

    /**
     * Orders by the field; null values come first in ascending order and last in descending.
     */
    public RealmQuery<E> sort(final String fieldName, Sort sortOrder) {
        Comparator<E> ascending = new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) Realm.valueOf(a, fieldName);
                Comparable<Object> y = (Comparable<Object>) Realm.valueOf(b, fieldName);
                if (x == null || y == null) {
                    return x == y ? 0 : x == null ? -1 : 1;
                }
                return x.compareTo(y);
            }
        };
        Collections.sort(mObjects, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(ascending) : ascending);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mObjects);
    }
}
