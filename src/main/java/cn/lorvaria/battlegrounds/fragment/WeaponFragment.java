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
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    private View view;
    private ListView listview;
    private Gson gson = new Gson();
    private List<Weapon> list = new ArrayList<>();
    public WeaponFragment() {}

    /**
     * param1 is kept in the arguments Bundle so it survives recreation. It is the key into
     * detail.weaponList.
     */
    public static WeaponFragment newInstance(String param1) {
        WeaponFragment fragment = new WeaponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_weapon, container, false);
        listview = (ListView)view.findViewById(R.id.listview);
        // The JSON is parsed off the main thread. onPostExecute runs on the main thread and binds
        // the list.
        AsyncTask<Void, Void, List<Weapon>> asyncTask = new AsyncTask<Void, Void, List<Weapon>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected List<Weapon> doInBackground(Void... voids) {
                return getWeaponList();
            }

            @Override
            protected void onPostExecute(final List<Weapon> result) {
                super.onPostExecute(result);
                listview.setAdapter(new WeaponAdapter(getActivity(),result));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // i indexes the same result list handed to the adapter, so rows and items
                        // line up.
                        Weapon mData = result.get(i);
                        Intent intent = new Intent(getActivity(), WeaponDetail.class);
                        Bundle mBundle = new Bundle();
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
     * detail.weaponList[mParam1].list holds keys into detail.weapon. A list of ["a","b"] yields
     * detail.weapon.a, then detail.weapon.b, in that order.
     */
    public List<Weapon> getWeaponList(){
        list = new ArrayList<>();
        JSONObject objt = AssertJSON.newInstance().getWeaponData(getActivity());
        try {
            JSONObject object = objt.getJSONObject("detail");
            JSONObject object1 = object.getJSONObject("weaponList");
            JSONObject object2 = object1.getJSONObject(mParam1);
            WeaponType type = gson.fromJson(object2.toString(),WeaponType.class);
            for (String str:type.getList()){
                JSONObject object3 = object.getJSONObject("weapon").getJSONObject(str);
                Weapon weapon1 = gson.fromJson(object3.toString(),Weapon.class);
                // Items are appended to the list this call made.
                list.add(weapon1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


}
