package com.dorlelix.android.tutorial;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlelix.android.R;
import com.dorlelix.android.onboarding.OnBoardingNotLoggedInFragment;
import com.dorlelix.android.onboarding.OnBoardingPage1;
import com.dorlelix.android.onboarding.OnBoardingPage2;
import com.dorlelix.android.onboarding.OnBoardingPage3;
import com.dorlelix.android.onboarding.OnBoardingPage4;
import com.dorlelix.android.onboarding.OnBoardingPage5;
import com.dorlelix.android.onboarding.OnBoardingValidationFragment;

/*the onboarding: the welcome pages, then the free trial or premium (OnBoardingValidationFragment); sign-up and
  login (OnBoardingNotLoggedInFragment). Opened with "calling-activity" (the tutorial, from a screen of the app)
  it returns there after the pages.*/
public class WelcomeScreenActivity extends AppCompatActivity {

    public static final String TAG = "WelcomeScreenActivity";
    public ViewPager viewPager;
    public TextView nextButton;
    public TextView signUpButton;
    public TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);

        viewPager = findViewById(R.id.onBoardingPager);
        nextButton = findViewById(R.id.btnOnBoardingNext);
        signUpButton = findViewById(R.id.btnOnBoardingSignUp);
        loginButton = findViewById(R.id.btnOnBoardingLogin);

        // Only the visible page reaches RESUMED; its neighbours stay at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when a page has no fragment yet, so each call returns a
                // new instance. Any position from 4 on gives page 5.
                switch (position) {
                    case 0:
                        return new OnBoardingPage1();
                    case 1:
                        return new OnBoardingPage2();
                    case 2:
                        return new OnBoardingPage3();
                    case 3:
                        return new OnBoardingPage4();
                    default:
                        return new OnBoardingPage5();
                }
            }

            @Override
            public int getCount() {
                // This must match the cases in getItem. The Next button also reads it to find the
                // last page.
                return 5;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last page (index 4), Next moves one page on.
                if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else if (getIntent().hasExtra("calling-activity")) {
                    finish();
                } else {
                    showFragment(new OnBoardingValidationFragment());
                }
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(accountFragment(true));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(accountFragment(false));
            }
        });
    }

    /*over the pages; its back button pops it*/
    public void showFragment(Fragment fragment) {
        Log.d(TAG, "showFragment " + fragment.getClass().getSimpleName());
        // Each shown fragment is its own unnamed back-stack entry, so back brings the pages into
        // view again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.onBoardingFrame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * createAccount true opens sign-up and false opens login.
     */
    public static Fragment accountFragment(boolean createAccount) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("createAccount", createAccount);
        Fragment fragment = new OnBoardingNotLoggedInFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
