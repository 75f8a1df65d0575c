/*
 * Shows a paged, pull-to-refresh article list for one type id, sorted by an order value that can
 * be changed at run time. onCreateView reads the "typeid" and "order" arguments, binds the views
 * and always starts a page-1 load. reloadTopData swaps the order and reloads from page 1. Each
 * GetDataTask queues a Volley GET built from the shared pageNo and order, and the reply is applied
 * on the main looper through messageHandler, either replacing the adapter's list on refresh or
 * appending a page on bottom load.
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

public class RaiderTopFragment extends Fragment{

    /**
     * Inflated layout that intView searches for the list and progress bar.
     */
    private View view;
    /**
     * From the "typeid" argument; sent as the typeid query value.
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
     * Next page to request; set to 1 on view creation, drop-down and reload, and raised only after
     * a non-empty page.
     */
    private int pageNo = 1;//当前页数
    /**
     * Replaced from data[0] on each reply; decides whether bottom loading stays on.
     */
    private boolean next = false; // 是否有下一页
    /**
     * Sent as the order query value; set from the "order" argument and replaced by reloadTopData.
     */
    private String order;  //排序获取最新数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= View.inflate(getActivity(), R.layout.raiderdata_list,null);
        // Missions posted here run on the main looper, so list updates happen on the UI thread.
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // Shared queue owned by MainApplication.
        mQueue= MainApplication.queue;
        newsList=new ArrayList<NewsRaiders>();
        // Reset here as well, so a recreated view starts again from page 1 even if the fragment
        // object survived.
        pageNo = 1;
        // Arguments must be present; a missing "typeid" reads as 0.
        typeid=getArguments().getInt("typeid");
        order=getArguments().getString("order");
        // Views must be bound before intData registers the listener.
        intView();
        intData();
        //第一次进行加载
        new GetDataTask(true).execute();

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
                // Reset before the task reads pageNo, so a pull always asks for page 1.
                pageNo = 1;
                new GetDataTask(true).execute();
            }
        });
    }

    //得到url
    private String getUrl(int typeid) {
        // pageSize is fixed at 10; pageNo 1, typeid 5 and order "x" give a query ending
        // "page=1&typeid=5&order=x&fd".
        return "http://api.example/index.php?m=Article&a=lists&pageSize=10&page="+pageNo +"&typeid="+typeid+"&"+ "order="+order+"&fd";
    }

    /**
     * Must be called after onCreateView, since the task's reply touches listView and the adapter.
     */
    public void reloadTopData(String order)
    {
        this.order=order;
        // The page is reset before the task reads it, so the reload starts at page 1 with the new
        // order.
        pageNo = 1;
        new GetDataTask(true).execute();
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
     * Queues a single Volley GET; isDropDown true replaces the list, false appends to it.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {
        private boolean isDropDown;
        public GetDataTask(boolean bRefresh){
            isDropDown=bRefresh;
        }

        @Override
        protected List<NewsRaiders> doInBackground(Void... params) {

            // pageNo and order are read when the task runs, so overlapping tasks share the same
            // page and order.
            String url = getUrl(typeid);
            // Method 0 is GET in Volley's method constants.
            JsonObjectRequest request = new JsonObjectRequest(0,
                    url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject headsJson) {
                    //生产数据
                    final Object[] data = NetAddress.getNewsRaidersData(headsJson);
                    // data[0] is the has-next flag and data[1] the page's rows, matching the casts
                    // below.
                    next = (Boolean) data[0];
                    // 创建Message对象
                    Message message = Message.obtain();
                    // 定义了MessageHandler接口的对象
                    message.obj = new MessageHandler.HandlerMission() {
                        // Runs on the main looper via messageHandler. An empty page past page 1
                        // with no next page ends bottom loading. Rows are shown if present;
                        // otherwise a no-data toast. Page 1 shows rows even when next is false.
                        @Override
                        public void exec() {
                            //下一页无数据、第一页都没数据（无数据）
                            if (!next && pageNo != 1 && ((List<NewsRaiders>) data[1]).isEmpty()) {
                                listView.setHasMore(false);
                                listView.onBottomComplete();
                            } else if (data[1] != null && ((List<NewsRaiders>) data[1]).size() > 0) {
                                proLoading.setVisibility(View.GONE); //隐藏loading
                                // After page 1 loads this makes pageNo 2, so the next bottom click
                                // asks for page 2.
                                pageNo++;
                                if (isDropDown) {
                                    listView.setDropDownStyle(true);
                                    listView.setOnBottomStyle(true);
                                    // Re-armed on every refresh; each click appends the page
                                    // pageNo holds.
                                    listView.setOnBottomListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new GetDataTask(false).execute();
                                        }
                                    });
                                    // The reply's list becomes newsList, shared with the new
                                    // adapter, so later appends reach the screen.
                                    newsList = (List<NewsRaiders>) data[1];
                                    newsRaidersAdapter = new TopRaidersAdapter(
                                            getActivity(), newsList, listView,1);

                                    listView.setAdapter(newsRaidersAdapter);
                                    //更新完毕
                                    SimpleDateFormat   formatter=new SimpleDateFormat("MM-dd HH:mm:ss");
                                    // Closes the refresh with a label holding the current month,
                                    // day and time.
                                    listView.onDropDownComplete("更新于"+formatter.format(new Date()));
                                } else {
                                    // Needs the adapter made by an earlier refresh in the branch
                                    // above.
                                    newsList.addAll((List<NewsRaiders>) data[1]);
                                    newsRaidersAdapter.notifyDataSetChanged();
                                    // A last page with rows shows them and ends the paging.
                                    listView.setHasMore(next);
                                    listView.onBottomComplete();
                                }
                            } else {
                                // Reached for a null or empty page 1, or an empty later page while
                                // next is true.
                                listView.setHasMore(false);
                                listView.onBottomComplete();
                                listView.setDropDownStyle(false);
                                ToastUtils.show(getActivity(), "没有数据");
                            }
                        }
                    };
                    messageHandler.sendMessage(message);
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
                            // Hides the spinner so a failed first load does not leave it showing.
                            proLoading.setVisibility(View.GONE);
                            listView.setDropDownStyle(false);
                            listView.onBottomComplete();
                            ToastUtils.show(getActivity(), "没有数据");
                        }
                    };
                    // Errors end the loading states and toast. pageNo and rows stay put, so the
                    // same page is asked again.
                    messageHandler.sendMessage(message);

                }
            }) {
                @Override
                public RetryPolicy getRetryPolicy() {
                    //设置网络请求过期时间
                    return new DefaultRetryPolicy(5000, 1, 1.0F);
                }
            };
            // Lets Volley reuse a cached reply for the same URL.
            request.setShouldCache(true);
            mQueue.add(request);

            // Returned right after queueing, before the reply, with newsList as it stood then.
            return newsList;
        }
    }

}
