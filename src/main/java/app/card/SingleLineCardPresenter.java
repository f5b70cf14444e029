package app.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;

import com.luunstudio.zone.appone.R;

import app.Styleable;
import app.model.ImageCardItem;
import d.n.x.a0;

public class SingleLineCardPresenter extends ImageCardPresenter2 {

    public SingleLineCardPresenter(Context context) {
        super(context, R.style.SingleLineCardTheme);
    }

    @Override
    public void onBindViewHolder(ImageCardItem item, a0 card) {
        super.onBindViewHolder(item, card);

        Resources.Theme theme = context.getTheme();
        theme.obtainStyledAttributes(Styleable.lbImageCardView);
        card.getMainImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Set background colour
        card.setInfoAreaBackgroundColor((item.backgroundColor == null) ?
                Color.WHITE : Color.parseColor(item.backgroundColor));

        int defaultBackgroundColour = Color.WHITE;  // In case colour string not set for this card
        card.setBackgroundColor((item.backgroundColor == null) ? defaultBackgroundColour
                : Color.parseColor(item.backgroundColor));
    }
}
