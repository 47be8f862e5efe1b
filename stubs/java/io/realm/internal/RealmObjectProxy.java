// Replacement for Realm (io.realm), which runs only on Android. This replacement stores plain
// objects, so no model object is ever such a proxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
