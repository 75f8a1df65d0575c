/*
 * Caches the child views of a row in a SparseArray stored as the row's tag, so repeated lookups by
 * id skip findViewById.
 */
package cn.lorvaria.battlegrounds.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 万能ViewHolder
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // The tag must be unset or such a SparseArray; any other tag object fails this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
