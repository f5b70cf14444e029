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

/**
 * Shows each playlist's name and URL; positions map directly to list indices, and the item id is
 * the position.
 */
public class IptvPlaylistAdapter extends BaseAdapter {
    public Context context;
    public List<IptvPlaylist> channels;

    public IptvPlaylistAdapter(Context context, List<IptvPlaylist> channels) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.channels.size();
    }

    @Override
    public Object getItem(int id) {
        return this.channels.get(id);
    }

    @Override
    public long getItemId(int id) {
        return (long)id;
    }

    @Override
    public View getView(int id, View view, ViewGroup viewGroup) {
        IptvPlaylistAdapter.ViewHolder holder = null;
        // Each row view is inflated once and then reused through the holder stored in its tag.
        if (view == null) {
            holder = new IptvPlaylistAdapter.ViewHolder();
            // With a null parent, the root layout params from item_lv_iptv are not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_lv_iptv, (ViewGroup)null);
            holder.nameView = (TextView)view.findViewById(R.id.tv_name);
            holder.urlView = (TextView)view.findViewById(R.id.tv_url);
            view.setTag(holder);
        } else {
            holder = (IptvPlaylistAdapter.ViewHolder)view.getTag();
        }

        IptvPlaylist cha = (IptvPlaylist)this.channels.get(id);
        holder.nameView.setText(cha.name);
        holder.urlView.setText(cha.url);
        return view;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView urlView;

        public ViewHolder() {
        }
    }
}
