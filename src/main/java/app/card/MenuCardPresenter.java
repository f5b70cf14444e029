/*
 * Binds ImageCardItem title, description and image into ImageCardView cards, taking the image from
 * a drawable whose name is the item's imageName in this app's package.
 */
package app.card;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.graphics.Bitmap;

import app.model.ImageCardItem;
import androidx.leanback.widget.ImageCardView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MenuCardPresenter extends BaseCardPresenter<ImageCardView> {
    /**
     * Cards built from context pick up themeResId through this wrapper.
     */
    public MenuCardPresenter(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
    }

    @Override
    public void bindItem(ImageCardItem item, ImageCardView card) {
        // The tag keeps the item with the card so it can be read back from the view.
        card.setTag(item);
        card.setTitleText(item.title);
        card.setContentText(item.description);

        if(item.imageName != null) {
            // getIdentifier returns 0 when this package has no drawable with that name.
            final int resId = context.getResources().getIdentifier(item.imageName, "drawable", context.getPackageName());
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(resId);
            requestBuilder.into(card.getMainImageView());
        }

    }

    @Override
    public ImageCardView createCard() {
        return new ImageCardView(context);
    }
}
