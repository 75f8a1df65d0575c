package cn.lorvaria.battlegrounds.permission;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/** Explains why installing the downloaded file needs permission, and lets the request go on or stop. */
public class InstallRationale implements Rationale<File> {
    @Override
    public void showRationale(Context context, File file, RequestExecutor executor) {
        RuntimeRationale.ask(context, "安装提示", "安装下载的应用需要允许安装未知来源应用，是否继续？", executor);
    }
}
