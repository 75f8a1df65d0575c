/*
 * Shows one category's articles as a paged, pull-to-refresh list filled from a JSON endpoint
 * through Volley. onCreateView reads the "typeid" and "type" arguments, binds the views, installs
 * the drop-down listener and starts a first GetDataTask. setUserVisibleHint can start another when
 * the page turns visible. Each task builds its URL from the shared pageNo and queues a request on
 * the app-wide queue, and the response posts a HandlerMission to messageHandler, which updates the
 * list. A refresh task replaces the adapter's list, while a bottom-load task appends to newsList;
 * pageNo, next and newsList are shared by all tasks.
 */
package cn.lorvaria.battlegrounds.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.lorvaria.battlegrounds.MainApplication;
import cn.lorvaria.battlegrounds.R;
import cn.lorvaria.battlegrounds.adapter.TopRaidersAdapter;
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

public class RaiderDataFragment extends Fragment
{
    /**
     * Inflated layout; intView looks up the list and progress bar inside it, so it must be set
     * first.
     */
    private View view;
    /**
     * Read from the "typeid" argument and sent as the value of the query parameter named by typel.
     */
    private int typeid;
    private DropDownListView listView; //下拉序列
    // Handler
    private Handler messageHandler;
    // 网络通信
    private RequestQueue mQueue;
    private TopRaidersAdapter newsRaidersAdapter;//适配器
    private List<NewsRaiders> newsList;//数据
    private ProgressBar proLoading;//进度条
    /**
     * Page number for the next request: it starts at 1, a drop-down resets it to 1, and it grows
     * only after a non-empty page. So after page 1 loads it holds 2.
     */
    private int pageNo = 1;//当前页数
    /**
     * Overwritten from each response's first element and read by the mission to decide whether
     * bottom loading goes on.
     */
    private boolean next = false; // 是否有下一页
    /**
     * Used as a query parameter name, not a value: with typel "t" and typeid 5 the URL gains
     * "&t=5".
     */
    private String typel;  //分类
    /**
     * Set true in onCreateView and false after every successful response, so a visibility change
     * fetches only until the first answer arrives.
     */
    private boolean isshow=false;
    /**
     * 第一次加载数据
     */


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // isVisible() is false until the fragment has a view and is added, so a hint that comes
        // before onCreateView starts nothing here.
        if (isVisibleToUser && isVisible() && isshow)
        {
            Log.e("flagvisibleToUser", isVisibleToUser+ ""+isVisible()+""+isshow);
            //加载数据代码
            new GetDataTask(true).execute();
        }
        // Called after the check, so getUserVisibleHint still returns the old value inside the
        // block above.
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the check below with nothing in between that clears it, so each view creation
        // starts a page-1 load.
        isshow=true;
        view= View.inflate(getActivity(), R.layout.raiderdata_list,null);
        // Bound to the main looper, so every mission's view changes run on the UI thread.
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // The queue belongs to MainApplication and is shared; this fragment only adds requests to
        // it.
        mQueue= MainApplication.queue;
        newsList=new ArrayList<NewsRaiders>();
        // Arguments must be set before the view is created; a missing "typeid" reads as 0.
        typeid=getArguments().getInt("typeid");
        typel=getArguments().getString("type");
        // intView must run before intData, which registers a listener on listView.
        intView();
        intData();
        if (isshow)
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
        // Pull-to-refresh sets pageNo to 1 before the task reads it, so the refresh always asks
        // for the first page.
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                pageNo = 1;
                new GetDataTask(true).execute();
            }
        });
    }

    //得到url
    private String getUrl(int typeid) {
        // Page size is fixed at 10 and the page comes from pageNo at call time; with pageNo 2,
        // typel "t" and typeid 5 the query ends "page=2&t=5&gr".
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
     * Its background step only builds and queues a Volley request; the real result comes later
     * through the listeners. isDropDown picks replacing the list over appending to it.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
        private boolean isDropDown;
        public GetDataTask(boolean bRefresh){
            isDropDown=bRefresh;
        }

        @Override
        protected List<NewsRaiders> doInBackground(Void... params) {

            // pageNo is read when the task runs, so two tasks started before a response ask for
            // the same page.
            String url = getUrl(typeid);
            // Method 0 is GET in Volley's method constants; the request has no body.
            JsonObjectRequest request = new JsonObjectRequest(0,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject headsJson) {
                    //生产数据
                    final Object[] data = NetAddress.getNewsRaidersData(headsJson);
                    // data[0] is the has-next flag and data[1] the page's rows, as the casts in
                    // the mission use them.
                    next = (Boolean) data[0];
                    // 创建Message对象
                    Message message = Message.obtain();
                    // 定义了MessageHandler接口的对象
                    message.obj = new MessageHandler.HandlerMission() {
                        // Runs on the main looper through messageHandler, so all view changes
                        // happen there. An empty page past page 1 with no next page stops bottom
                        // loading; a non-empty page is shown; anything else counts as no data.
                        @Override
                        public void exec() {
                            //下一页无数据、第一页都没数据（无数据）
                            if (!next && pageNo != 1 && ((List<NewsRaiders>) data[1]).isEmpty()) {
                                listView.setHasMore(false);
                                listView.onBottomComplete();
                            } else if (data[1] != null && ((List<NewsRaiders>) data[1]).size() > 0) {
                                proLoading.setVisibility(View.GONE); //隐藏loading
                                // Only a non-empty page moves pageNo on, so an empty or failed
                                // answer leaves the page to ask for again unchanged.
                                pageNo++;
                                if (isDropDown) {
                                    listView.setDropDownStyle(false);
                                    listView.setOnBottomStyle(true);
                                    // Installed on each refresh; a bottom click starts an append
                                    // task for the page pageNo now holds.
                                    listView.setOnBottomListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new GetDataTask(false).execute();
                                        }
                                    });
                                    // The response's own list becomes newsList, so later addAll
                                    // calls fill the same list the new adapter shows.
                                    newsList = (List<NewsRaiders>) data[1];
                                    newsRaidersAdapter = new TopRaidersAdapter(
                                            getActivity(), newsList, listView,0);

                                    listView.setAdapter(newsRaidersAdapter);
                                    //更新完毕
                                    SimpleDateFormat   formatter=new SimpleDateFormat("MM-dd HH:mm:ss");
                                    // Ends the refresh animation with a label holding the current
                                    // month, day and time.
                                    listView.onDropDownComplete("更新于"+formatter.format(new Date()));
                                } else {
                                    // The append path needs an adapter made by an earlier refresh,
                                    // since newsRaidersAdapter is created only in the branch
                                    // above.
                                    newsList.addAll((List<NewsRaiders>) data[1]);
                                    newsRaidersAdapter.notifyDataSetChanged();
                                    // A last page with rows shows them and ends the paging.
                                    listView.setHasMore(next);
                                    listView.onBottomComplete();
                                }
                            } else {
                                // Reached on page 1 with a null or empty list, or past page 1 with
                                // an empty list while next is true.
                                listView.setHasMore(false);
                                listView.onBottomComplete();
                                listView.setDropDownStyle(false);
                                ToastUtils.show(getActivity(), "没有数据");
                            }
                        }
                    };
                    messageHandler.sendMessage(message);
                    // Cleared even when the page had no data, so later visibility changes start no
                    // more loads.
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
                            // Hides the first-load spinner even when no rows were ever shown.
                            proLoading.setVisibility(View.GONE);
                            listView.setDropDownStyle(false);
                            listView.onBottomComplete();
                            ToastUtils.show(getActivity(), "没有数据");
                        }
                    };
                    // Errors end the loading states and toast. pageNo and the list stay as they
                    // were, so the next try asks for the same page.
                    messageHandler.sendMessage(message);

                }
            }) {
                @Override
                public RetryPolicy getRetryPolicy() {
                    //设置网络请求过期时间
                    return new DefaultRetryPolicy(5000, 1, 1.0F);
                }
            };
            // Lets Volley answer a repeated URL from its cache.
            request.setShouldCache(true);
            mQueue.add(request);

            // Returned at once, before the request completes, so it is the list as it stood when
            // the request was queued.
            return newsList;
        }
    }
}
