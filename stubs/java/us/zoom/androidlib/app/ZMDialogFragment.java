// Stand-in for the meeting SDK's UI library: its dialog fragment base is the support one.
package us.zoom.androidlib.app;

import android.support.v4.app.DialogFragment;

public class ZMDialogFragment extends DialogFragment {
}
