/*
 * Card presenter for single-line menu items, themed with the single-line card style. It binds
 * through the parent first, then fits the image and colours both the info area and the card body
 * from the item's colour string.
 */
package app.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.model.ImageCardItem;
import app.Styleable;
import androidx.leanback.widget.ImageCardView;

public class SingleLineCardPresenter extends MenuCardPresenter {

    public SingleLineCardPresenter(Context context) {
        super(context, R.style.SingleLineCardTheme);
    }

    @Override
    public void bindItem(ImageCardItem item, ImageCardView card) {
        // The parent binding runs first, so the settings below are applied after it.
        super.bindItem(item, card);

        Resources.Theme theme = context.getTheme();
        theme.obtainStyledAttributes(Styleable.lbImageCardView);
        card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Set background colour
        card.setInfoAreaBackgroundColor((item.backgroundColor == null) ?
                Color.WHITE : Color.parseColor(item.backgroundColor));

        int defaultBackgroundColour = Color.WHITE;  // In case colour string not set for this card
        // Same rule as the info area: a null string gives white, otherwise Color.parseColor reads
        // it. For example, "#FF0000" gives red, and a malformed value throws an
        // IllegalArgumentException.
        card.setBackgroundColor((item.backgroundColor == null) ? defaultBackgroundColour
                : Color.parseColor(item.backgroundColor));
    }
}
