/*
 * Places a VerticalGridPresenter grid in a BrowseSupportFragment's main content area and toggles
 * the host's title bar from the grid selection, using androidx fragments. setupGrid must run
 * first, so that gridHelper exists and the presenter reports selections to itemSelectedCallback.
 * onViewCreated then creates the grid inside browse_grid_dock, onActivityCreated notifies the host
 * and binds adapter, and onDestroyView releases the view holder. When updateSelection returns
 * early, childLaidOutCallback retries it through onFirstLaidOut once position 0 is laid out.
 */
package app.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.luunstudio.zone.appone.R;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildLaidOutListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.transition.TransitionHelper;

public class GridSupportFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    public ObjectAdapter adapter;
    /**
     * Set through setupGrid, which must run before onViewCreated creates the grid from it.
     */
    public VerticalGridPresenter gridHelper;
    /**
     * Exists only between onViewCreated and onDestroyView; the selection and visibility methods
     * use it unchecked.
     */
    public VerticalGridPresenter.ViewHolder gridViewHolder;
    /**
     * -1 until the first selection; bindGrid restores any other value on the rebound grid.
     */
    public int selectedIndex = -1;
    public OnItemViewSelectedListener externalSelectedListener;
    public OnItemViewClickedListener externalClickedListener;

    public Object sceneAfterEntranceTransition;

    /**
     * The host hides the grid's children before its entrance transition and shows them after it
     * through setEntranceTransitionState.
     */
    public BrowseSupportFragment.MainFragmentAdapter mainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter(this) {
        @Override
        public void setEntranceTransitionState(boolean enabled) {
            setChildrenVisible(enabled);
        }
    };

    public final OnItemViewSelectedListener itemSelectedCallback =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                    // updateSelection runs only when the grid's selected position moves, but the
                    // outer listener hears every selection event.
                    int position = gridViewHolder.getGridView().getSelectedPosition();
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        updateSelection();
                    }
                    if (externalSelectedListener != null) {
                        externalSelectedListener.onItemSelected(itemViewHolder, item, rowViewHolder, row);
                    }
                }
            };

    public final OnChildLaidOutListener childLaidOutCallback =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup view, View child, int position, long id) {
                    // Position 0 being laid out is the signal that lets an earlier,
                    // early-returning updateSelection try again.
                    if (position == 0) {
                        onFirstLaidOut(GridSupportFragment.this);
                    }
                }
            };

    public static void onFirstLaidOut(GridSupportFragment fragment) {
        fragment.updateSelection();
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mainFragmentAdapter;
    }

    public void setChildrenVisible(boolean enabled) {
        // INVISIBLE keeps the children laid out, so revealing them does not reflow the grid.
        gridViewHolder.getGridView().setChildrenVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Call this before onViewCreated, which uses gridHelper. A null external selection listener
     * leaves the presenter's click listener unchanged.
     */
    public void setupGrid(VerticalGridPresenter helper) {
        gridHelper = helper;
        // Selections route through itemSelectedCallback, which reads externalSelectedListener at
        // call time, so that listener may be set before or after this call.
        helper.setOnItemViewSelectedListener(itemSelectedCallback);
        // Only a non-null externalClickedListener is installed, so it must be assigned before
        // setupGrid; with null, the presenter keeps whatever click listener it already had.
        if (externalClickedListener != null) {
            helper.setOnItemViewClickedListener(externalClickedListener);
        }
    }

    public final void updateSelection() {
        // The initial index of -1 also stops here, as no view holder exists at that position.
        if (gridViewHolder.getGridView().findViewHolderForAdapterPosition(selectedIndex) == null) {
            // We can't continue to change the focusable position unless all items are laid out.
            // By returning here, the first laid out child will inform us again to update.
            return;
        }

        if (!gridViewHolder.getGridView().hasPreviousViewInSameRow(selectedIndex)) {
            mainFragmentAdapter.getFragmentHost().showTitleView(true);
        } else {
            mainFragmentAdapter.getFragmentHost().showTitleView(false);
        }
    }

    public final void bindGrid() {
        if (gridViewHolder != null) {
            gridHelper.onBindViewHolder(gridViewHolder, adapter);
            if (selectedIndex != -1) {
                gridViewHolder.getGridView().setSelectedPosition(selectedIndex);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host learns the view exists before the adapter is bound.
        mainFragmentAdapter.getFragmentHost().notifyViewCreated(mainFragmentAdapter);
        bindGrid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grid_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gridViewHolder = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup gridFrame = view.findViewById(R.id.browse_grid_dock);
        gridViewHolder = gridHelper.onCreateViewHolder(gridFrame);
        gridFrame.addView(gridViewHolder.view);

        gridViewHolder.getGridView().setOnChildLaidOutListener(childLaidOutCallback);
        // The children are made visible through the Runnable handed to TransitionHelper.createScene.
        // The returned scene is kept in sceneAfterEntranceTransition.
        sceneAfterEntranceTransition = TransitionHelper.createScene(gridFrame, new Runnable() {
            @Override
            public void run() {
                setChildrenVisible(true);
            }
        });
    }
}
