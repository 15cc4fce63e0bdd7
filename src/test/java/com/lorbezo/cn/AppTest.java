package com.lorbezo.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.talletro.ihome.wan.NetSDK;
import cc.talletro.ihome.wan.util.TaskExecutor;

import com.lorbezo.cn.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.CloudStore;
import standin.StandIns;

/** The shared base of every test: the runner, the stand-in servers (started once per JVM) and the shared steps. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /** The screens login() and build() built: closed after the test, also when it failed midway. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.startAll();
    }

    /** Every phone has an id (the gateway server keys its DES lines on it); Robolectric's has none. */
    @Before
    public void phoneId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "6c2f0e1a9b3d4e57");
    }

    /**
     * Closes what login() and build() opened and waits for the gateway SDK's pool to end what they left on it (a
     * closed main screen disconnects there), so that no screen, subscriber or gateway connection lives on into the
     * next test.
     */
    @After
    public void closeOpened() throws ReflectiveOperationException, InterruptedException {
        if (opened.isEmpty()) {
            return;
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
        java.lang.reflect.Field field = TaskExecutor.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(TaskExecutor.getInstance());
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && (pool.getActiveCount() > 0
                || pool.getQueue().stream().anyMatch(t -> ((Delayed) t).getDelay(TimeUnit.MILLISECONDS) <= 0))) {
            Thread.sleep(5);
        }
        NetSDK.disconnectAll();
    }

    /** A new account in the cloud stand-in; returns its phone number (its password is "pw" + the number). */
    protected static String newUser() {
        synchronized (CloudStore.class) {
            String phone = String.format("139%08d", CloudStore.users.size() + 1);
            CloudStore.registerUser(phone, "pw" + phone);
            return phone;
        }
    }

    /** Puts a device (as if added before) into a new room of the account in the cloud stand-in; returns it. */
    protected static CloudStore.Device addDevice(String phone, String name, String type, int series) {
        synchronized (CloudStore.class) {
            int user = CloudStore.userByName(phone).id;
            int room = CloudStore.addRoom(user, name + "房间", 0).id;
            return CloudStore.addDevice(user, room, phone + "-" + room, name, type, series);
        }
    }

    /** A ZigBee device's kzn status as the cloud stand-in keeps it (read as text: its Gson types are outside the sandbox). */
    protected static JSONObject kzn(CloudStore.Device device) {
        try {
            return new JSONObject(CloudStore.Device.class.getField("kzn").get(device).toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The central host of that QR code in the cloud stand-in. */
    protected static CloudStore.Ccu ccu(String qrcode) {
        synchronized (CloudStore.class) {
            for (CloudStore.Ccu ccu : CloudStore.ccus.values()) {
                if (ccu.qrcode.equals(qrcode)) {
                    return ccu;
                }
            }
        }
        throw new AssertionError("no central host " + qrcode);
    }

    /** Logs in on the launcher as a person does and opens the main screen it starts. */
    protected static ActivityController<MainActivity> login(String phone) {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(screen);
        LoginActivity login = screen.get();
        type(login, R.id.m_edituser, phone);
        type(login, R.id.m_editpwd, "pw" + phone);
        login.findViewById(R.id.btn_login).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                started(login, MainActivity.class)).setup();
        opened.add(main);
        return main;
    }

    /** Types the text into that field of the screen. */
    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Waits for the screen to start the given activity (skipping others it started) and returns that intent. */
    protected static Intent started(Activity from, Class<?> activity) {
        Intent[] next = new Intent[1];
        if (!waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && activity.getName().equals(next[0].getComponent().getClassName()))) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + activity.getSimpleName());
        }
        return next[0];
    }

    /** Builds and starts the screen for that intent (none: its plain start); it is closed after the test. */
    protected static <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Builds the screen the given one started (as started() finds it); it is closed after the test. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return build(screen, started(from, screen));
    }

    /** Taps that tab of the main screen (0 home, 1 scenes, 2 settings) and returns its page. */
    protected static View tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabain)).getTabAt(index).select();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    /** The cards of the home grid as its adapter binds them, in order (also those scrolled out of sight). */
    @SuppressWarnings("unchecked")
    protected static List<View> cards(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.lv_right);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<View> cards = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            cards.add(holder.itemView);
        }
        return cards;
    }

    /** The card of the device of this name in the home grid, or null while the grid doesn't show it. */
    protected static View bound(MainActivity main, String name) {
        for (View card : cards(main)) {
            if (name.equals(((TextView) card.findViewById(R.id.tv_devicename)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    /** Waits for the home grid to show the device of this name and returns its card. */
    protected static View card(MainActivity main, String name) {
        if (!waitUntil(() -> bound(main, name) != null)) {
            throw new AssertionError("the home grid shows no " + name);
        }
        return bound(main, name);
    }

    /** The device names the home grid shows, in order. */
    protected static List<String> gridNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (View card : cards(main)) {
            names.add(((TextView) card.findViewById(R.id.tv_devicename)).getText().toString());
        }
        return names;
    }

    /** The icon the home grid shows for the device of this name (0 while it shows no such device). */
    protected static int gridIcon(MainActivity main, String name) {
        View card = bound(main, name);
        return card == null ? 0 : icon(card.findViewById(R.id.item_room_iv));
    }

    /** Taps the bottom bar of the device of this name in the home grid (once the grid shows it). */
    protected static void tapDevice(MainActivity main, String name) {
        card(main, name).findViewById(R.id.re_bottom).performClick();
    }

    /** Taps that device on the home grid and builds the screen it starts (closed after the test). */
    protected static <T extends Activity> T openFromHome(MainActivity main, String device, Class<T> screen) {
        tapDevice(main, device);
        return next(main, screen);
    }

    /** The drawable resource the image view shows. */
    protected static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The texts of the views with this id under the list, in order. */
    protected static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(list, id, new ArrayList<>())) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Waits for the list row whose view of this id shows the text and returns the row (that view's parent). */
    protected static View row(View list, int id, String text) {
        View[] found = new View[1];
        if (!waitUntil(() -> {
            for (View view : views(list, id, new ArrayList<>())) {
                if (text.equals(((TextView) view).getText().toString())) {
                    found[0] = (View) view.getParent();
                    return true;
                }
            }
            return false;
        })) {
            throw new AssertionError("no row " + text + " in " + texts(list, id));
        }
        return found[0];
    }

    private static List<View> views(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** The popup window shown last (null before any). */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the type icon at that place of the popup shown last (its recycleview of room or remote types). */
    protected static void pickInPopup(int position) {
        RecyclerView types = popup().getContentView().findViewById(R.id.recycleview);
        RecyclerView.ViewHolder holder = types.getAdapter().createViewHolder(types, 0);
        types.getAdapter().bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.item_room_iv).performClick();
    }

    /** Types the text into that field of the popup shown last, which must show, and taps its button. */
    protected static void typeInPopup(int field, String text, int button) {
        if (popup() == null || !popup().isShowing()) {
            throw new AssertionError("no popup shows");
        }
        View content = popup().getContentView();
        ((EditText) content.findViewById(field)).setText(text);
        content.findViewById(button).performClick();
    }

    /** Whether the latest toast shows that text, waiting for it as waitUntil() does. */
    protected static boolean toasted(String text) {
        return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Drags the list down from its top and lets go, as a person pulls to refresh. The layout calls its listener when
     * its spinner's move-in animation ends, which Robolectric never runs to its end: this ends it.
     */
    protected static void pull(SwipeRefreshLayout swip) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        float x = swip.getWidth() / 2f;
        swip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swip.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swip.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swip.getChildCount(); i++) {
            if (swip.getChildAt(i).getAnimation() != null) {
                end.invoke(swip.getChildAt(i));
            }
        }
    }

    /** How many messages the app logged under that tag hold the text. */
    protected static int logs(String tag, String text) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    /** Runs what is due on the main looper (callbacks the app's background threads posted). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds of real time. */
    protected static boolean waitUntil(BooleanSupplier condition) {
        long realEnd = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < realEnd) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
