/*
 * Shows a modal sign-in prompt built from a layout: the sign-in button closes the dialog and
 * starts a user-initiated sign-in on the activity, and the cancel button only closes it.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;

public class SignInDialog {

    //   <editor-fold desc="Public API" defaultstate="collapsed">
    public static void show(final MainActivity context) {
        // Creating and showing the dialog must happen on the UI thread, so show can be called from
        // any thread, such as a scene touch handler.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context, R.style.cust_dialog);
                dialog.setContentView(R.layout.sign_in_dialog_content_view);
                dialog.setTitle(R.string.gogle_sign_in_title);
                // Back presses and outside taps cannot close it, so one of the two buttons has to
                // end it.
                dialog.setCancelable(false);

                Button buttonSignIn = (Button) dialog.findViewById(R.id.sign_in_button);
                Button buttonCancel = (Button) dialog.findViewById(R.id.cancel_button);
                buttonSignIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first clears the dialog before the sign-in flow takes over
                        // the screen.
                        dialog.dismiss();
                        context.beginUserInitiatedSignIn();
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }
    //   </editor-fold>
}
