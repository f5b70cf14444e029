package app.iptv.ui;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.iptv.IPTVFragment;

import app.model.Channel2;

import java.util.List;

/**
 * Keeps List<Channel2> as a runtime Type for deserialization; the fragment argument is ignored.
 */
public class ChannelListType extends TypeToken<List<Channel2>>  {
    public ChannelListType(IPTVFragment.ChannelsFragment fragment) {
        super();
    }
}
