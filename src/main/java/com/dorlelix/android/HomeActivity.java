package com.dorlelix.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dorlelix.android.custom.CustomFontTextView;
import com.dorlelix.android.dialog.FreeDialog;
import com.dorlelix.android.drawer.Account.MyAccount;
import com.dorlelix.android.drawer.DorlelixHistoryFragment;
import com.dorlelix.android.drawer.HomeFragment;
import com.dorlelix.android.drawer.SettingsFragment;
import com.dorlelix.android.util.IntentBuilderUtil;
import com.dorlelix.android.util.SharedPrefsUtil;
import com.dorlelix.android.util.TrialUtil;
import com.dorlelix.android.util.UserAccountUtil;

public class HomeActivity extends AppCompatActivity {

    public static final String TAG = "HomeActivity";
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public CustomFontTextView txtAccountName;
    public ImageView drawerProfilePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawerList);
        txtAccountName = findViewById(R.id.txtAccountName);
        drawerProfilePic = findViewById(R.id.drawerProfilePic);

        drawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_list_item, getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SwitchFragment(position, R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        SetAccountName(SharedPrefsUtil.getPreferenceValue(this, "isUserLoggedIn", false));

        if (savedInstanceState == null) {
            SwitchFragment(0, 0, 0);
        }
        /*a trial ends 7 days after it started*/
        if (SharedPrefsUtil.getPreferenceValue(this, "TrialActive", false) && TrialUtil.checkTrialFile(this)) {
            UserAccountUtil.deactivatePremium(this, false);
            new FreeDialog().show(getSupportFragmentManager(), "freeDialog");
        }
        if (getIntent().hasExtra(IntentBuilderUtil.welcomeMessage)) {
            Toast.makeText(this, R.string.txt_welcome, Toast.LENGTH_LONG).show();
        }
    }

    public void OpenDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /*position in R.array.drawer_items*/
    public void SwitchFragment(int position, int enterAnimation, int exitAnimation) {
        Log.d(TAG, "SwitchFragment " + position);
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new MyAccount();
                break;
            case 2:
                fragment = new DorlelixHistoryFragment();
                break;
            case 3:
                fragment = new SettingsFragment();
                break;
            default:
                drawerLayout.closeDrawers();
                return;
        }
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnimation, exitAnimation)
                .replace(R.id.content_frame, fragment)
                .commit();
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawers();
    }

    public void SetAccountName(boolean loggedIn) {
        String name = SharedPrefsUtil.getPreferenceValue(this, "profileFirstName", "");
        if (loggedIn) {
            txtAccountName.setText(name == null || name.isEmpty() ? SharedPrefsUtil.getPreferenceValue(this, "profileEmail", "") : name);
        } else {
            txtAccountName.setText(R.string.txt_not_logged_in);
        }
    }

    public void purchaseGoldenticket(String sku) {
        PricingActivity.purchase(this, sku);
    }

    public void SetDrawerProfilePic(int drawableId) {
        drawerProfilePic.setImageResource(drawableId);
    }
}
