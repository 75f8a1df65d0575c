package cn.lorvaria.battlegrounds.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程与主线程的同步: a message whose obj is a HandlerMission runs that mission on the looper
 * this handler was built with.
 */
public class MessageHandler extends Handler {

    public interface HandlerMission {
        void exec();
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof HandlerMission) {
            ((HandlerMission) msg.obj).exec();
        }
    }
}
