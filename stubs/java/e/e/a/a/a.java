// Stand-in for an unserved load-more RecyclerView wrapper library, under the obfuscated names its callers use: class a wraps the app's adapter and adds a footer row; binding the footer asks the listener k for more.
package e.e.a.a;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Members, as the callers use them: {@code c.b_3} is whether the wrapped adapter has stable ids,
 * {@code t(boolean)} sets stable ids on the wrapper, {@code k} is the load-more listener,
 * {@code l} the load state ({@code l.a(true)} marks the last load as failed) and {@code o} keeps
 * the footer, reading "no more", once a load has brought no new item (otherwise it goes away).
 */
public class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int FOOTER_VIEW_TYPE = -0x10AD;

    /** The wrapped adapter. */
    public final c_2 c;
    /** Asked for more when the footer is bound. */
    public k_2 k;
    /** Whether the last load failed. */
    public final l_2 l = new l_2();
    /** Keeps a "no more" footer once the end is reached. */
    public boolean o;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> original;
    /** The item count when more was last asked for, or -1. */
    private int requestedAtCount = -1;
    /** Asked for more, and the wrapped adapter has not reported a change since. */
    private boolean pending;
    /** A load brought no new item: nothing more is asked for. */
    private boolean ended;

    @SuppressWarnings("unchecked")
    public a(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.original = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        this.c = new c_2(adapter);
        adapter.registerAdapterDataObserver(new ForwardingObserver());
    }

    /** Sets stable ids on this wrapper. */
    public void t(boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }

    private boolean footerShown() {
        return !ended || o;
    }

    @Override
    public int getItemCount() {
        return original.getItemCount() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == original.getItemCount()) {
            return FOOTER_VIEW_TYPE;
        }
        return original.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            return new FooterHolder(footer);
        }
        return original.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
            return;
        }
        original.onBindViewHolder(holder, position);
    }

    /**
     * The end of the list is reached: asks for more once per item count (posted, since the
     * listener may change the list and RecyclerView is laying out now). After a failed load the
     * footer offers a retry on click.
     */
    private void bindFooter(FooterHolder holder) {
        TextView footer = holder.text;
        footer.setOnClickListener(null);
        if (ended) {
            footer.setText("No more");
            return;
        }
        if (l.failed) {
            footer.setText("Loading failed. Tap to retry");
            footer.setOnClickListener(v -> {
                l.failed = false;
                requestedAtCount = -1;
                notifyItemChanged(original.getItemCount());
            });
            return;
        }
        footer.setText("Loading…");
        int count = original.getItemCount();
        if (k != null && requestedAtCount != count) {
            requestedAtCount = count;
            footer.post(() -> {
                if (k != null && !ended && !l.failed) {
                    pending = true;
                    k.a(l);
                }
            });
        }
    }

    /**
     * Called before a change of the wrapped adapter is passed on: a load asked for by the footer
     * that brought no new item ends the list.
     */
    private void footerChanges() {
        if (!pending) {
            return;
        }
        pending = false;
        if (!l.failed && original.getItemCount() == requestedAtCount) {
            ended = true;
        }
    }

    /** Asked for more items; {@code state.a(true)} reports that loading them failed. */
    public interface k_2 {
        void a(l_2 state);
    }

    /** The load state of a wrapper. */
    public final class l_2 {
        boolean failed;

        l_2() {
        }

        /** Marks the last load as failed (or not); a failed load makes the footer offer a retry. */
        public void a(boolean loadFailed) {
            failed = loadFailed;
            if (footerShown()) {
                notifyItemChanged(original.getItemCount());
            }
        }
    }

    /** The wrapped adapter as the callers read it. */
    public static final class c_2 {
        /** Whether the wrapped adapter had stable ids when it was wrapped. */
        public final boolean b_3;

        c_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            this.b_3 = adapter.hasStableIds();
        }
    }

    static final class FooterHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FooterHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    /** Passes the wrapped adapter's changes on (it only reports whole changes); the footer stays after the items. */
    private final class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            footerChanges();
            notifyDataSetChanged();
        }
    }
}
