/*
 * Defines the Realm model for one comic: its id, title, series, thumbnail URL, page, view count
 * and creation date. Every public getter and setter goes through the matching realmGet$ or
 * realmSet$ method of the proxy interface rather than the field. A Realm proxy subclass can
 * override those accessors to use stored data, while a plain instance created with new keeps its
 * values in the fields.
 */
package jp.telrevio.sanchohmanga;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_telrevio_sanchohmanga_ComicRealmProxyInterface;

import java.util.Date;

public class Comic extends RealmObject implements jp_telrevio_sanchohmanga_ComicRealmProxyInterface {
    /**
     * Stays null when the server's date string fails to parse, since AsyncRealmResultRequest
     * ignores that parse error.
     */
    private Date created;

    /**
     * copyToRealmOrUpdate in AsyncRealmResultRequest uses this key, so a comic saved again with
     * the same id replaces the stored one instead of adding a second.
     */
    @PrimaryKey
    private String id;
    private int page;
    private String series;
    private String thumbnail;
    private String title;
    private int view;

    public Comic() {
        // Only a proxy instance runs this, and for a plain object the constructor does nothing.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setSeries(String series) {
        realmSet$series(series);
    }

    public void setThumbnail(String thumbnail) {
        realmSet$thumbnail(thumbnail);
    }

    public void setPage(int page) {
        realmSet$page(page);
    }

    public void setView(int view) {
        realmSet$view(view);
    }

    public void setCreated(Date created) {
        realmSet$created(created);
    }

    public String getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getSeries() {
        return realmGet$series();
    }

    public String getThumbnail() {
        return realmGet$thumbnail();
    }

    public int getPage() {
        return realmGet$page();
    }

    public int getView() {
        return realmGet$view();
    }

    public Date getCreated() {
        return realmGet$created();
    }

    /**
     * Plain field accessors, used when the object is not managed by a realm.
     */
    @Override
    public Date realmGet$created() {
        return this.created;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$page() {
        return this.page;
    }

    @Override
    public String realmGet$series() {
        return this.series;
    }

    @Override
    public String realmGet$thumbnail() {
        return this.thumbnail;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public int realmGet$view() {
        return this.view;
    }

    @Override
    public void realmSet$created(Date created) {
        this.created = created;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$page(int page) {
        this.page = page;
    }

    @Override
    public void realmSet$series(String series) {
        this.series = series;
    }

    @Override
    public void realmSet$thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$view(int view) {
        this.view = view;
    }
}
