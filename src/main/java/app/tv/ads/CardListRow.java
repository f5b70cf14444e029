/*
 * A ListRow made from a header and an object adapter, both passed unchanged to the ListRow
 * constructor.
 */
package app.tv.ads;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import app.model.MenuConfig;

public class CardListRow extends ListRow {

    public CardListRow(HeaderItem header, ObjectAdapter adapter, MenuConfig menuConfig) {
        super(header, adapter);
    }

}
