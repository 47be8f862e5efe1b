/*
 * Builds the notice dialog. It reads the notice URL saved in the private preferences under
 * MainActivity's keys and shows it in the message. The positive button starts a view intent for
 * that URL, and the negative button only dismisses.
 */
package jp.telrevio.sanchohmanga;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The notice that MainActivity shows. It offers to open the URL that MyFirebaseMessagingService
 * stored in the browser, or to close.
 */
public class NoticeFunctionDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no stored URL the empty default is used, so the message shows the fixed text alone.
        final String url = getActivity().getSharedPreferences(MainActivity.NOTICE_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getString(MainActivity.NOTICE_URL, "");

        return new AlertDialog.Builder(getActivity())
                .setTitle("お知らせ")
                .setMessage("新しいお知らせがあります。\n" + url)
                .setPositiveButton("開く", new DialogInterface.OnClickListener() {
                    // The URL was captured when the dialog was built, so a click opens that value,
                    // not any newer one.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ブラウザでお知らせを開く
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("閉じる", null)
                .create();
    }
}
