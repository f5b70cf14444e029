/*
 * Supplies a leanback title bar whose adapter forwards search-orb and title calls to a layout
 * holding the title text, a clock and a search orb. The fragment reaches these views only through
 * titleViewAdapter, and the outer setTitle and setBadgeDrawable decide whether the title and the
 * clock are visible.
 */
package com.galtania.zamtvbox.main.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.TitleViewAdapter;

/**
 * Title bar inflated from custom_titleview; getTitleViewAdapter hands out titleViewAdapter, which
 * drives only the search orb and the title text.
 */
public class CustomTitleView extends RelativeLayout implements TitleViewAdapter.Provider {
    public final TitleViewAdapter titleViewAdapter = new TitleViewAdapter() {
        @Override
        public View getSearchAffordanceView() {
            return searchOrb;
        }

        // Badge requests made through the adapter are dropped; nothing here calls the outer
        // setBadgeDrawable.
        @Override
        public void setBadgeDrawable(Drawable drawable) {
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener clickListener) {
            searchOrb.setOnClickListener(clickListener);
        }

        @Override
        public void setTitle(CharSequence charSequence) {
            // Delegates to the outer setTitle, so a null title changes nothing.
            CustomTitleView.this.setTitle(charSequence);
        }

        // Only the SEARCH_VIEW_VISIBLE bit (4) of the flags matters, e.g. 5 (0b101) shows the orb
        // and 3 (0b011) hides it; INVISIBLE keeps its layout space.
        @Override
        public void updateComponentsVisibility(int flags) {
            int visibility = ((flags & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE)
                    ? View.VISIBLE : View.INVISIBLE;
            searchOrb.setVisibility(visibility);
        }
    };

    public final TextView title;
    public final View clock;
    public final View searchOrb;

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater li = LayoutInflater.from(context);
        // Inflating with this as the parent attaches the layout's children directly to this view,
        // so the lookups below find them here; a missing id would leave searchOrb null for the
        // adapter calls.
        View root = li.inflate(R.layout.custom_titleview, this);
        title = root.findViewById(R.id.title_tv);
        clock = root.findViewById(R.id.clock);
        searchOrb = root.findViewById(R.id.search_orb);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }

    /**
     * A non-null drawable hides the title with GONE, which frees its space, and shows the clock;
     * null leaves both views as they are.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            title.setVisibility(GONE);
            clock.setVisibility(VISIBLE);
        }
    }

    /**
     * Non-null text is set, and both the title and the clock are shown; null keeps the previous
     * text and visibility.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            this.title.setText(title);
            this.title.setVisibility(VISIBLE);
            clock.setVisibility(VISIBLE);
        }
    }
}
