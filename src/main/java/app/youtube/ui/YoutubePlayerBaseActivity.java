/*
 * Base activity for the YouTube player: if player setup fails, it shows the library's recovery
 * dialog when the error can be fixed by the user, or a toast with the error otherwise. When that
 * dialog returns, it initializes the player again.
 */
package app.youtube.ui;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.luunstudio.zone.appone.R;
import com.galtania.zamtvbox.phone.yt.YoutubeActivityPhone;

import app.tv.ads.AppConfig;

/**
 * Base Activity for implementing YouTube API.
 */
public abstract class YoutubePlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	/**
	 * Request code used both to open the recovery dialog and to recognise its result.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 0x01;
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The error_player string must contain a format slot for the result text.
            String errorMessage = String.format(getString(R.string.error_player), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, and this only works when the concrete activity is a
		// YoutubeActivityPhone, since it is cast to reach playerView.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            ((YoutubeActivityPhone) this).playerView.initialize(AppConfig.getYt(this), this);
        }
	}
}
