/*
 * Shows the channel list of one group. The url comes from the arguments bundle. loadChannels
 * switches the views to a loading state and enqueues an asynchronous request, whose
 * ChannelResponseCallback later fills the list or shows the failure views. The reload buttons and
 * the refresh button all call loadChannels again with the same view and url.
 */
package app.live.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.luunstudio.zone.appone.R;

import d.w.AppHelpers;

public class LiveChannelFragment extends Fragment {
    public String url;

    /**
     * Each call enqueues a new request without cancelling earlier ones, so whichever callback runs
     * last sets the final state of the views.
     */
    public void loadChannels(View view, String url){
        view.findViewById(R.id.textView4).setVisibility(View.GONE);
        view.findViewById(R.id.listView).setVisibility(View.GONE);
        view.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_info).setVisibility(View.GONE);
        view.findViewById(R.id.btn_reload).setVisibility(View.GONE);
        AppHelpers.apiService().getText(url)
                .enqueue(new ChannelResponseCallback(this,view,url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, url stays null and is still passed to the request.
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_phone, container, false);
        // The request starts as soon as the view is inflated, before onCreateView returns it.
        loadChannels(view,url);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"Trận bóng sẽ được phát sát giờ đấu, hãy đảm bảo cập nhật dữ liệu liên tục.",Toast.LENGTH_LONG).show();
                // The refresh button shows a long toast first and then reloads the same url.
                loadChannels(view,url);
            }
        });
        return view;
    }
}
