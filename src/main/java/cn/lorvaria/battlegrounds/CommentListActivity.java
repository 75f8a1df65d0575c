/*
 * Shows the comments of one topic, chosen by the "aid" and "title" intent extras, and lets a
 * logged-in user post a new comment. Each onResume loads the topic through the comment SDK. That
 * load records topicId and turns each returned comment into a map that AppCommentAdapter displays.
 * A successful post reloads the list the same way. Posting reads topicId from the latest
 * successful load, so until a load succeeds it is still 0. The send button checks text length,
 * then the login state held in shared preferences, then connectivity, before submitting.
 */
package cn.lorvaria.battlegrounds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.battlegrounds.adapter.AppCommentAdapter;
import cn.lorvaria.battlegrounds.util.NetTool;
import com.android.volley.RequestQueue;

import com.lorvaria.userManager.LoginActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends Activity {
	/**
	 * Set only by a successful topic load, and passed both to the adapter and to submitComment.
	 */
	public long topicId;
	private String appId;
	private String title;
	private ListView listComment;
	private ProgressBar barComment;
	private View empeyView;
	private ImageView btn_back;
	private Button btnCommit;
	private EditText edtCommentContent;
	private int intScote;
	private TextView show;
	private RequestQueue queue;
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());
	private ProgressDialog mProDialog;
	/**
	 * Reused across loads: it is cleared before each refill, so a new adapter built from it holds
	 * only the latest response.
	 */
	private final List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private CyanSdk sdk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_comment_page);
		queue = MainApplication.queue;
		sdk = CyanSdk.getInstance(this);
		appId = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		findView();
		intView();
	}

	/**
	 * Every path hides the progress bar and shows the list; offline or on failure no new adapter
	 * is set.
	 */
	private void loadSDk() {
		if(NetTool.isConnecting(getApplicationContext())){
			sdk.loadTopic(appId, "", title, null, 50, 1, null, "", 1, 5, new CyanRequestListener<TopicLoadResp>() {

				@Override
				public void onRequestFailed(CyanException e) {
					listComment.setVisibility(View.VISIBLE);
					barComment.setVisibility(View.GONE);
				}

				@Override
				public void onRequestSucceeded(TopicLoadResp resp) {
					topicId = resp.topic_id;
					barComment.setVisibility(View.GONE);
					List<Comment> mComments = resp.comments;
					listData.clear();
					if (mComments != null) {
						// Only comments whose nested comments list is empty become rows;
						// getListItemData returns null for the rest, which are skipped. Three
						// comments, one of them carrying replies, yield 2 rows.
						for (Comment cyanComment : mComments) {
							if (getListItemData(cyanComment) != null)
								listData.add(getListItemData(cyanComment));
						}
					}
					// With no rows only the empty view is set; a new adapter is built only when
					// there is at least one row.
					if (listData == null || listData.size() == 0) {
						listComment.setEmptyView(empeyView);
					} else {
						AppCommentAdapter adapter = new AppCommentAdapter(CommentListActivity.this,
								listData, listComment, appId,topicId);
						listComment.setAdapter(adapter);
						listComment.setVisibility(View.VISIBLE);
						barComment.setVisibility(View.GONE);
					}

				}
			});
		}else{
			listComment.setVisibility(View.VISIBLE);
			barComment.setVisibility(View.GONE);
		}

	}
	/**
	 * "id" and "commendid" both carry comment_id. create_time is taken by Date as epoch
	 * milliseconds and printed through sdf as "yyyy-MM-dd HH:mm" in the device's default time
	 * zone.
	 */
	private HashMap<String, Object> getListItemData(Comment cyanComment) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(cyanComment.comments.size()==0){
			map.put("usericon", cyanComment.passport.img_url);
			map.put("id", cyanComment.comment_id);
			map.put("nickname", cyanComment.passport.nickname);
			map.put("score", cyanComment.score);
			map.put("commendid", cyanComment.comment_id);
			map.put("count", cyanComment.support_count);
			map.put("time",sdf.format(new Date( cyanComment.create_time)));
			map.put("content", cyanComment.content);
			map.put("from",cyanComment.ip_location);
			map.put("reply_count",cyanComment.reply_count);
			return map;
		}else{
			return null;
		}
	}
	private void findView() {
		listComment = (ListView) findViewById(R.id.app_comment_list);
		barComment = (ProgressBar) findViewById(R.id.loading_tishi);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		btnCommit = (Button) findViewById(R.id.btn_send);
	}

	private void intView() {
		empeyView = findViewById(R.id.emety);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CommentListActivity.this.finish();
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The length counts UTF-16 chars of the untrimmed text, so "好评好评" (4) shows the
				// toast while "好评好评好" (5) submits; spaces count too.
				if (edtCommentContent.getText().toString().length() < 5) {
					Toast.makeText(getApplicationContext(), "评论最少5个字哦",
							Toast.LENGTH_SHORT).show();
				} else {
					CommitCommentSdk();
				}
				listComment.setEmptyView(empeyView);
			}
		});
	}
	/**
	 * The progress dialog is shown first and dismissed on every exit path: success, the failure
	 * callback, offline, a thrown CyanException and a missing login.
	 */
	private void CommitCommentSdk(){
		mProDialog = ProgressDialog.show(this, null, "正在发送,请稍等...",
				true, true);
		mProDialog.setCancelable(true);
		mProDialog.setCanceledOnTouchOutside(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtCommentContent.getWindowToken(), 0);
		SharedPreferences share=getSharedPreferences("battlegrounds", Context.MODE_PRIVATE);
		// -1 is the default when no "uid" is stored and is read as not logged in; the user is sent
		// to LoginActivity and the typed text is kept.
		int uid=share.getInt("uid", -1);
		if(uid!=-1){
			try {
				if(NetTool.isConnecting(getApplicationContext())){
					// On success the list is reloaded and the input cleared; on failure the text
					// stays so it can be sent again.
					sdk.submitComment(topicId, edtCommentContent.getText().toString(), 0L, "", 42, 5.0f, "metadata", new CyanRequestListener<SubmitResp>() {

					@Override
					public void onRequestSucceeded(SubmitResp resp) {
						mProDialog.dismiss();
						Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						loadSDk();
						edtCommentContent.setText("");
					}

					@Override
					public void onRequestFailed(CyanException e) {
						mProDialog.dismiss();
						Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
					}
				});
				}else{
					mProDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络断开啦", Toast.LENGTH_SHORT).show();
				}
			} catch (CyanException e) {
				mProDialog.dismiss();
				Toast.makeText(this, "请检查手机时间和时区是否正确", Toast.LENGTH_SHORT).show();
			}
		}else{
			mProDialog.dismiss();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
			
	}
	@Override
	public void onStop() {
		super.onStop();
		queue.cancelAll(this);
	}
	private void showData() {
		loadSDk();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the list reloads on every resume, it also refreshes after the user returns from
		// LoginActivity.
		showData();
		MobclickAgent.onPageStart("CommentListActivity");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommentListActivity");
	}
}
