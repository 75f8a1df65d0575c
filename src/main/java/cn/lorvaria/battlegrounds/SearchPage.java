/*
 * Searches articles by keyword and shows the results as a paged list. The search button clears the
 * shared list, resets the page number, URL-encodes the keyword and calls getNewsRaiders, which
 * sends a Volley request built by getUrl. NetAddress parses the response and reports to
 * getDataBackCall. Scrolling to the last row asks for the next page through scrollDataBackCall,
 * which appends to the same list. Callbacks hand their view changes to a main-looper
 * MessageHandler as HandlerMission objects, and a failed first-page request swaps in a
 * broken-network view whose refresh icon repeats the request.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.battlegrounds.adapter.NewsRaidersAdapter;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.AnimationUtil;
import cn.lorvaria.battlegrounds.util.AppManager;
import cn.lorvaria.battlegrounds.util.MessageHandler;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchPage extends Activity {
	
	private EditText searched;
	private ImageView btn_back,cancle;
	private ListView lv_gift;
	private ProgressBar progressBarLoding;
	private LayoutInflater inflater;
	private RelativeLayout tv_more;
	private View loadMoreView,gift_loadMoreView;
	/**
	 * Set from each parsed response; the scroll listener also clears it while a page request is in
	 * flight, so only one page request runs at a time.
	 */
	private boolean isHaveNextPage = true;
	/**
	 * One-based page number sent in the URL; each new search resets it to 1.
	 */
	private int pageNumber = 1;
	private NewsRaidersAdapter newsRaidersAdapter;
	/**
	 * Keeps brokenNetView from being added to rl_content twice, which the framework rejects for a
	 * view that already has a parent.
	 */
	private boolean isAddBrokenNetView = false;
	private ImageView brokeView;
	private Handler handler;
	private RelativeLayout rl_content;
	private View brokenNetView;
	/**
	 * Keyword after URL encoding, reused by getUrl for every later page of the same search.
	 */
	private String keywordEncode = "";
	private Button btn_search;
	private int typeid;
	private String type;
	private TextView tv_noResult;
	private RequestQueue queue;
	/**
	 * Rows of the current search across all loaded pages; both callbacks append to it and the
	 * adapter shows it.
	 */
	private List<NewsRaiders> newsRaidersList = new ArrayList<NewsRaiders>();
	
	private boolean isFirstLoad = true;
	/**
	 * Handles the first page of a search or a retry; params holds the row list at index 0 and the
	 * next-page flag at index 1.
	 */
	private final GetDataBackcall getDataBackCall = new GetDataBackcall() {
		
		@Override
		public void errorBackcall(Object option) {
			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {
				@Override
				public void exec() {
					progressBarLoding.setVisibility(View.GONE);
					showErrorView();
				}
			};
			handler.sendMessage(msg);
		}
		
		@Override
		public void backcall(final Object option) {
			Object[] params = (Object[]) option;
			// The flag is stored here, on the callback's thread, before the UI task is queued.
			isHaveNextPage = (Boolean) params[1];
			final List<NewsRaiders> list = (List<NewsRaiders>) params[0];
			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {
				@Override
				public void exec() {
					progressBarLoding.setVisibility(View.GONE);
					tv_noResult.setVisibility(View.GONE);
					// An empty page hides the list and shows the no-result text instead of rows.
					if (list.size() == 0 || list == null) {
						lv_gift.setVisibility(View.GONE);
						tv_noResult.setVisibility(View.VISIBLE);
					} else {
						newsRaidersList.addAll(list);
						// A new search takes off the footer that an earlier one left.
						lv_gift.removeFooterView(loadMoreView);
						if (isHaveNextPage) {
							lv_gift.addFooterView(loadMoreView);
						}
						// A new adapter is built on every first-page answer, after the footer is
						// settled, because older platform versions need footers added before
						// setAdapter; the scroll path later notifies this adapter.
						newsRaidersAdapter = new NewsRaidersAdapter(SearchPage.this,
								newsRaidersList, lv_gift,1);
						lv_gift.setAdapter(newsRaidersAdapter);
						lv_gift.setVisibility(View.VISIBLE);
						progressBarLoding.setVisibility(View.GONE);
						// A successful answer after an error stops the refresh animation and
						// removes the broken-network view.
						if (brokeView!=null) {
							brokeView.clearAnimation();
							rl_content.removeView(brokenNetView);
							isAddBrokenNetView = false;
						}
					}

				}
			};
			handler.sendMessage(msg);				
		}
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);
        inflater = getLayoutInflater(); 
    	loadMoreView = inflater.inflate(R.layout.load_more, null);
    	gift_loadMoreView=inflater.inflate(R.layout.loadmore_gift, null);
        // Handler on the main looper, so tasks posted from network callbacks reach views on the UI
        // thread.
        handler =new MessageHandler(Looper.getMainLooper());
        queue = MainApplication.queue;
        // Both extras go into the URL as a name=value pair; a missing typeid gives 0.
        typeid = getIntent().getIntExtra("typeid", 0);
        type=getIntent().getStringExtra("type");
        initView();
        AppManager.getAppManager().addActivity(this);
    }
	
    private void initView() {
    	rl_content = (RelativeLayout) findViewById(R.id.rl_content);
    	lv_gift = (ListView) findViewById(R.id.lv_gift);
		progressBarLoding = (ProgressBar) findViewById(R.id.progress_gift); 
		btn_back =(ImageView)findViewById(R.id.btn_back);
		searched =(EditText) findViewById(R.id.searched);
		btn_search=(Button)findViewById(R.id.btn_search);
		tv_noResult=(TextView)findViewById(R.id.tv_noResult);
		tv_more = (RelativeLayout) gift_loadMoreView.findViewById(R.id.gift_load_more);
		
		// Opens the soft keyboard on the search box after a delay of 998 ms, posted on the field
		// itself.
		searched.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = 
						(InputMethodManager) searched.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searched,0);
			}  
		},998);
		// The gift footer's click asks for the current page again; pageNumber is not changed here.
		tv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNewsRaiders();
			}
		});
		cancle = (ImageView) findViewById(R.id.cancle);
		lv_gift.setFadingEdgeLength(0);//设置没有下拉阴影
		lv_gift.setVisibility(View.GONE);
		lv_gift.setOnScrollListener(scrollListener);  //滑动加载
		cancle.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				searched.setText("");
				searched.setHint("请输入游戏名称搜索");
			}
		});
		
		searched.addTextChangedListener(new TextWatcher() {
			
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			
			// The clear button shows only while the box holds text.
			public void afterTextChanged(Editable s) {
				
				if(!s.toString().equals("")){
					cancle.setVisibility(View.VISIBLE); 
				}else{
					cancle.setVisibility(View.GONE);
				}
			}
		});

		//监听点击搜索按钮
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String keyword = (searched.getText().toString()).trim();
				// The keyword is trimmed first, so input made only of spaces counts as empty and
				// just shows a toast.
				if (keyword.equals("")) {
					ToastUtils.show(SearchPage.this, "请输入搜索关键词");
				} else {
					// Clears old rows and resets to page 1 before the request, so the new search
					// starts a fresh result set.
					newsRaidersList.clear();
					pageNumber = 1;
					keywordEncode = initEncode(keyword.toString());	
					getNewsRaiders();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					// 得到InputMethodManager的实例  
					if (imm.isActive()) {  
					// 如果开启  
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);    
					// 关闭软键盘,开启方法相同，这个方法是切换开启与关闭状态的  
					} 
				}

			}
		});
		
		searched.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			
			// Hides the hint while the box has focus: gaining focus stores the current hint in the
			// tag and blanks it, and losing focus restores the stored hint, so a loss relies on an
			// earlier gain having set the tag.
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(!hasFocus){
					searched.setHint(searched.getTag().toString());
				}else{
					String txt=searched.getHint().toString();
					searched.setTag(txt);
					searched.setHint("");
				}
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View arg0) {
				InputMethodManager imm =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard bound to the search box's window, then closes the screen.
				imm.hideSoftInputFromWindow(searched.getWindowToken(), 0);
				finish();
			}
		});
    }
    
    /**
     * Truncates toward zero: 10 dp at density 1.5 gives 15, and 3 dp at density 2.75 gives 8.
     */
    public int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp * density);
    }
    
    /**
     * Encodes as UTF-8 form data, so "a b" becomes "a+b"; if the charset is unsupported, the empty
     * starting value is returned.
     */
    private String initEncode(String keyword) {
		String keywordEncode = "";
		try {
			keywordEncode = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("", "");
		}
		return keywordEncode;
	}
    
  //首次加载时获取盒子资讯列表
	private void getNewsRaiders() {
		// Shows the spinner for first loads and retries alike; the callbacks hide it again.
		progressBarLoding.setVisibility(View.VISIBLE);
		String url = getUrl();
		JsonObjectRequest jsonObjetRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				NetAddress.getNewsRaidersSearchData(getDataBackCall, response);
			}}, errorListener){
				@Override
				public RetryPolicy getRetryPolicy() {
					// One retry after a 5000 ms timeout; the backoff multiplier of 1 doubles the
					// timeout, so the retry waits up to 10000 ms.
					return new DefaultRetryPolicy(5000, 1, 1);
				};
		};
		queue.add(jsonObjetRequest);
	}
	
	private String getUrl() {
		// With pageNumber 2, type t and typeid 3, the query ends in page=2&t=3&keyword= plus the
		// encoded keyword; the page size stays fixed at 20.
		return "http://api.portal.example/index.php?m=Article&a=lists&pageSize=20&page=" + pageNumber + "&" + type + "=" + typeid + "&keyword=" + keywordEncode;
	}
	
	/**
	 * Can be called from any thread, because the view changes are posted to the main-looper
	 * handler.
	 */
	private void showErrorView(){
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				try {
					lv_gift.setVisibility(View.GONE);
					progressBarLoding.setVisibility(View.GONE);
					initBrokenNetView();
					if (!isAddBrokenNetView) {
						// Sized to rl_content's current width and height so it covers the content
						// area; the flag limits this to one add.
						rl_content.addView(brokenNetView, new ViewGroup.LayoutParams(rl_content.getWidth(), rl_content.getHeight()));
						isAddBrokenNetView = true;
					}
					Toast.makeText(SearchPage.this, "网络状态不好哦,请检查网络是否正常", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		handler.sendMessage(msg);
	}
	
	// 显示网络不好时的界面
	private void initBrokenNetView() {
		// Inflated once and reused; only the first call wires the refresh click.
		if (brokenNetView==null) {
			brokenNetView = this.getLayoutInflater().inflate(R.layout.broken_network_view, null);
			brokeView = (ImageView) brokenNetView.findViewById(R.id.broken_net_refresh);
			brokeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Spins the refresh icon, shows the list again and repeats the current page
					// through the first-page path.
					AnimationUtil.loadanim(brokeView, SearchPage.this, R.anim.xuanzhuan);
					lv_gift.setVisibility(View.VISIBLE);
					getNewsRaiders();
				}
			});
		}
	}
	/**
	 * Error path for first-page requests only; scroll requests use their own listener.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			showErrorView();
		}
	};
	
	
	//滚动回调方法
	private final GetDataBackcall scrollDataBackCall = new GetDataBackcall() {
		
		@Override
		public void errorBackcall(Object option) {
			
		}
		
		@Override
		public void backcall(final Object option) {
			// Same params layout as the first-page callback; this flag ends the block set by the
			// scroll listener and allows further loads when more pages exist.
			isHaveNextPage = (Boolean) ((Object[])option)[1];
			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission() {
				@Override
				public void exec() {
					// Appends to the list the adapter already holds and only notifies it, unlike
					// the first-page path, which builds a new adapter; the footer is removed when
					// the last page arrives.
					newsRaidersList.addAll((List<NewsRaiders>) ((Object[]) option)[0]);
					if(!isHaveNextPage) {
						lv_gift.removeFooterView(loadMoreView);
					}
					newsRaidersAdapter.notifyDataSetChanged();
				}
			};
			handler.sendMessage(msg);
		}
	};
		
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs on a scroll state change while the last row, which may be the footer, is
			// visible and more pages exist; no further page is asked for until this one answers.
			// The page number moves on before the URL is built.
			if(view.getLastVisiblePosition() == (view.getCount() - 1) && isHaveNextPage) {
				isHaveNextPage = false;
				pageNumber++;
				String url = getUrl();
				JsonObjectRequest jsonObjetRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						NetAddress.getNewsRaidersSearchData(scrollDataBackCall, response);
					}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed page undoes the increment and lifts the block, so the next
						// scroll asks for the same page again.
						pageNumber--;
						isHaveNextPage = true;
						Toast.makeText(SearchPage.this, "数据访问有异常, 请稍后再试", Toast.LENGTH_LONG).show();
					}
				}){
					@Override
					public RetryPolicy getRetryPolicy() {
						return new DefaultRetryPolicy(5000, 1, 1);
					};
				};
				queue.add(jsonObjetRequest);
			}
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from AppManager, matching the add in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
    
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchGiftPage");
		MobclickAgent.onPause(this);
	}


	protected void onResume() {
		super.onResume();
		// Page timing under this name pairs with the end call in onPause.
		MobclickAgent.onPageStart("SearchGiftPage");
		MobclickAgent.onResume(this);
	}
}
