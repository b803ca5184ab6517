/*
 * Main screen with four tabs, home, popular, top and favourites, each backed by a page of a
 * ViewPager fed by MainPagerAdapter. Tapping a tab sets the pager page and calls
 * IntentLauncher.onNavigation. Swiping a page selects its tab, which fires the same tab listener
 * again. The selected tab index is written to the saved state under "active_tab".
 */
package com.jalvinia.hdmovies;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import adapter.TabsPagerAdapter;
import app.movies.ui.HomeFragment;
import app.movies.ui.MoviesFragment;
import app.movies.ui.MoviesGridFragment;
import ui.PopularMoviesFragment;

import com.jalvinia.hdmovies.myclass.AppConfig;
import com.jalvinia.hdmovies.myclass.IntentLauncher;
import com.jalvinia.hdmovies.myclass.WebViewHelper;
import com.google.android.material.tabs.TabLayout;

public class ActivityJalviniaMain extends AppCompatActivity {
    TabLayout tabLayout;
    private ViewPager pager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView webView=findViewById(R.id.webView);
        WebViewHelper webViewHelper=new WebViewHelper(this);
        webViewHelper.attach(webView);


        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);
        // The tabs must stay in the order getItem uses: 0 home, 1 popular, 2 top, 3 favourites.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.home).setText("Home"));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_fire1).setText(getString(R.string.tab_popular)));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_star_full).setText(getString(R.string.tab_top)));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_heart).setText(getString(R.string.tab_favs)));
        // TabLayout auto-selects the first tab added, before any listener is registered, so
        // start-up neither calls onNavigation nor moves the pager.
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // On a swipe this selects a different tab, so onTabSelected below runs: it calls
                // onNavigation and calls setCurrentItem with the page already shown.
                tabLayout.getTabAt(position).select();

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabReselected(TabLayout.Tab tab) { }
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Runs for every tab change, from a tap or from a swipe.
                IntentLauncher.onNavigation(ActivityJalviniaMain.this);
                pager.setCurrentItem(tab.getPosition());
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records the selected tab index, 0 to 3.
        outState.putInt("active_tab", tabLayout.getSelectedTabPosition());
        super.onSaveInstanceState(outState);
    }

    /**
     * Declares four pages to TabsPagerAdapter, one for each tab.
     */
    static class MainPagerAdapter extends TabsPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(4, fm);
        }

        @Override
        public Fragment getItem(int position) {


            // The position is passed as the factory argument, so each fragment gets its own tab
            // index; the top tab's fragment, for example, gets 2. Position 3 and anything above it
            // go to MoviesFragment.
            if (position==0) {
                return new HomeFragment();
            }
            else if(position==1){
                return PopularMoviesFragment.newInstance(position);
            }
            else if(position==2){
                return MoviesGridFragment.newInstance(position);
            }
            else {
                return MoviesFragment.newInstance(position);
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first; onNavigation is then called only when
        // AppConfig.adsType is 1.
        if (AppConfig.adsType==1)
        {
            IntentLauncher.onNavigation(this);
        }
    }
}
