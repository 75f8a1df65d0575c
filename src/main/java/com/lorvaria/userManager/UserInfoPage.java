/*
 * Shows the signed-in user's profile (avatar, email, username, gender) and lets the user change
 * the gender or replace the avatar. onCreate sets up TakePhoto crop and compress options, reads
 * uid from preferences, binds the views and then calls getUserInfo, whose Volley callbacks wrap UI
 * work in HandlerMission objects sent to a main-looper MessageHandler. A gender pick goes from
 * RadioOnClick to getUpdateInfo. An avatar change goes from getCameraTempFile to imageChooseItem,
 * then TakePhoto, takeSuccess and uploadNewPhoto, whose worker thread calls getUpdatePortrait. The
 * fields uid, user, protraitBitmap and protraitFile are shared across these steps, so user should
 * be loaded before an upload reads user.getFacial().
 */
package com.lorvaria.userManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImageUtils;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.StringUtils;

import cn.lorvaria.battlegrounds.MainApplication;

import com.bumptech.glide.Glide;
import com.lorvaria.loginlibrary.R;
import com.lorvaria.model.UserInfo;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;
import cn.lorvaria.battlegrounds.util.Md5Tool;
import cn.lorvaria.battlegrounds.util.MessageHandler;
import com.lorvaria.tools.NetAddress;
import cn.lorvaria.battlegrounds.util.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONObject;

/**
 * 用户个人信息页
 */
public class UserInfoPage extends TakePhotoActivity {
	/**
	 * Created on the main looper in onCreate. Network callbacks send it messages whose obj is a
	 * HandlerMission holding the UI update.
	 */
	private Handler messageHandler;
	private RequestQueue queue;
	private TextView tvUsername, tvEmail, tvSexinfo;
	private ImageView ivFace;
	private LinearLayout llPopLayout, lin_back;
	private RelativeLayout layoutEditer, layoutSex;
	/**
	 * The bitmap is set by the upload thread and drawn by the upload Handler when it gets what ==
	 * 1. The path and file are first set by getCameraTempFile, and the upload thread later
	 * replaces the file.
	 */
	private Bitmap protraitBitmap;
	private String protraitPath;
	private File protraitFile;
	private ProgressDialog loading;
	private CompressConfig compressConfig;
	private CropOptions cropOptions;
	private RadioOnClick sexOnclick;
	private int height, width;
	private UserInfo user;
	/**
	 * Stays -1 until onCreate reads the "uid" preference. onActivityResult reads it again after
	 * RESULT_BIND.
	 */
	private int uid = -1;
	/**
	 * Built once when the class loads, from the external storage root. The trailing slash lets
	 * file names be appended directly.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/baoleizhiye/Portrait/";

	// 裁剪头像的路径
	private Uri cropUri;
	/**
	 * Always equal to cropUri. getCameraTempFile returns it so callers can test for null when
	 * storage is missing.
	 */
	private Uri origUri;
	/**
	 * Request code that onActivityResult checks before reloading the profile.
	 */
	private static final int RESULT_BIND = 90 ;
	private static final int CROP = 200;
	/**
	 * Positions 0 and 1 are both the dialog's item order and the RadioOnClick index.
	 */
	private final String[] sexs = { "男", "女" };
	private final OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private final OnClickListener editerClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getCameraTempFile();
			// Item order sets the which value in imageChooseItem: 0 opens the gallery, 1 opens the
			// camera.
			CharSequence[] item = { "手机相册", "手机拍照" };
			imageChooseItem(item);

		}

	};
	/**
	 * Birthday parts filled by getUserInfo. The month is zero-based to match Calendar.
	 */
	private int years, months, days;

	/**
	 * 性别修改点击监听
	 */
	private final OnClickListener sexClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Picks which item starts checked. "保密" or any other label falls back to index 0.
			if (tvSexinfo.getText().equals("男")) {
				sexOnclick = new RadioOnClick(0);
			} else if (tvSexinfo.getText().equals("女")) {
				sexOnclick = new RadioOnClick(1);
			} else {
				sexOnclick = new RadioOnClick(0);
			}
			AlertDialog sex = new AlertDialog.Builder(UserInfoPage.this)
					.setSingleChoiceItems(sexs, sexOnclick.getIndex(),
							sexOnclick).create();
			sex.show();
		}
	};

	/**
	 * 性别单选点击监听
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			setIndex(whichButton);
			tvSexinfo.setText(sexs[index]);
			try {
				// The server gets the Chinese label, not the index, percent-encoded as UTF-8.
				// UTF-8 is a charset every Java platform must support.
				String sex = URLEncoder.encode(sexs[index], "UTF-8");
				getUpdateInfo(sex, null, null);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_userinfo);

		// 创建剪裁参数
		cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1)
				.setWithOwnCrop(true).create();
		// Crops are forced to 1:1 with TakePhoto's own cropper and gallery. The compress config
		// below caps size at 5 * 1024 = 5120 and pixels at 300.
		getTakePhoto().setTakePhotoOptions(
				new TakePhotoOptions.Builder().setWithOwnGallery(true).create());
		// 创建压缩参数
		compressConfig = new CompressConfig.Builder().setMaxSize(5 * 1024)
				.setMaxPixel(300).create();

		messageHandler = new MessageHandler(Looper.getMainLooper());// 子线程与主线程的同步
		queue = MainApplication.queue;
		loading = new ProgressDialog(this);
		// Every later request is built from this uid.
		uid = PreferencesUtils.getInt(this, "uid");
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Views must be bound first, because the profile response writes into them.
		initView();
		getUserInfo();
	}

	private void initView() {
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		layoutEditer = (RelativeLayout) findViewById(R.id.rl_userinfo_editer);
		layoutSex = (RelativeLayout) findViewById(R.id.rl_userinfo_sex);
		llPopLayout = (LinearLayout) findViewById(R.id.ll_pop_layout);
		tvSexinfo = (TextView) findViewById(R.id.tv_userinfo_sexinfo);
		ivFace = (ImageView) findViewById(R.id.iv_usercenter_face);
		tvEmail = (TextView) findViewById(R.id.tv_userinfo_email);
		tvUsername = (TextView) findViewById(R.id.tv_userinfo_Username);
		lin_back.setOnClickListener(backClickListener);
		layoutEditer.setOnClickListener(editerClickListener);
		layoutSex.setOnClickListener(sexClickListener);

	}

	/**
	 * Sends a GET for this uid. NetAddress.getUserInfoData turns the JSON into the array
	 * [UserInfo, errcode, message]. Errcode -1 or -2 shows the message; any other code fills the
	 * views.
	 */
	private void getUserInfo() {
		String url = NetAddress.getUserInfo(String.valueOf(uid));
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Object[] obj = NetAddress.getUserInfoData(arg0);
						// user is assigned before errcode is checked, so it is set even when an
						// error is reported.
						user = (UserInfo) obj[0];
						final int errcode = (Integer) obj[1];
						final String resultMsg = (String) obj[2];
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {

								if (errcode == -1 || errcode == -2) {
									Toast.makeText(UserInfoPage.this, resultMsg,
											Toast.LENGTH_SHORT).show();
								} else {
									Glide.with(UserInfoPage.this)
											.load(user.getFacial()).into(ivFace);
									tvEmail.setText(user.getEmail());
									tvUsername.setText(user.getUsername());
									// Gender mapping: null or empty gives "保密", "1" gives "男", "2"
									// gives "女". Any other value leaves the label as it was.
									if (user.getGender() == null
											|| user.getGender().equals("")) {
										tvSexinfo.setText("保密");
									}
									if ("1".equals(user.getGender())) {
										tvSexinfo.setText("男");
									}
									if ("2".equals(user.getGender())) {
										tvSexinfo.setText("女");
									}

									// "--" marks a missing birthday, so today's date is used
									// instead. Otherwise "1990-05-07" is split into years 1990,
									// months 4 and days 7.
									if (user.getBirthday().equals("--")) {
										Calendar cal = Calendar.getInstance();
										years = cal.get(Calendar.YEAR);
										months = cal.get(Calendar.MONTH);
										days = cal.get(Calendar.DATE);

									} else {
										String[] date = user.getBirthday()
												.split("-");
										years = Integer.parseInt(date[0]);
										months = Integer.parseInt(date[1]) - 1;
										days = Integer.parseInt(date[2]);
									}
								}
							}
						};
						messageHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								Toast.makeText(UserInfoPage.this, "无法显示,加载数据为空",
										Toast.LENGTH_SHORT).show();
							}
						};
						messageHandler.sendMessage(msg);
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				// Timeout starts at 5000 ms with one retry. A multiplier of 1.0 makes Volley add
				// 5000 ms more, so the retry waits 10000 ms.
				return new DefaultRetryPolicy(5000, 1, 1.0f);
			}
		};
		queue.add(jsonObjectRequest);

	}

	/**
	 * 选择图片Dialog
	 */
	public void imageChooseItem(CharSequence[] items) {
		// 图片来源
		if (getCameraTempFile() == null)
			return;
		// Nothing is shown if getCameraTempFile returned null; it has already shown a toast.
		final AlertDialog chooseDialog = new AlertDialog.Builder(this)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Compression is switched on again before each pick, so the output file
						// holds the compressed result.
						getTakePhoto().onEnableCompress(compressConfig, true);
						// 剪裁功能
						if (which == 0) {

							// Both sources crop into cropUri. The result comes back through
							// takeSuccess, takeFail or takeCancel.
							getTakePhoto().onPickFromGalleryWithCrop(cropUri,
									cropOptions);
						} else if (which == 1) {
							getTakePhoto().onPickFromCaptureWithCrop(cropUri,
									cropOptions);
						}
					}
				}).create();
		chooseDialog.show();
	}

	/**
	 * Builds a .png path under FILE_SAVEPATH with a yyyyMMddHHmmss timestamp, so two calls within
	 * the same second give the same path. Returns null when external storage is not mounted.
	 */
	private Uri getCameraTempFile() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File propertyPath = new File(FILE_SAVEPATH);
			if (!propertyPath.exists()) {
				propertyPath.mkdirs();
			}

			String fileName = "baoleizhiye_camera_"
					+ new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date()) + ".png";
			protraitPath = FILE_SAVEPATH + fileName;
			protraitFile = new File(protraitPath);

			cropUri = Uri.fromFile(protraitFile);

			origUri = cropUri;

			return origUri;
		} else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载",
					Toast.LENGTH_LONG).show();
			return null;
		}
	}

	/**
	 * 上传新照片
	 */
	private void uploadNewPhoto(final TImage tImage) {

		// Created with the looper of the calling thread. The worker thread below sends it what 1
		// (success) or -1 (failure).
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (loading != null)
					loading.dismiss();
				if (msg.what == 1) {
					ivFace.setImageBitmap(ImageUtils.getRoundedCornerBitmap(
							protraitBitmap, 180f));
				} else if (msg.what == -1) {
					Toast.makeText(UserInfoPage.this, "修改头像失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		if (loading != null) {
			try {
				// Dismissing first lets the dialog be shown again with the new message. Exceptions
				// are ignored so a failed show does not block the upload.
				loading.dismiss();
				loading.setMessage("正在上传头像···");
				loading.show();
			} catch (Exception e) {
			}

		}

		new Thread() {
			@Override
			public void run() {

				// The thumbnail is decoded to fit 200 x 200. The file for the original path
				// replaces protraitFile and is what gets uploaded.
				if (!StringUtils.isEmpty(tImage.getOriginalPath())) {
					protraitBitmap = ImageUtils.loadImgThumbnail(
							tImage.getOriginalPath(), 200, 200);
					protraitFile = new File(tImage.getOriginalPath());

				} else {

					// With no path, the dialog is hidden on the UI thread and the thread ends
					// without messaging the Handler.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loading.setMessage("图像不存在，上传失败·");
							loading.hide();

						}
					});
					return;
				}

				if (protraitBitmap != null) {
					Message localMessage = new Message();

					try {
						// what is set to 1 once these calls return without throwing. The success
						// or failure toast from getUpdatePortrait's own callback is separate.
						getUpdatePortrait(protraitFile);
						// The new thumbnail is saved under the file name of the current facial
						// URL, after any local file at that path is deleted.
						String path = FileUtils.getFileName(user.getFacial());
						File file = new File(user.getFacial());

						if (file.exists()) {
							file.delete();
						}
						ImageUtils.saveImage(UserInfoPage.this, path,
								protraitBitmap);
						localMessage.what = 1;
					} catch (Exception e) {

						// A null user or any failure in the block lands here: a toast, the dialog
						// hidden, and what = -1.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.show(getApplicationContext(), "上传出错·");
								loading.hide();
							}
						});
						localMessage.what = -1;
						e.printStackTrace();
					}
					// Sent on both success and failure. The null-bitmap branch below only shows a
					// toast and hides the dialog.
					handler.sendMessage(localMessage);
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtils.show(getApplicationContext(),
									"图标不存在,上传失败·");
							loading.hide();
						}
					});

				}

			}
		}.start();
	}

	// 结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_BIND triggers a reload; the result code is not checked.
		if (requestCode == RESULT_BIND) {
			uid = PreferencesUtils.getInt(this, "uid");
			getUserInfo();

		}
	}

	/**
	 * 资料修改
	 */
	private void getUpdateInfo(String sex, String phone, String password) {
		// gamedogkey is md5(md5(keyvalue) + time). The same Md5Tool.time value is also sent as the
		// time parameter.
		String url = NetAddress.getUserUpate(new String[][] {
				{ "uid", String.valueOf(uid) },
				{ "sex", sex },
				{ "gamedogkey",
						Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)
								+ Md5Tool.time) },
				{ "time", "" + Md5Tool.time } });
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Object[] obj = NetAddress.getUserUpateData(arg0);
						int result = (Integer) obj[0];
						final int errcode = (Integer) obj[1];
						final String resultMsg = (String) obj[2];
						// A result of 0 means failure and any other value means success. The toast
						// is skipped for errcode -1 or -2.
						final String msg = result == 0 ? "资料修改失败" : "资料修改成功";
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								if (errcode != -1 && errcode != -2) {
									Toast.makeText(UserInfoPage.this, msg,
											Toast.LENGTH_LONG).show();
								}
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								Toast.makeText(UserInfoPage.this, "无法显示,加载数据为空",
										Toast.LENGTH_SHORT).show();

							}
						};
						messageHandler.sendMessage(msg);
					}
				});
		queue.add(jsonObjectRequest);
	}

	/**
	 * Uploads the file for this uid. obj[0] == 0 gives the failure toast; errorBackcall reuses
	 * backcall with {0}, so every error also shows the failure text.
	 */
	private void getUpdatePortrait(File file) {

		NetAddress netAddress = new NetAddress();

		netAddress.updatePortrait(String.valueOf(uid), file,
				new GetDataBackcall() {
					@Override
					public void backcall(Object result) {
						Object[] obj = (Object[]) result;
						int code = ((Integer) obj[0]).intValue();
						final String str = code == 0 ? "头像修改失败" : "头像修改成功";
						Message localMessage = Message.obtain();
						localMessage.obj = new MessageHandler.HandlerMission() {

							@Override
							public void exec() {
								Toast.makeText(UserInfoPage.this, str,
										Toast.LENGTH_SHORT).show();
							}
						};
						messageHandler.sendMessage(localMessage);
					}

					@Override
					public void errorBackcall(Object result) {
						backcall(new Object[] { 0 });
					}
				}, UserInfoPage.this);

	}

	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		TImage image = result.getImage();
		if (result.getImage() != null) {
			Log.e("TAGSTORE", image.isCropped() + image.getOriginalPath());
			uploadNewPhoto(image);
		}
	}

	@Override
	public void takeFail(TResult result, String msg) {
		super.takeFail(result, msg);
	}

	@Override
	public void takeCancel() {
		super.takeCancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
