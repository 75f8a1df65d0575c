/*
 * Builds request URLs for the account, login, registration, password-recovery, social-login,
 * card-box and avatar endpoints, and unpacks their JSON replies into Object arrays that callers
 * read by position. Most URL builders append "&key=value" pairs from String[][] arrays, some
 * passed through Uri.encode and some not. Signed builders compute a token as
 * md5(md5(Md5Tool.keyvalue) + seconds) and send the same seconds as time. updatePortrait is the
 * only method that sends a request itself: it posts a multipart upload through NetTool and reports
 * through GetDataBackcall.
 */
package com.lorvaria.tools;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.lorvaria.battlegrounds.util.DataTypeMap;
import cn.lorvaria.battlegrounds.util.Md5Tool;
import cn.lorvaria.battlegrounds.util.NetTool;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;
import com.lorvaria.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetAddress {
	
	/**
	 * Uploads the file as the Filedata part with uid and submit fields, then passes the reply's
	 * status to backcall.backcall, or calls errorBackcall after ten failed attempts.
	 */
	public void updatePortrait(String uid,File img,GetDataBackcall backcall,Context context){
		int status = 0;
		List<String[]> paramsMap = new ArrayList<String[]>();
		paramsMap.add(new String[]{"uid",uid});
		paramsMap.add(new String[]{"submit","submit"});
		List<String[]> messages = new ArrayList<String[]>();
		String content = img.getAbsolutePath();
		String contentType = "";
		// Only all-lowercase or all-uppercase suffixes match, so a name like a.Png or a.jpeg falls
		// through to application/octet-stream.
		if(content.endsWith(".png") || content.endsWith(".PNG")){
			contentType = "image/png";
		}else if(content.endsWith(".jpg") || content.endsWith(".JPG")){
			contentType = "image/pjpeg";
		}
		if(contentType.equals(""))
			contentType = "application/octet-stream";
		// Each message entry holds form field name, file name, MIME type and absolute path, in
		// that order, for NetTool.sendPost.
		messages.add(new String[]{"Filedata",img.getName(),contentType,content});
		int num = 0;
		boolean flag = true;
		// retry the upload up to 10 times
		while(flag){
			// Checked before each attempt, so at most ten posts are made: num runs 0 through 9,
			// and at 10 the error callback fires and the success callback does not.
			if(10 == num){
				backcall.errorBackcall("请求出错啦!");
				return;
			}
			try {
				String url = "http://ucenter.portal.example/zhushouapi.php";
				byte[] datas = NetTool.sendPost(url, paramsMap, messages,context);
				// An exception from the post, the JSON parse or a missing status key lands in the
				// catch and leads to another attempt.
				String strJson = new String(datas);
				JSONObject json = new JSONObject(strJson);
				status = json.getInt("status");
				// The loop ends on the first reply with an integer status, whatever that status
				// is.
				flag = false;
			}catch (Exception e) {
				e.printStackTrace();
			}
			++num;
		}
		backcall.backcall(new Object[]{status});
	}
	
	/**
	 * Returns {status, errcode, msg}; status and errcode default to 0 and msg to empty when keys
	 * are absent or parsing fails.
	 */
	public static Object[] getUserUpateData(JSONObject json){
		int status = 0;
		int errcode = 0;
		String msg = "";
		boolean flag = true;
		int num = 0;
		// Each pass reads the same JSON object, with at most 50 passes, stopping at the first pass
		// without an exception.
		while(flag){
			if(num==50)
				break;
			try {
				if(json.has("errcode"))
					errcode = Integer.parseInt(json.getString("errcode"));
				if(json.has("msg"))
					msg = json.getString("msg");
				status = json.getInt("status");
				flag = false;
			} catch (Exception e) {
				Log.i("出错啦!用户修改资料错误请看======>",e.toString());
			}
			++num;
		}
		return new Object[]{status,errcode,msg};
	}
	
	/**
	 * Values are appended without URL encoding, unlike getUserLogin and getUserRegist.
	 */
	public static String getUserUpate(String[][] params){
		String url = "http://pass.portal.example/api2/setUserInfo/?json=1";
		for(String[] param : params){
			url += "&" + param[0] + "=" + param[1];
		}
		return url;
	}
	/**
	 * Returns {info, errcode, msg}; info is a UserInfo, or null if every pass failed.
	 */
	public static Object[] getUserInfoData(JSONObject json){
		UserInfo info = null;
		int errcode = 0;
		String msg = "";
		boolean flag = true;
		int num = 0;
		while(flag){
			if(num==50)
				break;
			try {
				String struid = "-1";
				String username;
				String email;
				String facial;
				String gender;
				String birthday;
				String address;
				// With errcode present, uid stays "-1" and the other fields are empty, so an error
				// reply still yields a UserInfo with uid -1.
				if(json.has("errcode")){
					errcode = Integer.parseInt(json.getString("errcode"));
					username = "";
					email = "";
					facial = "";
					gender = "";
					birthday = "";
					address = "";
				}else{
					// An empty uid becomes "0"; a non-numeric uid makes Integer.valueOf throw,
					// which leaves info null for that pass.
					struid = (json.getString("uid")==null || json.getString("uid").equals(""))?"0":json.getString("uid");
					username = json.getString("username");
					email = json.getString("email");
					facial = json.getString("facial");
					gender = json.getString("gender");
					birthday = json.getString("birthday");
					address = json.getString("address");
				}
				if(json.has("msg"))
					msg = json.getString("msg");
				info = new UserInfo(Integer.valueOf(struid),username,email,facial,gender,birthday,address);
				flag = false;
			} catch (Exception e) {
				Log.i("出错啦!得到用户资料详细资料错误请看======>",e.toString());
				info = null;
			}
			++num;
		}
		return new Object[]{info,errcode,msg};
	}
	
	public static String getUserInfo(String uid) {
		// Seconds, not milliseconds: a time of 1000 signs md5(md5(keyvalue) + "1000") and sends
		// time=1000.
		long time = System.currentTimeMillis()/1000;
		String secret = Md5Tool.md5(Md5Tool.keyvalue) + time;
		String gamedogkey = Md5Tool.md5(secret);
		String url = "http://pass.portal.example/api2/getUserinfo/uid/"+uid+"/?gamedogkey="+gamedogkey+"&time="+time;
		return url;
	}
	
	/**
	 * Unlike the other signed builders, this one signs with Md5Tool.time rather than the current
	 * clock, so the token depends on what that field holds when called.
	 */
	public static String getUserPwd(String email,String username){
		return "http://bbs.portal.example/member.php?mod=lostpasswd&lostpwsubmitzhushouapi=yes&" +
				"email="+Uri.encode(email)+"&username="+Uri.encode(username)+"&gamedogkey="+Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+Md5Tool.time)+
				"&time="+Md5Tool.time+"";
	}
	
	/**
	 * openid, unionid and username go in unencoded; time and the token come from one seconds
	 * value, so they match.
	 */
	public static final String WX_REG(String openid,String unionid,String username){
		long time = System.currentTimeMillis()/1000;
		return "http://sdk.h5.portal.example/Apizs/weixinReg/?openid="+openid+"&unionid="+unionid+"&username="+username+"&gamedogkey="+
		Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	
	/**
	 * Same signing as WX_REG, without a username.
	 */
	public static final String WX_JUDGE_URL(String openid,String unionid){
		long time = System.currentTimeMillis()/1000;
		return "http://sdk.h5.portal.example/Apizs/weixinStatus/?openid="+openid+"&unionid="+unionid+"&gamedogkey="+
		Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	
	public static final String QQ_REG(String openid,String unionid,String username){
		long time = System.currentTimeMillis()/1000;
		return "http://sdk.h5.portal.example/Apizs/qqReg/?openid="+openid+"&unionid="+unionid+"&username="+username+"&gamedogkey="+
	Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	
	public static final String QQ_JUDGE_URL(String openid,String unionid){
		long time = System.currentTimeMillis()/1000;
		return "http://sdk.h5.portal.example/Apizs/qqStatus/?openid="+openid+"&unionid="+unionid+"&gamedogkey="+
		Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	
	/**
	 * The uid argument is sent under the openid query key.
	 */
	public static final String WB_JUDGE_URL(String uid){
		long time = System.currentTimeMillis()/1000;
		return "http://sdk.h5.portal.example/Apizs/weiboStatus/?openid="+uid+"&gamedogkey="+Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	
	public static final String WB_REG(String openid,String username){
		long time = System.currentTimeMillis()/1000;
		return "http://sdk.h5.portal.example/Apizs/weiboReg/?openid="+openid+"&username="+username+"&gamedogkey="+
		Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	public final static String WX_bind(String openid,String username,String password){
		long time = System.currentTimeMillis()/1000;
		// Path segments are Uri.encoded, so a "/" in the password cannot split the path.
		return "http://pass.portal.example/api2/weixinUpdate/openid/"+Uri.encode(openid)+"/username/"+Uri.encode(username)+"/password/"+Uri.encode(password)+
	"/?gamedogkey="+Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+time)+"&time="+time;
	}
	
	/**
	 * Returns {status, msg}; the success text stays unless status is 0 or below, when the server's
	 * msg replaces it. A missing status leaves 0 with the success text.
	 */
	public static Object[] getUserPwdData(JSONObject json){
		int status = 0;
		String msg = "密码成功发送您邮箱，请立即登录邮箱重置密码，三天内如不处理示为重置无效";
		try {
			status = json.getInt("status");
			if(status<=0)
				msg = json.getString("msg");
		} catch (Exception e) {
			Log.i("出错啦!密码找回数据返回错误请看======>",e.toString());
		}
		return new Object[]{status,msg};
	}
	
	/**
	 * Unsigned lost-password URL that carries only the email.
	 */
	public static String getUserPwd(String email){
		return "http://bbs.portal.example/member.php?mod=lostpasswd&lostpwsubmitzhushouapi=yes&" +
				"email="+Uri.encode(email)+"";
	}
	
	public static String getNewFullUrl(String childUrl,String[][] values){
		// childUrl is joined directly to the head URL and pairs are added unencoded; values has no
		// null check here, unlike getFullUrl.
		String head_url = DataTypeMap.NetHeadURL.NEW_HEAD_URL()+childUrl;
		for (String[] para : values) {
			head_url += "&" + para[0] + "=" + para[1];
		}
		return head_url;
	}
	
	/**
	 * 处理请求地址
	 * @param head_url 头地址
	 * @param values 参数
	 * @return
	 */
	public static String getFullUrl(String head_url, String[][] values) {  
        String fullUrl = "http://zhushouapi.portal.example/index.php?"+head_url;
        // With null values the result is just the base plus head_url.
        if (values != null) {  
            for (String[] para : values) {  
                fullUrl += "&" + para[0] + "=" + para[1];  
            }  
        }
        return fullUrl;  
    }
	/**
	 * 得到搜索界面礼包请求的完整地址
	 * @param head_url
	 * @param values
	 * @return
	 */
	public static String getSearchGiftFullUrl(String head_url, String[][] values) {  
		// Same as getNewFullUrl, but a null values array is allowed.
		String fullUrl = DataTypeMap.NetHeadURL.NEW_HEAD_URL()+head_url;
		if (values != null) {  
            for (String[] para : values) {  
                fullUrl += "&" + para[0] + "=" + para[1];  
            }
        }
		return fullUrl;
	}
	
	/**
	 * 登录
	 * @param params
	 * @return
	 */
	public static String getUserLogin(String[][] params){
		String url = "http://pass.portal.example/user/loginjsonp/?json=1";
		for(String[] param : params){
			// Values are Uri.encoded, so a password "a&b" becomes "a%26b" rather than starting a
			// new parameter.
			url += "&" + param[0] + "=" + Uri.encode(param[1]);
		}
		return url;
	}
	
	/**
	 * 注册
	 * @param params
	 * @return
	 */
	public static String getUserRegist(String[][] params){
		String url = "http://pass.portal.example/api2/reg/?json=1";
		for(String[] param : params){
			url += "&" + param[0] + "=" + Uri.encode(param[1]);
		}
		return url;
	}
	
	/**
	 * 得到个人信息对应卡箱内容
	 * @param params
	 * @return
	 */
	public static String getMyCard(String[][] params){
		// For example, params {{"uid","5"}} yields the head URL + "m=apizhushou&a=cardbox&uid=5".
		return getNewFullUrl("m=apizhushou&a=cardbox", params);
	}
	/**
	 * 删除卡箱
	 * @return
	 */
	public static String cardDelete(String[][] params){
		return getNewFullUrl("m=apizhushou&a=cardboxdele", params);
	}
	
	/**
	 * 得到卡片详细信息
	 * @return
	 */
	public static String getDetailCard(String[][] params){
		// With an empty child URL the first pair follows the head URL directly, leading with "&".
		return getNewFullUrl("", params);
	}
	
	/**
	 * 处理用户登录返回的数据
	 * @param json
	 * @return
	 */
	public static Object[] getUserLoginData(JSONObject json){
		// Returns {status, uid, msg}; uid is read from info only when status is exactly 1.
		String uid = "";
		int status = 0;
		String msg = "恭喜，您已经登录成功！";
		try {
			status = json.getInt("status");
			// Any status other than 1 takes this branch and replaces msg with the server's text.
			if(status != 1){
				msg = json.getString("msg");
			}else{
				JSONObject userInfo = json.getJSONObject("info");
				uid = userInfo.getString("uid");
			}
		} catch (Exception e) {
			Log.i("出错啦!用户登录数据错误请看======>",e.toString());
		}
		return new Object[]{status,uid,msg};
	}
	
	/**
	 * 得到用户的头像url
	 * @param uid 用户id
	 * @return
	 */
	public static String getUserInfoFace(int uid){
		// Unsigned; the int uid is appended in decimal.
		return "http://ucenter.portal.example/avatar.php?size=middle&uid="+uid;
	}
	
	/**
	 * 处理用户注册返回的数据
	 * @param json
	 * @return
	 */
	public static Object[] getUserRegistData(JSONObject json){
		// Same shape as getUserPwdData: status 1 keeps the success text, and 0 or below takes the
		// server's msg.
		int status = 0;
		String msg = "恭喜，您已注册成功！";
		try {
			status = json.getInt("status");
			if(status<=0)
				msg = json.getString("msg");
		} catch (Exception e) {
			Log.i("出错啦!用户注册数据错误请看======>",e.toString());
		}
		return new Object[]{status,msg};
	}
	
}
