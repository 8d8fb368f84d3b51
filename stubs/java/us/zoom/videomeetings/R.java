// Stand-in for the meeting SDK's resource ids: its menu texts are the app's strings_online.xml; yes/no and the dialog style use the platform's.
package us.zoom.videomeetings;

public final class R {
    public static final class string {
        public static final int zm_webinar_mi_promote_to_panelist = com.dravonex.android.cdm.R.string.zm_webinar_mi_promote_to_panelist;
        public static final int zm_mi_expel = com.dravonex.android.cdm.R.string.zm_mi_expel;
        public static final int zm_mi_chat = com.dravonex.android.cdm.R.string.zm_mi_chat;
        public static final int zm_btn_lower_hand = com.dravonex.android.cdm.R.string.zm_btn_lower_hand;
        public static final int zm_alert_expel_user_confirm = com.dravonex.android.cdm.R.string.zm_alert_expel_user_confirm;
        public static final int zm_btn_no = android.R.string.no;
        public static final int zm_btn_yes = android.R.string.yes;
    }

    public static final class style {
        public static final int ZMDialog_Material = android.R.style.Theme_Material_Dialog_Alert;
    }
}
