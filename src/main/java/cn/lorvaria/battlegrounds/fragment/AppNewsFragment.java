/*
 * Shows a paged news list with an auto-scrolling banner header. The first time the view is
 * created, it builds its layout once and queues two requests on the shared Volley queue: one for
 * the first article page and one for the banner entries. NetAddress parses each response and
 * passes the result to a GetDataBackcall. UI work is posted as HandlerMission objects to a
 * MessageHandler on the main looper. Scrolling to the footer requests the next page and appends
 * it, with isHaveNext and pageNumber tracking the paging state. On network failure, an overlay
 * with a refresh icon replaces the list, and tapping the icon repeats the first request.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.ImagePagerAdapter;
import cn.lorvaria.battlegrounds.adapter.TopRaidersAdapterNovideopic;
import cn.lorvaria.battlegrounds.data.BannerData;
import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.AnimationUtil;
import cn.lorvaria.battlegrounds.util.BannerUtils;
import cn.lorvaria.battlegrounds.util.MessageHandler;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.ReturnBannerData;
import cn.lorvaria.battlegrounds.util.ToastUtils;
import cn.lorvaria.battlegrounds.view.AutoScrollViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;
import cn.trinea.android.common.util.ListUtils;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 新闻资讯列表页面
 */
public class AppNewsFragment extends Fragment {
    private Context context;
    private RadioGroup mGroup;
    private TextView tv_noResult;// 没有数据结果的时候显示
    private ProgressBar pbLoading;// 加载进度
    private ListView lvSearchResult;// 显示列表
    private View listView_head;
    private RequestQueue queue;
    private List<NewsRaiders> appNewsList;// 显示内容的list
    private TopRaidersAdapterNovideopic appNewsListAdapter;
    /**
     * Set from each page response. It is also cleared while a next-page request is in flight, so
     * it acts as a guard against duplicate loads.
     */
    private boolean isHaveNext;// 判断网页是否有下一页
    private Handler messageHandler;
    private RelativeLayout rootView;// fragment根节点
    private View loadMoreView;
    private List<BannerData> bannerList = new ArrayList<BannerData>();
    private AutoScrollViewPager pager;
    private String channel;
    /**
     * The page number that getUrl sends, starting at 1. It is advanced before each next-page
     * request and stepped back if that request fails.
     */
    private int pageNumber = 1;
    private View brokenNetView;
    /**
     * Records whether brokenNetView is currently a child of rootView, so the overlay is added and
     * removed only once.
     */
    private boolean isAddBrokenNetView = false;
    private ImageView brokeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives view recreation. Inflation and both requests happen only the first
        // time, so returning to this fragment reuses the loaded list without fetching again.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_search_result_strategy, null);
            listView_head = inflater.inflate(R.layout.listview_head_banner, null);
            loadMoreView = inflater.inflate(R.layout.load_more, null);
            messageHandler = new MessageHandler(Looper.getMainLooper());
            queue = MainApplication.queue;
            DisplayMetrics dm = new DisplayMetrics();
            // 获取屏幕信息
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            initView(rootView);
            initData();
            initAllItems();

        }

        // 防重copy
        ViewGroup p = (ViewGroup) rootView.getParent();
        // The retained rootView may still belong to the previous container, and a view that has a
        // parent cannot be added to another one.
        if (p != null) {
            p.removeView(rootView);
        }

        return rootView;
    }

    private void initView(View view) {
        pager = (AutoScrollViewPager) listView_head.findViewById(R.id.tuijian_pager);
        mGroup = (RadioGroup) listView_head.findViewById(R.id.radioGroup1);
        lvSearchResult = (ListView) view.findViewById(R.id.search_result_strategy_list);
        tv_noResult = (TextView) view.findViewById(R.id.tv_search_none_result);
        pbLoading = (ProgressBar) view.findViewById(R.id.loading_tishi);
        // The header is added here, before getDataBackCall sets any adapter on the list.
        lvSearchResult.addHeaderView(listView_head);
        lvSearchResult.setOnScrollListener(scrollListener);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height is half the screen width, rounded to a whole number by DecimalFormat's
        // default half-even rounding. For example, 1080 px gives 540, and 1081 px gives 540.5,
        // which becomes 540.
        int height = Integer.parseInt(new DecimalFormat("0").format(dm.widthPixels * 0.5));
        pager.getLayoutParams().height = height;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Handles the first page. The option is an Object[] holding the List of NewsRaiders at index 0
     * and the has-next Boolean at index 1.
     */
    private GetDataBackcall getDataBackCall = new GetDataBackcall() {

        @Override
        public void backcall(Object option) {
            Object result[] = (Object[]) option;
            isHaveNext = (boolean) result[1];
            appNewsList = (List<NewsRaiders>) result[0];
            Message msg = Message.obtain();
            msg.obj = new MessageHandler.HandlerMission() {

                @Override
                public void exec() {
                    try {
                        tv_noResult.setVisibility(View.GONE);
                        pbLoading.setVisibility(View.GONE);
                        if (appNewsList.size() == 0 || appNewsList == null) {
                            // An empty first page hides the list and shows the no-result text
                            // instead.
                            lvSearchResult.setVisibility(View.GONE);
                            tv_noResult.setVisibility(View.VISIBLE);
                            return;
                        }

                        // A fresh adapter is built on every first-page load, so a retry replaces
                        // the previous one.
                        appNewsListAdapter = new TopRaidersAdapterNovideopic(getActivity(), appNewsList, lvSearchResult, 0);
                        // The footer is added only when more pages exist and no footer is present
                        // yet, so repeated loads never stack footers.
                        if (isHaveNext && lvSearchResult.getFooterViewsCount() == 0
                                && loadMoreView != null) {
                            lvSearchResult.addFooterView(loadMoreView);
                        }
                        lvSearchResult.setAdapter(appNewsListAdapter);
                        lvSearchResult.setVisibility(View.VISIBLE);
                        // brokeView exists only after the error overlay has been built. A
                        // successful retry stops the refresh spin and takes the overlay off the
                        // screen.
                        if (brokeView != null) {
                            brokeView.clearAnimation();
                            rootView.removeView(brokenNetView);
                            isAddBrokenNetView = false;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            messageHandler.sendMessage(msg);

        }

        @Override
        public void errorBackcall(Object obj) {
            Message msg = Message.obtain();
            msg.obj = new MessageHandler.HandlerMission() {

                @Override
                public void exec() {
                    pbLoading.setVisibility(View.GONE);
                    lvSearchResult.setVisibility(View.GONE);
                    tv_noResult.setVisibility(View.VISIBLE);
                }
            };
            messageHandler.sendMessage(msg);
        }
    };
    /**
     * Becomes false once the first page's response has arrived.
     */
    private boolean isshow = true;

    // 初始化请求数据
    private void initData() {
        String url = getUrl();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        NetAddress.getNewsList(getDataBackCall, response);
                        isshow = false;

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                showErrorView();
            }
        }) {
            @Override
            public RetryPolicy getRetryPolicy() {
                // Uses a 5000 ms initial timeout with one retry. The backoff multiplier of 1 gives
                // the retry a timeout of 5000 + 5000 × 1 = 10000 ms.
                return new DefaultRetryPolicy(5000, 1, 1f);
            }
        };
        queue.add(jsonObjectRequest);
        jsonObjectRequest.setShouldCache(true);
    }


    /**
     * Reports a failed first-page request by hiding the list and spinner, attaching the overlay if
     * it is not attached yet, and showing a toast.
     */
    private void showErrorView() {
        Message msg = Message.obtain();
        msg.obj = new MessageHandler.HandlerMission() {

            @Override
            public void exec() {

                try {
                    lvSearchResult.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    initBrokenNetView();
                    if (!isAddBrokenNetView) {
                        // The overlay is sized to rootView's width and height in pixels at the
                        // moment of the failure.
                        rootView.addView(brokenNetView, new ViewGroup.LayoutParams(rootView.getWidth(), rootView.getHeight()));
                        isAddBrokenNetView = true;
                    }
                    Toast.makeText(getActivity(), "网络状态不好哦,请检查网络是否正常", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        messageHandler.sendMessage(msg);
    }

    /**
     * The overlay is built lazily, only once. Its refresh icon starts a rotation animation and
     * repeats the first-page request. getDataBackCall clears that animation on success.
     */
    private void initBrokenNetView() {
        if (brokenNetView == null) {
            brokenNetView = getActivity().getLayoutInflater().inflate(R.layout.broken_network_view, null);
            brokeView = ((ImageView) brokenNetView.findViewById(R.id.broken_net_refresh));
            brokeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationUtil.loadanim(brokeView, getActivity(), R.anim.xuanzhuan);
                    lvSearchResult.setVisibility(View.VISIBLE);
                    initData();
                }
            });
        }
    }

    // 获得本次请求的url
    private String getUrl() {
        String action = "m=Article&a=lists";
        // Asks for 20 articles of the current pageNumber. NetAddress.getSearchFullUrl joins the
        // action and parameters into the full address.
        String[][] params = new String[][]{{"typeid", "40717"}, {"page", pageNumber + ""}, {"pageSize", "20"}};
        String url = NetAddress.getSearchFullUrl(action, params);
        return url;
    }

    private void initAllItems() {
        // The banner request asks a fixed address for at most four entries (pageSize=4) of page 1.
        JsonObjectRequest jo = new JsonObjectRequest(Request.Method.GET,
                "http://api.example/index.php?m=Article&a=lists&page=1&typeid=40715&flag=f,p&pageSize=4",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        bannerList = NetAddress.getBannerData(response);
                        Message msg = Message.obtain();
                        msg.obj = new MessageHandler.HandlerMission() {

                            @Override
                            public void exec() {
                                // An empty or null banner list leaves the pager without an
                                // adapter, and no ad is requested.
                                if (bannerList != null && bannerList.size() > 0) {
                                    // Banners are shown whether the ad loads or not. When it
                                    // loads, it is attached to the second entry,
                                    // bannerList.get(1), or to the only one.
                                    BannerUtils.loadBannerAd(1096, getActivity(), new ReturnBannerData() {

                                        @Override
                                        public void getBannerDataSuccess(GGData data) {
                                            bannerList.get(Math.min(1, bannerList.size() - 1)).setGgdata(data);
                                            initBannerData();
                                        }

                                        @Override
                                        public void Error() {
                                            initBannerData();
                                        }
                                    });
                                }
                            }
                        };
                        messageHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = Message.obtain();
                        msg.obj = new MessageHandler.HandlerMission() {

                            @Override
                            public void exec() {
                                // A banner failure only shows a toast. The banners are not
                                // requested again.
                                ToastUtils.show(getActivity(), "网络连接失败，请检查网络是否正常");
                            }
                        };
                        messageHandler.sendMessage(msg);
                    }
                }) {
            @Override
            public RetryPolicy getRetryPolicy() {
                return new DefaultRetryPolicy(5000, 1, 1f);
            }
        };

        jo.setShouldCache(true);
        queue.add(jo);
    }

    /**
     * Called from both outcomes of the ad request, so the pager is set up once per banner
     * response. The adapter loops without end, so page positions can exceed the list size.
     */
    private void initBannerData() {
        pager.startAutoScroll();
        pager.setAdapter(new ImagePagerAdapter(getActivity(), bannerList)
                .setInfiniteLoop(true));
        // Waits 5000 ms between automatic page changes.
        pager.setInterval(5000);
        // set auto scroll time in milliseconds
        pager.setStopScrollWhenTouch(true);
        // set if stop scroll when touch
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int bannerSize = ListUtils.getSize(bannerList);
                // Maps a looping position to its radio button. For example, with 4 banners,
                // position 9 gives remainder 1 and checks radio1. Remainders above 3 check no
                // button.
                switch (position % bannerSize) {
                    case 0:
                        mGroup.check(R.id.radio0);
                        break;
                    case 1:
                        mGroup.check(R.id.radio1);
                        break;
                    case 2:
                        mGroup.check(R.id.radio2);
                        break;
                    case 3:
                        mGroup.check(R.id.radio3);

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // ListView count includes the header and footer, so this fires when the footer row is
            // visible at a scroll-state change and another page exists. No further page is asked
            // for until this one answers.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && isHaveNext) {

                isHaveNext = false;
                // pageNumber is advanced before getUrl, so the URL asks for the next page; for
                // example, 1 becomes 2.
                pageNumber++;
                String url = getUrl();
                // 获取数据
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The result goes to scrollToGetDataCallBack, which appends to the
                                // existing list instead of replacing it.
                                NetAddress.getNewsList(scrollToGetDataCallBack, response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Both values are restored so that the same page is requested again on the
                        // next scroll to the footer.
                        pageNumber--;
                        isHaveNext = true;
                        Toast.makeText(getActivity(), "数据访问有异常, 请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    public RetryPolicy getRetryPolicy() {
                        return new DefaultRetryPolicy(5000, 1, 1f);
                    }
                };
                queue.add(jsonObjectRequest);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };
    // 滚动加载更多回调接口
    private GetDataBackcall scrollToGetDataCallBack = new GetDataBackcall() {
        @Override
        public void backcall(final Object option) {
            // The has-next flag from the response reopens paging when the server reports more
            // pages.
            isHaveNext = (boolean) ((Object[]) option)[1];
            Message msg = Message.obtain();
            msg.obj = new MessageHandler.HandlerMission() {

                @Override
                public void exec() {
                    // Appends to appNewsList, the list given to the adapter in getDataBackCall.
                    // notifyDataSetChanged then redraws the rows.
                    appNewsList.addAll((List<NewsRaiders>) ((Object[]) option)[0]);
                    if (!isHaveNext) {
                        // Once the last page has arrived, the load-more footer row is removed.
                        lvSearchResult.removeFooterView(loadMoreView);
                    }
                    appNewsListAdapter.notifyDataSetChanged();
                }
            };
            messageHandler.sendMessage(msg);
        }

        @Override
        public void errorBackcall(Object obj) {
            Message msg = Message.obtain();
            msg.obj = new MessageHandler.HandlerMission() {
                @Override
                public void exec() {
                    pbLoading.setVisibility(View.GONE);
                }
            };

            messageHandler.sendMessage(msg);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            if (!isshow) {

            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-scroll runs only between onResume and onPause. pager is already set here
        // because onCreateView runs before onResume.
        pager.startAutoScroll();
        // The analytics page start is paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("AppNewsFragment"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        pager.stopAutoScroll();
        MobclickAgent.onPageEnd("AppNewsFragment");
        MobclickAgent.onPause(getActivity());
    }
}
