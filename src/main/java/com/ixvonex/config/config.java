/*
 * Holds app-wide settings in mutable static fields that any class can read or overwrite. Calling
 * init assigns fixed values to five string fields. Every other field keeps its Java default (empty
 * string, zero or false; isOpenAd starts true) until other code sets it.
 */
package com.ixvonex.config;

public class  config {

    public static String appkey = "";// appkey
    public static String key = "";//密钥
    public static  String pkg = "";//应用包名
    public static  int adsInterval;//广告刷新速度
    public static  int adsPoptime;//广告刷新次数
    public static  int tablescrTimes;//广告开屏刷新次数
    public static  int rateTolerance;//厂商广告刷新误差
    public static  int spreaddlRate;
    public static  int tablescrdlRate;
    /**
     * Nine flags, each false until assigned.
     */
    public static boolean[] tableAdjust= new boolean[9];
    public static boolean isOpenAd = true;//是否广告总开关
    public static String ispopup = "";//插屏广告
    public static String appname = "";//应用名称
    public static String token = "";//token
    public static String TENANT_ID = "";//公司ID


    public static void init()
    {
        try {

            appkey = "YOUR_APP_KEY";//appkey
            pkg = "cn.lorvaria.battlegrounds.TransitionActivity";//应用包名
            ispopup = "n";//插屏广告
            appname = "小鸡模拟器";//应用名称
            TENANT_ID = "1";//公司ID

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
