// Stand-in for the meeting SDK's dialog helper: the title is the name alone (no avatar art here).
package com.belrozo.videobox.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DialogUtils {
    public static View createAvatarDialogTitleView(Context context, String name, String avatarPath) {
        TextView title = new TextView(context);
        title.setText(name);
        title.setPadding(32, 24, 32, 24);
        return title;
    }
}
