/*
 * Binds installed-app entries (AppInfo) into side-info cards. onCreateViewHolder builds a
 * focusable BaseCardView from the side_info_card layout. onBindViewHolder fills its icon, label
 * and favorite marker. The icon comes from the PackageManager; on API 26 and later, adaptive icons
 * are flattened into one bitmap. Unless the presenter is compact, each bind reads the stored
 * favorites JSON, parses it with Gson and shows the marker when the card's package name is in it.
 * Both methods cast this to AppSideInfoPresenter, so that is the only subclass that works.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luunstudio.zone.appone.R;

import app.model.AppInfo;
import app.tv.ads.AppConfig;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.List;

public abstract class AppCardPresenter<T extends BaseCardView> extends Presenter
{
  public final Context context;
  public AppCardPresenter(Context context)
  {
    this.context = context;
  }
  @Override
  final public void onBindViewHolder(ViewHolder viewHolder, Object item)
  {
    AppInfo card = (AppInfo)item;
    T cardView = (T)viewHolder.view;
    AppSideInfoPresenter presenter = (AppSideInfoPresenter) this;

    ImageView main_image_view = cardView.findViewById(R.id.main_image);
    // A recycled card starts without the previous app's icon.
    main_image_view.setImageDrawable(null);
    if (card.label!=null)
    {
      try{
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
          // Below API 26, a package name of "-1" gets no icon. An icon that is not a
          // BitmapDrawable makes the cast throw, which the catch below reports, and the image
          // stays empty.
          if (!card.packageName.equals("-1"))
            main_image_view.setImageBitmap(((BitmapDrawable) context.getPackageManager().getApplicationIcon(card.packageName)).getBitmap());
        }
        else {
          // From API 26 the lookup runs for every package name, including "-1"; an unknown package
          // throws, and the catch below handles it.
          Drawable draw = context.getPackageManager().getApplicationIcon(card.packageName);
          // Icons that are neither bitmaps nor adaptive icons are not shown, so the image stays
          // cleared.
          if (draw instanceof BitmapDrawable)
          {
            main_image_view.setImageBitmap(((BitmapDrawable) draw).getBitmap());

          } else if (draw instanceof AdaptiveIconDrawable)
          {
            // Ghép nền và tiền cảnh của icon thích ứng thành một bitmap.
            Drawable backdrop = ((AdaptiveIconDrawable) draw).getBackground();
            Drawable foreground = ((AdaptiveIconDrawable) draw).getForeground();
            Drawable[] drawables = new Drawable[2];
            // Index 0 is drawn first, so the foreground lands on top of the background.
            drawables[0] = backdrop;
            drawables[1] = foreground;
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            // The bitmap size comes from the layers' intrinsic size; a size of zero or less makes
            // createBitmap throw, which the catch below reports.
            int width = layerDrawable.getIntrinsicWidth();
            int height = layerDrawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, because a drawable's default bounds are empty and
            // nothing would be painted into the bitmap.
            layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            layerDrawable.draw(canvas);
            main_image_view.setImageBitmap(bitmap);
          }
        }
      }
      catch (Exception e)
      {
        // A failed icon lookup is only logged; the card still gets its label and favorite marker.
        e.printStackTrace();
      }
    }
    TextView primary_text= cardView.findViewById(R.id.pprimary_text);

      // The label is set even when it is null, while the icon block above runs only for a non-null
      // label.
      primary_text.setText(card.label);

    if (!presenter.compact)
    {
      // Đánh dấu ứng dụng đã có trong danh sách yêu thích.
      String packageName = card.packageName;
      List<AppInfo> favoriteApps;
      // Favorites are read and parsed on every bind, so a change shows the next time a card is
      // bound.
      String favoriteAppsJson = AppConfig.getFavoriteApps(context);
      // An empty stored string means no favorites and skips Gson entirely.
      if (favoriteAppsJson.equals("")) {
        favoriteApps = new ArrayList<>();
      } else {
        AppInfoListType typeToken = new AppInfoListType(presenter);
        Gson gson = new Gson();
        favoriteApps = gson.fromJson(favoriteAppsJson, typeToken.type);
      }
      boolean isFavorite = false;
      // Entries match by package name only, and the first match ends the scan.
      for (AppInfo favorite : favoriteApps) {
        if (favorite.packageName.equals(packageName)) {
          isFavorite = true;
          break;
        }
      }
      if (isFavorite) {
        cardView.findViewById(R.id.iv_exist).setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE keeps the marker's space, so the card layout is the same whether or not the
        // app is a favorite.
        cardView.findViewById(R.id.iv_exist).setVisibility(View.INVISIBLE);
      }
    }else {
      // In compact mode the marker is GONE and takes no space, and the favorites are not read at
      // all.
      cardView.findViewById(R.id.iv_exist).setVisibility(View.GONE);
    }
  }

  @Override
  final public void onUnbindViewHolder(ViewHolder viewHolder)
  {
  }

  @Override
  final public ViewHolder onCreateViewHolder(ViewGroup parent)
  {
    AppSideInfoPresenter presenter = (AppSideInfoPresenter) this;
    BaseCardView cardView = new BaseCardView(presenter.context, null, R.style.SideInfoCardStyle);
    cardView.setFocusable(true);
    // The layout is inflated with no parent, so its root's XML layout params are not applied when
    // it is added.
    cardView.addView(LayoutInflater.from(presenter.context).inflate(R.layout.side_info_card, null));
    cardView.setOnFocusChangeListener(new CardFocusListener(presenter, cardView));
    // colorPrimary is also the unfocused color that CardFocusListener restores.
    cardView.setBackgroundColor(presenter.context.getResources().getColor(R.color.colorPrimary));
    return new ViewHolder(cardView);
  }
}
