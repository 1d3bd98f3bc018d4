/*
 * Drives the app under Robolectric the way a device and a user would. The constructor resets the
 * app's static state, fixes free storage and starts the local VK server. Static helpers then
 * launch MainActivity, switch and broadcast connectivity, complete sign-in and tap views.
 * Robolectric does not run started services or wait for background work by itself, so waitFor
 * keeps idling the main looper and running started services until a condition holds. A test
 * creates one AppHost before launching and calls stop afterwards, which drains both queues before
 * the server shuts down.
 */
package ua.talrelix.social.vkbackup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vk.sdk.AuthActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.vk.VkServer;
import ua.talrelix.social.vkbackup.db.DatabaseHolder;
import ua.talrelix.social.vkbackup.receiver.DownloadQueue;
import ua.talrelix.social.vkbackup.receiver.FilesDownloadingStatReceiver;
import ua.talrelix.social.vkbackup.service.DownloadsIntentService;
import ua.talrelix.social.vkbackup.service.RequestQueueThread;
import ua.talrelix.social.vkbackup.ui.MainActivity;

/**
 * The host's part of a run under Robolectric: the VK stand-in server, connectivity broadcasts,
 * delivering the sign-in result, waiting on the main looper and reading the screen.
 */
public final class AppHost {
    public static final File SAMPLE = new File("stubs/sample/account.json");

    public final VkServer server;

    public AppHost(File account) throws Exception {
        // Runs first so that the session and connectivity flag left by a previous test do not leak
        // into this one.
        resetProcess();
        // the device's free space: 2 GB
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // start returns the server itself. Its url is published as the vk.server system property
        // for code that reads that property.
        server = new VkServer(account).start();
        System.setProperty("vk.server", server.url());
    }

    /**
     * Robolectric keeps the app's static state between tests; a new process starts without it.
     */
    public static void resetProcess() throws Exception {
        // The field is not accessible from here, so it is cleared by reflection. The next
        // DatabaseHolder.getSession then opens the database anew.
        Field session = DatabaseHolder.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
        // Set as if no connectivity broadcast has arrived yet in this process.
        FilesDownloadingStatReceiver.connected = false;
    }

    /**
     * Empties the queues and lets the download worker end before the server goes.
     */
    public void stop() throws Exception {
        // Emptying both queues first leaves the download worker nothing to pick up, so it can
        // finish. The running flag is read by reflection and polled through waitFor. Only then is
        // the server stopped, so no download runs against a closed server.
        RequestQueueThread.clearQueue();
        DatabaseHolder.getSession(AppEnvironment.getAppContext()).downloadEntityDao.deleteAll();
        Field running = DownloadQueue.class.getDeclaredField("running");
        running.setAccessible(true);
        waitFor(() -> {
            try {
                return !running.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        server.stop();
    }

    /**
     * Runs the services that the app started, as the system would.
     */
    static void runStartedServices() {
        // Drains every intent the application started and hands each one to a fresh
        // DownloadsIntentService, whatever component the intent names. Each service is created,
        // then given startCommand with flags 0 and start id 1.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(DownloadsIntentService.class, intent).create().startCommand(0, 1);
        }
    }

    /**
     * The system's connectivity broadcast, with the state Robolectric's network has.
     */
    public static void broadcastConnectivity() {
        AppEnvironment.getAppContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers run on the main looper, so idling delivers the broadcast before this returns.
        idle();
    }

    /**
     * Puts the device on or off the network and broadcasts it.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) AppEnvironment.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
        broadcastConnectivity();
    }

    public static ActivityController<MainActivity> launch() {
        // The broadcast goes out before the activity is built. setup then takes the activity
        // through create, start and resume, and idle runs what those steps posted.
        broadcastConnectivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Opens the sign-in screen that activity asked for, taps "Allow" and hands the result back.
     */
    public static void signIn(Activity activity) {
        // The activity must already have started an activity for result; otherwise there is
        // nothing to open.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        click(auth, "Allow");
        // Polls rather than idling once, because the sign-in screen may finish only after
        // background work.
        waitFor(auth::isFinishing);
        shadowOf(activity).receiveResult(request.intent, shadowOf(auth).getResultCode(),
                shadowOf(auth).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Each round idles the looper and runs started services before testing the condition, so
        // work posted by background threads is handled first. Rounds are 20 ms apart, and the wait
        // fails after 20000 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps a button of the dialog fragment shown under tag.
     */
    public static void clickDialog(Activity activity, String tag, int which) {
        // which is an AlertDialog button constant such as DialogInterface.BUTTON_POSITIVE. The
        // fragment must be showing under tag.
        android.app.DialogFragment fragment = (android.app.DialogFragment)
                activity.getFragmentManager().findFragmentByTag(tag);
        ((android.app.AlertDialog) fragment.getDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * Taps the list row that shows text.
     */
    public static void clickText(Activity activity, String text) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                // Climbs from the matching TextView to the direct child of a ListView, which is
                // the row. It then clicks the row with its position and adapter id, so the list's
                // click handling sees the same values a real tap gives.
                while (!(view.getParent() instanceof android.widget.ListView)) {
                    view = (View) view.getParent();
                }
                android.widget.ListView list = (android.widget.ListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    public static void click(Activity activity, String text) {
        // Taps the first Button, in layout order, whose text matches exactly. Unlike clickText, it
        // does not idle afterwards.
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * The texts shown, in layout order.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            // Hidden and empty TextViews are left out, so the list holds only what a user can see.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Collects root and all its descendants depth first, each parent before its children.
     */
    static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}
