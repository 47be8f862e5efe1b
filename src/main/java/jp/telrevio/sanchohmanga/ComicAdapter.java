/*
 * Binds a list of Comic objects to rows that show a thumbnail and a label, and the label depends
 * on the type given at construction. A click on a row first records that row's position and then
 * calls the single listener set by setOnClickListener. That listener reads the clicked comic back
 * through getID, getTitle, getSeries, getThumbnail and getPage, which all index the list at the
 * recorded position. The adapter also gives the scroll bar a letter for each row.
 */
package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ComicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements INameableAdapter {
    Context mContext;
    ArrayList<Comic> mComics;
    private View.OnClickListener mListener;
    /**
     * Position of the last clicked row; it is 0 until a click, so before then the getters read the
     * first comic.
     */
    private int mPosition;
    /**
     * 0 shows the title, 1 the series, 2 the title without the series and 3 the title with a page
     * line; any other value leaves the label as it was.
     */
    private int mType;

    public ComicAdapter(Context context, ArrayList<Comic> comics, int type) {
        this.mContext = context;
        this.mComics = comics;
        this.mType = type;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String title = this.mComics.get(position).getTitle();
        String series = this.mComics.get(position).getSeries();
        if (this.mType == 0) {
            viewHolder.mTitleView.setText(title);
        } else if (this.mType == 1) {
            viewHolder.mTitleView.setText(series);
        } else if (this.mType == 2) {
            // Show only the episode part: strip spaces, the series name and the first dash.
            String realTitle = title.replaceAll(" ", "");
            String realSeries = series.replaceAll(" ", "");
            // The series name is quoted, so characters such as "(" or "+" match as themselves. For
            // example, "Foo Bar - 12" with series "Foo Bar" turns into "12".
            viewHolder.mTitleView.setText(realTitle.replaceFirst(Pattern.quote(realSeries), "").replaceFirst("-", ""));
        } else if (this.mType == 3) {
            viewHolder.mTitleView.setText(title);
            // The page number comes first and the suffix follows, so page 5 gives "5ページ目".
            viewHolder.mPageView.setText(this.mComics.get(position).getPage() + "ページ目");
            // This is never set back to hidden, so a recycled holder used with another type would
            // still show the page view.
            viewHolder.mPageView.setVisibility(View.VISIBLE);
        }
        // Thumbnails are scaled and cropped to exactly 189 by 300 pixels.
        Picasso.with(this.mContext).load(this.mComics.get(position).getThumbnail()).centerCrop().resize(189, 300).into(viewHolder.mImageView);
        viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value from this bind, and it is stored before the listener runs
                // so the getters see it.
                mPosition = position;
                // setOnClickListener must be called before any row is clicked.
                mListener.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mComics.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public String getID() {
        return this.mComics.get(this.mPosition).getId();
    }

    public String getSeries() {
        return this.mComics.get(this.mPosition).getSeries();
    }

    public String getThumbnail() {
        return this.mComics.get(this.mPosition).getThumbnail();
    }

    public String getTitle() {
        return this.mComics.get(this.mPosition).getTitle();
    }

    public int getPage() {
        return this.mComics.get(this.mPosition).getPage();
    }

    /**
     * Returns the first character of the series, or '#' when the series is null or empty; for
     * example, "Foo" gives 'F'.
     */
    @Override
    public Character getCharacterForElement(int position) {
        String name = this.mComics.get(position).getSeries();
        Character c = '#';
        if (name != null && name.length() > 0) {
            c = name.charAt(0);
        }
        return c;
    }

    /**
     * Caches each row's views, looked up once by id when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mPageView;
        public TextView mTitleView;
        public LinearLayout mLinearLayout;

        public ViewHolder(View v) {
            super(v);
            this.mImageView = v.findViewById(R.id.imageView);
            this.mPageView = v.findViewById(R.id.pageView);
            this.mTitleView = v.findViewById(R.id.titleView);
            this.mLinearLayout = v.findViewById(R.id.linearLayout);
        }
    }
}
