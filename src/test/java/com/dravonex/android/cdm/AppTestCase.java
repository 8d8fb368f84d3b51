/*
 * Shared Robolectric base for the app's tests. It starts a stub HTTP server lazily, points
 * ApiClient.baseUrl at it and swaps the AsyncTask executor before each test. Subclasses get
 * helpers to start screens, click, read text, inspect lists, swipe and fetch URLs. AsyncTask jobs
 * go to one daemon thread, and the pending counter tracks queued plus running jobs. finishTasks
 * alternates between draining the main looper and checking that counter, so every helper that
 * triggers work calls it before returning.
 */
package com.dravonex.android.cdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonex.android.cdm.common.api.ApiClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stand-in server per JVM (free port), ApiClient.baseUrl at it before each test.
 * The server's state lives as long as it does, so tests register users with their own names and numbers.
 * AsyncTasks run one after another on a counted background thread, as execute() runs them in the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Created by the first server() call and shared by every test class in the JVM. Nothing here
     * stops it.
     */
    private static StubServer server;
    /**
     * Incremented when a task is handed over and decremented when it ends, even if it throws. It
     * therefore counts queued plus running work.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    /**
     * A single thread keeps tasks in submission order. It is a daemon, so a stuck task cannot keep
     * the JVM alive after the tests.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AsyncTask");
        t.setDaemon(true);
        return t;
    });

    /** The gallery: content://gallery/PATH answers the DATA column with PATH. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {uri.getPath()});
            return c;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    protected StubServer server() {
        // Synchronized on the class because the field is static and shared by every subclass
        // instance.
        synchronized (AppTestCase.class) {
            if (server == null) {
                server = StubServer.start(0);
            }
            return server;
        }
    }

    @Before
    public void pointAppAtServer() {
        // Reassigned before every test so that each test starts with the app aimed at the server.
        ApiClient.baseUrl = server().url();
        // Replaces the executor used by Robolectric's paused AsyncTask shadow. The count goes up
        // before queueing, so finishTasks never sees zero while a task still waits in the queue.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
    }

    /** Waits for AsyncTask work and runs what it posts to the main looper until both are idle (30 s at most). */
    protected void finishTasks() {
        // Example: an onPostExecute posted 50 ms after the call is picked up on a later pass. The
        // loop sleeps 10 ms between passes and gives up after 30000 ms with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs callbacks that are already posted, which may start new tasks. The
            // check below then sees those tasks in pending.
            shadowOf(Looper.getMainLooper()).idle();
            // Both conditions must hold at once, because each side can feed the other; otherwise
            // another pass is needed.
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("background tasks still running after 30 s");
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Builds the screen (a null intent is a plain one for it) and lets its tasks finish. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, and then finishTasks drains
        // the tasks those callbacks started.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        finishTasks();
        return a;
    }

    protected static Intent next(Activity a) {
        // Pops the next recorded Intent, so each started activity is returned once. It returns
        // null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    protected void click(Activity a, int id) {
        // performClick runs the listener synchronously, and finishTasks then waits for any task
        // the listener started.
        a.findViewById(id).performClick();
        finishTasks();
    }

    protected static String text(Activity a, int id) {
        // The id must name a TextView on this screen; otherwise the cast or the null view throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The width of the bitmap an ImageView shows. */
    protected static int shownWidth(Activity a, int imageId) {
        // Throws ClassCastException if the ImageView shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(imageId)).getDrawable()).getBitmap().getWidth();
    }

    /** Row i of a list, after its headers (a PullToRefreshListView has one). */
    protected static View row(ListView list, int i) {
        // Asks the adapter for a fresh view at the index shifted past the headers. With one
        // header, row 0 is adapter position 1.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    protected static int rows(ListView list) {
        // Example: 12 adapter items with one header and one footer give 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A long upward swipe: the list scrolls to its end, where it reads load-more. */
    protected void swipeUp(View list) {
        // All events share downTime t. y runs from 250 down to -3000 in steps of 50, and each MOVE
        // is stamped 300 - y ms after t, so y = 250 is at t+50 and y = -3000 at t+3300. Time
        // therefore rises as the finger goes up, and UP follows at t+3400.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int y = 250; y >= -3000; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3400, MotionEvent.ACTION_UP, 10, -3000, 0));
        finishTasks();
    }

    /**
     * Reads the whole body in 4096-byte chunks. Try-with-resources closes the stream even if
     * reading throws.
     */
    protected static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        return out.toByteArray();
    }
}
