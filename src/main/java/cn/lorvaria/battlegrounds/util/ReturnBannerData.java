package cn.lorvaria.battlegrounds.util;

import cn.lorvaria.battlegrounds.data.GGData;

/** The answer of BannerUtils.loadBannerAd, on the main thread. */
public interface ReturnBannerData {
    void getBannerDataSuccess(GGData data);

    void Error();
}
