/*
 * Supplies three ViewPager tabs, each a RaiderDataFragment set up with a Bundle holding an integer
 * "typeid" and a "type" key whose value is the string "typeid". Tab titles come from the titles
 * array, and getCount uses its length, so the titles and the switch cases must stay in step. Each
 * tab's fragment is built on first request and kept in its field, so later getItem calls for the
 * same position return the same instance.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.battlegrounds.fragment.RaiderDataFragment;

public class PagerSliderTabVideoAdapter extends FragmentPagerAdapter {
    /**
     * The array index is the tab position; adding a title without a matching case in getItem makes
     * that tab's getItem return null.
     */
    private final String[] titles = {"八卦视频", "教学视频", "解说视频"};
    private Fragment raiderDataFragmentTab0;
    private Fragment raiderDataFragmentTab1;
    private Fragment raiderDataFragmentTab2;

    public PagerSliderTabVideoAdapter(FragmentManager fm) {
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
        // Positions outside 0 to 2 fall through to null; getCount keeps the pager within that
        // range.
        switch (position) {
            case 0:
                if (raiderDataFragmentTab0 == null) {
                    raiderDataFragmentTab0 = new RaiderDataFragment();
                    // Arguments are attached before the fragment is first returned, so they are in
                    // place whenever the fragment reads them.
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 42319);
                    bundle.putString("type","typeid");
                    raiderDataFragmentTab0.setArguments(bundle);
                }
                return raiderDataFragmentTab0;
            case 1:
                if (raiderDataFragmentTab1 == null) {
                    raiderDataFragmentTab1 = new RaiderDataFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 42321);
                    bundle.putString("type","typeid");
                    raiderDataFragmentTab1.setArguments(bundle);
                }
                return raiderDataFragmentTab1;
            case 2:
                if (raiderDataFragmentTab2 == null) {
                    raiderDataFragmentTab2 = new RaiderDataFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 42323);
                    bundle.putString("type","typeid");
                    raiderDataFragmentTab2.setArguments(bundle);
                }
                return raiderDataFragmentTab2;
        }
        return null;
    }
}
