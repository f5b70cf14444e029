package app.live.phone;

import android.content.DialogInterface;

import com.galtania.zamtvbox.phone.live.PlayerActivityPhoneLive;

public class LineSelectListener implements DialogInterface.OnClickListener {
    public final PlayerActivityPhoneLive player;

    public LineSelectListener(PlayerActivityPhoneLive player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Lưu chỉ mục của link được chọn
        player.serverIndex = which;
        // Thực hiện hành động khi người dùng chọn link
        player.playServer(player.servers.get(which));
        dialog.dismiss();
    }
}
