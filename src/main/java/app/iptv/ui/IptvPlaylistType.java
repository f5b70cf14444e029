package app.iptv.ui;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.iptv.IPTVFragment;

import app.model.IptvPlaylist;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps List<IptvPlaylist> as a runtime Type; its field type is what gets passed to Gson.fromJson.
 */
public class IptvPlaylistType extends TypeToken<List<IptvPlaylist>> {
    /** The list type. */
    public final Type type = getType();

    public IptvPlaylistType(IPTVFragment fragment) {
    }
}
