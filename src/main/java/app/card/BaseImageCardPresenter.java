/*
 * Builds ImageCardView cards for MediaItem objects. onCreateViewHolder makes a white card with a
 * MediaFocusListener, and onBindViewHolder sets its tag, title and thumbnail each time a recycled
 * card is bound. Images load asynchronously through Glide, using the presenter's context.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.MediaItem;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Presenter for MediaItem cards. It casts itself to ImageCardPresenter and views to ImageCardView, so only
 * that pairing works.
 */
abstract public class BaseImageCardPresenter<T extends BaseCardView> extends Presenter {
    public final Context context;

    public BaseImageCardPresenter(Context context) {
        this.context = context;
    }
    @Override
    final public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Any item that is not a MediaItem throws ClassCastException here.
        MediaItem card = (MediaItem) item;
        T cardView = (T) viewHolder.view;
        ImageCardPresenter presenter = (ImageCardPresenter) this;

        ((ImageCardView)cardView).setTag(card);
        ((ImageCardView)cardView).setTitleText(card.title);
        // Only items with a thumbnail URL start an image request; others clear a recycled card's
        // image. The title is set either way.
        if (card.thumbnailUrl != null)
        {
            ((ImageCardView)cardView).getMainImageView().setScaleType(ImageView.ScaleType.FIT_XY);

            // Glide.with ties the request to the context's lifecycle, and into() cancels any
            // earlier request on the same ImageView, so a recycled card does not show a late
            // thumbnail from its previous item.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(presenter.context).asBitmap();
            requestBuilder.load(card.thumbnailUrl);
            requestBuilder.into(((ImageCardView)cardView).getMainImageView());
        }
        else
        {
            // Clearing cancels any pending load on the view and removes the image it shows.
            Glide.with(presenter.context).clear(((ImageCardView)cardView).getMainImageView());
        }
    }

    @Override
    final public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    @Override
    final public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardPresenter presenter = (ImageCardPresenter) this;
        ImageCardView cardView = new ImageCardView(presenter.context);
        cardView.setOnFocusChangeListener(new MediaFocusListener(presenter, cardView));
        // Every card starts white, whatever the theme wrapped into the context.
        cardView.setBackgroundColor(presenter.context.getResources().getColor(R.color.white));
        return new ViewHolder(cardView);
    }
}
