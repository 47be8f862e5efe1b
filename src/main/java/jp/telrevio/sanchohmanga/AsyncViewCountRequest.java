/*
 * Sends a GET request to a URL on a background thread and yields the server's first reply line.
 */
package jp.telrevio.sanchohmanga;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncViewCountRequest extends AsyncTask<String, Void, String> {

    // Returns the first response line, or "finish" when there is none or the request fails.
    @Override
    protected String doInBackground(String... params) {
        try {
            // Only the first parameter is used as the URL, and any further ones are ignored.
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line = new BufferedReader(isr).readLine();
            is.close();
            if (line != null) {
                return line;
            }
        } catch (IOException e) {
        }
        return "finish";
    }

    /**
     * The result is dropped here, so the request itself is the task's only effect.
     */
    @Override
    protected void onPostExecute(String result) {
    }
}
