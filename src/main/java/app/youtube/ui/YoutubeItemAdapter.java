package app.youtube.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luunstudio.zone.appone.R;

import java.util.List;

/**
 * ListView or GridView adapter that shows a YoutubeItem's title and thumbnail in each cell,
 * reusing cell views through a holder stored in the view's tag.
 */
public class YoutubeItemAdapter extends BaseAdapter {
	  public List<YoutubeItem> items;
	  public Context context;

	  public YoutubeItemAdapter(Context context, List<YoutubeItem> items) {
	    this.items = items;
	    this.context = context;
	  }

	  @Override
	  public int getCount() {
	    return items.size();
	  }

	  @Override
	  public Object getItem(int position) {
	    return items.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	    // The position doubles as the id, so ids are not stable if the list changes.
	    return position;
	  }

	  public class ItemViewHolder {
	    public TextView titleView;
	    public ImageView thumbnailView;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    ItemViewHolder itemViewHolder;

	    // A new view and holder are made only when there is no recycled view; a recycled view gets
	    // its holder back from the tag set here.
	    if (convertView == null) {
	    	itemViewHolder = new ItemViewHolder();
	      LayoutInflater inflater = LayoutInflater.from(context);
	      convertView = inflater.inflate(R.layout.yt_item, null);
	      itemViewHolder.titleView = convertView.findViewById(R.id.title);
	      itemViewHolder.thumbnailView = convertView.findViewById(R.id.video_thumbnail);
	      convertView.setTag(itemViewHolder);
	    } else {
	    	itemViewHolder = (ItemViewHolder) convertView.getTag();
	    }

	    itemViewHolder.titleView.setText(items.get(position).title);
	    // Glide loads the thumbnail again on every bind and replaces any load still pending on the
	    // reused ImageView.
	    Glide.with(context).load(items.get(position).thumbnailUrl).into(itemViewHolder.thumbnailView);

	    return convertView;
	  }

	}
