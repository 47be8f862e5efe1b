/*
 * Displays one comic page. newInstance attaches a bundle, onCreate parses its imgLink into a Uri,
 * and onCreateView inflates the zoomable drawee and points a Fresco controller at it. The position
 * argument identifies the page, and getID reads it straight from the arguments.
 */
package jp.telrevio.sanchohmanga;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import jp.telrevio.sanchohmanga.ZoomableDraweeView.ZoomableDraweeView;

public class ComicViewerFragment extends Fragment {
    private Uri mUri;
    private String mLink;
    private int mPosition;
    public ZoomableDraweeView mDraweeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle must carry position and imgLink, set through newInstance.
        mPosition = getArguments().getInt("position");
        mLink = getArguments().getString("imgLink");
        mUri = Uri.parse(mLink);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comic_viewer, container, false);
        mDraweeView = view.findViewById(R.id.draweeView);
        displayDrawee(mUri);
        return view;
    }

    public void displayDrawee(Uri uri) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setCallerContext("ComicViewerFragment")
                .build();

        // Before the view is inflated there is nothing to attach the controller to, so the call
        // does nothing.
        if (mDraweeView == null)
            return;

        mDraweeView.setController(controller);
    }

    // Bundleを渡してインスタンスを生成
    public static ComicViewerFragment newInstance(Bundle bundle) {
        ComicViewerFragment comicViewerFragment = new ComicViewerFragment();
        comicViewerFragment.setArguments(bundle);
        return comicViewerFragment;
    }

    public int getID() {
        // Reads the arguments rather than mPosition, so it works even before onCreate has run.
        return getArguments().getInt("position");
    }
}
