/*
 * Shows an information dialog telling the user where hidden files are stored, with a single "GOT
 * IT" button. The folder shown depends on MyApplication.ready: fakeMediaRoot when it is true,
 * appMediaRoot otherwise.
 */
package app.gallery.handlers;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import app.folderpicker.InfoDialog;
import app.gallery.popup.FileStorage;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.VaultSettingActivity;

public class VaultLocationClickListener implements View.OnClickListener {
    private final VaultSettingActivity activity;

    public VaultLocationClickListener(VaultSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InfoDialog dialog = new InfoDialog(activity);
        dialog.show();

        dialog.titleView.setText("Vault Location");
        dialog.titleView.setVisibility(View.VISIBLE);

        // The path is placed in HTML between line breaks and rendered bold by Html.fromHtml.
        Spanned message = Html.fromHtml("Your hidden files are store at :<br><br><b>" +
                (MyApplication.ready ? FileStorage.fakeMediaRoot : FileStorage.appMediaRoot) +
                "</b><br><br>Don't delete this folder");

        dialog.messageView.setText(message);

        // With the cancel button hidden, only GOT IT is left. Both callbacks only dismiss, so
        // closing the dialog changes nothing else.
        dialog.hideCancelButton();
        dialog.okButton.setText("GOT IT");
        dialog.actionListener = new InfoDialog.InfoDialogActions() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        };
    }
}
