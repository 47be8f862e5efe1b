// Replacement for Realm (io.realm), which runs only on Android: the accessor interface that Realm's
// code generator writes for the Comic model.
package io.realm;

import java.util.Date;

public interface jp_telrevio_sanchohmanga_ComicRealmProxyInterface {
    Date realmGet$created();

    String realmGet$id();

    int realmGet$page();

    String realmGet$series();

    String realmGet$thumbnail();

    String realmGet$title();

    int realmGet$view();

    void realmSet$created(Date created);

    void realmSet$id(String id);

    void realmSet$page(int page);

    void realmSet$series(String series);

    void realmSet$thumbnail(String thumbnail);

    void realmSet$title(String title);

    void realmSet$view(int view);
}
