/*
 * Shows the user's coupons as three swipeable tabs, each a MyCouponListFragment that loads coupons
 * of one status. onCreate binds the views and builds two lists in matching order, one of tab
 * titles and one of fragments. It hands both lists to the pager adapter and then links the
 * TabLayout to the pager.
 */
package com.jaldevo.didirepaircar.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.ViewPageFragmentAdapter;
import com.jaldevo.didirepaircar.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private ViewPageFragmentAdapter VFAdapter;
    private List<String> tabNames;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.my_coupon));

        tabNames = new ArrayList<>();
        fragments = new ArrayList<>();

        tabNames.add(getResources().getString(R.string.not_used));
        tabNames.add(getResources().getString(R.string.already_used));
        tabNames.add(getResources().getString(R.string.out_date));

        // The strings "1", "2" and "3" are sent as the status filter. Their order matches the
        // titles above, so each status sits under the title at the same index.
        fragments.add(MyCouponListFragment.newInstance("1"));
        fragments.add(MyCouponListFragment.newInstance("2"));
        fragments.add(MyCouponListFragment.newInstance("3"));

        VFAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(),
                tabNames, fragments);
        viewPager.setAdapter(VFAdapter);
        viewPager.setCurrentItem(0);
        // This runs after setAdapter so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * It is public and takes a View so it can act as a click handler. It closes this screen.
     */
    public void onBack(View v){
        this.finish();
    }
}
