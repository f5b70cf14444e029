/*
 * Template presenter for ImageCardItem cards: binding casts the item and the view before calling
 * bindItem, and creation wraps the view from createCard in a ViewHolder. Both methods are final,
 * so subclasses supply only these two hooks, and unbinding does nothing.
 */
package app.card;

import android.content.Context;
import android.view.ViewGroup;

import app.model.ImageCardItem;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

abstract public class BaseCardPresenter<T extends BaseCardView> extends Presenter
{
  public final Context context;
  public BaseCardPresenter(Context context)
  {
    this.context = context;
  }
  @Override
  final public void onBindViewHolder(ViewHolder viewHolder, Object item)
  {
    // Any item that is not an ImageCardItem throws ClassCastException here.
    ImageCardItem card = (ImageCardItem)item;
    // Lớp con gắn dữ liệu của item vào thẻ view.
    bindItem(card, (T)viewHolder.view);
  }

  @Override
  final public void onUnbindViewHolder(ViewHolder viewHolder)
  {
  }

  @Override
  final public ViewHolder onCreateViewHolder(ViewGroup parent)
  {
    // Lớp con tạo thẻ view.
    T cardView = createCard();
    return new ViewHolder(cardView);
  }

  public abstract void bindItem(ImageCardItem card, T cardView);
  public abstract T createCard();
}
