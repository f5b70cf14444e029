/*
 * Retrofit callback for AddIPTVActivity's playlist download. On success it passes the playlist and
 * the response body to the activity's onPlaylistLoaded. On failure it shows an alert. The progress
 * dialog is dismissed in both cases.
 */
package app.iptv.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.galtania.zamtvbox.main.iptv.AddIPTVActivity;

import app.model.IptvPlaylist;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the two outcomes of loading one playlist's content: onFailure() on failure, onResponse() with a response.
 */
public class IptvLoadCallback implements Callback<String> {
    public final AddIPTVActivity activity;
    public final IptvPlaylist playlist;
    public final ProgressDialog progressDialog;

    public IptvLoadCallback(AddIPTVActivity activity, IptvPlaylist playlist, ProgressDialog progressDialog) {
        this.activity = activity;
        this.playlist = playlist;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Lỗi kết nối, vui lòng kiểm tra lại mạng và nguồn IPTV");
        // The OK button has an empty handler, so pressing it only closes the alert.
        alert.setPositiveButton("OK", (dialog, which) -> {});
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String data = response.body();
        // onPlaylistLoaded runs before dismiss, so the progress dialog stays up while the activity
        // processes the text.
        activity.onPlaylistLoaded(playlist, data);
        progressDialog.dismiss();
    }
}
