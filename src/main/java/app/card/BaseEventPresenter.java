package app.card;

import android.content.Context;
import android.view.ViewGroup;

import app.model.Channel2;

import d.n.x.d_2;
import d.n.x.e1;

/**
 * Base presenter for Channel2 cards of view type T. Subclasses build the view and bind the event.
 */
abstract public class BaseEventPresenter<T extends d_2> extends e1
{
  public final Context context;
  public BaseEventPresenter(Context context)
  {
    this.context = context;
  }
  @Override
  final public void c(a viewHolder, Object item)
  {
    // Every item must be a Channel2. Any other type throws ClassCastException.
    Channel2 card = (Channel2)item;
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

  public abstract void bindItem(Channel2 card, T cardView);
  public abstract T createCard();
}
