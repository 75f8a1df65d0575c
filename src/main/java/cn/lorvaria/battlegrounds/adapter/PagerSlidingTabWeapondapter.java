/*
 * Provides five ViewPager tabs, each a WeaponFragment made by newInstance with the string form of
 * its position plus one, so position 0 gets "1" and position 4 gets "5". Titles and count come
 * from the five-entry titles array. Each fragment is created the first time its position is asked
 * for and then cached in a field, so the pager gets the same instance back for that position.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.battlegrounds.fragment.WeaponFragment;

public class PagerSlidingTabWeapondapter extends FragmentPagerAdapter {
    private final String[] titles = {"狙击步枪", "自动步枪", "冲锋&霰弹","手枪&近战", "投掷武器" };
    private Fragment weaponFragmentTab0;
    private Fragment weaponFragmentTab1;
    private Fragment weaponFragmentTab2;
    private Fragment weaponFragmentTab3;
    private Fragment weaponFragmentTab4;



    public PagerSlidingTabWeapondapter(FragmentManager fm) {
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

        // A position with no case falls out of the switch and returns null; adding a title
        // requires a matching case here.
        switch(position) {
            case 0:
                if (weaponFragmentTab0 == null) {
                    weaponFragmentTab0 = WeaponFragment.newInstance("1");
                }
                return weaponFragmentTab0;
            case 1:
                if (weaponFragmentTab1 == null) {
                    weaponFragmentTab1 = WeaponFragment.newInstance("2");
                }
                return weaponFragmentTab1;
            case 2:
                if(weaponFragmentTab2 == null)
                {
                    weaponFragmentTab2 =WeaponFragment.newInstance("3");
                }
                return weaponFragmentTab2;
            case 3:
                if(weaponFragmentTab3 == null)
                {
                    weaponFragmentTab3 =WeaponFragment.newInstance("4");
                }
                return weaponFragmentTab3;
            case 4:
                if(weaponFragmentTab4 == null)
                {
                    weaponFragmentTab4 =WeaponFragment.newInstance("5");
                }
                return weaponFragmentTab4;
     }

   return null;
    }



}
