package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.Channel2;

import d.n.x.a0;
import d.n.x.d_2;

/**
 * Binds a Channel2 event into a0 cards. The name is used as both title and content.
 */
public class EventCardPresenter extends BaseEventPresenter
{
  public EventCardPresenter(Context context, int themeResId)
  {
    super(new ContextThemeWrapper(context, themeResId));
  }

  @Override
  public void bindItem(Channel2 event, d_2 cardView)
  {
    a0 acardView = (a0) cardView;
    acardView.setTag(event);
    acardView.setTitleText(event.name);
    acardView.setContentText(event.name);
    // The image gets 10 pixels of padding on each side. ic_no_image is passed to the request
    // before loading.
    if (event.imageUrl != null)
    {
      acardView.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
      acardView.getMainImageView().setPadding(10,10,10,10);
      e.c.a.h_2<Bitmap> requestBuilder = e.c.a.b.d(context).i();
      requestBuilder.y(event.imageUrl);
      ((e.c.a.h_2) ((e.c.a.h_2) requestBuilder.k(R.drawable.ic_no_image)).e(R.drawable.ic_no_image)).x(acardView.getMainImageView());
    }
  }

  @Override
  public d_2 createCard()
  {
    a0 cardView = new a0(context);
    cardView.setOnFocusChangeListener(new ImageFocusListener(this, cardView));
    // The starting white matches ImageFocusListener's unfocused color.
    e.a.a.a.a.v(context, R.color.white, cardView);
    return cardView;
  }
}
