/*
 * Saves the url and version sent in a push message's data into the notice preferences that
 * MainActivity reads at start.
 */
package jp.telrevio.sanchohmanga;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // 渡されたデータの取り出しと保存
        Map<String, String> data = remoteMessage.getData();
        // Missing keys store an empty url and version 0, overwriting the previous notice. A
        // non-numeric version makes parseInt throw before anything is saved.
        String url = "";

        if(data.containsKey("id")) {
            String id = data.get("id");
        }

        if(data.containsKey("url"))
            url = data.get("url");

        int lastVersion = 0;

        if(data.containsKey("version"))
            lastVersion = Integer.parseInt(data.get("version"));

        SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.NOTICE_PREFERENCES_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MainActivity.NOTICE_URL, url);
        editor.putInt(MainActivity.NOTICE_TARGET_VERSION, lastVersion);
        editor.apply();
    }
}
