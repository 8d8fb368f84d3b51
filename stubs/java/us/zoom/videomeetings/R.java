// Stand-in for the meeting SDK's resource ids: its texts are not in this build (the attendee menu is never shown); yes/no and the dialog style use the platform's.
package us.zoom.videomeetings;

public final class R {
    public static final class string {
        public static final int zm_webinar_mi_promote_to_panelist = 0;
        public static final int zm_mi_expel = 0;
        public static final int zm_mi_chat = 0;
        public static final int zm_btn_lower_hand = 0;
        public static final int zm_alert_expel_user_confirm = 0;
        public static final int zm_btn_no = android.R.string.no;
        public static final int zm_btn_yes = android.R.string.yes;
    }

    public static final class style {
        public static final int ZMDialog_Material = android.R.style.Theme_Material_Dialog_Alert;
    }
}
