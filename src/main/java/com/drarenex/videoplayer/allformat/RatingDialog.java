/*
 * Shows a borderless rating prompt over an activity; tapping rate opens the app's store page and
 * clears a saved flag, while either button dismisses the dialog and finishes the host activity.
 */
package com.drarenex.videoplayer.allformat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Extra.PreferenceHelper;

public class RatingDialog {

    public static void displayRatingDialogue(Activity context) {
        long date = System.currentTimeMillis();
        CustomDialogClass cdd = new CustomDialogClass(context);

        // getWindow is usable right after construction, so the transparent background is set
        // before show and the layout's own shape replaces the default frame.
        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cdd.show();
    }

    public static class CustomDialogClass extends Dialog implements View.OnClickListener {

        public Activity c;
        public Dialog d;
        TextView btn_rate;
        ImageView img_close;

        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
           // d points to this same dialog, so d.dismiss() and dismiss() close the same window.
           CustomDialogClass.this.d = this;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because a window feature cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.lout_rate);

            btn_rate = findViewById(R.id.btn_rate);
            img_close = findViewById(R.id.img_close);
            btn_rate.setOnClickListener(this);
            img_close.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_rate:
                    String url = "https://play.google.com/store/apps/details?id=" + c.getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    this.c.startActivity(i);
                    // The key literal must match the one used wherever the flag is read.
                    PreferenceHelper.setBooleanValue(c, "isShowRating", false);
                    d.dismiss();
                    // Finishing c closes the screen that opened the dialog, so both buttons leave
                    // that screen.
                    c.finish();
                    break;

                case R.id.img_close:
                    CustomDialogClass.this.d.dismiss();
                    c.finish();

                    break;
                default:
                    break;
            }
            // Runs after every branch, including unmatched ids, so any click closes the dialog.
            dismiss();
        }
    }
}
