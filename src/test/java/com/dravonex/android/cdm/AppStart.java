/*
 * Builds LoadPictureActivity and advances the main looper by the splash delay. It then repeatedly
 * takes the next started Intent from the current screen's shadow and builds the activity that
 * Intent names, draining background tasks after each. The loop ends when a screen starts nothing.
 */
package com.dravonex.android.cdm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonex.android.cdm.model.login.activity.LoadPictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The README's start command: the stand-in server and ApiClient.baseUrl at it (AppTestCase), then the app from its
 * launcher; prints the screen it lands on and its visible texts. Not a test: surefire runs it only when named.
 */
public class AppStart extends AppTestCase {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadPictureActivity.class).setup().get();
        // the splash's one-second delay, then each screen started in turn
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the newest screen's started intents are read, so a screen that launches several
        // activities is followed through its first one only.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
            finishTasks();
        }
        System.out.println("stand-in server: " + server().url());
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Prints the text, or the hint in parentheses when the text is empty. With neither,
            // nothing is printed for the view, but its children are still visited.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!text.isEmpty()) {
                System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }
}
