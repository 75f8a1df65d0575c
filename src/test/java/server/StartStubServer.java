package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server before the first test; surefire registers it as a listener. */
public class StartStubServer extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
    }
}
