/*
 * Shows on the UI thread a cancelable dialog that announces the player's new rank, with the rank
 * title in quotes and an OK button that closes it.
 */
package com.alteza.slovaizslova.ui.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alteza.slovaizslova.R;
import com.alteza.slovaizslova.activity.MainActivity;

public class NewRangDialog {

    public static void show(final MainActivity context, final String rangTitle) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = context.getResources().getString(R.string.new_rang_title);

                final Dialog dialog = new Dialog(context, R.style.cust_dialog);
                dialog.setContentView(R.layout.new_rang_dialog_content_view);
                dialog.setTitle(title);
                dialog.setCancelable(true);

                Button okButton = (Button) dialog.findViewById(R.id.ok_button);
                TextView message = (TextView) dialog.findViewById(R.id.new_rang_message_id);

                // The sentence is fixed here in code, not read from string resources; rangTitle is
                // inserted between double quotes as given, so a null title appears as "null".
                message.setText("Вам присвоена новая награда, теперь Ваш ранг: \"" + rangTitle + "\"");

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

}
