/*
 * Shows two lists: a fixed list of three categories and a paged list of articles for the selected
 * category, fetched as JSON through the app-wide Volley queue. onCreateView fills the category
 * list and sets up listeners, then intdata requests page 1, and setAdapter builds the article
 * adapter from that response. Scrolling to the bottom requests the next page and appends it.
 * Picking another category clears the articles and asks for page 1 again. typeid, pageNo, next and
 * isStatus are shared between the listeners and the network callbacks. Each success callback
 * compares the typeid captured at request time with the current one.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.NewsDetailActivity;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.VideosAdapter;
import cn.lorvaria.battlegrounds.adapter.NameAdapter;
import cn.lorvaria.battlegrounds.data.NameData;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMainFragment extends Fragment{
	private View view;
	private ImageView back;
	private RequestQueue mQueue;
	private VideosAdapter tongyongAdapter;
	private List<NewsRaiders> tongyongList;
	private ListView datalist;
	private ProgressBar bar;
	/**
	 * Cleared and refilled in intlisten, so repeated calls never duplicate categories.
	 */
	private List<NameData> namelist = new ArrayList<>();
	private ListView list;
	private NameAdapter adapter;
	/**
	 * Index of the selected category; starting at 0 makes the first load use the first category.
	 */
	private int positionformove = 0;
	private int typeid;
	/**
	 * Server's "next" flag from the latest page response; while false, scrolling requests no
	 * further pages.
	 */
	private boolean next = true;
	/**
	 * Last page requested; raised before a scroll load and lowered again if that load fails for
	 * the same category.
	 */
	private int pageNo = 1;
	/**
	 * True when no scroll load is in flight, which keeps a second bottom-of-list event from
	 * sending a duplicate request.
	 */
	private boolean isStatus = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.famouscommentary, null);
		view.findViewById(R.id.title).setVisibility(View.GONE);
		// Shared queue from a static field on MainApplication; it must be set before this fragment
		// is created.
		mQueue = MainApplication.queue;
		// One list instance is handed to every VideosAdapter, so clear or addAll followed by a
		// notify refreshes the visible rows.
		tongyongList = new ArrayList<NewsRaiders>();
		intView();
		intlisten();
		// Order matters: intlisten sets typeid from positionformove before intdata builds its URL
		// from typeid.
		intdata();
		return view;
	}

	private void intView() {
		list = (ListView) view.findViewById(R.id.list);
		back = (ImageView) view.findViewById(R.id.btn_back);
		datalist = (ListView) view.findViewById(R.id.data_list);
		bar = (ProgressBar) view.findViewById(R.id.loading_tishi);

	}

	private void intlisten() {
		namelist.clear();
		namelist.add(new NameData("TOP系列", 34632, R.drawable.fenyu));
		namelist.add(new NameData("精彩集锦", 34634, R.drawable.zimin));
		namelist.add(new NameData("坑爹集锦", 34636, R.drawable.chengzi));
		adapter = new NameAdapter(getActivity(), namelist);
		list.setAdapter(adapter);
		// Index 0 gives 34632, the same typeid as the first NameData entry. An index outside 0 to
		// 2 leaves typeid unchanged, which is 0 at first.
		switch (positionformove) {
		case 0:
			typeid = 34632;
			break;
		case 1:
			typeid = 34634;
			break;
		case 2:
			typeid = 34636;
			break;
		default:
			break;
		}
		list.setSelection(positionformove);
		adapter.setPosition(positionformove);
		adapter.notifyDataSetChanged();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				list.setSelection(position);
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				positionformove = position;
				NameData data = (NameData) list.getItemAtPosition(position);
				typeid = data.getType();
				// Old rows are cleared and shown as gone before the new category loads. pageNo
				// returns to 1 after intdata, which asks for page 1 itself, so the next scroll
				// load asks for page 2.
				tongyongList.clear();
				if (tongyongAdapter != null) {
					tongyongAdapter.notifyDataSetChanged();
				}
				intdata();
				pageNo = 1;
			}
		});

		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the article's detail screen, passing its title, litpic and aid.
				NewsRaiders news = (NewsRaiders) datalist
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("title", news.getTitle());
				intent.putExtra("litpic", news.getLitpic());
				intent.putExtra("aid", news.getAid());
				startActivity(intent);
			}

		});

		datalist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 滑到底部时加载下一页
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& isStatus && next) {
					isStatus = false;
					pageNo = pageNo + 1;
					final int requestTypeid = typeid;
					String url = "http://api.apps.example/index.php?m=Article&a=lists&pageSize=20&typeid="
							+ typeid + "&page=" + pageNo;
					JsonObjectRequest jsonRequest = new JsonObjectRequest(url,
							null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject s) {
									isStatus = true;
									// A page of a category left since is dropped.
									if (requestTypeid != typeid) {
										return;
									}
									try {
										// If the flag is missing, the previous value of next is
										// kept.
										next = s.getBoolean("next");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Object[] data = NetAddress.getFamousData(s);
									// data[0] is cast to a list of NewsRaiders and appended to the
									// rows already shown.
									tongyongList.addAll((List<NewsRaiders>) data[0]);
									if (next == false) {
									} else {
									}
									tongyongAdapter.notifyDataSetChanged();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// isStatus is reset even on failure so the next scroll can try
									// again. With pageNo 3 failing, it drops back to 2, so the
									// retry asks for page 3 again.
									isStatus = true;
									if (requestTypeid == typeid) {
										pageNo = pageNo - 1;
									}
								}
							}) {
						@Override
						public RetryPolicy getRetryPolicy() {
							// Volley's policy: a 5000 ms timeout, one retry, and a backoff
							// multiplier of 1.0, so the retry also waits 5000 ms.
							return new DefaultRetryPolicy(5000, 1, 1.0f);
						}
					};
					jsonRequest.setShouldCache(true);
					mQueue.add(jsonRequest);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * Shows the progress bar and requests page 1, with 20 items, for the current typeid. The
	 * response is applied only if the category has not changed meanwhile. On error, the bar is
	 * hidden and a network-failure toast is shown.
	 */
	private void intdata() {
		bar.setVisibility(View.VISIBLE);
		final int requestTypeid = typeid;
		String item;
		item = "http://api.apps.example/index.php?m=Article&a=lists&page=1&pageSize=20&typeid="
				+ typeid + "&fv";
		JsonObjectRequest jsonRequest = new JsonObjectRequest(item, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject s) {
						if (requestTypeid == typeid) {
							setAdapter(s);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						bar.setVisibility(View.GONE);
						ToastUtils.show(getActivity(), "网络连接失败，请检查网络是否正常");
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(5000, 1, 1.0f);
			}
		};
		jsonRequest.setShouldCache(true);
		mQueue.add(jsonRequest);

	}

	/**
	 * Reads next, appends the page, and builds a new VideosAdapter over the shared list. The list
	 * is attached and the bar hidden only when the adapter has rows, so an empty first page leaves
	 * both as they were.
	 */
	private void setAdapter(JSONObject s) {
		try {
			next = s.getBoolean("next");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Object[] data = NetAddress.getFamousData(s);
		tongyongList.addAll((List<NewsRaiders>) data[0]);
		tongyongAdapter = new VideosAdapter(getActivity(),
				tongyongList);
		if (next == false) {

		} else {

		}

		if (tongyongAdapter.isEmpty() == false) {
			datalist.setAdapter(tongyongAdapter);
			datalist.setVisibility(View.VISIBLE);
			bar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
