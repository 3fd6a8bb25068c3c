package cdiscount.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cdiscount.mobile.activity.startup.SplashScreenActivity;
import cdiscount.mobile.network.CDiscountRetrofitSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Hosts the app under Robolectric as Android would: the replacement server up, RoboSpice's service handed to
 * bindService, the launcher started, every activity the app starts launched in turn and the main looper idled
 * until the screen settles. Used by the start ({@link AppStart}) and by the tests.
 */
public final class AppHost {

    /** Qualifiers of a tablet in landscape (values-sw600dp applies). */
    public static final String TABLET = "+sw800dp-w1280dp-h800dp-xlarge-land";

    private static final Duration FRAME = Duration.ofMillis(16);
    private static final List<ActivityController<? extends Activity>> CONTROLLERS = new ArrayList<>();
    private static final List<Intent> OTHER_INTENTS = new ArrayList<>();

    private AppHost() {
    }

    /**
     * Starts the replacement server (once per JVM) and binds the spice service for this Robolectric run.
     */
    public static void prepare() {
        StubServer.start();
        StubServer.reset();
        // Robolectric may first load the framework's spinner drawables through a resources object that can't see its
        // own drawable classes; loading them once here, through the application, caches them for every screen.
        for (int style : new int[] {android.R.attr.progressBarStyle, android.R.attr.progressBarStyleLarge,
                android.R.attr.progressBarStyleSmall, android.R.attr.progressBarStyleHorizontal}) {
            new ProgressBar(RuntimeEnvironment.getApplication(), null, style);
        }
        // Frames come only as time passes (settle), so endless animations can't hold the looper.
        ShadowChoreographer.setPaused(true);
        CONTROLLERS.clear();
        OTHER_INTENTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed: give the package the signature a device would report.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        CDiscountRetrofitSpiceService service = Robolectric.buildService(CDiscountRetrofitSpiceService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, CDiscountRetrofitSpiceService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CDiscountRetrofitSpiceService.class), binder);
    }

    /**
     * Starts the app from its launcher, as a tap on its icon does, and returns the activity on top once settled.
     */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return launch(intent);
    }

    /**
     * Starts the launcher activity with the given intent (e.g. a VIEW intent of a deep link) and settles.
     */
    public static Activity launch(Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        start(intent);
        return settle();
    }

    /**
     * Lets time pass, a frame at a time, running the main looper and the app's background work until no activity
     * starts, the server has had no request and the screen has stayed the same for a while; launches every activity
     * the app starts on the way. Returns the activity on top.
     */
    public static Activity settle() {
        return settle(300);
    }

    /**
     * {@link #settle()} with the quiet time to wait for, in milliseconds (longer for the app's retries).
     */
    public static Activity settle(long quietMillis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String last = null;
        long quietSince = System.nanoTime();
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                start(next);
                last = null;
                continue;
            }
            String screen = describe(top());
            if (!screen.equals(last) || StubServer.idleMillis() < 100) {
                quietSince = System.nanoTime();
            } else if ((System.nanoTime() - quietSince) / 1_000_000L >= quietMillis) {
                break;
            }
            last = screen;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return top();
    }

    /** The activity on top: the last one started that isn't finishing. */
    public static Activity top() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            Activity activity = CONTROLLERS.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Intents the app started that no activity of its own answers (dialer, browser, share…), oldest first. */
    public static List<Intent> otherIntents() {
        return OTHER_INTENTS;
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> type = null;
        if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            try {
                type = (Class<? extends Activity>) Class.forName(component.getClassName());
            } catch (ClassNotFoundException e) {
                type = null;
            }
        }
        if (Boolean.getBoolean("app.trace")) {
            System.out.println("[host] started: " + intent);
        }
        if (type == null) {
            OTHER_INTENTS.add(intent);
            return;
        }
        CONTROLLERS.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Describes what a person sees: the activity, its fragments and the texts shown on screen.
     */
    public static String describe(Activity activity) {
        if (activity == null) {
            return "no activity on screen";
        }
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getSimpleName()).append('\n');
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isAdded()) {
                        out.append("fragment: ").append(fragment.getClass().getSimpleName()).append('\n');
                        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                                && ((DialogFragment) fragment).getDialog().isShowing()) {
                            List<String> texts = new ArrayList<>();
                            collectTexts(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
                            out.append("dialog texts: ").append(String.join(" | ", texts)).append('\n');
                        }
                    }
                }
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        out.append("texts: ").append(String.join(" | ", texts)).append('\n');
        return out.toString();
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    // region shared helpers (any test may add a small general one here)

    /**
     * The view with this id on the top activity's screen, or in one of its showing dialog fragments; null if none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(int id) {
        Activity activity = top();
        View found = activity.findViewById(id);
        if (found == null && activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    found = ((DialogFragment) fragment).getDialog().findViewById(id);
                    if (found != null) {
                        break;
                    }
                }
            }
        }
        return (T) found;
    }

    /**
     * Taps the view as a person would and lets the app settle; returns the activity on top.
     */
    public static Activity click(View view) {
        if (view == null || !view.performClick()) {
            throw new AssertionError("nothing to tap: " + view);
        }
        return settle();
    }

    /** What the top activity shows (see {@link #describe(Activity)}). */
    public static String screen() {
        return describe(top());
    }

    // endregion
}
