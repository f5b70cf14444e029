/*
 * Extends the plain title bar with add, reload and delete buttons, which share the fragment's
 * search click listener and are told apart by view tags 1 to 4. focusSearch follows the left and
 * right neighbours declared on the focused view inside this bar. onRequestFocusInDescendants sends
 * incoming focus to the search orb first. Title, clock and badge handling match the plain title
 * view.
 */
package com.galtania.zamtvbox.main.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import androidx.leanback.widget.TitleViewAdapter;

public class CustomTitleViewIPTV extends RelativeLayout implements TitleViewAdapter.Provider {
    public final TitleViewAdapter titleViewAdapter = new TitleViewAdapter() {
        @Override
        public View getSearchAffordanceView() {
            return searchOrb;
        }

        // Badge calls made through the adapter are ignored, as in the plain title view.
        @Override
        public void setBadgeDrawable(Drawable drawable) {
        }

        // One listener serves all four views, so the handler can read getTag() to tell the orb (1)
        // from add (2), reload (3) and delete (4). Calling this again replaces the listener on all
        // four views.
        @Override
        public void setOnSearchClickedListener(View.OnClickListener clickListener) {
            searchOrb.setTag(1);
            searchOrb.setOnClickListener(clickListener);
            addButton.setTag(2);
            addButton.setOnClickListener(clickListener);
            reloadButton.setTag(3);
            reloadButton.setOnClickListener(clickListener);
            deleteButton.setTag(4);
            deleteButton.setOnClickListener(clickListener);
        }

        @Override
        public void setTitle(CharSequence charSequence) {
            CustomTitleViewIPTV.this.setTitle(charSequence);
        }

        @Override
        public void updateComponentsVisibility(int flags) {
            int visibility = ((flags & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE)
                    ? View.VISIBLE : View.INVISIBLE;
            // Same SEARCH_VIEW_VISIBLE rule as the plain title view; the three buttons keep their
            // visibility whatever the flags are.
            searchOrb.setVisibility(visibility);
        }
    };

    public final TextView title;
    public final View clock;
    public final View searchOrb;
    public final Button addButton;
    public final Button reloadButton;
    public final Button deleteButton;

    public CustomTitleViewIPTV(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater li = LayoutInflater.from(context);
        View root = li.inflate(R.layout.custom_titleview_iptv, this);
        title = root.findViewById(R.id.title_tv);
        clock = root.findViewById(R.id.clock);
        searchOrb = root.findViewById(R.id.search_orb);
        // Layout ids button2, button3 and button4 become the add, reload and delete buttons, in
        // that order.
        addButton = root.findViewById(R.id.button2);
        reloadButton = root.findViewById(R.id.button3);
        deleteButton = root.findViewById(R.id.button4);
    }

    @Override
    public View focusSearch(View focused, int direction) {

        View next = null;
        // Only horizontal moves use declared neighbours; up and down go straight to the default
        // search.
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            int nextFocusId = View.NO_ID;
            switch (direction) {
                case View.FOCUS_LEFT:
                    nextFocusId = focused.getNextFocusLeftId();
                    break;
                case View.FOCUS_RIGHT:
                    nextFocusId = focused.getNextFocusRightId();
                    break;
            }
            if (nextFocusId != View.NO_ID) {
                // findViewById searches only this bar, so an id that points outside it yields null
                // and falls back to the default search.
                next = findViewById(nextFocusId);
            }
        }

        // Example: the focused add button declares button3 as its right neighbour; if reloadButton
        // is focusable it is returned, otherwise the default search decides.
        return (next != null && next.isFocusable()) ? next : super.focusSearch(focused, direction);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return titleViewAdapter;
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus entering the bar lands on the search orb. The default descendant search runs only
        // when the orb refuses focus, for instance while it is not focusable.
        return searchOrb.requestFocus()
                || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * Same rules as the plain title view: null leaves the title and the clock unchanged.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            title.setVisibility(GONE);
            clock.setVisibility(VISIBLE);
        }
    }

    public void setTitle(CharSequence title) {
        if (title != null) {
            this.title.setText(title);
            this.title.setVisibility(VISIBLE);
            clock.setVisibility(VISIBLE);
        }
    }
}
