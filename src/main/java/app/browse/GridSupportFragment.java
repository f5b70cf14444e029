package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.luunstudio.zone.appone.R;

import d.n.q.p;
import d.n.x.e1;
import d.n.x.e2;
import d.n.x.i1;
import d.n.x.l1;
import d.n.x.m0;
import d.n.x.o0;
import d.n.x.r0;
import d.n.x.s0;

/**
 * selectedIndex survives onDestroyView, so bindGrid can restore the selection when the view is
 * recreated.
 */
public class GridSupportFragment extends Fragment implements p.q {

    public m0 presenter;
    public e2 gridHelper;
    public e2.b gridViewHolder;
    /**
     * -1 means nothing has been selected yet, and bindGrid then leaves the grid's own selection
     * alone.
     */
    public int selectedIndex = -1;
    public s0 externalItemListener;
    public r0 externalSelectionListener;

    public Object pendingToken;

    public p.p_2 gridCallback = new p.p_2(this) {
        @Override
        public void f(boolean enabled) {
            setChildrenVisible(enabled);
        }
    };

    public final s0 itemSelectedCallback =
            new s0() {
                @Override
                public void a(e1.a itemViewHolder, Object item, l1.b rowViewHolder, Object row) {
                    // The row must be an i1, or this cast throws before the external listener is
                    // called.
                    i1 i1Item = (i1) row;
                    int position = gridViewHolder.e.getSelectedPosition();
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        updateSelection();
                    }
                    if (externalItemListener != null) {
                        externalItemListener.a(itemViewHolder, item, rowViewHolder, i1Item);
                    }
                }
            };

    public final o0 childLaidOutCallback =
            new o0() {
                @Override
                public void a(ViewGroup view, View child, int position, long id) {
                    // Only the first child triggers this. It retries an updateSelection that
                    // returned early because its item was not laid out yet.
                    if (position == 0) {
                        onFirstLaidOut(GridSupportFragment.this);
                    }
                }
            };

    public static void onFirstLaidOut(GridSupportFragment fragment) {
        fragment.updateSelection();
    }

    @Override
    public p.p_2 b() {
        return gridCallback;
    }

    public void setChildrenVisible(boolean enabled) {
        gridViewHolder.e.setChildrenVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Call this before onViewCreated, which uses gridHelper. A null external selection listener
     * leaves helper.j unchanged.
     */
    public void setupGrid(e2 helper) {
        gridHelper = helper;
        helper.i = itemSelectedCallback;
        if (externalSelectionListener != null) {
            helper.j = externalSelectionListener;
        }
    }

    public final void updateSelection() {
        if (gridViewHolder.e.findViewHolderForAdapterPosition(selectedIndex) == null) {
            // We can't continue to change the focusable position unless all items are laid out.
            // By returning here, the first laid out child will inform us again to update.
            return;
        }

        if (!gridViewHolder.e.a(selectedIndex)) {
            gridCallback.c.c(true);
        } else {
            gridCallback.c.c(false);
        }
    }

    public final void bindGrid() {
        if (gridViewHolder != null) {
            gridHelper.c(gridViewHolder, presenter);
            if (selectedIndex != -1) {
                gridViewHolder.e.setSelectedPosition(selectedIndex);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so gridViewHolder is normally set. bindGrid still checks
        // for null.
        gridCallback.c.b(gridCallback);
        bindGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.grid_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setChildrenVisible and updateSelection dereference gridViewHolder without a check, so
        // they must only run while the view exists.
        gridViewHolder = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup gridFrame = view.findViewById(R.id.browse_grid_dock);
        gridViewHolder = gridHelper.d(gridFrame);
        gridFrame.addView(gridViewHolder.c_4);

        gridViewHolder.e.setOnChildLaidOutListener(childLaidOutCallback);
        // The children are made visible through the Runnable handed to x. The returned token is
        // kept in pendingToken.
        pendingToken = c.a.a.a.a.x(gridFrame, new Runnable() {
            @Override
            public void run() {
                setChildrenVisible(true);
            }
        });
    }
}
