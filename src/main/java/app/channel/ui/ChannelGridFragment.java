package app.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.phone.MainActivityPhone;
import com.galtania.zamtvbox.phone.PlayerActivityPhone;

import app.model.Channel;
import app.tv.ads.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of channels as a 4-column grid and opens the player for the tapped channel.
 */
public class ChannelGridFragment extends Fragment implements app.ui.list.ChannelAdapter.OnChannelClickListener {
    public List<Channel> channels;
    public List<Channel> allChannels;

    public boolean isRadio = false;

    @Override
    public void onItemClick(final int position) {
        // The interstitial is shown only once showCount has reached adInterval. Otherwise the
        // counter is raised by one and the player opens at once with no ad.
        if(AdManager.showCount >= AdManager.adInterval) {
            AdManager.getInstance().showInterstitial(new AdManager.AdCloseCallback() {
                @Override
                public void onDismissed() {
                    // Chuyển sang activity mới khi quảng cáo đóng
                    Channel channel = ChannelGridFragment.this.channels.get(position);
                    Intent detailIntent = new Intent(ChannelGridFragment.this.getActivity(), PlayerActivityPhone.class);
                    detailIntent.putExtra("channel", channel);
                    detailIntent.putParcelableArrayListExtra("list_channel", (ArrayList<? extends Parcelable>) allChannels);
                    // Tìm vị trí của channel trong allChannels
                    int channelPosition = findPosition(channel.name, allChannels);
                    detailIntent.putExtra("position", channelPosition); // Truyền vị trí
                    startActivity(detailIntent);
                }
            });
        } else {
            // Xử lý hiển thị quảng cáo để lần sau sẽ hiện

            AdManager.showCount++;

            Channel channel = ChannelGridFragment.this.channels.get(position);
            Intent detailIntent = new Intent(ChannelGridFragment.this.getActivity(), PlayerActivityPhone.class);
            detailIntent.putExtra("channel", channel);
            detailIntent.putParcelableArrayListExtra("list_channel", (ArrayList<? extends Parcelable>) allChannels);
            // Tìm vị trí của channel trong allChannels
            int channelPosition = findPosition(channel.name, allChannels);
            detailIntent.putExtra("position", channelPosition); // Truyền vị trí
            startActivity(detailIntent);
        }
    }

    // Tìm vị trí của channel trong allChannels
    public int findPosition(String name, List<Channel> allChannels) {
        int position = 0;
        for (Channel channel : allChannels) {
            if (channel.name.equals(name)) {
                return position;
            }
            position++;
        }
        return position; // Nếu không tìm thấy
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nhận dữ liệu được truyền qua arguments
        if (getArguments() != null) {
            channels = getArguments().getParcelableArrayList("list_data_channel");
            isRadio = getArguments().getBoolean("is_radio_fragment", false);
            // For radio pages the page list is also the full list, so the player index equals the
            // page index. Otherwise the host must be MainActivityPhone, or the cast throws.
            if(isRadio) {
                allChannels = channels;
            } else {
                allChannels = ((MainActivityPhone)getActivity()).channels;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // Tạo View cho fragment (sử dụng RecyclerView)
        View view = inflater.inflate(R.layout.fragment_phone_channel_pager, container, false);
        // The layout root must be a RecyclerView. If it is not, the view is returned with no
        // adapter.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            app.ui.list.ChannelAdapter adapter = new app.ui.list.ChannelAdapter(getActivity(), channels, this);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

}
