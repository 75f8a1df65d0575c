/*
 * Fetches JSON from remote endpoints through NetTool, parses it into UserInfo, GiftData and GGData
 * objects, and hands the outcome to a GetDataBackcall through either backcall or errorBackcall.
 * Each network method builds a URL, then loops with an attempt counter: any exception during fetch
 * or parse starts another attempt, and reaching RUNNUMBER (or RUNNUMBERAD for
 * getAdvertisementDataAd) reports an error instead. Success is delivered mostly as an Object[]
 * whose length and element order differ per method, so callers must know which method they called.
 * The instance field next is written by the instance getCardGiftListData and read back into its
 * result. getPostImageIds hands files to sendPost, which writes a multipart/form-data body by
 * hand.
 */
package cn.lorvaria.battlegrounds.webinterface;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.lorvaria.battlegrounds.data.GGData;
import cn.lorvaria.battlegrounds.data.GiftData;
import com.lorvaria.model.UserInfo;
import cn.lorvaria.battlegrounds.util.DataTypeMap;
import cn.lorvaria.battlegrounds.util.LogUtil;
import cn.lorvaria.battlegrounds.util.Md5Tool;
import cn.lorvaria.battlegrounds.util.NetTool;
import cn.lorvaria.battlegrounds.util.StreamTool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重要：每个方法 都在循环中重试网络请求 达到重试次数上限后提示错误
 */

public class DataGeterImpl implements DataGeterAsy {
	String TAG = "Json message";
	/**
	 * Compared against the whole raw response body in the instance getCardGiftListData; a body of
	 * exactly "false" ends the call with an error and no retry.
	 */
	public static final String NO_RESULT = "false";
	/**
	 * Attempt cap: the loop checks i before each try, so i reaching 10 means attempts 0 through 9
	 * all failed, giving ten attempts in total.
	 */
	public static final int RUNNUMBER = 10;
	/**
	 * With a value of 1, getAdvertisementDataAd gets a single attempt; the first failure makes i
	 * equal 1 on the next pass and reports the error.
	 */
	public static final int RUNNUMBERAD = 1;
	/**
	 * Holds the "next" flag from the last response parsed by the instance getCardGiftListData; it
	 * is shared by every call on this object and copied into that method's result.
	 */
	private boolean next;
	private float size;

	public void getUserInfoDetail(int uid, GetDataBackcall backcall, Context context) {

		// The gamedogkey segment is md5(md5(Md5Tool.keyvalue) + Md5Tool.time), and the same
		// Md5Tool.time value is sent in the time segment.
		String urlPath = "http://pass.portal.example/api2/getUserinfo/uid/" + uid + "/gamedogkey/"
				+ Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + Md5Tool.time) + "/time/" + Md5Tool.time;

		Object[] results = null;
		UserInfo user = null;
		boolean quest = true;
		int errcode = 0;
		String msg = "";
		// quest is cleared only after every field parses, so a network error, bad JSON or a
		// missing key all cost one attempt; for example nine failures followed by a success still
		// reach backcall on the tenth attempt.
		for (int i = 0; quest; i++) {
			if (RUNNUMBER == i) {
				backcall.errorBackcall("请求出错啦!");
				return;
			}
			try {
				InputStream inStream = NetTool.getContent(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				JSONObject userInfo = new JSONObject(json);
				// getInt and getString throw when a key is absent, so a response lacking any of
				// these seven fields is treated like a failed request and retried.
				int uid1 = userInfo.getInt("uid");
				String username = userInfo.getString("username");
				String email = userInfo.getString("email");
				String facial = userInfo.getString("facial");
				String gender = userInfo.getString("gender");
				String birthday = userInfo.getString("birthday");
				String address = userInfo.getString("address");
				if (userInfo.has("errcode")) {
					// errcode arrives as a string and is parsed here; a non-numeric value throws
					// NumberFormatException and counts as a failed attempt.
					errcode = Integer.parseInt(userInfo.getString("errcode"));
				}
				if (userInfo.has("msg")) {
					msg = userInfo.getString("msg");
				}
				user = new UserInfo(uid1, username, email, facial, gender, birthday, address);
				quest = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Result layout is [UserInfo, Integer errcode, String msg]; errcode stays 0 and msg stays
		// empty when the response omits them.
		results = new Object[3];
		results[0] = user;
		results[1] = errcode;
		results[2] = msg;
		backcall.backcall(results);
	}

	@Override
	public void getListData(String[][] params, GetDataBackcall backcall, Context context) {
	}

	public void getCardGiftListData(String[][] params, GetDataBackcall backcall, Context context) {
		// The request is the "lists" action with each params pair appended by getNewFullUrl.
		String urlPath = getNewFullUrl("m=apizhushou&a=lists", params);
		Object[] results = null;
		List<GiftData> listGiftData = new ArrayList<GiftData>();
		boolean quest = true;
		String msg = "";
		int errcode = 0;
		for (int i = 0; quest; i++) {
			if (RUNNUMBER == i) {
				backcall.errorBackcall("出错了");
				return;
			}
			// Emptying the list at the top of each attempt means a retry starts from an empty list
			// rather than adding to items kept from an earlier pass.
			listGiftData.clear();
			try {
				InputStream inStream = NetTool.getContent(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				// Checked before JSON parsing, so the "false" body gives an immediate error rather
				// than a parse exception and retry.
				if (json.equals(NO_RESULT)) {
					backcall.errorBackcall("出错了");
					return;
				}
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("errcode")) {
					errcode = Integer.parseInt(jsonObject.getString("errcode"));
				}
				if (jsonObject.has("msg")) {
					msg = (jsonObject.getString("msg"));
				}
				// "next" is required; if it is missing getBoolean throws and the whole attempt is
				// retried.
				next = jsonObject.getBoolean("next");
				LogUtil.debug("DataGeterImpl " + " next :" + next);
				// Without a "data" key the result is a two-element array [empty list, next],
				// shorter than the four-element success layout, so callers must check the length
				// before reading errcode or msg.
				if (!jsonObject.has("data")) {
					results = new Object[2];
					results[0] = listGiftData;
					results[1] = next;
					backcall.backcall(results);
					return;
				}

				JSONArray dataArray = jsonObject.getJSONArray("data");
				for (int j = 0; j < dataArray.length(); j++) {
					// Each item has its own try, so one malformed item is skipped while the rest
					// are kept; five items with one missing "icon" yield a list of four.
					try {
						JSONObject item = dataArray.getJSONObject(j);
						int aid = item.getInt("aid");
						String title = item.getString("title");
						String icon = item.getString("icon");
						int proportion = item.getInt("proportion");
						String endline = item.getString("endline");
						String beginline = item.getString("beginline");
						int status = item.getInt("status");
						// List entries carry only the summary fields; the detail fields are filled
						// with empty strings and zeros.
						listGiftData.add(new GiftData(aid, title, beginline, endline, "", "", "", 0,
								status, proportion, icon, "", 0));
						Log.i("error", icon);
					} catch (Exception e) {
						Log.i("error", e.toString());
					}
				}
				quest = false;
			} catch (Exception e) {
				LogUtil.error(e);
				LogUtil.error("连接失败 进行第" + i + "次重连连接");
			}
		}
		// Result layout is [List<GiftData>, Boolean next, Integer errcode, String msg].
		results = new Object[4];
		results[0] = listGiftData;
		results[1] = next;
		results[2] = errcode;
		results[3] = msg;
		backcall.backcall(results);
	}

	/**
	 * Parses an already-fetched JSONObject with no network access or retry, and uses a local next
	 * rather than the instance field.
	 */
	public static void getCardGiftListData(GetDataBackcall backcall, JSONObject jsonObject) {
		Object[] results = null;
		List<GiftData> listGiftData = new ArrayList<GiftData>();
		boolean next = false;
		String msg = "";
		int errcode = 0;
		// A non-numeric errcode ends parsing early with the four-element result holding an empty
		// list, next false, errcode 0 and an empty msg.
		try {
			if (jsonObject.has("errcode")) {
				errcode = Integer.parseInt(jsonObject.getString("errcode"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			next = false;
			results = new Object[4];
			results[0] = listGiftData;
			results[1] = next;
			results[2] = errcode;
			results[3] = msg;
			backcall.backcall(results);
			return;
		}

		// If "next" is missing, getBoolean throws into the outer catch, and the call still
		// delivers four elements: an empty list, next false, and whatever msg was read first.
		try {
			if (jsonObject.has("msg")) {
				msg = (jsonObject.getString("msg"));
			}
			next = jsonObject.getBoolean("next");
			if (!jsonObject.has("data")) {
				results = new Object[2];
				results[0] = listGiftData;
				results[1] = next;
				backcall.backcall(results);
				return;
			}

			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int j = 0; j < dataArray.length(); j++) {
				// Items that fail to parse are dropped silently, so the list may be shorter than
				// the "data" array.
				try {
					JSONObject item = dataArray.getJSONObject(j);
					int aid = item.getInt("aid");
					String title = item.getString("title");
					String icon = item.getString("icon");
					int proportion = item.getInt("proportion");
					String endline = item.getString("endline");
					String beginline = item.getString("beginline");
					int status = item.getInt("status");
					listGiftData.add(new GiftData(aid, title, beginline, endline, "", "", "", 0, status, proportion,
							icon, "", 0));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		results = new Object[4];
		results[0] = listGiftData;
		results[1] = next;
		results[2] = errcode;
		results[3] = msg;
		backcall.backcall(results);
	}

	@Override
	public void getCommentData(String[][] params, GetDataBackcall backcall, Context context) {

	}

	@Override
	public void getData(String[][] params, GetDataBackcall backcall, Context context) {

	}

	/**
	 * 获取神卡的淘号 用taohao参数
	 */
	public void getCardNumberTao(String[][] params, GetDataBackcall backcall, Context context) {
		// Result layout is [Integer status, String[3] number, Integer errcode, String msg].
		String urlPath = getNewFullUrl("m=apizhushou&a=taohao", params);
		LogUtil.debug("获得详情 getCardNumber urlPath:" + urlPath);
		Object[] results = null;
		int status = 0;
		boolean quest = true;
		// Always three slots. They are filled only when "data" has at least three entries, so with
		// two entries all three stay null; an entry lacking "number" leaves its slot null.
		String number[] = new String[3];
		int errcode = 0;
		String msg = "";
		for (int i = 0; quest; i++) {
			if (RUNNUMBER == i) {
				// errorBackcall receives null here rather than a message string.
				backcall.errorBackcall(null);
				return;
			}
			try {
				InputStream inStream = NetTool.getContent(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("errcode")) {
					errcode = Integer.parseInt(jsonObject.getString("errcode"));
				}
				if (jsonObject.has("msg")) {
					msg = (jsonObject.getString("msg"));
				}
				status = jsonObject.getInt("status");
				// A response without "data" ends with errorBackcall(null) at once and is not
				// retried.
				if (!jsonObject.has("data")) {
					backcall.errorBackcall(null);
					return;
				}
				JSONArray dataArray = jsonObject.getJSONArray("data");
				if (dataArray.length() >= 3) {
					for (int m = 0; m < 3; m++) {
						try {
							JSONObject entry = dataArray.getJSONObject(m);
							number[m] = entry.getString("number");
						} catch (Exception e) {

						}
					}
				}
				quest = false;
			} catch (Exception e) {
				Log.e("debug", "连接失败 进行第" + i + "次重连连接");
			}
		}
		results = new Object[4];
		results[0] = status;
		results[1] = number;
		results[2] = errcode;
		results[3] = msg;
		backcall.backcall(results);
	}

	/**
	 * 获取神卡的详情
	 */
	public void getCardGiftDetailData(String[][] params, GetDataBackcall backcall, Context context) {
		// Unlike the list and card-number methods, this passes a single GiftData to backcall
		// rather than an Object[].
		String urlPath = getNewFullUrl("m=apizhushou&a=view", params);
		LogUtil.debug("获得详情 getCardGiftDetailData urlPath:" + urlPath);
		GiftData giftDetailData = null;
		boolean quest = true;
		for (int i = 0; quest; i++) {
			if (RUNNUMBER == i) {
				backcall.errorBackcall(null);
				return;
			}
			try {
				InputStream inStream = NetTool.getContent(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				JSONObject jsonObject = new JSONObject(json);
				String title = jsonObject.getString("title");
				String dateline = jsonObject.getString("dateline");
				String endline = jsonObject.getString("endline");
				String introduction = jsonObject.getString("introduction");
				String reward = jsonObject.getString("reward");
				String operat = jsonObject.getString("operat");
				int did = jsonObject.getInt("did");
				int status = jsonObject.getInt("status");
				int proportion = jsonObject.getInt("proportion");
				String icon = jsonObject.getString("icon");
				String packagename = jsonObject.getString("packagename");
				int versionCode = jsonObject.getInt("versioncode");
				// The first params pair must be the gift id, because its value becomes the
				// GiftData id; null becomes "0", while a non-numeric value makes Integer.valueOf
				// throw and the attempt is retried.
				String id = params[0][1];
				if (id == null) {
					id = "0";
				}
				giftDetailData = new GiftData(Integer.valueOf(id), title, dateline, endline, introduction,
						reward, operat, did, status, proportion, icon, packagename, versionCode);
				quest = false;
			} catch (Exception e) {
				Log.e("debug", "连接失败 进行第" + i + "次重连连接");
				// 连接失败 数据未返回 重连
				giftDetailData = null;
			}
		}
		backcall.backcall(giftDetailData);

	}

	/**
	 * 领取神卡的卡号
	 */
	public void getCardNumber(String[][] params, GetDataBackcall backcall, Context context) {
		// Requires both "stater" and "number" in the response; result layout is [String stater,
		// String number, Integer errcode, String msg].
		String urlPath = getNewFullUrl("m=apizhushou&a=linghao2", params);
		LogUtil.debug("获得详情 getCardNumber urlPath:" + urlPath);
		Object[] results = null;
		String stater = "";
		String number = "";
		boolean quest = true;
		int errcode = 0;
		String msg = "";
		for (int i = 0; quest; i++) {
			if (RUNNUMBER == i) {
				backcall.errorBackcall(null);
				return;
			}
			try {
				InputStream inStream = NetTool.getContent(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("errcode")) {
					errcode = Integer.parseInt(jsonObject.getString("errcode"));
				}
				if (jsonObject.has("msg")) {
					msg = (jsonObject.getString("msg"));
				}
				stater = jsonObject.getString("stater");
				number = jsonObject.getString("number");
				quest = false;
			} catch (Exception e) {
				Log.e("debug", "连接失败 进行第" + i + "次重连连接");
			}
		}
		results = new Object[4];
		results[0] = stater;
		results[1] = number;
		results[2] = errcode;
		results[3] = msg;
		backcall.backcall(results);
	}

	/**
	 * Returns the package name of the first entry whose application label exactly equals appName,
	 * or null when none matches.
	 */
	private String getPackageName(PackageManager pm, List<PackageInfo> packages, String appName) {
		Iterator<PackageInfo> iterator = packages.iterator();
		while (iterator.hasNext()) {
			PackageInfo packageInfo = iterator.next();
			if (pm.getApplicationLabel(packageInfo.applicationInfo).toString().equals(appName)) {
				return packageInfo.packageName;
			}
		}
		return null;
	}

	/**
	 * 取得网页的地址
	 * 
	 * @param urlPath
	 *            输入要获得的页面地址;
	 * @param params
	 *            url的参数;
	 * @return 网页地址
	 */
	public String getFullUrl(String urlPath, String[][] params) {
		// Appends each pair as "&name=value" with no encoding, so values must already be URL-safe;
		// only elements 0 and 1 are read, and a pair shorter than two throws
		// ArrayIndexOutOfBoundsException. For example "m=apizhushou&a=lists" with {{"page","2"}}
		// ends in "m=apizhushou&a=lists&page=2".
		String fullUrl = DataTypeMap.NetHeadURL.HEAD_URL + urlPath;
		for (String[] param : params) {
			LogUtil.debug("URL链接参数大小：" + param.length);
			fullUrl += "&" + param[0] + "=" + param[1];
		}
		return fullUrl;
	}

	public String getNewFullUrl(String urlPath, String[][] params) {
		// NEW_HEAD_URL() is a method call, so the prefix is taken again on each build.
		String fullUrl = DataTypeMap.NetHeadURL.NEW_HEAD_URL() + urlPath;
		for (String[] param : params) {
			LogUtil.debug("URL链接参数大小：" + param.length);
			fullUrl += "&" + param[0] + "=" + param[1];
		}
		return fullUrl;
	}

	public String getNewFullUrl1(String urlPath, String[][] params) {
		// Same pair appending as getNewFullUrl, but with a fixed host prefix and no per-parameter
		// logging.
		String fullUrl = "http://api.portal.example/index.php?" + urlPath;
		for (String[] param : params) {
			fullUrl += "&" + param[0] + "=" + param[1];
		}
		return fullUrl;
	}

	public String getNewFullUrl2(String urlPath, String[][] params) {
		// Prefix comes from DataTypeMap.NetHeadURL.NEW_COMMENT; pairs are appended the same way.
		String fullUrl = DataTypeMap.NetHeadURL.NEW_COMMENT + urlPath;
		for (String[] param : params) {
			fullUrl += "&" + param[0] + "=" + param[1];
		}
		return fullUrl;
	}

	public String getNewTongJi(String urlPath, String[][] params) {
		// Prefix comes from DataTypeMap.NetHeadURL.NEW_TONGJI; pairs are appended the same way.
		String fullUrl = DataTypeMap.NetHeadURL.NEW_TONGJI + urlPath;
		for (String[] param : params) {
			LogUtil.debug("URL链接参数大小：" + param.length);
			fullUrl += "&" + param[0] + "=" + param[1];
		}
		return fullUrl;
	}

	public void getAdvertisementData(int aid, String umengChannel, GetDataBackcall backcall, Context context) {

		GGData ggData = null;
		boolean quest = true;
		int status = 0;
		// The channel is appended unencoded, so it must be URL-safe.
		String urlPath = "http://api.portal.example/index.php?m=ad&a=view&id=" + aid + "&umengchannel="
				+ umengChannel;

		for (int i = 0; quest; i++) {
			if (RUNNUMBER == i) {
				backcall.errorBackcall("请求出错啦!");
				return;
			}
			try {
				InputStream inStream = NetTool.getContent(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				JSONObject jsonObject = new JSONObject(json);
				status = jsonObject.getInt("status");
				// "data" is read before status is checked, so even a response with another status
				// needs a "data" object; without one the attempt throws and is retried.
				JSONObject dataObject = jsonObject.getJSONObject("data");
				// Statuses 1 and 2 build the same GGData; any other status ends at once with
				// errorBackcall(null) and no retry. The result is [Integer status, GGData].
				if (status == 1) {
					ggData = new GGData();
					// aid is sent as a string and parsed; a non-numeric value throws and the
					// attempt is retried.
					ggData.setAid(Integer.parseInt(dataObject.getString("aid")));
					ggData.setUrl(dataObject.getString("url"));
					ggData.setLitpic(dataObject.getString("litpic"));
					ggData.setName(dataObject.getString("name"));
					ggData.setToken(dataObject.getString("token"));
				} else if (status == 2) {
					ggData = new GGData();
					ggData.setAid(Integer.parseInt(dataObject.getString("aid")));
					ggData.setUrl(dataObject.getString("url"));
					ggData.setLitpic(dataObject.getString("litpic"));
					ggData.setName(dataObject.getString("name"));
					ggData.setToken(dataObject.getString("token"));
				} else {
					backcall.errorBackcall(null);
					return;
				}
				quest = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		backcall.backcall(new Object[] { status, ggData });

	}

	/**
	 * Same parsing and result as getAdvertisementData, but it fetches through NetTool.getContentAd
	 * and is limited to RUNNUMBERAD attempts.
	 */
	public void getAdvertisementDataAd(int aid, String umengChannel, GetDataBackcall backcall, Context context) {

		GGData ggData = null;
		boolean quest = true;
		int status = 0;
		String urlPath = "http://api.portal.example/index.php?m=ad&a=view&id=" + aid + "&umengchannel="
				+ umengChannel;

		for (int i = 0; quest; i++) {
			if (RUNNUMBERAD == i) {
				backcall.errorBackcall("请求出错啦!");
				return;
			}
			try {
				InputStream inStream = NetTool.getContentAd(urlPath, context);
				byte[] data = StreamTool.readInputStream(inStream);
				String json = new String(data);
				JSONObject jsonObject = new JSONObject(json);
				status = jsonObject.getInt("status");
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (status == 1) {
					ggData = new GGData();
					ggData.setAid(Integer.parseInt(dataObject.getString("aid")));
					ggData.setUrl(dataObject.getString("url"));
					ggData.setLitpic(dataObject.getString("litpic"));
					ggData.setName(dataObject.getString("name"));
					ggData.setToken(dataObject.getString("token"));
				} else if (status == 2) {
					ggData = new GGData();
					ggData.setAid(Integer.parseInt(dataObject.getString("aid")));
					ggData.setUrl(dataObject.getString("url"));
					ggData.setLitpic(dataObject.getString("litpic"));
					ggData.setName(dataObject.getString("name"));
					ggData.setToken(dataObject.getString("token"));
				} else {
					backcall.errorBackcall(null);
					return;
				}
				quest = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		backcall.backcall(new Object[] { status, ggData });

	}

	/**
	 * 上传照片
	 * 
	 */
	public void getPostImageIds(List<String> fileNames, GetDataBackcall backcall, int uid) {
		// Each file goes in its own POST with the same three form fields. Responses are joined
		// with commas, so files answered with "11" and "12" give "11,12", and backcall receives
		// the StringBuffer itself.
		String url = "http://bbs.portal.example/api/zhushouapi.php?";
		// 设置请求参数和上传文件
		List<String[]> params = new ArrayList<String[]>();
		final StringBuffer result = new StringBuffer();
		params.add(new String[] { "action", "imgupload" });
		params.add(new String[] { "uid", "" + uid });
		params.add(new String[] { "submit", "submit" });
		for (String fileName : fileNames) {
			File file = new File(fileName);
			// A missing path is created as an empty file, so the upload goes ahead with zero bytes
			// rather than failing.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			List<String[]> files = new ArrayList<String[]>();
			String path = file.getAbsolutePath();

			String mimeType = "";
			// PNG gets image/png and JPG image/pjpeg; every other extension goes as
			// application/octet-stream.
			if (path.endsWith(".png") || path.endsWith(".PNG")) {
				mimeType = "image/png";
			} else if (path.endsWith(".jpg") || path.endsWith(".JPG")) {
				mimeType = "image/pjpeg";
			}
			if (mimeType.equals("")) {
				mimeType = "application/octet-stream";
			}
			// Tuple order is [form field, file name, MIME type, absolute path], the order sendPost
			// reads back.
			files.add(new String[] { "Filedata", file.getName(), mimeType, path });
			try {
				byte[] recString = sendPost(url, params, files);
				String string = new String(recString);
				if (result.length() == 0) {
					result.append(string);
				} else {
					result.append("," + string);
				}
			} catch (Exception e) {
				e.printStackTrace();
				backcall.errorBackcall("上传失败");
				return;
			}
		}
		backcall.backcall(result);
	}

	/**
	 * Writes a multipart/form-data body by hand and returns the raw response bytes; on any failure
	 * it logs and returns null rather than throwing.
	 */
	public static byte[] sendPost(String url, List<String[]> params, List<String[]> files) throws Exception {
		ByteArrayOutputStream bos = null;
		InputStream inputStream = null;
		// A fresh random boundary per request keeps the delimiter from matching text in the field
		// values or file bytes.
		String BOUNDARY = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setDoOutput(true); // 发送POST请求必须设置为true
			conn.setDoInput(true); // 设置是否从httpUrlConnection读入，默认情况下是true
			conn.setUseCaches(false); // Post 请求不能使用缓存
			conn.setRequestMethod("POST");

			// 开始连接
			OutputStream dos = conn.getOutputStream();
			StringBuffer paramsStr = new StringBuffer();
			// The leading CRLF completes the first "--BOUNDARY" line, and each field ends by
			// writing the next delimiter, so after the last field the stream sits at the start of
			// a part, ready for the file headers; with params null only "--BOUNDARY" and a CRLF
			// are written.
			paramsStr.append("\r\n");
			String endParams = "\r\n--" + BOUNDARY + "--" + "\r\n";
			if (params != null) {
				for (String[] param : params) {
					String paramName = param[0];
					String paramValue = param[1];
					paramsStr.append("Content-Disposition: form-data; name=\"").append(paramName).append("\"\r\n");
					paramsStr.append("\r\n");
					paramsStr.append(paramValue);
					paramsStr.append("\r\n");
					paramsStr.append("--").append(BOUNDARY).append("\r\n");
				}
			}
			String boundaryMessage = new StringBuffer().append("--").append(BOUNDARY).append(paramsStr.toString())
					.toString();
			dos.write(boundaryMessage.getBytes("utf-8"));

			paramsStr = new StringBuffer();
			if (files != null) {
				for (int i = 0; i < files.size(); i++) {
					paramsStr = new StringBuffer();
					String[] file = files.get(i);
					String fileParam = file[0];
					String fileName = file[1];
					String contentType = file[2];
					String path = file[3];
					paramsStr.append("Content-Disposition: form-data; name=\"").append(fileParam)
							.append("\"; filename=\"").append(fileName).append("\"\r\n");
					paramsStr.append("Content-Type: ").append(contentType).append("\r\n\r\n");
					dos.write(paramsStr.toString().getBytes("utf-8"));

					File fileToUpload = new File(path);
					DataInputStream dis = new DataInputStream(new FileInputStream(fileToUpload));
					int bytes = 0;
					byte[] bufferOut = new byte[1024 * 5];
					while ((bytes = dis.read(bufferOut)) != -1) {
						dos.write(bufferOut, 0, bytes);
					}

					// A delimiter goes between files only; the last file is followed by the
					// closing "--BOUNDARY--" from endParams.
					if (i < files.size() - 1) {
						dos.write(("\r\n--" + BOUNDARY + "\r\n").getBytes("utf-8"));
					}

					dis.close();
				}
			}

			dos.write(endParams.getBytes("utf-8"));
			dos.close();
			// Reading the input after closing the output stream is what completes the request and
			// gets the reply.
			inputStream = conn.getInputStream();
			bos = new ByteArrayOutputStream();
			int ch = -1;
			while ((ch = inputStream.read()) != -1) {
				bos.write(ch);
			}
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null)
					bos.close();
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;

	}
}
