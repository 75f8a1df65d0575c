/*
 * Provides five ViewPager tabs, each a ResFragment made by newInstance with a string key. The tab
 * position picks both the title from titles and the key passed to the fragment: positions 0 to 4
 * use keys "1", "3", "4", "6" and "7". Each fragment is created lazily and cached in its own
 * field, so repeated getItem calls for a position return the same object.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.battlegrounds.fragment.ResFragment;

public class PagerSlidingTabResadapter extends FragmentPagerAdapter {
   private final String[] titles = {"护具","背包","消耗品", "配件","载具"};

    private Fragment resFragmentTab0;
    private Fragment resFragmentTab1;
    private Fragment resFragmentTab2;
    private Fragment resFragmentTab3;
    private Fragment resFragmentTab4;

    public PagerSlidingTabResadapter(FragmentManager fm) {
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
        // Any position past 4 returns null, so keep these cases in line with the five titles when
        // adding a tab.
        switch(position) {
            case 0:
                if (resFragmentTab0 == null) {
                    resFragmentTab0 = ResFragment.newInstance("1");
                }
                return resFragmentTab0;
            case 1:
                if (resFragmentTab1 == null) {
                    resFragmentTab1 = ResFragment.newInstance("3");
                }
                return resFragmentTab1;
            case 2:
                if(resFragmentTab2 == null)
                {
                    resFragmentTab2 =ResFragment.newInstance("4");
                }
                return resFragmentTab2;
            case 3:
                if(resFragmentTab3 == null)
                {
                    resFragmentTab3 =ResFragment.newInstance("6");
                }
                return resFragmentTab3;
            case 4:
                if(resFragmentTab4 == null)
                {
                    resFragmentTab4 =ResFragment.newInstance("7");
                }
                return resFragmentTab4;
        }
        return null;
    }
}
