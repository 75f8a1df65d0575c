/*
 * Builds the Discover tab as one ListView of fixed labels and turns each tapped row into an Intent
 * that it starts. Rows 0 to 2 open activities directly, with row 2 reusing the resource screen
 * plus a weapon flag. The remaining rows open FragmentHostActivity with the name of the fragment
 * class to show.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.lorvaria.battlegrounds.DtbkActivity;
import cn.lorvaria.battlegrounds.FragmentHostActivity;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.ReasurcPage;

/** The Discover tab: one row for each screen that no other tab opens. */
public class FindFragment extends Fragment {
    /**
     * Order matters: intentFor picks the screen by row position, so any label added or moved here
     * must be matched in its switch.
     */
    private static final String[] ROWS = {"地图百科", "物资百科", "武器百科", "精彩视频", "解说视频", "分类视频", "热门排行", "个人中心"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_find, container, false);
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.find_item, ROWS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(intentFor(position));
            }
        });
        return list;
    }

    private Intent intentFor(int row) {
        switch (row) {
            case 0:
                return new Intent(getActivity(), DtbkActivity.class);
            case 1:
                return new Intent(getActivity(), ReasurcPage.class);
            case 2:
                return new Intent(getActivity(), ReasurcPage.class).putExtra(ReasurcPage.WEAPON, true);
            case 3:
                return host(MainFragment.class);
            case 4:
                return host(RaidersMainFragment.class);
            case 5:
                return host(OnlineMainFragment.class);
            case 6:
                // Besides the fragment name, this row passes typeid 40717 and order "click" as
                // extras.
                return host(RaiderTopFragment.class).putExtra("typeid", 40717).putExtra("order", "click");
            // Row 7, and any position the switch does not list, falls here and opens the user
            // fragment.
            default:
                return host(UserFragment.class);
        }
    }

    private Intent host(Class<? extends Fragment> fragment) {
        // Sends the class name, not the class, so the host has to resolve that name to a Fragment
        // class.
        return new Intent(getActivity(), FragmentHostActivity.class).putExtra(FragmentHostActivity.FRAGMENT, fragment.getName());
    }
}
