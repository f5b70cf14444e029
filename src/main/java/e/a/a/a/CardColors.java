package e.a.a.a;

import android.content.Context;

import androidx.leanback.widget.ImageCardView;

/**
 * Card colour helper: paints a card and its info area in one colour resource.
 */
public class CardColors {

    public static void setCardColor(Context context, int colorRes, ImageCardView card) {
        int color = context.getResources().getColor(colorRes);
        card.setBackgroundColor(color);
        card.setInfoAreaBackgroundColor(color);
    }
}
