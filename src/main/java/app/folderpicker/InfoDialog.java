/*
 * Shows an AlertDialog with a custom layout whose OK and cancel buttons forward clicks to
 * actionListener. Callers show the dialog, then set title, message and button texts on the public
 * view fields and assign actionListener. InfoDialogForwarder adapts those raw actions to an
 * InfoDialogCallback carrying a path.
 */
package app.folderpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

/**
 * Views are found in onCreate, which runs on the first show(), so they are null before that.
 * hideCancelButton, hideMessage and setCustomView create the dialog first when it has not been
 * shown yet, but showMessage does not.
 */
public class InfoDialog extends AlertDialog implements View.OnClickListener  {

    public TextView messageView;
    public Button okButton;
    /**
     * Assigned by callers after construction. onClick calls it without a null check, so it must be
     * set before either button is clicked.
     */
    public InfoDialogActions actionListener;
    public TextView titleView;
    public LinearLayout buttonBar;
    public FrameLayout contentContainer;
    public Button cancelButton;
    public Context dialogContext;


    public InfoDialog(Context context) {
        // Applies the InfoStyle theme.
        super(context, R.style.InfoStyle);

        this.dialogContext = context;
    }

    public void hideCancelButton(){
        // create() runs onCreate without showing the dialog, so findViewById fills the fields. A
        // failure here is ignored silently.
        if (cancelButton == null) create();
        try{
            cancelButton.setVisibility(View.GONE);
        }catch(Exception ex){

        }
    }

    public void hideMessage() {
        if (this.messageView == null) create();
        try {
            this.messageView.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCustomView(View customView) {
        if (this.contentContainer == null) create();
        try {
            // The custom view takes the message's place. Emptying the container first means
            // repeated calls leave exactly one child.
            this.messageView.setVisibility(View.GONE);
            this.contentContainer.setVisibility(View.VISIBLE);
            this.contentContainer.removeAllViews();
            this.contentContainer.addView(customView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void showMessage(String msg) {
        this.messageView.setText(msg);
        this.messageView.setVisibility(View.VISIBLE);
    }



    @Override
    public void onClick(View v) {
        // titleView also uses this listener, but its id matches neither case, so clicks on the
        // title do nothing.
        switch (v.getId()) {
            case R.id.btnInfoOk:
                actionListener.onConfirm();
                break;
            case R.id.btnInfoCancle:
                actionListener.onCancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only what the layout draws is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing these flags lets the dialog's views take focus and use the input method, which
        // editable custom views need.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.info_dialog);
        okButton = findViewById(R.id.btnInfoOk);
        cancelButton = findViewById(R.id.btnInfoCancle);
        messageView = findViewById(R.id.tvInfoMessage);
        titleView = findViewById(R.id.tvInfoTitle);
        contentContainer = findViewById(R.id.flContainer);
        titleView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        buttonBar =  findViewById(R.id.btm);


    }


    /**
     * Raw button actions. InfoDialogCallback below is the result-level interface that receives a
     * path string.
     */
    public interface InfoDialogActions {
        public void onConfirm();

        public void onCancel();
    }

    public interface InfoDialogCallback {
        public void onConfirmed(String path);

        public void onCancelled();
    }

}
