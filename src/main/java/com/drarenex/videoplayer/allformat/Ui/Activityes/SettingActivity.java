/*
 * Binds two switches, each to a boolean key in the default SharedPreferences. Each switch starts
 * from the stored value, or its default when the key is unset, and writes every change straight
 * back. The scan and the player read those keys when they next run.
 */
package com.drarenex.videoplayer.allformat.Ui.Activityes;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.drarenex.videoplayer.allformat.Extra.Constant;
import com.drarenex.videoplayer.allformat.Extra.PreferenceHelper;
import com.drarenex.videoplayer.allformat.R;
import com.drarenex.videoplayer.allformat.Ui.BaseActivity;

/**
 * The settings: show the videos of hidden folders (read by the video scan), and follow the
 * device's rotation in the player.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbarData(R.string.settings, true);

        // Hidden folders default to off and auto rotate to on. These defaults match the ones the
        // readers pass, so an unset key reads the same everywhere.
        bindSwitch(R.id.switch_hidden_folder, Constant.SHOW_HIDDEN_FOLDER, false);
        bindSwitch(R.id.switch_auto_rotate, Constant.AUTO_ROTATED, true);
    }

    private void bindSwitch(int id, final String key, boolean defaultValue) {
        CompoundButton setting = (CompoundButton) findViewById(id);
        // The checked state is set before the listener is attached, so this first load does not
        // write the preference back.
        setting.setChecked(PreferenceHelper.getBooleanValue(this, key, defaultValue));
        setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValue(SettingActivity.this, key, isChecked);
            }
        });
    }
}
