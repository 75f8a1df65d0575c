package cn.lorvaria.battlegrounds.util;

import android.content.Context;

import org.json.JSONObject;

/** The encyclopedias' bundled data: assets/weapon.json and assets/reasure.json. */
public class AssertJSON {

    public static AssertJSON newInstance() {
        return new AssertJSON();
    }

    public JSONObject getWeaponData(Context context) {
        return read(context, "weapon.json");
    }

    public JSONObject getReasureData(Context context) {
        return read(context, "reasure.json");
    }

    /** The asset as JSON; an empty object when it cannot be read. */
    private JSONObject read(Context context, String name) {
        try {
            return new JSONObject(new String(StreamTool.readInputStream(context.getAssets().open(name)), "UTF-8"));
        } catch (Exception e) {
            LogUtil.error(e);
            return new JSONObject();
        }
    }
}
