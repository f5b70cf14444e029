package app.card;

import android.content.Context;
import android.view.ViewGroup;

import app.model.IptvChannel;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

/**
 * Base presenter for IptvChannel cards of view type T. Subclasses build the view and bind the channel.
 */
abstract public class BaseIptvChannelPresenter<T extends BaseCardView> extends Presenter
{
  public final Context context;
  public BaseIptvChannelPresenter(Context context)
  {
    this.context = context;
  }
  @Override
  final public void onBindViewHolder(ViewHolder viewHolder, Object item)
  {
    // Every item must be an IptvChannel. Any other type throws ClassCastException.
    IptvChannel card = (IptvChannel)item;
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

  public abstract void bindItem(IptvChannel card, T cardView);
  public abstract T createCard();
}
