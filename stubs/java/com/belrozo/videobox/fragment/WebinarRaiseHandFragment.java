// Stand-in for the meeting SDK's webinar raise-hand screen: found by its tag; promoting needs a meeting, which never runs here.
package com.belrozo.videobox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

public class WebinarRaiseHandFragment extends Fragment {
    static WebinarRaiseHandFragment getFragment(FragmentManager fragmentManager) {
        return (WebinarRaiseHandFragment) fragmentManager.findFragmentByTag(WebinarRaiseHandFragment.class.getName());
    }

    void promotePanelist(ConfChatAttendeeItem item) {
    }
}
