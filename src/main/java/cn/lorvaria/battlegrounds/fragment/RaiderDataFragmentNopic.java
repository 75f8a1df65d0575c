/*
 * Shows one category's articles as a paged, pull-to-refresh list from a JSON endpoint, using the
 * Novideopic adapter variant. onCreateView reads the "typeid" and "type" arguments, sets up the
 * views and listener, and fetches page 1 only if the fragment is already visible to the user;
 * otherwise setUserVisibleHint starts that first fetch later. Each GetDataTask queues a Volley
 * request built from pageNo, and the reply is applied on the main looper through messageHandler. A
 * refresh replaces the list and re-arms bottom loading, and a bottom click appends the next page.
 * isshow turns false after the first successful reply, so visibility stops triggering fetches from
 * then on.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.TopRaidersAdapterNovideopic;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.util.MessageHandler;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.ToastUtils;
import cn.lorvaria.battlegrounds.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class RaiderDataFragmentNopic extends Fragment
{
    /**
     * Inflated layout; intView finds the list and progress bar in it.
     */
    private View view;
    /**
     * From the "typeid" argument; sent as the value of the parameter named by typel.
     */
    private int typeid;
    private DropDownListView listView; //下拉序列
    // Handler
    private Handler messageHandler;
    // 网络通信
    private RequestQueue mQueue;
    private TopRaidersAdapterNovideopic newsRaidersAdapter;//适配器
    private List<NewsRaiders> newsList;//数据
    private ProgressBar proLoading;//进度条
    /**
     * Next page to request: starts at 1, reset to 1 on drop-down, incremented only after a
     * non-empty page.
     */
    private int pageNo = 1;//当前页数
    /**
     * Replaced from data[0] on every reply and read when the mission decides about further paging.
     */
    private boolean next = false; // 是否有下一页
    /**
     * Query parameter name from the "type" argument; typel "t" with typeid 5 adds "&t=5".
     */
    private String typel;  //分类
    /**
     * Starts true, so a first fetch may come from either the visibility hint or onCreateView; any
     * successful reply clears it.
     */
    private boolean isshow=true;
    /**
     * 第一次加载数据
     */


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Called first, so getUserVisibleHint already reflects the new value when onCreateView or
        // later code reads it.
        super.setUserVisibleHint(isVisibleToUser);
        // The first page is fetched when the fragment becomes visible while it has a view and
        // isshow is still set. A hint before onCreateView is kept, and onCreateView fetches.
        if (isVisibleToUser && isVisible() && isshow)
        {
            //加载数据代码
            new GetDataTask(true).execute();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= View.inflate(getActivity(), R.layout.raiderdata_list,null);
        // Missions sent through this handler run on the main looper, where view changes must
        // happen.
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // Shared queue owned by MainApplication.
        mQueue= MainApplication.queue;
        newsList=new ArrayList<NewsRaiders>();
        // Arguments must be present before the view is made; an absent "typeid" gives 0.
        typeid=getArguments().getInt("typeid");
        typel=getArguments().getString("type");
        // Views must be bound before intData adds the drop-down listener.
        intView();
        intData();
        // A page already shown to the user fetches now; any other waits for its visibility hint.
        if (getUserVisibleHint() && isshow)
        {
            new GetDataTask(true).execute();
        }
        return view;
    }

    /**
     * 初始化控件等
     */
    private void intView()
    {
        listView= (DropDownListView) view.findViewById(R.id.listview);
        proLoading= (ProgressBar) view.findViewById(R.id.progress_list);
    }

    /**
     * 事件处理
     */
    private void intData()
    {

        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // Resetting before the task runs makes the refresh request page 1.
                pageNo = 1;
                new GetDataTask(true).execute();
            }
        });
    }

    //得到url
    private String getUrl(int typeid) {
        // pageSize is fixed at 10; pageNo 3, typel "t" and typeid 5 give a query ending
        // "page=3&t=5&gr".
        return "http://api.example/index.php?m=Article&a=lists&pageSize=10&page="+pageNo +"&"+ typel+"="+typeid+"&gr";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Queues one Volley GET per run; isDropDown true replaces the list and adapter, false appends
     * to them.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
        private boolean isDropDown;
        public GetDataTask(boolean bRefresh){
            isDropDown=bRefresh;
        }

        @Override
        protected List<NewsRaiders> doInBackground(Void... params) {

            // Reads pageNo when the task runs, so tasks started before a reply all request the
            // same page.
            String url = getUrl(typeid);
            JsonObjectRequest request = new JsonObjectRequest(0,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject headsJson) {
                    //生产数据
                    final Object[] data = NetAddress.getNewsRaidersData(headsJson);
                    // data[0] carries the has-next flag; data[1] the list of rows for this page.
                    next = (Boolean) data[0];
                    // 创建Message对象
                    Message message = Message.obtain();
                    // 定义了MessageHandler接口的对象
                    message.obj = new MessageHandler.HandlerMission() {
                        @Override
                        public void exec() {
                            //下一页无数据、第一页都没数据（无数据）
                            if (!next && pageNo != 1 && ((List<NewsRaiders>) data[1]).isEmpty()) {
                                listView.setHasMore(false);
                                listView.onBottomComplete();
                            } else if (data[1] != null && ((List<NewsRaiders>) data[1]).size() > 0) {
                                proLoading.setVisibility(View.GONE); //隐藏loading
                                // Advancing here only means a failed or empty reply keeps the same
                                // page for the next try; after page 1 loads, pageNo is 2.
                                pageNo++;
                                if (isDropDown) {
                                    // This variant leaves drop-down style on after a refresh,
                                    // unlike RaiderDataFragment.
                                    listView.setDropDownStyle(true);
                                    listView.setOnBottomStyle(true);
                                    // Re-armed on every refresh; a click appends the page pageNo
                                    // holds.
                                    listView.setOnBottomListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new GetDataTask(false).execute();
                                        }
                                    });
                                    // newsList becomes the reply's list, which the new adapter
                                    // shares, so appends show up after notifyDataSetChanged.
                                    newsList = (List<NewsRaiders>) data[1];
                                    newsRaidersAdapter = new TopRaidersAdapterNovideopic(
                                            getActivity(), newsList, listView,0);

                                    listView.setAdapter(newsRaidersAdapter);
                                    //更新完毕
                                    SimpleDateFormat   formatter=new SimpleDateFormat("MM-dd HH:mm:ss");
                                    // Closes the refresh with a label holding the current month,
                                    // day and time.
                                    listView.onDropDownComplete("更新于"+formatter.format(new Date()));
                                } else {
                                    // Relies on an adapter built by an earlier refresh.
                                    newsList.addAll((List<NewsRaiders>) data[1]);
                                    newsRaidersAdapter.notifyDataSetChanged();
                                    // A last page with rows shows them and ends the paging.
                                    listView.setHasMore(next);
                                    listView.onBottomComplete();
                                }
                            } else {
                                // Covers a null or empty page 1, or an empty later page while next
                                // is still true.
                                listView.setHasMore(false);
                                listView.onBottomComplete();
                                listView.setDropDownStyle(false);
                                ToastUtils.show(getActivity(), "没有数据");
                            }
                        }
                    };
                    messageHandler.sendMessage(message);
                    // Any successful reply, even an empty one, ends visibility-driven fetching.
                    isshow=false;

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // 创建Message对象
                    Message message = Message.obtain();
                    // 定义了MessageHandler接口的对象
                    message.obj = new MessageHandler.HandlerMission() {
                        @Override
                        public void exec() {
                            // The spinner is hidden on error too, so a failed first load does not
                            // leave it spinning.
                            proLoading.setVisibility(View.GONE);
                            listView.setDropDownStyle(false);
                            listView.onBottomComplete();
                            ToastUtils.show(getActivity(), "没有数据");
                        }
                    };
                    // The loading states end with a toast. pageNo and the list are untouched, so a
                    // retry asks for the same page.
                    messageHandler.sendMessage(message);

                }
            }) {
                @Override
                public RetryPolicy getRetryPolicy() {
                    //设置网络请求过期时间
                    return new DefaultRetryPolicy(5000, 1, 1.0F);
                }
            };
            // Allows Volley to serve a repeated URL from its cache.
            request.setShouldCache(true);
            mQueue.add(request);

            // Returns immediately after queueing, before any reply, with newsList as it was then.
            return newsList;
        }
    }
}
