/*
 * Provides two ViewPager tabs, each a GGWebFragment created through getInstance with a fixed web
 * address. getCount follows the two-entry titles array. Each fragment is created on first request
 * and then kept in its field, so the same position always yields the same instance.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.battlegrounds.fragment.GGWebFragment;

public class PagerSlidingTabMapadapter extends FragmentPagerAdapter {
    private final String[] titles = {"常规","沙漠"};
    private Fragment webMapFragmentTab0;
    private Fragment webMapFragmentTab1;
    private Fragment webMapFragmentTab2;
    private Fragment webMapFragmentTab3;
    private Fragment webMapFragmentTab4;

    public PagerSlidingTabMapadapter(FragmentManager fm) {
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
        // Only positions 0 and 1 have cases; any other position returns null, and getCount's value
        // of 2 keeps the pager from asking for one.
        switch(position) {
            case 0:
                if (webMapFragmentTab0 == null) {
                    webMapFragmentTab0 = GGWebFragment.getInstance("http://imgx.lygou.cc/fan/dist/pubgmap/#/");
                }
                return webMapFragmentTab0;
            case 1:
                if (webMapFragmentTab1 == null) {
                    webMapFragmentTab1 = GGWebFragment.getInstance("https://h5v2.lygou.cc/x/public/redirect.html?target=https%3A%2F%2Fimgx.lygou.cc%2Ffan%2Fdist%2Fpubgmap%2F%23%2Fmap%2Fmiramar%3Flocale%3Dzh-cn");
                }
                return webMapFragmentTab1;

        }
        return null;


    }
}
