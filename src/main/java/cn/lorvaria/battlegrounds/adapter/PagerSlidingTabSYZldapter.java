/*
 * Provides three ViewPager tabs, each a FrushFragment built through its constructor with an
 * integer: 4639, 4667 or 4669 for positions 0, 1 and 2. Each fragment is created on first request
 * and reused after that. getCount comes from the three-entry titles array.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.battlegrounds.fragment.FrushFragment;

public class PagerSlidingTabSYZldapter extends FragmentPagerAdapter {
    private final String[] titles = {"卡牌攻略", "武器装备", "技能解析"};
    private FrushFragment frushFragmentTab0;
    private FrushFragment frushFragmentTab1;
    private FrushFragment frushFragmentTab2;


    public PagerSlidingTabSYZldapter(FragmentManager fm) {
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

                // Positions past 2 return null; getCount of 3 keeps the pager from requesting
                // them, and a new title needs a matching case here.
                switch(position) {
                    case 0:
                        if (frushFragmentTab0 == null) {
                            frushFragmentTab0 = new FrushFragment(4639);

                        }
                        return frushFragmentTab0;
                    case 1:
                        if (frushFragmentTab1 == null) {
                            frushFragmentTab1 = new FrushFragment(4667);
                        }
                        return frushFragmentTab1;
                    case 2:
                        if (frushFragmentTab2== null) {
                            frushFragmentTab2 = new FrushFragment(4669);
                        }
                        return frushFragmentTab2;


                }
                return null;


    }




}
