/*
 * Shows InviteInfo entries in invite_doctor_item rows with the hospital, the doctor name and a
 * delete icon. The icon is shown only for invites whose joinType is 1. Taps on it go through
 * InviteDeleteClickListener to the deleteListener passed in, which that listener reads from the
 * package-private field. setInvites swaps the backing list without copying it.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.InviteInfo;
import com.dravonex.android.cdm.model.online.callback.IntPairCallback;

import java.util.List;

public class InviteDoctorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<InviteInfo> invites;
    /**
     * Package-private so InviteDeleteClickListener can reach it at click time.
     */
    IntPairCallback deleteListener;

    public InviteDoctorAdapter(Context context, List<InviteInfo> invites, IntPairCallback deleteListener) {
        this.context = context;
        this.invites = invites;
        this.deleteListener = deleteListener;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * The list redraws with the new invites only once notifyDataSetChanged is called.
     */
    public void setInvites(List<InviteInfo> invites) {
        this.invites = invites;
    }

    @Override
    public int getCount() {
        return invites == null ? 0 : invites.size();
    }

    @Override
    public Object getItem(int position) {
        return invites == null ? null : invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 优化
        InviteDoctorViewHolder holder = null;
        if (convertView == null) {
            holder = new InviteDoctorViewHolder();
            convertView = inflater.inflate(
                    R.layout.invite_doctor_item, parent, false);
            holder.hospital = (TextView) convertView
                    .findViewById(R.id.doc_hospital);
            holder.name = (TextView) convertView
                    .findViewById(R.id.doc_name);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.invite_delete);

            convertView.setTag(holder);
        } else {
            holder = (InviteDoctorViewHolder) convertView.getTag();
        }

        final InviteInfo invite = invites.get(position);
        holder.hospital.setText(invite.hospital);
        holder.name.setText(invite.doctorName);
        // Both outcomes are set on every bind, so a recycled row never keeps a visible icon from
        // an earlier invite. For example, joinType 2 gives GONE, which also removes the icon from
        // the layout.
        holder.deleteButton.setVisibility(invite.joinType == 1 ? View.VISIBLE : View.GONE);
        // Attached even when the icon is GONE. A GONE view receives no taps, so only joinType 1
        // rows can report a delete.
        holder.deleteButton.setOnClickListener(new InviteDeleteClickListener(this, invite.inviteId));

        return convertView;
    }

    private class InviteDoctorViewHolder {
        private TextView hospital;
        private TextView name;
        private ImageView deleteButton;
    }
}
