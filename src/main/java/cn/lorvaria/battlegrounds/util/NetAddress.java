/*
 * Builds request URLs for the portal's app, account, news, gift-card and forum endpoints, and
 * turns their JSON replies into the app's data objects. URL builders start from a fixed base or a
 * DataTypeMap head and append each key/value pair of a String[][] as &key=value; only the
 * register, login and password-recovery builders encode values. Parsers take an already parsed
 * JSONObject, or a raw string for posting and replying, and read fields with org.json getters. A
 * list item that fails to parse is skipped rather than failing the whole reply. Results come back
 * as a list, a single object or an Object[] whose slots callers must unpack by position. Most
 * parsers wrap the read in a loop that re-reads the same object up to a counter limit, and a few
 * report through a GetDataBackcall instead of returning.
 */
package cn.lorvaria.battlegrounds.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.lorvaria.battlegrounds.data.AppListItemData;
import cn.lorvaria.battlegrounds.data.BannerData;
import cn.lorvaria.battlegrounds.data.BbsData;
import cn.lorvaria.battlegrounds.data.BbsImageUrl;
import cn.lorvaria.battlegrounds.data.Comment;
import cn.lorvaria.battlegrounds.data.EmojiData;
import cn.lorvaria.battlegrounds.data.GiftData;
import cn.lorvaria.battlegrounds.data.NewsDetailInfo;
import cn.lorvaria.battlegrounds.data.NewsRaiders;
import cn.lorvaria.battlegrounds.data.PlateData;
import cn.lorvaria.battlegrounds.webinterface.GetDataBackcall;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share no state and can be made in any order.
 */
public class NetAddress {
    /**
     * 应用详情请求
     */
    public static String getAppdetail(String[][] str) {
        // Each pair is appended raw after the fixed m=android&a=view query, so callers must pass
        // values that are already URL-safe.
        String Url = "http://api.portal.example/index.php?"
                + "m=android"
                + "&a=view";
        // Every inner array must have at least two entries, and a null outer array throws. For
        // example, {{"id","5"}} yields the base followed by "&id=5".
        for (String[] strings : str) {
            Url = Url
                    + "&"
                    + strings[0]
                    + "="
                    + strings[1];
        }
        return Url;
    }

    /**
     * 获取用户头像的网址
     */
    public static String getUserInfoFace(int uid) {
        // The uid is appended in decimal with size fixed to middle. For example, uid 1024 ends the
        // URL with "&uid=1024".
        String url = "http://ucenter.portal.example/avatar.php?size=middle&uid="
                + uid;
        return url;
    }

    /**
     * Parses a gift list and hands the result to back rather than returning it. The Object[] holds
     * two slots when the reply has no data array and four otherwise, so callers must check its
     * length before reading errcode and msg.
     */
    public static void getCardGiftListData(GetDataBackcall back, JSONObject jo) {
        List<GiftData> listdata = new ArrayList<GiftData>();
        boolean next = false;
        int errcode = 0;
        String msg = "";
        try {
            // errcode is optional and arrives as a string. A non-numeric value throws into the
            // outer catch, which leaves the list empty and next false.
            if (jo.has("errcode")) {
                errcode = Integer.parseInt(jo.getString("errcode"));
            }
            // msg and next are required. If either is missing, the outer catch runs and the
            // callback still fires, with an empty list, next false and errcode possibly already
            // set.
            msg = jo.getString("msg");
            next = jo.getBoolean("next");
            // With no data array the callback gets only {listdata, next}, where listdata is empty,
            // and the method stops here.
            if (!jo.has("data")) {
                back.backcall(new Object[]{listdata, next});
                return;
            }
            JSONArray data = jo.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                // A missing field or wrong type in one entry drops only that entry; the rest of
                // the array is still read.
                try {
                    JSONObject object = data.getJSONObject(i);
                    int aid = object.getInt("aid");
                    String title = object.getString("title");
                    String icon = object.getString("icon");
                    int proportion = object.getInt("proportion");
                    String endline = object.getString("endline");
                    String beginline = object.getString("beginline");
                    int status = object.getInt("status");
                    // Only aid, title, the begin and end lines, status, proportion and icon come
                    // from the reply. The other text slots are empty and the numeric ones are 0.
                    GiftData gd = new GiftData(
                            aid,
                            title,
                            beginline,
                            endline,
                            "",
                            "",
                            "",
                            0,
                            status,
                            proportion,
                            icon,
                            "",
                            0
                    );
                    listdata.add(gd);
                } catch (Exception exception) {
                }
            }
        } catch (Exception exception) {
            // Any failure before or during the loop is printed and then falls through, so back is
            // called exactly once on this path.
            exception.printStackTrace();
        }
        // Slot order is list, next, errcode, msg. errcode stays 0 when the reply carried none.
        back.backcall(new Object[]{listdata, next, errcode, msg});
    }

    /**
     * 获取我的卡包
     */
    public static List<GiftData> getMyCardData(JSONObject jo) {
        List<GiftData> list = new ArrayList<GiftData>();
        // The body runs exactly once, because flag is cleared at the top of each pass and nothing
        // sets it again. A reply without a data array therefore returns an empty list after one
        // log line.
        boolean flag = true;
        int t = 0;
        while (flag) {
            flag = false;
            list.clear();
            try {
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String fid;
                        String number;
                        String id;
                        String icon;
                        int aid;
                        String title = object.getString("ftitle");
                        String isCard = object.getString("fid");
                        // An empty fid becomes "0", so aid below parses to 0 instead of throwing.
                        if (isCard == null || object.getString("fid").equals(""))
                            fid = "0";
                        else
                            fid = object.getString("fid");
                        number = object.getString("number");
                        id = object.getString("id");
                        icon = object.getString("icon");
                        // A non-numeric fid throws NumberFormatException, which the per-item catch
                        // swallows, dropping that card.
                        aid = Integer.valueOf(fid);
                        GiftData gd = new GiftData(
                                aid,
                                title,
                                "",
                                "",
                                "",
                                "",
                                "",
                                0,
                                0,
                                //进度
                                0,
                                //图标地址
                                icon,
                                //简介
                                "",
                                //isfavorite
                                0
                        );
                        //卡号
                        gd.setCardNo(number);
                        // An empty id maps to 0; any other value must be numeric or the card is
                        // dropped by the catch below.
                        if (id == null || "".equals(id))
                            gd.setId(0);
                        else
                            gd.setId(Integer.valueOf(id));
                        list.add(gd);
                    } catch (Exception exception) {
                    }
                }
            } catch (Exception exception) {
                // t only numbers the log line here; the loop still ends after this pass.
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!获取我的礼包数据错误请看======>",
                        exception.toString());
                ++t;
            }
        }
        return list;
    }

    /**
     * 用户注册请求
     */
    public static String getUserRegist(String[][] str) {
        // Values pass through Uri.encode, so user input such as an email with '@' or '+' is
        // escaped. Keys are appended as given.
        String Url = "http://pass.portal.example/api2/reg/?json=1";
        for (String[] strings : str) {
            Url = Url
                    + "&"
                    + strings[0]
                    + "="
                    + Uri.encode(strings[1]);
        }
        return Url;
    }

    /**
     * 用户注册数据
     */
    public static Object[] getUserRegistData(JSONObject jo) {
        // status stays 0 when the reply can't be read, so callers should treat a non-positive
        // status as a failure.
        int status = 0;
        // This success text is kept unless status is zero or negative, in which case the server's
        // msg replaces it.
        String msg = "恭喜，您已注册成功！";
        boolean flag = true;
        int t = 0;
        while (flag) {
            try {
                status = jo.getInt("status");
                // A positive status counts as success here, while login below treats only exactly
                // 1 as success.
                if (status <= 0) {
                    msg = jo.getString("msg");
                }
                flag = false;
            } catch (Exception exception) {
                // t grows only in this catch, so the loop gives up on the twelfth failure (t
                // reaches 11), returning status 0 with the default text.
                if (t > 10) {
                    break;
                }
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!用户注册数据错误请看======>",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{status, msg};
    }

    /**
     * 密码找回数据
     */
    public static Object[] getUserPwdData(JSONObject jo) {
        int status = 0;
        // Read only once, with no retry loop. If status is missing, the catch leaves status 0 and
        // this default text.
        String msg = "密码成功发送您邮箱，请立即登录邮箱重置密码，三天内如不处理示为重置无效";
        try {
            status = jo.getInt("status");
            if (status <= 0) {
                msg = jo.getString("msg");
            }
        } catch (Exception exception) {
            Log.i("出错啦!密码找回数据返回错误请看======>",
                    exception.toString());
        }
        return new Object[]{status, msg};
    }

    /**
     * 密码找回请求
     */
    public static String getUserPwd(String email) {
        // Unlike the other builders here, this one builds on DataTypeMap's NEW_BBS head, and only
        // the email is supplied and encoded.
        String Url = DataTypeMap.NetHeadURL.NEW_BBS
                + "mod=lostpasswd&lostpwsubmitzhushouapi=yes&email="
                + Uri.encode(email);
        return Url;
    }

    /**
     * 用户登录数据
     */
    public static Object[] getUserLoginData(JSONObject jo) {
        int status = 0;
        String uid = "";
        String msg = "恭喜，您已经登录成功！";
        boolean flag = true;
        int t = 0;
        while (flag) {
            try {
                status = jo.getInt("status");
                // Any status other than 1 takes the server's msg and leaves uid empty.
                if (status != 1) {
                    msg = jo.getString("msg");
                } else {
                    // On success the uid is nested in the info object. If info or uid is missing,
                    // the catch retries, so uid stays "" after the limit.
                    JSONObject user = jo.getJSONObject("info");
                    uid = user.getString("uid");
                }
                flag = false;
            } catch (Exception exception) {
                // Same limit as registration: the twelfth failure breaks out, and the result keeps
                // status 0, uid "" and the default message.
                if (t > 10) {
                    break;
                }
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!用户登录数据错误请看======>",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{status, uid, msg};
    }

    /**
     * 用户登录请求
     */
    public static String getUserLogin(String[][] str) {
        // Each value is encoded, so passwords containing '&' or '=' don't split the query.
        String url = "http://pass.portal.example/user/loginjsonp/?json=1";
        for (String[] strings : str) {
            url = url
                    + "&"
                    + strings[0]
                    + "="
                    + Uri.encode(strings[1]);
        }
        return url;
    }

    /**
     * 获得钻展图数据
     */
    public static List<BannerData> getBannerData(JSONObject jo) {
        List<BannerData> mList = new ArrayList<BannerData>();
        boolean flag = true;
        int t = 0;
        while (flag) {
            // t rises once here and again in the catch, so each failed pass adds 2. The sixth pass
            // starts with t at 11 and returns at the check below.
            t++;
            // Clearing on each pass keeps items from an earlier failed pass from being added
            // twice.
            mList.clear();
            try {
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String aid = object.getString("aid");
                        String title = object.getString("title");
                        String desc = object.getString("description");
                        String litpic = object.getString("litpic");
                        String pubdate = object.getString("pubdate");
                        // aid and pubdate stay strings, so no number parsing can drop a banner
                        // here.
                        mList.add(new BannerData(aid, title, desc, litpic,
                                pubdate));
                    } catch (Exception exception) {

                    }
                }
                flag = false;
            } catch (Exception exception) {
                // When the limit is hit the list is returned as it stood. It is normally empty,
                // because the failure is the missing data array.
                if (t > 10) {
                    return mList;
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return mList;
    }

    /**
     * 获得新闻攻略列表数据
     */
    public static Object[] getNewsRaidersData(JSONObject jo) {
        List<NewsRaiders> list = new ArrayList<NewsRaiders>();
        boolean next = false;
        int t = 0;
        boolean flag = true;
        while (flag) {
            t++;
            list.clear();
            try {
                // next is read before data, so a reply with data but no next fails the whole pass,
                // not a single item.
                next = jo.getBoolean("next");
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String aid = object.getString("aid");
                        String title = object.getString("title");
                        String shorttitle = object.getString("shorttitle");
                        String description = object.getString("description");
                        String pubdate = object.getString("pubdate");
                        String litpic = object.getString("litpic");
                        String arcurl = object.getString("arcurl");
                        String writer = object.getString("writer");
                        list.add(new NewsRaiders(aid, title, shorttitle,
                                description, pubdate, litpic, arcurl, writer));
                    } catch (Exception exception) {

                    }
                }
                flag = false;
            } catch (Exception exception) {
                // The return slots are next then list, the reverse of the search variant further
                // down that reports through a callback.
                if (t > 10) {
                    return new Object[]{next, list};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{next, list};
    }

    /**
     * 获得新闻侦查详情数据
     */
    public static NewsDetailInfo getNewsRaidersDetail(JSONObject jo,
                                                      boolean flag2) {
        // The flag2 argument is not read anywhere in this method.
        NewsDetailInfo m = new NewsDetailInfo();
        List<String> list = new ArrayList<String>();
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            try {
                // The four headline fields are required. Any missing one sends control to the
                // retry catch, leaving m only partly set.
                m.setAid(jo.getString("aid"));
                m.setTitle(jo.getString("title"));
                m.setUrl(jo.getString("url"));
                m.setPubdate(jo.getString("pubdate"));
                JSONArray data = jo.getJSONArray("bodyshipinarray");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        // Elements are turned into strings with toString, so numbers in
                        // bodyshipinarray become their text form.
                        if (data.get(i) != null) {
                            list.add(data.get(i).toString());
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                }
                m.setList(list);
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return m;
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return m;
    }

    // 我的礼包删除
    public static String cardDelete(String[][] str) {
        // The path is appended to the new-format head and the params follow unencoded.
        String url = getNewFullUrl("m=apizhushou&a=cardboxdele", str);
        return url;
    }

    //礼包删除处理
    public static boolean cardDelete(JSONObject jo) {
        //重试标志
        boolean flag = true;
        //记录从0开始重试的次数
        int t = 0;
        boolean result = false;
        // result defaults to false, so a reply without a boolean result reads as a failed deletion
        // after the retries.
        while (flag) {
            try {
                result = jo.getBoolean("result");
                //跳出循环
                flag = false;
            } catch (Exception exception) {
                // t is raised only in the catch, so the loop breaks on the twelfth failure.
                if (t > 10) {
                    break;
                }
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!礼包删除错误请看======>",
                        exception.toString());
                //记录重试次数
                t++;
            }
        }
        return result;
    }

    /**
     * 我的礼包请求
     */
    public static String getMyCard(String[][] str) {
        // Builds on the same new-format head as cardDelete, differing only in the a= action.
        String url = getNewFullUrl("m=apizhushou&a=cardbox", str);
        return url;
    }

    /**
     * 形成新版url
     */
    public static String getNewFullUrl(String data, String[][] params) {
        // NEW_HEAD_URL is a method call, so the head is fetched on each build. A null or empty
        // params array yields just head plus data.
        String url = DataTypeMap.NetHeadURL.NEW_HEAD_URL() + data;
        if (params != null && params.length > 0) {
            for (String[] strings : params) {
                // Each pair is joined raw. For example, data "m=x&a=y" with {{"page","2"}} gives
                // head followed by "m=x&a=y&page=2".
                url = url
                        + "&"
                        + strings[0]
                        + "="
                        + strings[1];
            }
        }
        return url;
    }

    /**
     * 形成老版url
     */
    public static String getFullUrl(String data, String[][] params) {
        // Same joining rule as getNewFullUrl, but on the HEAD_URL field.
        String url = DataTypeMap.NetHeadURL.HEAD_URL + data;
        if (params != null && params.length > 0) {
            for (String[] strings : params) {
                url = url
                        + "&"
                        + strings[0]
                        + "="
                        + strings[1];
            }
        }
        return url;
    }

    /**
     * 获取首页精辟图鉴
     */
    public static List<NewsRaiders> getTujianData(JSONObject jo) {
        List<NewsRaiders> list = new ArrayList<NewsRaiders>();
        boolean flag = true;
        int t = 0;
        while (flag) {
            // As in getMyCardData, flag is cleared here and never set again, so one pass is made
            // whatever happens.
            flag = false;
            list.clear();
            try {
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String title = object.getString("title");
                        String shorttitle = object.getString("shorttitle");
                        String aid;
                        // An empty aid is stored as "0", so items always carry some aid text.
                        if (object.getString("aid") == null
                                || object.getString("aid").equals(""))
                            aid = "0";
                        else
                            aid = object.getString("aid");
                        String description = object.getString("description");
                        String litpic = object.getString("litpic");
                        String pubdate = object.getString("pubdate");
                        String arcurl = object.getString("arcurl");
                        // Only aid, title, short title, description, image and date are copied.
                        // arcurl is read, so its absence still drops the item, but it is not
                        // stored.
                        NewsRaiders nd = new NewsRaiders();
                        nd.setAid(aid);
                        nd.setTitle(title);
                        nd.setShorttitle(shorttitle);
                        nd.setDesc(description);
                        nd.setLitpic(litpic);
                        nd.setPubdate(pubdate);
                        list.add(nd);
                    } catch (Exception exception) {
                    }
                }
            } catch (Exception e) {
                // The catch only logs and counts; the loop ends after this pass anyway.
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("获取获取宠物大全数据错误请看======>",
                        e.toString());
                t++;
            }
        }
        return list;
    }

    // 获取列表数据及总数
    public static Object[] getFamousData(JSONObject jo) {
        // count stays 0 if missing, and in that case the data array is not read either, because
        // count is fetched first.
        int count = 0;
        //盛放列表数据
        List<NewsRaiders> list = new ArrayList<NewsRaiders>();
        boolean flag = true;
        int t = 0;
        while (flag) {
            flag = false;
            list.clear();
            try {
                //拿到总数
                count = jo.getInt("count");
                //拿到数据
                JSONArray data = jo.getJSONArray("data");
                // Items are built exactly as in getTujianData, including the "0" default for an
                // empty aid.
                for (int i = 0; i < data.length(); i++) {
                    try {
                        //循环处理
                        JSONObject object = data.getJSONObject(i);
                        String title = object.getString("title");
                        String shorttitle = object.getString("shorttitle");
                        String aid;
                        if (object.getString("aid") == null
                                || object.getString("aid").equals(""))
                            aid = "0";
                        else
                            aid = object.getString("aid");
                        String description = object.getString("description");
                        String litpic = object.getString("litpic");
                        String pubdate = object.getString("pubdate");
                        String arcurl = object.getString("arcurl");
                        NewsRaiders nd = new NewsRaiders();
                        nd.setAid(aid);
                        nd.setTitle(title);
                        nd.setShorttitle(shorttitle);
                        nd.setDesc(description);
                        nd.setLitpic(litpic);
                        nd.setPubdate(pubdate);
                        list.add(nd);
                    } catch (Exception exception) {
                    }
                }
            } catch (Exception e) {
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("获取获取宠物大全数据错误请看======>",
                        e.toString());
                t++;
            }
        }
        // Slot order is list then count, so callers cast slot 0 to the list and slot 1 to Integer.
        return new Object[]{list, count};
    }

    public static String getsubZhuanji(String[][] str) {
        // Same base host as getAppdetail but with the lists action. Pairs are appended raw.
        String url = "http://api.portal.example/index.php?" + "m=android&a=lists";
        for (String[] strings : str) {
            url += "&" + strings[0] + "=" + strings[1];
        }
        return url;
    }

    public static String getSearchFullUrl(String data, String[][] params) {
        // data is put straight after '?', so it must already be a valid query string. Null or
        // empty params add nothing.
        String url = "http://api.portal.example/index.php?" + data;
        if (params != null && params.length > 0) {
            for (String[] strings : params) {
                url = url + "&" + strings[0] + "=" + strings[1];
            }
        }

        return url;
    }

    /**
     * 返回游戏json请求
     */
    public static List<AppListItemData> getAppList(JSONObject jo, Context context) {
        // One AppListItemData per entry. Any required field missing, or a non-numeric rank or
        // version code, drops that entry.
        List<AppListItemData> list = new ArrayList<AppListItemData>();
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            list.clear();
            try {
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        int id = object.getInt("id");
                        String title = object.getString("title");
                        String token = object.getString("token");
                        String icon = object.getString("icon");
                        String versions = object.getString("versions");
                        int classid = object.getInt("classid");
                        String channel = object.getString("channel");
                        String appkey = object.getString("appkey");
                        String typename = object.getString("typename");
                        String remark = object.getString("remark");
                        // size starts at 0 so that an empty or unreadable size still yields an
                        // item instead of dropping it.
                        float size = 0;

                        //攻略
                        String zq = object.getString("zq");
                        int did = object.getInt("did");

                        // An empty rank or versioncode becomes 0; otherwise the value is trimmed
                        // and parsed. For example, " 12 " gives 12.
                        int rank = "".equals(object.getString("rank")) ? 0 : Integer.parseInt(object.getString("rank").trim());
                        int versioncode = "".equals(object.getString("versioncode")) ? 0 : Integer.parseInt(object.getString("versioncode").trim());
                        // zt and ka must be JSON booleans or strings the getter accepts, otherwise
                        // the entry is dropped.
                        boolean zt = object.getBoolean("zt");
                        boolean ka = object.getBoolean("ka");
                        // The inner catch confines size errors to this field, so a bad size never
                        // removes the app from the list.
                        try {
                            if (!"".equals(object.getString("size"))) {
                                size = (float) object.getDouble("size");
                            }
                        } catch (Exception e) {
                            // 解析失败时 size 保持为 0
                        }
                        // The third argument is always empty and the last is null; only the fields
                        // read above come from the reply.
                        list.add(new AppListItemData(id, title, "", icon,
                                versions, size, rank, classid, token, appkey,
                                versioncode, zt, ka, typename, remark, did, zq, null));
                    } catch (Exception exception) {

                    }
                }
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return list;
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return list;
    }


    /**
     * 话题的请求
     */
    public static String getTopic(String[][] str) {
        // The forum list endpoint takes its extra parameters unencoded, as with the post and reply
        // builders below.
        String Url = "http://bbs.portal.example/api/zhushouapi.php?" + "action=list";
        for (String[] strings : str) {
            Url = Url
                    + "&"
                    + strings[0]
                    + "="
                    + strings[1];
        }
        return Url;
    }

    /**
     * 获得板块数据
     */
    public static PlateData getPlateData(JSONObject jo) {
        // pd stays null when the first read fails, so callers must handle a null plate.
        PlateData pd = null;
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            try {
                String name = jo.getString("name");
                String threads = jo.getString("threads");
                String todayposts = jo.getString("todayposts");
                String favtimes = jo.getString("favtimes");
                String icon = jo.getString("icon");
                String isfavorite = jo.getString("isfavorite");
                pd = new PlateData();
                pd.setName(name);
                // pd already exists when these parses run. A non-numeric count therefore leaves a
                // partly filled plate, which is what gets returned once the retries run out.
                pd.setThreads(Integer.parseInt(threads));
                pd.setTodayposts(Integer.parseInt(todayposts));
                pd.setFavtimes(Integer.parseInt(favtimes));
                pd.setIcon(icon);
                pd.setIsfavorite(Integer.parseInt(isfavorite));

                flag = false;
            } catch (Exception exception) {

                // Same double-increment count as the list parsers: six passes, then the current pd
                // is returned.
                if (t > 10) {
                    return pd;
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return pd;
    }

    /**
     * 是否已经关注数据
     */
    public static Object[] getPlateIsAttention(JSONObject jo) {
        int status = 0;
        String msg = "";
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            try {
                // status is set before msg, so a reply missing only msg still returns the real
                // status after the retries.
                status = jo.getInt("status");
                msg = jo.getString("msg");
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return new Object[]{status, msg};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{status, msg};
    }

    /**
     * 发帖请求
     */
    public static String getPostsUrl(String[][] str) {
        // Builds the forum post URL. Values such as message text go in unencoded, so callers must
        // escape them.
        String Url = "http://bbs.portal.example/api/zhushouapi.php?"
                + "action=post";
        for (String[] strings : str) {
            Url = Url
                    + "&"
                    + strings[0]
                    + "="
                    + strings[1];
        }
        return Url;
    }

    /**
     * 回复请求
     */
    public static String getReplyUrl(String[][] str) {
        // Same form as the post URL with the reply action.
        String Url = "http://bbs.portal.example/api/zhushouapi.php?"
                + "action=reply";
        for (String[] strings : str) {
            Url = Url
                    + "&"
                    + strings[0]
                    + "="
                    + strings[1];
        }
        return Url;
    }

    /**
     * 发帖
     */
    public static Object[] getPosts(String str) {
        int status = 0;
        String msg = "";
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            try {
                // The raw reply text is parsed on every pass. Malformed text throws each time
                // until the limit, leaving status 0 and an empty msg.
                JSONObject jo = new JSONObject(str);
                status = jo.getInt("status");
                msg = jo.getString("msg");
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return new Object[]{status, msg};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{status, msg};
    }

    /**
     * 回复
     */
    public static Object[] getReply(String str) {
        int status = 0;
        String msg = "";
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            try {
                // Same parsing and limit as getPosts. The reply string is parsed anew on each
                // pass.
                JSONObject jo = new JSONObject(str);
                status = jo.getInt("status");
                msg = jo.getString("msg");
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return new Object[]{status, msg};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{status, msg};
    }

    /**
     * 删除回复
     */
    public static Object[] getDeleteReply(JSONObject jo) {
        int status = 0;
        String msg = "";
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            try {
                // Reads status and msg from an already parsed object, with the same retry limit
                // and defaults.
                status = jo.getInt("status");
                msg = jo.getString("msg");
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return new Object[]{status, msg};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{status, msg};
    }

    /**
     * 获得动态回复列表
     */
    public static Object[] getBbsCommentList(JSONObject jo) {
        // The result holds next, the parent post, then the comment list. The post is null if its
        // fields can't be read.
        List<Comment> list = new ArrayList<Comment>();
        boolean next = false;
        BbsData m = null;
        int t = 0;
        boolean flag = true;
        while (flag) {
            t++;
            list.clear();
            try {
                next = jo.getBoolean("next");
                JSONObject po = jo.getJSONObject("post");
                String pid = po.getString("pid");
                String tid = po.getString("tid");
                String author = po.getString("author");
                String authorid = po.getString("authorid");
                String datelinename = po.getString("datelinename");
                String message = po.getString("message");
                String authoricon = po.getString("authoricon");
                m = new BbsData();
                // pid, tid and authorid must be numeric. A parse failure here fails the whole
                // pass, not a single comment.
                m.setPid(Integer.parseInt(pid));
                m.setTid(Integer.parseInt(tid));
                m.setAuthor(author);
                m.setAuthorid(Integer.parseInt(authorid));
                m.setDateline(datelinename);
                m.setMessage(message);
                m.setAuthoricon(authoricon);

                // The data array is read only after the post is built. If data is missing, m is
                // set but the pass still retries.
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String id = object.getString("id");
                        String cauthor = object.getString("author");
                        String cdatelinename = object
                                .getString("datelinename");
                        String cmessage = object.getString("comment");
                        // The comment id must be numeric, otherwise only that comment is dropped.
                        list.add(new Comment(Integer.parseInt(id), cauthor,
                                cdatelinename, cmessage));
                    } catch (Exception exception) {
                    }
                }
                flag = false;
            } catch (Exception exception) {
                // On giving up the current m is returned, so a post may come back with an empty
                // comment list.
                if (t > 10) {
                    return new Object[]{next, m, list};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{next, m, list};
    }

    /**
     * 获得表情数据
     */
    public static List<EmojiData> getEmojiData(JSONObject jo) {
        List<EmojiData> mList = new ArrayList<EmojiData>();
        boolean flag = true;
        int t = 0;
        while (flag) {
            t++;
            mList.clear();
            try {
                // Each emoji pairs a code with an image URL. An entry missing either one is
                // skipped.
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String code = object.getString("code");
                        String imgurl = object.getString("imgurl");
                        EmojiData ed = new EmojiData();
                        ed.setCode(code);
                        ed.setImgurl(imgurl);
                        mList.add(ed);
                    } catch (Exception exception) {

                    }
                }
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return mList;
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return mList;
    }


    /**
     * 返回话题帖子详细json
     */
    public static Object[] getTopicDetailData(JSONObject jo) {

        List<BbsData> list = new ArrayList<BbsData>();
        boolean next = false;
        int t = 0;
        boolean flag = true;
        while (flag) {
            t++;
            list.clear();
            try {
                next = jo.getBoolean("next");
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String pid = object.getString("pid");
                        String tid = object.getString("tid");
                        String first = object.getString("first");
                        String subject = object.getString("subject");
                        String dateline = object.getString("dateline");
                        String author = object.getString("author");
                        String authoricon = object.getString("authoricon");
                        String views = object.getString("views");
                        String replies = object.getString("replies");
                        String message = object.getString("message");

                        // mIndex is the 1-based position in this reply. For example, the first
                        // entry (i 0) gets 1, and numbering restarts with each page.
                        int mIndex = i + 1;

                        // 获取帖子的图片 ids

                        List<BbsImageUrl> urlIds = new ArrayList<BbsImageUrl>();
                        // imageids is optional; a post without it gets an empty id list rather
                        // than being dropped.
                        if (object.has("imageids")) {
                            JSONArray imageArr = object.getJSONArray("imageids");
                            for (int j = 0; j < imageArr.length(); j++) {
                                // The cast requires string elements. A numeric id throws
                                // ClassCastException, which the per-item catch turns into dropping
                                // the whole post.
                                String imageUrl = (String) imageArr.get(j);// 帖子 图片ids
                                urlIds.add(new BbsImageUrl(imageUrl));
                            }
                        }

                        // pid, tid and first must be numeric strings, or the post is skipped.
                        list.add(new BbsData(Integer.parseInt(pid), Integer
                                .parseInt(tid), Integer.parseInt(first),
                                subject, dateline, author, authoricon, views,
                                replies, message, mIndex, urlIds));
                    } catch (Exception exception) {
                    }
                }
                flag = false;
            } catch (Exception exception) {
                if (t > 10) {
                    return new Object[]{next, list};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{next, list};
    }

    /**
     * 获得话题数据
     */
    public static Object[] getTopicData(JSONObject jo) {
        List<BbsData> list = new ArrayList<BbsData>();
        boolean next = false;
        int t = 0;
        boolean flag = true;
        while (flag) {
            t++;
            list.clear();
            try {
                // next must be present before the list is read, as with the other paged parsers.
                next = jo.getBoolean("next");
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String tid = object.getString("tid");
                        String subject = object.getString("subject");
                        String dateline = object.getString("dateline");
                        String author = object.getString("author");
                        String authoricon = object.getString("authoricon");
                        String views = object.getString("views");
                        String replies = object.getString("replies");
                        // Only tid is parsed to a number. Views and replies stay text, so odd
                        // counts never drop a topic.
                        list.add(new BbsData(Integer.parseInt(tid), subject,
                                dateline, author, authoricon, views, replies));
                    } catch (Exception exception) {

                    }
                }
                flag = false;
            } catch (Exception exception) {

                if (t > 10) {
                    return new Object[]{next, list};
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        return new Object[]{next, list};
    }

    /**
     * 评论的请求
     */
    public static String getComment(String[][] str) {
        // Only the second entry of each pair is used, as the aid, and every pair also appends
        // pagesize=10&page=1. For example, {{"aid","42"}} ends with "&aid=42&pagesize=10&page=1".
        String Url = DataTypeMap.NetHeadURL.NEW_COMMENT + "m=apizhushou&a=lists";
        for (String[] strings : str) {
            Url = Url
                    + "&"
                    + "aid="
                    + strings[1]
                    + "&pagesize=10&page=1";
        }
        return Url;
    }


    /**
     * 获得新闻侦查搜索的数据返回json
     */
    public static void getNewsRaidersSearchData(GetDataBackcall back,
                                                JSONObject jo) {
        // Parses exactly like getNewsRaidersData but delivers {list, next} through back instead of
        // returning.
        List<NewsRaiders> list = new ArrayList<NewsRaiders>();
        boolean next = false;
        int t = 0;
        boolean flag = true;
        while (flag) {
            t++;
            list.clear();
            try {
                next = jo.getBoolean("next");
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject object = data.getJSONObject(i);
                        String aid = object.getString("aid");
                        String title = object.getString("title");
                        String shorttitle = object.getString("shorttitle");
                        String description = object.getString("description");
                        String pubdate = object.getString("pubdate");
                        String litpic = object.getString("litpic");
                        String arcurl = object.getString("arcurl");
                        String writer = object.getString("writer");
                        list.add(new NewsRaiders(aid, title, shorttitle,
                                description, pubdate, litpic, arcurl, writer));
                    } catch (Exception exception) {

                    }
                }
                flag = false;
            } catch (Exception exception) {
                // Breaking rather than returning means the callback below runs even when the
                // retries run out.
                if (t > 10) {
                    break;
                }
                LogUtil.error(exception);
                LogUtil.error("连接失败 进行第" + t + "次重连连接");
                Log.i("出错啦!错误请看--->",
                        exception.toString());
                t++;
            }
        }
        // Slot order here is list then next, the reverse of getNewsRaidersData.
        back.backcall(new Object[]{list, next});
    }

    /**
     * 获得新闻列表数据，用 Gson 解析 data 数组
     */
    public static void getNewsList(GetDataBackcall back,
                                   JSONObject jo) {
        // Unlike the hand-written parsers, this one maps the whole data array with Gson in a
        // single step.
        List<NewsRaiders> list = new ArrayList<NewsRaiders>();
        boolean next = false;
        try {
            next = jo.getBoolean("next");
            JSONArray data = jo.getJSONArray("data");
            Gson gson = new Gson();
            // Gson fills NewsRaiders fields whose names match the JSON keys, so there is no
            // per-item skip. The anonymous TypeToken subclass keeps the List<NewsRaiders> type.
            list = gson.fromJson(data.toString(), new TypeToken<List<NewsRaiders>>() {
            }.getType());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Only JSONException is caught above, so a Gson mapping error propagates and the callback
        // is not reached. A missing next or data gives an empty list with next false.
        back.backcall(new Object[]{list, next});
    }
}
