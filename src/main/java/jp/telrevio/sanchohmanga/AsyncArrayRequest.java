/*
 * Loads a list of image URLs on a background thread for a loader. loadInBackground sends one GET
 * to the stored URL, and getGET parses each response line as its own JSON object, keeping the
 * lines in response order and skipping any line that is not a JSON object or has no "img" string.
 * A network failure yields null rather than an empty list, so the consumer must treat the two
 * differently.
 */
package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncArrayRequest extends AsyncTaskLoader<ArrayList<String>> {
    private Context mContext;
    private String url;

    public AsyncArrayRequest(Context context, String url) {
        super(context);
        this.mContext = context;
        this.url = url;
    }

    @Override
    public ArrayList<String> loadInBackground() {
        try {
            return getGET(this.url);
        } catch (IOException e) {
            e.printStackTrace();
            // Null here marks a failed request, unlike the empty list returned for a reply with no
            // usable lines.
            return null;
        }
    }

    // Reads one JSON object per line and collects each "img" value.
    public ArrayList<String> getGET(String theUrl) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(theUrl).openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoInput(true);
        urlConnection.connect();
        ArrayList<String> imgUrls = new ArrayList<>();
        InputStream is = urlConnection.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader objBuf = new BufferedReader(isr);
        String line;
        while ((line = objBuf.readLine()) != null) {
            try {
                JSONObject jsonObject = new JSONObject(line);
                String img = jsonObject.getString("img");
                imgUrls.add(img);
            } catch (JSONException e) {
                // A bad line is logged and skipped, and the remaining lines are still read.
                e.printStackTrace();
            }
        }
        is.close();
        return imgUrls;
    }
}
