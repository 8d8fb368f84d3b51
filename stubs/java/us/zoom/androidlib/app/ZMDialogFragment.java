// Stand-in for the meeting SDK's UI library: its dialog fragment base is the support one.
package us.zoom.androidlib.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ZMDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A subclass whose onCreateDialog gives no dialog shows nothing.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
