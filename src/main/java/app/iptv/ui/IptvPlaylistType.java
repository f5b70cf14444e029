package app.iptv.ui;

import com.google.common.reflect.TypeToken;
import com.galtania.zamtvbox.main.iptv.IPTVFragment;

import app.model.IptvPlaylist;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps List<IptvPlaylist> as a runtime Type; its field c is what gets passed to Gson.fromJson.
 */
public class IptvPlaylistType extends TypeToken<List<IptvPlaylist>> {
    /** The list type, as its callers read it. */
    public final Type c = getType();

    public IptvPlaylistType(IPTVFragment fragment) {
    }
}
