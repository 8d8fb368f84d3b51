/*
 * Shows a host-only action menu for one webinar attendee, identified by a node id passed through
 * fragment arguments. The static show method packs the id into a Bundle. onCreateDialog reads it
 * back, looks the attendee up through the conference manager's Q&A component, and builds the list
 * only if the local user is host or co-host. A tapped entry is dispatched by its action id to a
 * promote, expel, chat or lower-hand handler, each of which calls into the conference manager or
 * another fragment. Expelling first asks for a yes/no confirmation in a second dialog.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.util.DialogUtils;
import com.belrozo.videobox.view.ConfChatAttendeeItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.videomeetings.R;

public class AttendeeItemActionDialog extends ZMDialogFragment {
    /**
     * Action ids stored in each menu item; onSelectContextMenuItem matches on these, not on the
     * item's list position.
     */
    public static final int MENU_ITEM_PROMOTE_TO_PANELIST = 0;
    public static final int MENU_ITEM_EXPEL = 1;
    public static final int MENU_ITEM_LOWERHAND = 2;
    public static final int MENU_ITEM_CHAT = 3;

    private static final String ARG_USERID = "userId";
    private static String TAG = AttendeeItemActionDialog.class.getSimpleName();

    /**
     * Node id of the attendee; 0 means none and makes getBuddy return null.
     */
    private long mUserId = 0;

    public AttendeeItemActionDialog() {
        setCancelable(true);
    }

    /**
     * Returns false without showing anything when the manager is null or the id is 0. Otherwise
     * the id travels in the arguments so a rebuilt fragment can read it back, and the dialog is
     * tagged with the class name.
     */
    public static boolean show(FragmentManager fragmentManager, long userId) {
        if (fragmentManager == null || userId == 0) {
            return false;
        }
        Bundle args = new Bundle();
        args.putLong(ARG_USERID, userId);
        AttendeeItemActionDialog fragment = new AttendeeItemActionDialog();
        fragment.setArguments(args);
        fragment.show(fragmentManager, AttendeeItemActionDialog.class.getName());
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        // get the args
        mUserId = getArguments().getLong(ARG_USERID);

        Context context = getActivity();
        if (context == null) {
            return dialog;
        }
        CmmUser me = ConfMgr.getInstance().getMyself();
        // A missing activity, a local user who is neither host nor co-host, or an unknown attendee
        // all yield a null dialog instead of a menu.
        if (me == null || (!me.isHost() && !me.isCoHost())) {
            return dialog;
        }
        final ZoomQABuddy buddy = getBuddy(mUserId);
        if (buddy == null) {
            return dialog;
        }
        final ZMMenuAdapter<ZMSimpleMenuItem> adapter = new ZMMenuAdapter<ZMSimpleMenuItem>(
                context, false);
        adapter.addItem(new ZMSimpleMenuItem(MENU_ITEM_PROMOTE_TO_PANELIST,
                context.getString(R.string.zm_webinar_mi_promote_to_panelist)));
        adapter.addItem(new ZMSimpleMenuItem(MENU_ITEM_EXPEL,
                context.getString(R.string.zm_mi_expel)));
        adapter.addItem(new ZMSimpleMenuItem(MENU_ITEM_CHAT,
                context.getString(R.string.zm_mi_chat)));
        // Lower hand is offered only while the attendee's hand is up, so it is the fourth entry
        // even though its action id is 2. The click handler takes the item at position which and
        // uses its action, so positions and ids need not match.
        if (isRaiseHand(buddy)) {
            adapter.addItem(new ZMSimpleMenuItem(MENU_ITEM_LOWERHAND,
                    context.getString(R.string.zm_btn_lower_hand)));
        }

        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(context)
                .setTheme(R.style.ZMDialog_Material).setListDividerHeight(0)
                .setTitleView(DialogUtils.createAvatarDialogTitleView(getActivity(), buddy.getName(), null))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZMSimpleMenuItem item = adapter.getItem(which);
                        if (item != null) {
                            // The buddy captured here is the one looked up when the dialog was
                            // built; it is not fetched again on click.
                            onSelectContextMenuItem(item.getAction(), buddy);
                        }
                    }
                });

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null when the id is 0 or the conference has no Q&A component; otherwise whatever the
     * component returns for that node id.
     */
    private ZoomQABuddy getBuddy(long userId) {
        if (userId == 0) {
            return null;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        ZoomQAComponent component = confMgr.getQAComponent();
        ZoomQABuddy buddy = null;
        if (component != null) {
            buddy = component.getBuddyByNodeID(userId);
        }
        return buddy;
    }

    private boolean isRaiseHand(ZoomQABuddy buddy) {
        ZoomRaiseHandInWebinar api = ConfMgr.getInstance().getRaiseHandAPIObj();
        // False when either the raise-hand API or the buddy is missing; otherwise the API is asked
        // by the attendee's JID.
        return api != null && buddy != null ? api.getRaisedHandStatus(buddy.getJID()) : false;
    }

    final void onSelectContextMenuItem(int itemAction, ZoomQABuddy buddy) {
        if (buddy == null) {
            return;
        }
        // Each handler receives this wrapper, which exposes the buddy's jid and name.
        ConfChatAttendeeItem item = new ConfChatAttendeeItem(buddy);
        switch (itemAction) {
            case MENU_ITEM_PROMOTE_TO_PANELIST:
                promotePanelist(item);
                break;
            case MENU_ITEM_EXPEL:
                expelAttendee(item);
                break;
            case MENU_ITEM_LOWERHAND:
                lowerAttendeeHand(item);
                break;
            case MENU_ITEM_CHAT:
                FragmentActivity activity = getActivity();
                // Chat opens only when the host activity is a ZMActivity; with any other activity
                // the tap has no effect.
                if (activity instanceof ZMActivity) {
                    ConfChatFragment.showAsActivity((ZMActivity) activity, 0, item);
                }
                break;
        }
    }

    private void promotePanelist(ConfChatAttendeeItem item) {
        // Promotion is delegated to the raise-hand fragment found in the same fragment manager; if
        // none is found the tap does nothing.
        WebinarRaiseHandFragment fragment = WebinarRaiseHandFragment
                .getFragment(getFragmentManager());
        if (fragment != null) {
            fragment.promotePanelist(item);
        }
    }

    private void lowerAttendeeHand(ConfChatAttendeeItem item) {
        // Nothing happens when the conference manager has no raise-hand API.
        ZoomRaiseHandInWebinar api = ConfMgr.getInstance().getRaiseHandAPIObj();
        if (api != null) {
            if (!api.lowerHand(item.jid)){
            }
        }
    }

    private void expelAttendee(final ConfChatAttendeeItem item) {
        // The attendee's name is formatted into the confirmation title; the No button closes the
        // dialog with no further action.
        String message = getActivity().getString(R.string.zm_alert_expel_user_confirm, item.name);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity());
        builder.setTitle(message).setCancelable(true)
                .setNegativeButton(R.string.zm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.zm_btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doExpelAttendee(item);
            }
        });
        builder.create().show();
    }

    final void doExpelAttendee(ConfChatAttendeeItem sessionBuddy) {
        // Attendees with a null or empty jid are skipped, so no expel request is sent for them.
        if (!StringUtil.isEmptyOrNull(sessionBuddy.jid)) {
            ConfMgr.getInstance().expelAttendee(sessionBuddy.jid);
        }
    }

}
