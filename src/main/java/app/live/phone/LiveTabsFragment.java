/*
 * Builds the live-channel tabs from the RootData parcel in the host activity's intent. Each
 * GroupLink becomes one ViewPager2 page holding a LiveChannelFragment for that group's url.
 * TabLayoutMediator labels each tab with the group's title. The pager adapter and the mediator
 * read the same groups list, so tab positions and page positions match.
 */
package app.live.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.luunstudio.zone.appone.R;

import app.model.GroupLink;
import app.model.RootData;

import java.util.List;

public class LiveTabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_phone_channel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent must carry root_data; otherwise rootData is null and the next line throws.
        RootData rootData = getActivity().getIntent().getParcelableExtra("root_data");
        List<GroupLink> groups = rootData.channelData.groups;
        // Khởi tạo ViewPager2 và TabLayout
        ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(this,groups);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        // Kết nối TabLayout với ViewPager2
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // position indexes the same list the adapter counts, so it stays below
                // groups.size().
                tab.setText(groups.get(position).title);
            }
        }).attach();
    }

    /**
     * Built with the child fragment manager and this fragment's lifecycle, so the pages belong to
     * this fragment rather than to the activity.
     */
    public class ChannelPagerAdapter extends FragmentStateAdapter {
        public List<GroupLink> groups;
        public ChannelPagerAdapter(Fragment fragment, List<GroupLink> groups) {
            super(fragment.getChildFragmentManager(), fragment.getLifecycle());
            this.groups = groups;
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public Fragment createFragment(int position) {
            // Each call creates a new LiveChannelFragment. Its url travels in the arguments bundle
            // under "url", the key LiveChannelFragment.onCreate reads, so a page recreated from
            // saved state still knows its url.
            String url = groups.get(position).url;
            Fragment fragment = new LiveChannelFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
