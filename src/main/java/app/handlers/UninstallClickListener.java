/*
 * Dialog listener that opens the system uninstall screen for one package. The package is chosen by
 * the index fixed at construction, not by the button pressed.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galtania.zamtvbox.phone.MainActivityPhone;

public class UninstallClickListener implements DialogInterface.OnClickListener {
    public final MainActivityPhone activity;
    public final String[] packageNames;
    public final int index;

    public UninstallClickListener(MainActivityPhone activity, String[] packageNames, int index) {
        this.activity = activity;
        this.packageNames = packageNames;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE with a package: URI asks the system to show its uninstall prompt, so
        // removal still needs the user's confirmation.
        intent.setData(Uri.parse("package:" + packageNames[index]));
        activity.startActivity(intent);
    }
}
