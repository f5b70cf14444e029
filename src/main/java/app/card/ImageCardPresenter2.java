package app.card;

import android.content.Context;
import android.view.ContextThemeWrapper;

import app.model.ImageCardItem;
import d.n.x.a0;

public class ImageCardPresenter2 extends BaseCardPresenter<a0> {
    public ImageCardPresenter2(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
    }

    @Override
    public void onBindViewHolder(ImageCardItem item, a0 card) {
        card.setTag(item);
        card.setTitleText(item.title);
        card.setContentText(item.description);

        if(item.imageName != null) {
            final int resId = context.getResources().getIdentifier(item.imageName, "drawable", context.getPackageName());
            e.c.a.h_2 b = e.c.a.b.d(context).i();
            b.H = resId;
            b.K = true;
            b.a(new e.c.a.q.e_2().o(e.c.a.r.a.c(b.C))).x(card.getMainImageView());
        }

    }

    @Override
    public a0 createCard() {
        return new a0(context);
    }
}
