/*
 * Checks that a mission sent to a MessageHandler from a worker thread is queued on the main
 * looper, and runs only when that looper is idled, on the main looper's thread rather than on the
 * sender's.
 */
package cn.lorvaria.battlegrounds.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    @Test
    public void missionFromAnotherThreadRunsOnTheMainLooper() throws Exception {
        final MessageHandler handler = new MessageHandler(Looper.getMainLooper());
        // A one-slot array lets the anonymous classes record a thread, because they can only
        // capture final locals.
        final Thread[] ranOn = new Thread[1];
        Thread worker = new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = new MessageHandler.HandlerMission() {
                    @Override
                    public void exec() {
                        ranOn[0] = Thread.currentThread();
                    }
                };
                handler.sendMessage(message);
            }
        };
        worker.start();
        worker.join();
        // join only guarantees that sendMessage has returned; the mission is still queued, so
        // nothing has been recorded yet.
        assertNull(ranOn[0]);
        // Idling runs the queued message; under Robolectric the main looper's thread is the test
        // thread, which the next assertion compares against.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
