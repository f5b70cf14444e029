/*
 * Template presenter for Channel cards: binding casts the item to Channel and the view to T before
 * calling bindItem, and creation wraps the view from createCard in a ViewHolder. Both methods are
 * final, so subclasses supply only those two hooks, and unbinding does nothing.
 */
package app.card;

import android.content.Context;
import android.view.ViewGroup;

import app.model.Channel;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

abstract public class BaseInfoPresenter<T extends BaseCardView> extends Presenter
{
  public final Context context;
  public BaseInfoPresenter(Context context)
  {
    this.context = context;
  }
  @Override
  final public void onBindViewHolder(ViewHolder viewHolder, Object item)
  {
    Channel card = (Channel)item;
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

  public abstract void bindItem(Channel card, T cardView);
  public abstract T createCard();
}
