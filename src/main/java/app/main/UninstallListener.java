/*
 * Dialog button handler that asks the system to uninstall one package, chosen by index from an
 * array fixed at construction.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galtania.zamtvbox.main.MainActivity;

public class UninstallListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public final String[] packageNames;

    public UninstallListener(MainActivity activity, String[] packageNames, int index) {
        this.activity = activity;
        this.packageNames = packageNames;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The package: URI names the app for ACTION_DELETE and the system shows its own uninstall
        // confirmation; index must lie within packageNames.
        this.activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.packageNames[this.index])));
    }
}
