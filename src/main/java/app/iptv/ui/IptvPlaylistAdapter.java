/*
 * ListView adapter that shows each IptvPlaylist as a row with its name and URL, using the
 * item_lv_iptv layout. Rows are recycled: a new view is inflated only when none is passed in. Its
 * ViewHolder, stored as the view's tag, caches the two TextViews so later binds skip findViewById.
 */
package app.iptv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.luunstudio.zone.appone.R;

import app.model.IptvPlaylist;

import java.util.List;

public class IptvPlaylistAdapter extends BaseAdapter {
    public Context context;
    public List<IptvPlaylist> playlists;

    public IptvPlaylistAdapter(Context context, List<IptvPlaylist> playlists) {
        this.playlists = playlists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.playlists.size();
    }

    @Override
    public Object getItem(int position) {
        return this.playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the playlist
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_lv_iptv, null);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.urlView = view.findViewById(R.id.tv_url);
            view.setTag(holder);
        } else {
            // A recycled view always carries the ViewHolder set when it was first inflated.
            holder = (ViewHolder)view.getTag();
        }

        IptvPlaylist playlist = this.playlists.get(position);
        holder.nameView.setText(playlist.name);
        holder.urlView.setText(playlist.url);
        return view;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView urlView;

        public ViewHolder() {
        }
    }
}
