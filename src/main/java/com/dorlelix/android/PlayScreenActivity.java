package com.dorlelix.android;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlelix.android.enums.Module;

/*a running session*/
public class PlayScreenActivity extends AppCompatActivity {

    public Module currentModule;
    public long sleepTimeElapsed;
    /*nap and focus*/
    public long napTimeElapsed;
}
