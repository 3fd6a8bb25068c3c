package cdiscount.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cdiscount.mobile.activity.base.ICDiscountBaseActivity;
import cdiscount.mobile.activity.startup.SplashScreenActivity;
import cdiscount.mobile.network.CDiscountRetrofitSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
    private static CDiscountRetrofitSpiceService sService;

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
        // The push SDK and the inbox database hold the application of the test that first used them: start afresh.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ad4screen.sdk.A4S.class, "sInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(cdiscount.mobile.helpers.CDiscountDatabaseHelper.class, "instance", null);
        // The secure preferences hold the preferences of the test that first used them, and the customer stays in memory.
        ReflectionHelpers.setStaticField(cdiscount.mobile.helpers.PreferenceHelper.class, "securePreferencesInstance", null);
        cdiscount.mobile.context.CDiscountApplicationContext.setCurrentCustomer(null);
        // The cart kept in memory and the basket badge (bound to an earlier test's screen) start afresh too.
        ReflectionHelpers.setStaticField(cdiscount.mobile.helpers.ShoppingCartHelper.class, "localShoppingCart", null);
        ReflectionHelpers.setStaticField(cdiscount.mobile.context.BasketNotificationContext.class, "INSTANCE", null);
        // The navigation context keeps the event sale last opened, which a tablet login would open again.
        ReflectionHelpers.setStaticField(cdiscount.mobile.context.CatalogNavigationContext.class, "INSTANCE", null);
        // The config values ConfigHelper keeps were read for the device of an earlier test (phone or tablet).
        for (java.lang.reflect.Field field : cdiscount.mobile.helpers.ConfigHelper.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                ReflectionHelpers.setStaticField(field, null);
            }
        }
        // The app's event bus is the JVM's default one: the screens of earlier tests (never destroyed) would hear it too.
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(CDiscountApplication.class, "eventBus", de.greenrobot.event.EventBus.getDefault());
        CONTROLLERS.clear();
        OTHER_INTENTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        // An installed app is signed: give the package the signature a device would report.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
        CDiscountRetrofitSpiceService service = Robolectric.buildService(CDiscountRetrofitSpiceService.class).create().get();
        sService = service;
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
            if (!screen.equals(last) || StubServer.idleMillis() < 100 || requestsRunning()) {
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

    /**
     * True while a request waits in a live screen's spice manager or runs in the spice service (a loaded machine may
     * take longer than the quiet time to send or answer it).
     */
    private static boolean requestsRunning() {
        if (sService != null && (Integer) ReflectionHelpers.getField(sService, "currentPendingRequestCount") > 0) {
            return true;
        }
        for (ActivityController<? extends Activity> controller : CONTROLLERS) {
            Activity activity = controller.get();
            if (!activity.isFinishing() && activity instanceof ICDiscountBaseActivity
                    && ((ICDiscountBaseActivity) activity).getSpiceManager().getRequestToLaunchCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has the system end the app in the background and build the top screen again from its saved state; returns the
     * screen once it settles.
     */
    @SuppressWarnings("unchecked")
    public static Activity restore() {
        Activity old = top();
        Bundle state = new Bundle();
        for (ActivityController<? extends Activity> controller : CONTROLLERS) {
            if (controller.get() == old) {
                controller.pause().saveInstanceState(state).stop();
            }
        }
        old.finish();
        CONTROLLERS.add(Robolectric.buildActivity((Class<Activity>) old.getClass(), old.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible());
        return settle();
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

    /** The texts of the shown TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** Settles until the condition holds (fails with the screen if it never does); returns the activity on top. */
    public static Activity until(BooleanSupplier shown) {
        for (int i = 0; i < 30 && !shown.getAsBoolean(); i++) {
            settle(500);
        }
        if (!shown.getAsBoolean()) {
            throw new AssertionError("not reached:\n" + screen());
        }
        return top();
    }

    /** The added fragment of that type on the top activity, child fragments included; null if none. */
    @SuppressWarnings("unchecked")
    public static <T> T fragment(Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        if (((FragmentActivity) top()).getSupportFragmentManager().getFragments() != null) {
            all.addAll(((FragmentActivity) top()).getSupportFragmentManager().getFragments());
        }
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f != null && f.isAdded()) {
                if (type.isInstance(f)) {
                    return (T) f;
                }
                if (f.getChildFragmentManager().getFragments() != null) {
                    all.addAll(f.getChildFragmentManager().getFragments());
                }
            }
        }
        return null;
    }

    /** Fetches the page as the app's web views would: with the cookies the app gave them for its address. */
    public static String browse(String url) {
        try {
            java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                get.setRequestProperty("Cookie", cookies);
            }
            try (java.io.InputStream in = get.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The view with this id on the top activity's screen, or in one of its showing dialog fragments; null if none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(int id) {
        Activity activity = top();
        View found = activity.findViewById(id);
        if (found == null && activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null) {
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

    /**
     * Does for the top activity what the window system does once its screen shows, which Robolectric leaves undone:
     * gives its window the focus, and each SurfaceView its surface (its callbacks hear surfaceCreated, then
     * surfaceChanged with the view's size). Settles.
     */
    public static Activity showWindow() {
        for (ActivityController<? extends Activity> controller : CONTROLLERS) {
            if (controller.get() == top()) {
                controller.windowFocusChanged(true);
            }
        }
        List<View> views = new ArrayList<>();
        List<View> pending = new ArrayList<>(List.of(top().getWindow().getDecorView()));
        while (!pending.isEmpty()) {
            View view = pending.remove(0);
            if (view instanceof android.view.SurfaceView) {
                views.add(view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    pending.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        for (View view : views) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder =
                    shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
        return settle();
    }

    /**
     * Hands the result of each finished activity that was started for a result to the live activity below it, as
     * Android does on going back to that activity (RESULT_CANCELED and no data if it set none). Settles.
     */
    public static Activity returnResults() {
        java.util.Map<Intent.FilterComparison, ?> forResult = ReflectionHelpers.getField(
                shadowOf(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "intentRequestCodeMap");
        for (int i = CONTROLLERS.size() - 1; i > 0; i--) {
            Activity done = CONTROLLERS.get(i).get();
            if (done.isFinishing() && RETURNED.add(done) && forResult.containsKey(new Intent.FilterComparison(done.getIntent()))) {
                for (int j = i - 1; j >= 0; j--) {
                    Activity caller = CONTROLLERS.get(j).get();
                    if (!caller.isFinishing()) {
                        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                shadowOf(done).getResultIntent());
                        break;
                    }
                }
            }
        }
        return settle();
    }

    /** Finished activities whose result {@link #returnResults()} has handed on. */
    private static final java.util.Set<Activity> RETURNED = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * Presses the back key on the top activity, as a person would; when that finishes it, the activity shown again
     * comes back to the front (paused, then resumed, so its screens reload as on a device). Settles.
     */
    public static Activity back() {
        Activity left = top();
        left.onBackPressed();
        settle();
        for (int i = CONTROLLERS.size() - 1; i >= 0 && left.isFinishing(); i--) {
            if (!CONTROLLERS.get(i).get().isFinishing()) {
                CONTROLLERS.get(i).pause().resume();
                break;
            }
        }
        return settle();
    }

    /**
     * Runs the frames a display draws in about a second: at each one every view of the top activity's screen gets
     * the computeScroll() that View.draw gives it (Robolectric draws nothing, so what a scroller moves, like a drawer
     * sliding open or shut, would stay put). Settles.
     */
    public static Activity drawFrames() {
        for (int i = 0; i < 60; i++) {
            List<View> pending = new ArrayList<>(List.of(top().getWindow().getDecorView()));
            while (!pending.isEmpty()) {
                View view = pending.remove(pending.size() - 1);
                view.computeScroll();
                for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
                    pending.add(((ViewGroup) view).getChildAt(j));
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
        return settle();
    }

    /**
     * Logs in as a person would on the app's own login screen showing (the phone's login activity, or the tablet's
     * login dialog): types the e-mail and password, taps connect, settles (and hands a login result back).
     */
    public static Activity logIn(String email, String password) {
        ((TextView) view(R.id.login_et_login)).setText(email);
        ((TextView) view(R.id.login_et_password)).setText(password);
        click(view(R.id.login_bt_connect));
        return returnResults();
    }

    // endregion
}
