package app.iptv.ui;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.iptv.IPTVFragment;

import app.model.IptvChannel;

import java.util.List;

/**
 * Keeps List<IptvChannel> as a runtime Type for deserialization; the fragment argument is ignored.
 */
public class ChannelListType extends TypeToken<List<IptvChannel>>  {
    public ChannelListType(IPTVFragment.ChannelsFragment fragment) {
        super();
    }
}
