package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.AsyncTaskLoader;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader that saves comics from the server into the "Comic" realm and returns every stored comic,
 * not just those from this response.
 */
public class AsyncRealmResultRequest extends AsyncTaskLoader<RealmResults<Comic>> implements Handler.Callback {
    private Handler handler;
    private Context mContext;
    private String url;

    public AsyncRealmResultRequest(Context context, String url) {
        super(context);
        this.mContext = context;
        this.url = url;
        // The Handler is bound to the looper of the thread that builds the loader, so it must be
        // constructed on a thread with a looper. This loader handles its messages.
        this.handler = new Handler(this);
    }

    @Override
    public RealmResults<Comic> loadInBackground() {
        try {
            return getGET(this.url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Stores every JSON line of the response as a Comic in the "Comic" realm and returns all stored comics.
    public RealmResults<Comic> getGET(String theUrl) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(theUrl).openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoInput(true);
        urlConnection.connect();
        InputStream is = urlConnection.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        RealmConfiguration config = new RealmConfiguration.Builder().name("Comic").build();
        final Realm realm = Realm.getInstance(config);
        final BufferedReader objBuf = new BufferedReader(isr);
        // All lines are written in one transaction, so a response with many lines holds the write
        // lock until the stream ends.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                while (true) {
                    try {
                        String line = objBuf.readLine();
                        if (line == null) {
                            // Returning here ends the transaction normally and commits every comic
                            // written so far.
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(line);
                            String id = jsonObject.getString("id");
                            String series = jsonObject.getString("series");
                            String title = jsonObject.getString("title");
                            String thumbnail = jsonObject.getString("thumbnail");
                            int view = jsonObject.getInt("view");
                            String dateString = jsonObject.getString("created");
                            Comic comic = new Comic();
                            comic.setId(id);
                            comic.setTitle(title);
                            comic.setSeries(series);
                            comic.setThumbnail(thumbnail);
                            comic.setView(view);
                            // The "created" value must look like "2024-01-31 18:05:00"; any other
                            // format leaves created unset and the comic is still stored.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date date = dateFormat.parse(dateString);
                                comic.setCreated(date);
                            } catch (ParseException e) {
                            }
                            // id is the primary key, so a line whose id is already stored replaces
                            // that comic rather than adding a second one.
                            realm.copyToRealmOrUpdate(comic);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent once per line read, even when its JSON fails to parse; message 0
                        // moves the progress bar in handleMessage.
                        handler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read error ends the loop, but comics already written are still
                        // committed.
                        return;
                    }
                }
            }
        });
        is.close();
        // The results belong to a realm opened and closed on the loader thread; the caller only
        // tells them from the null of a failed load.
        RealmResults<Comic> comics = realm.where(Comic.class).findAll();
        realm.close();
        return comics;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0, sent for each line read, moves the progress bar one step.
                StartActivity.mProgressBar.incrementProgressBy(1);
                return true;
            case 1:
                return false;
            default:
                return false;
        }
    }
}
