/*
 * Provides five ViewPager tabs: an AppNewsFragment, three RaiderDataFragmentNopic tabs configured
 * by Bundle arguments, and a VideoFragments tab. Unlike the cached pager adapters, getItem builds
 * a new fragment on every call and only stores it in a field, so each field holds the last
 * instance created for its position. The two middle tabs pass "type" as "arcenumid" with typeid
 * 6899 or 6901, while the last tab passes "type" as "typeid" with 40719.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.battlegrounds.fragment.AppNewsFragment;
import cn.lorvaria.battlegrounds.fragment.RaiderDataFragmentNopic;
import cn.lorvaria.battlegrounds.fragment.VideoFragments;

public class RecemanderAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"推荐", "新手","高手","视频","攻略"};
    private Fragment recommendFragment;
    private Fragment newbieFragment;
    private Fragment expertFragment;
    private Fragment videoFragment;
    private Fragment guideFragment;


    public RecemanderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                recommendFragment = new AppNewsFragment();
                return recommendFragment;
            // Braces give each case its own scope, which lets every case declare its own local
            // named bundle.
            case 1: {
                newbieFragment = new RaiderDataFragmentNopic();
                Bundle bundle = new Bundle();
                bundle.putInt("typeid", 6899);
                bundle.putString("type", "arcenumid");
                newbieFragment.setArguments(bundle);

                return newbieFragment;
            }
            case 2: {
                expertFragment = new RaiderDataFragmentNopic();
                Bundle bundle = new Bundle();
                bundle.putInt("typeid", 6901);
                bundle.putString("type", "arcenumid");
                expertFragment.setArguments(bundle);
                return expertFragment;
            }
            case 3:
                videoFragment = new VideoFragments();
                return videoFragment;
            case 4: {

                    guideFragment = new RaiderDataFragmentNopic();
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 40719);
                    bundle.putString("type", "typeid");
                    guideFragment.setArguments(bundle);

                return guideFragment;
            }
        }

        // Positions outside 0 to 4 return null; getCount of 5 keeps the pager within range.
        return null;
    }
}
