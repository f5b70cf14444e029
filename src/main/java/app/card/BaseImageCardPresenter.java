package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.MediaItem;

import d.n.x.a0;
import d.n.x.d_2;
import d.n.x.e1;

/**
 * Presenter for MediaItem cards. It casts itself to ImageCardPresenter and views to a0, so only
 * that pairing works.
 */
abstract public class BaseImageCardPresenter<T extends d_2> extends e1 {
    public final Context context;

    public BaseImageCardPresenter(Context context) {
        this.context = context;
    }
    @Override
    final public void c(a viewHolder, Object item) {
        MediaItem card = (MediaItem) item;
        T cardView = (T) viewHolder.c_4;
        ImageCardPresenter presenter = (ImageCardPresenter) this;

        ((a0)cardView).setTag(card);
        ((a0)cardView).setTitleText(card.title);
        // Only items with a thumbnail URL start an image request. The title is set either way.
        if (card.thumbnailUrl != null)
        {
            ((a0)cardView).getMainImageView().setScaleType(ImageView.ScaleType.FIT_XY);

            e.c.a.h_2<Bitmap> requestBuilder = e.c.a.b.d(presenter.context).i();
            requestBuilder.y(card.thumbnailUrl);
            requestBuilder.x(((a0)cardView).getMainImageView());
        }
    }

    @Override
    final public void e(a arg0) {
        d_2 card = (d_2) arg0.c_4;
    }

    @Override
    final public a d(ViewGroup parent) {
        ImageCardPresenter presenter = (ImageCardPresenter) this;
        // A new card starts white and gets a MediaFocusListener.
        a0 cardView = new a0(presenter.context);
        cardView.setOnFocusChangeListener(new MediaFocusListener(presenter, cardView));
        cardView.setBackgroundColor(presenter.context.getResources().getColor(R.color.white));
        return new a(cardView);
    }
}
