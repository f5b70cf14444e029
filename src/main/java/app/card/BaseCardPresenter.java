package app.card;

import android.content.Context;
import android.view.ViewGroup;

import app.model.ImageCardItem;

import d.n.x.d_2;
import d.n.x.e1;

/**
 * Base presenter for ImageCardItem cards of view type T. Subclasses build the view and bind the
 * item.
 */
abstract public class BaseCardPresenter<T extends d_2> extends e1
{
  public final Context context;
  public BaseCardPresenter(Context context)
  {
    this.context = context;
  }
  @Override
  final public void c(a viewHolder, Object item)
  {
    // Every item must be an ImageCardItem. Any other type throws ClassCastException.
    ImageCardItem card = (ImageCardItem)item;
    // Lớp con gắn dữ liệu của item vào thẻ view.
    bindItem(card, (T)viewHolder.c_4);
  }

  @Override
  final public void e(a arg0)
  {
    d_2 card = (d_2) arg0.c_4;
  }

  @Override
  final public a d(ViewGroup parent)
  {
    // Lớp con tạo thẻ view.
    T cardView = createCard();
    return new a(cardView);
  }

  public abstract void bindItem(ImageCardItem card, T cardView);
  public abstract T createCard();
}
