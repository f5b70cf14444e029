/*
 * Builds leanback image cards for icon-style menu entries, styled by the icon card theme handed to
 * the parent presenter. Each card switches between two background colours as focus moves, and its
 * image is fitted inside the view.
 */
package app.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.ImageCardView;

public class IconCardPresenter extends MenuCardPresenter {

    public IconCardPresenter(Context context) {
        super(context, R.style.IconCardTheme);
    }


    @Override
    public ImageCardView createCard() {
        final ImageCardView card = new ImageCardView(context);
        // The background is swapped on every focus change, so the focused card stands out from its
        // neighbours.
        card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {  // Set background color
                if (hasFocus) {
                    card.setBackgroundColor(context.getResources().getColor(R.color.settings_card_background_focussed));
                } else {
                    card.setBackgroundColor(context.getResources().getColor(R.color.settings_card_background));
                }
            }
        });
        // Sets the unfocused colour up front, because the listener only runs once focus first
        // changes.
        card.setBackgroundColor(context.getResources().getColor(R.color.settings_card_background));

        card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        return card;
    }
}
