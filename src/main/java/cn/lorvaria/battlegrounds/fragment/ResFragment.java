/*
 * Lists the items of one equipment category, chosen by a string key, with a heading and
 * description text. The key travels in the fragment arguments from newInstance to onCreate, which
 * stores it in mCategory. onCreateView sets the title from the key and starts an AsyncTask. Its
 * background step parses the JSON from AssertJSON, maps the category entry to a WeaponType and
 * each listed key to a ResData, and stores the description lines in desc. Its UI step binds the
 * items to a ResAdapter and joins desc into the text view.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.ResAdapter;
import cn.lorvaria.battlegrounds.data.ResData;
import cn.lorvaria.battlegrounds.data.WeaponType;
import cn.lorvaria.battlegrounds.util.AssertJSON;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass. Use the {@link ResFragment#newInstance}
 * factory method to create an instance of this fragment.
 */
public class ResFragment extends Fragment {

    /**
     * Bundle key for the category, written in newInstance and read back in onCreate.
     */
    private static final String ARG_CATEGORY = "param1";
    private Gson gson = new Gson();
    private ListView listview;
    private TextView desctext;
    private List<ResData> list = new ArrayList<ResData>();
    private View view;
    private String mCategory;
    /**
     * Set by getResList on the background thread and read in onPostExecute, which AsyncTask runs
     * after doInBackground returns; it stays null when parsing fails before it is set.
     */
    private String[] desc;

    /**
     * category is a key under detail.itemList, such as "1", "3", "4", "6" or "7", which have titles
     * below.
     */
    public static ResFragment newInstance(String category) {
        ResFragment fragment = new ResFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android requires an empty public constructor to recreate a fragment; the category comes from
     * setArguments instead.
     */
    public ResFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so mCategory stays null.
        if (getArguments() != null) {
            mCategory = getArguments().getString(ARG_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_res, container, false);
        listview = (ListView) view.findViewById(R.id.listview);
        TextView title = (TextView) view.findViewById(R.id.title);
        desctext = (TextView) view.findViewById(R.id.desc);
        // mCategory must be non-null here, because a switch on a null String throws
        // NullPointerException. Any other key leaves the title unchanged.
        switch (mCategory) {
            case "1":
                title.setText("护具选择重点");
                break;
            case "3":
                title.setText("背包选择重点");
                break;
            case "4":
                title.setText("消耗品选择重点");
                break;
            case "6":
                title.setText("配件选择重点");
                break;
            case "7":
                title.setText("载具选择重点");
                break;
            default:
                break;
        }
        new AsyncTask<Void, Void, List<ResData>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<ResData> doInBackground(Void... params) {
                return getResList();
            }

            @Override
            protected void onPostExecute(List<ResData> list) {
                super.onPostExecute(list);
                // Here list is the result of doInBackground, which shadows the field of the same
                // name.
                listview.setAdapter(new ResAdapter(getActivity(), list));
                StringBuffer sb = new StringBuffer();
                if (desc != null) {
                    // Each description line gets its own trailing newline, e.g. lines a and b give
                    // "a\nb\n".
                    for (String s : desc) {   sb.append(s + "\n");     }
                    desctext.setText(sb);
                }
            }
        }.execute();

        return view;
    }

    /**
     * Reads detail.itemList[mCategory] for the list of item keys, then looks up each key in
     * detail.item. A JSONException stops the loop and returns the items parsed so far. Each call
     * fills a new list in the field.
     */
    public List<ResData> getResList() {
        list = new ArrayList<ResData>();
        JSONObject json = AssertJSON.newInstance().getReasureData(getActivity());
        try {
            JSONObject detail = json.getJSONObject("detail");
            JSONObject itemList = detail.getJSONObject("itemList");
            // A category that is absent from itemList throws here, leaving an empty list and desc
            // null.
            JSONObject resitemList = itemList.getJSONObject(mCategory);
            // Gson maps the category entry: getList gives the item keys in the order they are
            // added, and getDescription gives the text lines.
            WeaponType res = gson.fromJson(resitemList.toString(), WeaponType.class);
            String[] keys = res.getList();
            desc = res.getDescription();
            for (String key : keys) {
                // A key with no entry under item throws and ends the loop, keeping the items
                // already added.
                JSONObject items = detail.getJSONObject("item");
                JSONObject itemJson = items.getJSONObject(key);
                ResData data = gson.fromJson(itemJson.toString(), ResData.class);
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
