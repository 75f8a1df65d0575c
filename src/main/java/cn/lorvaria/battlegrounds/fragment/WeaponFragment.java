/*
 * Lists the weapons of one category. newInstance stores the category in the arguments, onCreate
 * copies it to mCategory, and onCreateView starts an AsyncTask. The task runs getWeaponList in the
 * background to parse the bundled weapon JSON. Back on the main thread it attaches a WeaponAdapter
 * and an item listener that passes the tapped Weapon as a Serializable extra to WeaponDetail.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.WeaponDetail;
import cn.lorvaria.battlegrounds.adapter.WeaponAdapter;
import cn.lorvaria.battlegrounds.data.Weapon;
import cn.lorvaria.battlegrounds.data.WeaponType;
import cn.lorvaria.battlegrounds.util.AssertJSON;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeaponFragment extends Fragment {
    /**
     * Key for the category in the arguments Bundle; newInstance writes it and onCreate reads it.
     */
    private static final String ARG_CATEGORY = "param1";

    private String mCategory;
    private View view;
    private ListView listview;
    private Gson gson = new Gson();
    /**
     * Replaced by a fresh list on every getWeaponList call, so results from earlier calls never
     * carry over.
     */
    private List<Weapon> list = new ArrayList<>();
    public WeaponFragment() {}

    /**
     * category is kept in the arguments Bundle so it survives recreation. It is the key into
     * detail.weaponList.
     */
    public static WeaponFragment newInstance(String category) {
        WeaponFragment fragment = new WeaponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategory = getArguments().getString(ARG_CATEGORY);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_weapon, container, false);
        listview = (ListView)view.findViewById(R.id.listview);
        AsyncTask<Void, Void, List<Weapon>> asyncTask = new AsyncTask<Void, Void, List<Weapon>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected List<Weapon> doInBackground(Void... voids) {
                // Runs off the main thread, so the JSON parsing does not block the UI.
                return getWeaponList();
            }

            @Override
            protected void onPostExecute(final List<Weapon> result) {
                super.onPostExecute(result);
                // The adapter and the click listener share the same result list, so position i
                // indexes the entry the row shows.
                listview.setAdapter(new WeaponAdapter(getActivity(),result));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Weapon mData = result.get(i);
                        Intent intent = new Intent(getActivity(), WeaponDetail.class);
                        Bundle mBundle = new Bundle();
                        // Passed as a Serializable, so WeaponDetail receives a copy rebuilt from
                        // the intent, not this object.
                        mBundle.putSerializable("data",mData);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });
            }
        };
        asyncTask.execute();


        return view;
    }

    /**
     * detail.weaponList[mCategory].list holds keys into detail.weapon. A list of ["a","b"] yields
     * detail.weapon.a, then detail.weapon.b, in that order.
     */
    public List<Weapon> getWeaponList(){
        list = new ArrayList<>();
        // The root must contain detail.weaponList and detail.weapon; getJSONObject throws
        // JSONException when a key is absent.
        JSONObject json = AssertJSON.newInstance().getWeaponData(getActivity());
        try {
            JSONObject detail = json.getJSONObject("detail");
            JSONObject weaponList = detail.getJSONObject("weaponList");
            JSONObject typeJson = weaponList.getJSONObject(mCategory);
            // Gson maps the category object to WeaponType; its list gives the weapon keys in
            // display order.
            WeaponType type = gson.fromJson(typeJson.toString(),WeaponType.class);
            for (String str:type.getList()){
                JSONObject weaponJson = detail.getJSONObject("weapon").getJSONObject(str);
                Weapon weapon = gson.fromJson(weaponJson.toString(),Weapon.class);
                // Items are appended to the list this call made.
                list.add(weapon);
            }
        } catch (JSONException e) {
            // A missing key stops the loop; weapons added before the failure remain, so a partial
            // or empty list is returned, never null.
            e.printStackTrace();
        }
        return list;
    }


}
