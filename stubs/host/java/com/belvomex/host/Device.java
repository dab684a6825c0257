/*
 * Stand-in for the phone that hosts the app: Robolectric runs the app's code, and this class does what a
 * device and its activity manager would do around it. It signs the package, grants the location permissions, turns GPS and the
 * network on with a device location, points the app's server setting at a server, starts the launcher
 * activity that the manifest names, brings up each activity that the app starts (and hands a result back to
 * the one that asked for it), lets time pass while the app's background calls answer, and takes a person's
 * input: a tap on a view found by its id name or its text (or on a map marker's info window, by its title),
 * typing into a field, Back. It prints the screen (activity, dialogs, visible texts, map markers, what the
 * Facebook share dialog stand-in was given, toasts) and draws it into a PNG. The launcher and the tests both use it.
 */
package com.belvomex.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /** The system property that the app reads its server from (Constant.resolveUrl). */
    public static final String SERVER_PROPERTY = "belvomex.server";

    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Integer> mRequestCodes = new ArrayList<>();
    private final List<Intent> mSentOut = new ArrayList<>();
    private final AtomicInteger mBackgroundTasks = new AtomicInteger();
    private int mToastsSeen;
    private PopupMenu mSeenPopupMenu;
    private PopupWindow mSeenPopupWindow;
    private ShareLinkContent mSeenShare = ShareDialog.mLastShownContent;

    /** Permissions granted, GPS and network on, the device at the given place, the app pointed at server. */
    public Device(String server, double latitude, double longitude) {
        if (server != null) {
            System.setProperty(SERVER_PROPERTY, server);
        }
        Application app = RuntimeEnvironment.getApplication();
        // An installed package is signed; Robolectric leaves the signature out.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        // Like most phones, it has the Play services app, and a mail app (Gmail) that answers a send of text/html.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = mail.activityInfo.packageName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/html"), mail);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, location);
        }
        // The app's AsyncTasks run one after another as usual, counted so that settle waits for them.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                mBackgroundTasks.incrementAndGet();
                AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            mBackgroundTasks.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    /** Starts the activity that the manifest names as the launcher, as a tap on the app's icon does. */
    public Device launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Device start(Intent intent) {
        bringUp(intent, -1);
        settle();
        return this;
    }

    public Activity activity() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T activity(Class<T> type) {
        Activity top = activity();
        if (!type.isInstance(top)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found "
                    + (top == null ? "none" : top.getClass().getSimpleName()) + "\n" + screen());
        }
        return (T) top;
    }

    private void bringUp(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity below = activity();
            if (below != null) {
                mStack.get(mStack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            mStack.add(controller);
            mRequestCodes.add(requestCode);
            controller.setup();
            if (below != null && !below.isFinishing()) {
                controller(below).stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + intent, e);
        }
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : mStack) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException("not on the stack: " + activity);
    }

    /** The intents the app started that no activity of the app answers (share, pick, browse...). */
    public List<Intent> intentsSentOut() {
        return mSentOut;
    }

    /** Lets the app run: the main looper, its clock, background calls, started and finished activities. */
    public Device settle() {
        return settle(1500);
    }

    public Device settle(long quietMillis) {
        long end = System.currentTimeMillis() + 60000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean changed = step();
            if (changed || mBackgroundTasks.get() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return this;
    }

    private boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean changed = false;
        // Which activities finish is read before the started intents: an intent that an activity started before
        // it finished, from whatever thread, is then brought up below before that activity goes.
        List<Activity> finishing = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : mStack) {
            if (controller.get().isFinishing()) {
                finishing.add(controller.get());
            }
        }
        Activity top = activity();
        if (top != null) {
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            // Only the app's own activities come up; another app's (Facebook, Gmail) is sent out.
            if (started != null && started.intent.getComponent() != null && started.intent.getComponent()
                    .getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                bringUp(started.intent, started.requestCode);
                changed = true;
            } else if (started != null) {
                mSentOut.add(started.intent);
            }
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (finishing.contains(mStack.get(i).get())) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = mStack.remove(index);
        int requestCode = mRequestCodes.remove(index);
        Activity finished = controller.get();
        boolean wasTop = index == mStack.size();
        if (wasTop) {
            controller.pause();
        }
        Activity caller = index > 0 ? mStack.get(index - 1).get() : null;
        if (caller != null && requestCode >= 0) {
            shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        if (wasTop && caller != null && !caller.isFinishing()) {
            mStack.get(index - 1).restart().start().resume();
        }
        controller.stop().destroy();
    }

    /** Back: closes the topmost dialog or popup, or else presses Back on the activity. */
    public Device back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (popupWindow() != null) {
            popupWindow().dismiss();
        } else {
            activity().onBackPressed();
        }
        return settle();
    }

    /** Taps the view whose id name or text (or hint) is target, on the topmost dialog or screen. */
    public Device tap(String target) {
        PopupMenu menu = popupMenu();
        if (menu != null) {
            for (int i = 0; i < menu.getMenu().size(); i++) {
                MenuItem item = menu.getMenu().getItem(i);
                if (target.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                    menu.dismiss();
                    mSeenPopupMenu = menu;
                    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                    return settle();
                }
            }
        }
        GoogleMap map = map();
        if (map != null && topDialog() == null && popupWindow() == null && !shows(target)) {
            for (Marker marker : map.getMarkers()) {
                if (target.equalsIgnoreCase(marker.getTitle())) {
                    // A tap on a marker opens its info window, and a tap on that is an info-window click.
                    map.performInfoWindowClick(marker);
                    return settle();
                }
            }
        }
        View view = find(target);
        if (view instanceof RatingBar && ((RatingBar) view).isIndicator()) {
            // A finger on a rating bar that only shows: its touch listener, if any, hears it.
            touch(view);
            return settle();
        }
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(((RatingBar) view).getNumStars());
            return settle();
        }
        click(view);
        return settle();
    }

    /** A finger down on the view and, if the view takes the touch, up again. */
    private void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        if (view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v instanceof Checkable) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Types text into the field whose id name or hint is target, replacing what it held. */
    public Device type(String target, String text) {
        View view = find(target);
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(Float.parseFloat(text));
        } else {
            focus(view);
            ((TextView) view).setText(text);
        }
        return settle(300);
    }

    /**
     * A person's tap on a field: its window is visible and has the focus, and then the field (Robolectric
     * does that for an activity's window only, not for a dialog's; suggestion lists need both).
     */
    private void focus(View view) {
        Object window = view.getRootView().getParent();
        if (window != null && view.getWindowVisibility() != View.VISIBLE) {
            ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        if (window != null && !view.hasWindowFocus()) {
            ReflectionHelpers.callInstanceMethod(window, "windowFocusChanged",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.requestFocus();
    }

    public View find(String target) {
        for (View root : roots()) {
            View found = find(root, target);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("nothing to tap or type at \"" + target + "\"\n" + screen());
    }

    public boolean shows(String target) {
        for (View root : roots()) {
            if (find(root, target) != null) {
                return true;
            }
        }
        return false;
    }

    private View find(View view, String target) {
        if (!view.isShown()) {
            return null;
        }
        if (target.equals(idName(view))) {
            return view;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (target.equalsIgnoreCase(text.getText().toString().trim())
                    || (text.getText().length() == 0 && text.getHint() != null
                    && target.equalsIgnoreCase(text.getHint().toString().trim()))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The windows that take a tap, topmost first: dialogs, a popup window, then the activity. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (popupWindow() != null) {
            roots.add(popupWindow().getContentView());
        }
        if (activity() != null) {
            roots.add(activity().getWindow().getDecorView());
        }
        return roots;
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && overTop(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A dialog shows over the activity that made it: one of an activity below is hidden with that activity. */
    private boolean overTop(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == activity();
    }

    private PopupWindow popupWindow() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup != mSeenPopupWindow ? popup : null;
    }

    private PopupMenu popupMenu() {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        return menu != null && menu != mSeenPopupMenu ? menu : null;
    }

    /** The toasts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (int i = mToastsSeen; i < toasts.size(); i++) {
            // Robolectric's makeText keeps the text in the toast's shadow, not in the toast.
            texts.add(String.valueOf((Object) ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text")));
        }
        mToastsSeen = toasts.size();
        return texts;
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen as a person reads it: the activity, the dialog or popup over it, and their texts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(activity() == null ? "(no activity)" : activity().getClass().getSimpleName())
                .append('\n');
        PopupMenu menu = popupMenu();
        if (menu != null) {
            out.append("-- menu:");
            for (int i = 0; i < menu.getMenu().size(); i++) {
                out.append(" [").append(menu.getMenu().getItem(i).getTitle()).append(']');
            }
            out.append('\n');
        }
        for (View root : roots()) {
            if (activity() == null || root != activity().getWindow().getDecorView()) {
                out.append("-- over it:\n");
            }
            describe(root, out);
        }
        GoogleMap map = map();
        for (Marker marker : map == null ? new ArrayList<Marker>() : map.getMarkers()) {
            out.append("  (marker) ").append(marker.getTitle()).append(": ").append(marker.getSnippet()).append('\n');
        }
        if (ShareDialog.mLastShownContent != mSeenShare) {
            // The Facebook share dialog stand-in shows nothing: say what it was given.
            mSeenShare = ShareDialog.mLastShownContent;
            out.append("-- Facebook share: ").append(mSeenShare.getContentTitle()).append(" | ")
                    .append(mSeenShare.getContentDescription()).append(" | ").append(mSeenShare.getContentUrl())
                    .append(" | ").append(mSeenShare.getImageUrl()).append('\n');
        }
        for (String toast : newToasts()) {
            out.append("-- toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    /** The map on the top activity (a SupportMapFragment among its fragments), or null. */
    public GoogleMap map() {
        SupportMapFragment fragment = activity() instanceof FragmentActivity
                ? mapFragment(((FragmentActivity) activity()).getSupportFragmentManager().getFragments()) : null;
        if (fragment == null) {
            return null;
        }
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static SupportMapFragment mapFragment(List<Fragment> fragments) {
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (fragment instanceof SupportMapFragment && fragment.isVisible()) {
                return (SupportMapFragment) fragment;
            }
            SupportMapFragment child = fragment == null || !fragment.isAdded() ? null
                    : mapFragment(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String line = null;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            line = (id == null ? "" : "[" + id + "] ") + "\"" + edit.getText() + "\""
                    + (edit.getText().length() == 0 && edit.getHint() != null ? " (" + edit.getHint() + ")" : "");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = (id == null ? "" : "[" + id + "] ") + ((TextView) view).getText().toString().replace('\n', ' ');
            if (view instanceof Checkable) {
                line += ((Checkable) view).isChecked() ? " (checked)" : " (unchecked)";
            }
        } else if (view instanceof RatingBar) {
            line = "[" + id + "] rating " + ((RatingBar) view).getRating();
        } else if (view instanceof ImageView && id != null && view.hasOnClickListeners()) {
            line = "[" + id + "] (image)";
        }
        if (line != null) {
            out.append("  ").append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Draws the activity, with the dialog or popup over it, into a PNG file. */
    public void png(File file) throws IOException {
        View screen = activity().getWindow().getDecorView();
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View over = roots.get(i);
            if (over == screen) {
                continue;
            }
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate(Math.max(0, (width - over.getWidth()) / 2f), Math.max(0, (height - over.getHeight()) / 2f));
            over.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
