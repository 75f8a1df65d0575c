/*
 * Fragment subclass whose typeid constructor puts that id, plus the key "type" set to "typeid",
 * into its arguments bundle; the empty constructor sets no arguments.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.os.Bundle;

/** A guide list of one typeid. */
public class FrushFragment extends RaiderDataFragmentNopic {

    public FrushFragment() {
    }

    public FrushFragment(int typeid) {
        Bundle arguments = new Bundle();
        arguments.putInt("typeid", typeid);
        arguments.putString("type", "typeid");
        setArguments(arguments);
    }
}
