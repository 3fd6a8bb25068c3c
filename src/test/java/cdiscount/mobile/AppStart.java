package cdiscount.mobile;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app under Robolectric (its host) against the replacement server, from the Application
 * to the screen it settles on, and prints that screen. Phone by default; {@code tablet} as argument for a tablet.
 * Not a test (its name keeps it out of the test run); run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs the start under Robolectric's runner.
     */
    public static void main(String[] args) {
        System.setProperty("app.device", args.length > 0 ? args[0] : "phone");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        if ("tablet".equals(System.getProperty("app.device"))) {
            RuntimeEnvironment.setQualifiers(AppHost.TABLET);
        }
        AppHost.prepare();
        Activity screen = AppHost.launch();
        System.out.println("== screen reached ==");
        System.out.print(AppHost.describe(screen));
    }
}
