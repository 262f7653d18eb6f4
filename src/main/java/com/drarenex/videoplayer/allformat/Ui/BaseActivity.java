package com.drarenex.videoplayer.allformat.Ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.drarenex.videoplayer.allformat.Extra.ConnectionDetector;
import com.drarenex.videoplayer.allformat.R;

/**
 * The screens' common base: the layout's own toolbar as the action bar, and the network check.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Binds the layout's toolbar as the action bar with the title in tv_tital, and shows the back
     * arrow when showBack is true.
     */
    public void setToolbarData(int titleId, boolean showBack) {
        // Every layout that calls this must contain a toolbar with a tv_tital view inside it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tv_tital)).setText(titleId);
        setSupportActionBar(toolbar);
        // The title is shown in tv_tital, so the action bar's own title is hidden to keep it from
        // showing twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    /**
     * The back arrow returns to the screen before. It is only called while the arrow is shown as
     * up, which the main screen turns off when it closes its search.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public boolean isInternetConnected() {
        // A new detector is made on every call, so each call reports the current network state.
        return new ConnectionDetector(this).isConnectingToInternet();
    }
}
