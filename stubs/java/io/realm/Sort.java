// Replacement for Realm (io.realm), which runs only on Android: the order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
