/*
 * Shows the channel groups as swipeable tabs, one grid page per group. The group list comes from
 * the "root_data" parcelable in the hosting activity's intent, so that extra must be present
 * before the view is created. The same list feeds both the pager adapter, which builds a
 * ChannelGridFragment for each group, and the tab mediator, which titles tab N with group N's
 * title.
 */
package app.channel.ui;

import android.os.Bundle;
import android.os.Parcelable;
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

import app.model.Channel;
import app.model.ChannelGroup;
import app.model.RootData;

import java.util.ArrayList;
import java.util.List;

public class ChannelTabsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_channel, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lấy danh sách các group từ activity
        RootData root = getActivity().getIntent().getParcelableExtra("root_data");
        // Both the pager and the tab titles read this one list, so page N and tab N always refer
        // to the same group.
        final List<ChannelGroup.ChannelGroupItem> groups = root.groups.groups;

        // Khởi tạo adapter
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(this, groups);

        // Thiết lập ViewPager2
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        // Kết nối TabLayout với ViewPager2
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // attach() must run after the pager has its adapter; the mediator then creates one tab per
        // adapter item and keeps the tab selection and the pager in step.
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(groups.get(position).title);
                    }
                }).attach();
    }

    // Adapter cho ViewPager2
    public class ChannelPagerAdapter extends FragmentStateAdapter {
        public List<ChannelGroup.ChannelGroupItem> groups;

        public ChannelPagerAdapter(@NonNull Fragment fragment, List<ChannelGroup.ChannelGroupItem> groups) {
            // Child fragments live in this fragment's child manager and lifecycle, so the pages
            // are saved and destroyed together with the tabs fragment.
            super(fragment.getChildFragmentManager(), fragment.getLifecycle());
            this.groups = groups;
        }

        @Override
        public int getItemCount() {
            return groups.size();  // Số fragment bằng số group
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            List<Channel> channels = this.groups.get(position).channels;
            Fragment fragment = new ChannelGridFragment();
            Bundle args = new Bundle();
            // No "is_radio_fragment" flag is set, so the grid reads false and takes its full
            // channel list from the hosting MainActivityPhone rather than from this group.
            args.putParcelableArrayList("list_data_channel", (ArrayList<? extends Parcelable>) channels);
            fragment.setArguments(args);
            return fragment;
        }
    }

}
