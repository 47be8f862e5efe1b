// Replacement for Realm (io.realm), which runs only on Android: the base class of the stored models.
package io.realm;

public abstract class RealmObject {
}
