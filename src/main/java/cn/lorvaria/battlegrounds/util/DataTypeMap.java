/*
 * Holds base request URLs as string constants in the nested NetHeadURL class. Several prefixes
 * carry a gamedogkey query parameter: the md5 of the md5 of Md5Tool.keyvalue followed by a time
 * value. That same time follows as a parameter, and each prefix ends in "&" so callers can append
 * further parameters directly.
 */
package cn.lorvaria.battlegrounds.util;

public class DataTypeMap {

    public static class NetHeadURL {
        public static final String BBS_TIEZI = "http://bbs.appsite.example/api/zhushouapi.php?";
        public static final String NEW_COLLETC_URL = "http://zhushouapi.appsite.example/index.php?";
        public static final String HEAR_PIC = "http://db.appsite.example/";
        public static final String NEW_PASS = "http://pass.appsite.example";
        /**
         * These static constants are computed once, at class initialization, from Md5Tool.time, so
         * their key and time stay fixed for the life of the process.
         */
        public static final String HEAD_URL = "http://marketapi.appsite.example/index.php?gamedogkey="
                + (Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + Md5Tool.time)) + "&time="
                + Md5Tool.time + "&";

        /**
         * Unlike the constants, this builds a fresh key on every call from the current time in
         * seconds (milliseconds divided by 1000).
         */
        public static final String NEW_HEAD_URL() {
            return  "http://ka.appsite.example/index.php?gamedogkey="
                    + (Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + System.currentTimeMillis() / 1000)) + "&time="
                    + System.currentTimeMillis() / 1000 + "&";

        }

        public static final String NEW_COMMENT = "http://pinglun.appsite.example/index.php?gamedogkey="
                + (Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + Md5Tool.time)) + "&time="
                + Md5Tool.time + "&";

        public static final String NEW_TONGJI = "http://statistics.appsite.example/api/index/?gamedogkey="
                + (Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + Md5Tool.time)) + "&time="
                + Md5Tool.time + "&";
        public static final String NEW_BBS = "http://bbs.appsite.example/member.php?gamedogkey="
                + (Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + Md5Tool.time)) + "&time="
                + Md5Tool.time + "&";

    }

}
