/*
 * Shows the detail page of one advertised app, chosen by the "aid" int extra, and lets the user
 * download it. intData queues a cached Volley request for the detail JSON. Gson parses the
 * response into AppDetailData, which fills the icon, rank badge, texts and screenshot strip; only
 * then is the download button wired. Screenshot clicks open ImagePreviewActivity. The back button
 * first starts MainPage when the page was opened with "isWelcomeadv".
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.battlegrounds.adapter.GGImageAdapter;
import cn.lorvaria.battlegrounds.data.AppDetailData;
import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.util.DownloadServices;
import cn.lorvaria.battlegrounds.util.NetAddress;
import cn.lorvaria.battlegrounds.util.StringUtils;
import cn.lorvaria.battlegrounds.view.HorizontalListView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class GGDetailsPage extends Activity {
	private TextView tv_title; //软件名字
	private TextView tv_name;  //软件名字
	private TextView tv_desc; //软件描述
	private TextView tv_sizeandvision;  //软件大小及版本号
	private ImageView iv_icon;			//软件图标
	private ImageView iv_back,iv_ad_level;		     //返回按钮
	private HorizontalListView imageListView;
	private Button btn_download;		//下载
	private AppDetailData appdata;
	/**
	 * Screen width in pixels, passed to GGImageAdapter once the screenshots arrive.
	 */
	private int width;
	private boolean isWelcomeadv;
	private int aid;
	private RequestQueue mQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetail_ad_view);
		mQueue = MainApplication.queue;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		width = wm.getDefaultDisplay().getWidth();
		// getExtras() is used without a check, so the launching intent must carry extras; a
		// missing "aid" falls back to 0.
		aid=getIntent().getExtras().getInt("aid",0);
        isWelcomeadv=getIntent().getExtras().getBoolean("isWelcomeadv",false);
		intView();
		intData();
	}
	private void intView(){
		tv_desc=(TextView)findViewById(R.id.tv_ad_desc);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_name=(TextView)findViewById(R.id.tv_ad_name);
		iv_icon=(ImageView)findViewById(R.id.iv_ad_icon);
		iv_back=(ImageView)findViewById(R.id.btn_back);
		iv_ad_level=(ImageView)findViewById(R.id.iv_ad_level);
		tv_sizeandvision=(TextView)findViewById(R.id.tv_ad_sizeandvision);
		imageListView=(HorizontalListView)findViewById(R.id.listview_ad_appicon);
		btn_download=(Button)findViewById(R.id.btn_ad_download_submit);
	}
	private void intData(){
		// The aid is sent as a string parameter, so aid 7 becomes the pair {"aid", "7"}.
		String url = NetAddress.getAppdetail(new String[][] { { "aid", aid+"" }});
		// A null request body makes this a GET request.
		JsonObjectRequest jsonRequest = new  JsonObjectRequest(url,
				null, new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				Gson gson = new Gson();
				appdata=gson.fromJson(response.toString(), AppDetailData.class);
				StringUtils.loadImageView(iv_icon, appdata.getIcon());
				// Ranks 1 to 5 pick the matching grade drawable; any other value leaves the badge
				// with its layout background.
				switch (appdata.getRank()) {
				case 1:
					iv_ad_level.setBackgroundResource(R.drawable.app_grade_1);
					break;
				case 2:
					iv_ad_level.setBackgroundResource(R.drawable.app_grade_2);
					break;
				case 3:
					iv_ad_level.setBackgroundResource(R.drawable.app_grade_3);
					break;
				case 4:
					iv_ad_level.setBackgroundResource(R.drawable.app_grade_4);
					break;
				case 5:
					iv_ad_level.setBackgroundResource(R.drawable.app_grade_5);
					break;					
				}
				
				tv_title.setText(appdata.getName());
				tv_name.setText(appdata.getName());
				// With size 12.5 and version 2.1 the line reads "大小：12.5MB | 版本：2.1".
				tv_sizeandvision.setText("大小："+appdata.getSize()+"MB | 版本："+appdata.getVersions());
				tv_desc.setText(appdata.getDescription());
				// Without image URLs the strip gets no adapter and stays empty, so it has no items
				// to click.
				if(appdata.getImgurls()!=null){
					imageListView.setAdapter(new GGImageAdapter(GGDetailsPage.this, appdata.getImgurls(),width));
				}
		           //去除边缘阴影
				imageListView.setFadingEdgeLength(0);
				//设置一开始默认选中的位置，这里是选中首位 
				imageListView.setSelection(0);

				// The listener is set inside the response, so appdata is always filled before a
				// download click can read it.
				btn_download.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						btn_download.setText("正在下载中...");
						GGData ggdata=new GGData();
						// The detail aid arrives as a string; Integer.parseInt throws
						// NumberFormatException if it is not a number.
						ggdata.setAid(Integer.parseInt(appdata.getAid()));
						ggdata.setName(appdata.getName());
						ggdata.setUrl(appdata.getWlink());
						Intent intent = new Intent(GGDetailsPage.this,
								DownloadServices.class);
						// The service receives a GGData holding the aid, the name and the wlink
						// download URL. setPackage limits the intent to this app's own package.
						// ContextCompat calls startForegroundService on API 26 and later and
						// startService on older versions.
						intent.putExtra("addata", ggdata);
						intent.setPackage(getPackageName());
						ContextCompat.startForegroundService(GGDetailsPage.this,intent);
					}
				});
			}
			
		}, new Response.ErrorListener() {

			// An error is told in a toast, and the page keeps its layout defaults.
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(GGDetailsPage.this, "网络连接失败，请检查网络是否正常", Toast.LENGTH_SHORT).show();
			}
		});
		// Lets Volley answer a repeated request from its cache when the response headers allow it.
		jsonRequest.setShouldCache(true);
		mQueue.add(jsonRequest);
		
		// Items exist only after the response has set an adapter, so appdata is never null when a
		// click arrives.
		imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ImagePreviewActivity.showImagePrivew(GGDetailsPage.this, position, appdata.getImgurls());
			}
		});
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // When opened as the welcome ad, MainPage is started before this page finishes;
                // otherwise back only finishes the page.
                if(isWelcomeadv)
                startActivity(new Intent(GGDetailsPage.this,MainPage.class));
				GGDetailsPage.this.finish();
			}
		});
	}
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GGDetailsPage");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GGDetailsPage");
        MobclickAgent.onPause(this);
    }
	
	
}
