/*
 * Quality dialog listener. The tapped row index becomes the player's serverIndex, the server at
 * that position in servers is played, and the dialog is closed.
 */
package app.handlers;

import android.content.DialogInterface;

import com.galtania.zamtvbox.phone.PlayerActivityPhone;

public class QualitySelectListener implements DialogInterface.OnClickListener {
    public final PlayerActivityPhone playerActivity;

    public QualitySelectListener(PlayerActivityPhone playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is used directly as an index into servers, so an out-of-range value throws before
        // the dialog is dismissed.
        playerActivity.serverIndex = which;
        String id = playerActivity.servers.get(which).itemId;

        playerActivity.playServer(playerActivity.servers.get(which));
        dialog.dismiss();
    }
}
