// Replacement for Realm (io.realm), which runs only on Android: how RealmQuery.contains compares.
package io.realm;

public enum Case {
    INSENSITIVE
}
