/*
 * Click handler that opens ListenerSignupSuccessActivity and hands it the SpeakerSession captured
 * at construction.
 */
package com.dravonex.android.cdm.model.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravonex.android.cdm.model.online.bean.SpeakerSession;

class OpenSignupSuccessListener implements View.OnClickListener {
    final ListenerJoinListActivity.SignupTask owner;
    final SpeakerSession session;

    OpenSignupSuccessListener(ListenerJoinListActivity.SignupTask owner, SpeakerSession session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ListenerSignupSuccessActivity.class);
        Bundle bundle = new Bundle();
        // The session travels in the Bundle because SpeakerSession implements Serializable. The
        // receiver must read it with the same "listenerSuccBean" key.
        bundle.putSerializable("listenerSuccBean", session);
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }
}
