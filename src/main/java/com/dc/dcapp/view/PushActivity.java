/*
 * Settings screen whose four switches store notification, night, sound and vibration flags as
 * booleans in the private "settings" preferences. onCreate reads each flag into its switch,
 * defaulting to false, and shows the llnoti layout only while Notification is true. onCheck writes
 * each change back and keeps llnoti in step with the notification switch.
 */
package com.dc.dcapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

public class PushActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_noti)
    SwitchCompat switch_noti;
    @BindView(R.id.switch_night)
    SwitchCompat switch_night;
    @BindView(R.id.switch_sound)
    SwitchCompat switch_sound;
    @BindView(R.id.switch_vib)
    SwitchCompat switch_vib;
    @BindView(R.id.llnoti)
    LinearLayout llnoti;


    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        // Binding attaches the switch listeners, so any setChecked below that changes a switch
        // calls onCheck. sharedPreferences must therefore be assigned before those calls, and
        // onCheck then writes the same value back.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Notifications");


        sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        if(sharedPreferences.getBoolean("Notification",false)){
            llnoti.setVisibility(View.VISIBLE);
        }else {
            llnoti.setVisibility(View.GONE);
        }
       switch_noti.setChecked(sharedPreferences.getBoolean("Notification", false));
       switch_night.setChecked(sharedPreferences.getBoolean("night",false));
       switch_sound.setChecked(sharedPreferences.getBoolean("sound",false));
       switch_vib.setChecked(sharedPreferences.getBoolean("vib",false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back; the item is still passed to the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @OnCheckedChanged({R.id.switch_noti, R.id.switch_night, R.id.switch_sound, R.id.switch_vib})
    public void onCheck(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_noti:
                // apply writes the preference in the background; only this switch also changes the
                // layout, while the others just store their flag.
                sharedPreferences.edit().putBoolean("Notification", isChecked).apply();
               if(isChecked)
                   llnoti.setVisibility(View.VISIBLE);
               else
                   llnoti.setVisibility(View.GONE);
                break;
            case R.id.switch_night:
                sharedPreferences.edit().putBoolean("night", isChecked).apply();
                break;
            case R.id.switch_sound:
                sharedPreferences.edit().putBoolean("sound", isChecked).apply();
                break;
            case R.id.switch_vib:
                sharedPreferences.edit().putBoolean("vib", isChecked).apply();
                break;
        }
    }
}
