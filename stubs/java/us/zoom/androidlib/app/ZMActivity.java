// Stand-in for the meeting SDK's UI library: its activity base is the support one.
package us.zoom.androidlib.app;

import android.support.v4.app.FragmentActivity;

public class ZMActivity extends FragmentActivity {
}
