/*
 * Shows a fixed column of seven authors beside a paged list of their videos, which it fetches with
 * Volley from a news API by each author's typeid. onCreateView looks up the views and sets the
 * default selection, attaches the listeners, then requests page 1. Choosing an author swaps
 * typeid, rewrites the header, clears the shared tongyongList and requests page 1 again. Scrolling
 * to the last row appends later pages to that same list. Each request captures the typeid it was
 * made for, and a response that arrives after the author changed is ignored; tapping a video opens
 * NewsDetailActivity with its aid, title and litpic.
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
import android.widget.TextView;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.NewsDetailActivity;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.VideosAdapter;
import cn.lorvaria.battlegrounds.adapter.NameAdapter;
import cn.lorvaria.battlegrounds.data.NameData;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.ToastUtils;
import cn.lorvaria.battlegrounds.view.CircleImageView;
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

public class RaidersMainFragment extends Fragment{
	private ListView list;
		private List<NameData> namelist = new ArrayList<NameData>();
		private NameAdapter adapter;
		/**
		 * Index of the selected author in namelist; it picks both the typeid in intView and the
		 * header content in intHead.
		 */
		private int positionformove = 0;
		private View view;
		private View header;
		private ImageView back;
		/**
		 * Last next flag the server returned; while it is false, reaching the bottom no longer
		 * asks for another page.
		 */
		private boolean next = true;
		/**
		 * Page last requested by the scroll load; it is raised before a request and lowered again
		 * if that request fails for the same author.
		 */
		private int pageNo = 1;
		private int typeid;
		private ListView datalist;
		private VideosAdapter tongyongAdapter;
		private List<NewsRaiders> tongyongList;
		private RequestQueue mQueue;
		private CircleImageView headview;
		private TextView tv_name;
		private TextView tv_num;
		private TextView intro;
		/**
		 * True while no next-page request is in flight, so repeated scroll-state callbacks at the
		 * bottom send only one request at a time.
		 */
		private boolean isStatus = true;
		private ProgressBar bar;

		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
			 view = inflater.inflate(R.layout.famouscommentary, null);
			 header = inflater.inflate(R.layout.listview_header_famous, null);
		    view.findViewById(R.id.title).setVisibility(View.GONE);
		    // Reuses the queue held statically by MainApplication instead of creating one for this
		    // fragment.
		    mQueue = MainApplication.queue;
		    tongyongList = new ArrayList<NewsRaiders>();
			// intView must run first, because intlisten attaches to the views it looks up and
			// intdata builds its URL from the typeid it sets.
			intView();
			intlisten();
			intdata();
			return view;
		}
		private void intView() {
			list = (ListView) view.findViewById(R.id.list);
			back = (ImageView) view.findViewById(R.id.btn_back);
			datalist = (ListView) view.findViewById(R.id.data_list);
			bar = (ProgressBar) view.findViewById(R.id.loading_tishi);
			headview = (CircleImageView) header.findViewById(R.id.headview);
			tv_name = (TextView) header.findViewById(R.id.tv_name);
			tv_num = (TextView) header.findViewById(R.id.tv_num);
			intro = (TextView) header.findViewById(R.id.tv_dec);
			datalist = (ListView) view.findViewById(R.id.data_list);
			// The header carries the avatar, name, video count and intro, and it shifts every data
			// row's position down by one.
			datalist.addHeaderView(header);
			namelist.clear();
			// Each entry pairs a display name with the typeid that the API requests are keyed on,
			// plus an icon; this order must match the switch below and intHead.
			namelist.add(new NameData("Miss", 34620, R.drawable.fenyu));
			namelist.add(new NameData("若风", 34622, R.drawable.zimin));
			namelist.add(new NameData("起小点", 34624, R.drawable.chengzi));
			namelist.add(new NameData("小苍", 34626, R.drawable.wuzg));
			namelist.add(new NameData("小智", 34628, R.drawable.zimo));
			namelist.add(new NameData("JY", 34630, R.drawable.mohan));
			namelist.add(new NameData("其他", 34688, R.drawable.mohan));
			adapter = new NameAdapter(getActivity(),namelist);
			list.setAdapter(adapter);
			// Maps the selected index to the typeid of its namelist entry, e.g. 3 gives 34626 for
			// 小苍; an index outside 0 to 6 keeps the previous typeid.
			switch (positionformove) {
			case 0:
				typeid = 34620;
				break;
			case 1:
				typeid = 34622;
				break;
			case 2:
				typeid = 34624;
				break;
			case 3:
				typeid = 34626;
				break;
			case 4:
				typeid = 34628;
				break;
			case 5:
				typeid = 34630;
				break;
			case 6:
				typeid = 34688;
				break;

			default:
				break;
			} 
			// The adapter highlights the row it is told the position of, and the header is then
			// filled for the same index.
			list.setSelection(positionformove);
			adapter.setPosition(positionformove);
			adapter.notifyDataSetChanged();
			intHead();
		}
		private void intlisten(){
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Switching author highlights the row, rewrites the header, takes typeid from
					// the clicked entry, empties the shared list and refreshes any existing
					// adapter so stale rows vanish, then fetches page 1.
					list.setSelection(position);
					adapter.setPosition(position);
					adapter.notifyDataSetChanged();
					positionformove = position;
					intHead();
					NameData data = (NameData) list.getItemAtPosition(position);
					typeid = data.getType();
					tongyongList.clear();
					if (tongyongAdapter != null) {
						tongyongAdapter.notifyDataSetChanged();
					}
					intdata();
					// The reset comes after intdata is queued, but the response is delivered
					// later, so the next scroll load still asks for page 2 of the new author.
					pageNo = 1;
				}
			});
			datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// the header row reports id -1
					if (id == -1) {

					} else {
						NewsRaiders msg = new NewsRaiders();
						// Subtracts the header row so that the position indexes tongyongList; with
						// the header present, position 1 is list item 0.
						if (datalist.getHeaderViewsCount() == 0) {
							msg = tongyongList.get(position);
						} else {
							msg = tongyongList.get(position - 1);
						}
						Intent intent = new Intent(getActivity(),
								NewsDetailActivity.class);
						Bundle bundle = new Bundle();

						bundle.putString("aid", msg.getAid());
						bundle.putString("title", msg.getTitle());
						bundle.putString("litpic", msg.getLitpic());
						intent.putExtras(bundle);
						startActivity(intent);

					}
				}
			});
			datalist.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// load the next page once the last row is visible
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (isStatus) {
							if (next) {
								// Locks further loads and advances the page before sending, e.g.
								// from page 1 to page 2.
								isStatus = false;
								pageNo = pageNo + 1;
								// Remembers which author this page belongs to, so both listeners
								// can tell whether the selection changed meanwhile.
								final int requestTypeid = typeid;
								String url = "http://news-api.example/index.php?m=Article&a=lists&pageSize=20&typeid="
										+ typeid + "&page=" + pageNo;

								JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
										url, null,

										new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject response) {
												// Unlocks loading on every response, even one that
												// is then discarded.
												isStatus = true;
												// A page of an author left since is dropped.
												if (requestTypeid != typeid) {
													return;
												}
												try {
													next = response
															.getBoolean("next");
												} catch (JSONException e) {
													e.printStackTrace();
												}
												Object[] data = NetAddress
														.getFamousData(response);
												// Appends to the list the current adapter already
												// shows, so notifying it is enough; later pages
												// create no new adapter.
												tongyongList
														.addAll((List<NewsRaiders>) data[0]);
												next =	next;
												tongyongAdapter
														.notifyDataSetChanged();

											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(
													VolleyError error) {
												isStatus = true;
												// Rolls the page back only for the same author;
												// after a switch pageNo was already reset to 1 and
												// must not drop to 0.
												if (requestTypeid == typeid) {
													pageNo = pageNo - 1;
												}
											}
										}) {
									@Override
									public RetryPolicy getRetryPolicy() {
										// Volley's DefaultRetryPolicy with a 5 second timeout, one
										// retry and a backoff multiplier of 1, which grows the
										// timeout to 10 seconds for the retry.
										return new DefaultRetryPolicy(5 * 1000, 1, 1.0f);
									}
								};

								// Lets Volley answer from its cache when the response headers
								// allow it.
								jsonObjectRequest.setShouldCache(true);
								mQueue.add(jsonObjectRequest);

							}
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}

			});
		}
		
		private void intHead() {
			// The avatar and texts follow the selected index in the same order as namelist; any
			// other index leaves the header as it was.
			if (positionformove == 0) {
				headview.setImageResource(R.drawable.img_miss);
				tv_name.setText("作者名称：Miss");
				intro.setText("魔兽争霸3星级 争霸2女子冠军最佳解说");
			} else if (positionformove == 1) {
				headview.setImageResource(R.drawable.img_ruofeng);
				tv_name.setText("作者名称：若风");
				intro.setText("他是英雄联盟选手中最有具传奇色彩的一位");
			} else if (positionformove == 2) {
				headview.setImageResource(R.drawable.img_qixiaodian);
				tv_name.setText("作者名称：起小点");
				intro.setText("他的视频主要以搞笑和精彩集锦为主。");
			} else if (positionformove == 3) {
				headview.setImageResource(R.drawable.img_xiaocang);
				tv_name.setText("作者名称：小苍");
				intro.setText("小苍为LOL解说出品了大量视频");
			} else if (positionformove == 4) {
				headview.setImageResource(R.drawable.img_xiaozhi);
				tv_name.setText("作者名称：小智");
				intro.setText("幽默搞笑的语句和无节操的段子层出不穷");
			} else if (positionformove == 5) {
				headview.setImageResource(R.drawable.img_jy);
				tv_name.setText("作者名称：JY");
				intro.setText("是的，JY因为解说LOL视频为大家熟知");
			} else if (positionformove == 6) {
				headview.setImageResource(R.drawable.img_qita);
				tv_name.setText("作者名称：其他");
				intro.setText("每天都有好玩的英雄联盟视频等你来看。");
			}
		}
		/**
		 * Shows the progress bar and requests the first page of 20 for the current typeid. The bar
		 * is hidden by setAdapter on a non-empty result, or by an error with a toast, so it stays
		 * visible after an empty page.
		 */
		private void intdata(){
			bar.setVisibility(View.VISIBLE);
			final int requestTypeid = typeid;
			String url = "http://news-api.example/index.php?m=Article&a=lists&page=1&pageSize=20&typeid="
					+ typeid + "&fv";

			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
					null,

					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A first page for an author who is no longer selected is dropped, and
							// the bar is left as it is.
							if (requestTypeid == typeid) {
								setAdapter(response);
							}
						} 
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the list keeps what it had, which is nothing after an
							// author switch.
							bar.setVisibility(View.GONE);
							ToastUtils.show(getActivity(), "网络连接失败，请检查网络是否正常");
						}
					}) {
				
				@Override
				public RetryPolicy getRetryPolicy() {
					return new DefaultRetryPolicy(5 * 1000, 1, 1.0f);
				}
			};
			jsonObjectRequest.setShouldCache(true);
			mQueue.add(jsonObjectRequest);
		}
		private void setAdapter(JSONObject response) {
			try {
				// If next is missing, the previous value stays and parsing continues.
				next = response.getBoolean("next");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The result is read as the page's items at index 0 and the total video count at index
			// 1.
			Object[] data = NetAddress.getFamousData(response);
			tv_num.setText("视频数量：" + (Integer) data[1]);
			tongyongList.addAll((List<NewsRaiders>) data[0]);
			// Each first-page result builds a new adapter over the same list, and it is attached
			// only when the list has items.
			tongyongAdapter = new VideosAdapter(getActivity(), tongyongList);
			boolean next = this.next;
			if (!tongyongAdapter.isEmpty()) {
				datalist.setAdapter(tongyongAdapter);
				datalist.setVisibility(View.VISIBLE);
				bar.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onDestroy() {
			// Only defers to Fragment; requests already queued are not cancelled here.
			super.onDestroy();
		}
}
