package app.tv.core.ui.youtube;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.yt.YTFragment;

import app.tv.core.model.Channel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps List<Channel> as a runtime Type for deserialization; the fragment argument is ignored.
 */
public class ChannelListType extends TypeToken<List<Channel>> {
    public final Type type;

    public ChannelListType(YTFragment fragment) {
        super();
        type = getType();
    }
}
