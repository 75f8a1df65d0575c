/*
 * Supplies one cell per EmojiData entry, inflating emoji_item only for new rows and keeping each
 * row's ImageView in a ViewHolder stored as the view's tag. Each cell's picture is loaded through
 * the shared MainApplication.IMAGE_CACHE from the entry's image URL.
 */
package cn.lorvaria.battlegrounds.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.data.EmojiData;

import java.util.List;

/**
 * 表情适配器
 */
public class EmojiAdatper extends BaseAdapter {
	private Context mContext;
	private List<EmojiData> mEmojis;

	public EmojiAdatper(Activity activity, List<EmojiData> emojis) {
		this.mContext = activity;
		this.mEmojis = emojis;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so the hosting view draws nothing rather than failing.
		return null != mEmojis ? mEmojis.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null != mEmojis ? mEmojis.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are only stable while the list order stays
		// unchanged.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		EmojiData emoji = mEmojis.get(i);
		ViewHolder holder;
		// A recycled view already carries its holder, so findViewById runs only when a row is
		// first inflated.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.emoji_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (emoji.getImgurl() != null) {
			// Clears any background left on a recycled icon before the image cache is asked to
			// fill it.
			holder.icon.setBackgroundDrawable(null);
			MainApplication.IMAGE_CACHE.get(emoji.getImgurl(), holder.icon);
		}
		return view;
	}

	static class ViewHolder {
		ImageView icon;

		ViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
		}
	}
}
