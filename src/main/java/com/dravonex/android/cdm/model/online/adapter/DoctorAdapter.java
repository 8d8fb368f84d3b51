/*
 * Lists UserItem doctors in doctor_item rows, each with a checkbox and the doctor's name. The
 * selected flag lives on the UserItem objects themselves: getView copies it into the CheckBox on
 * every bind, and DoctorCheckClickListener flips it on click. As a result the choice survives row
 * recycling and can be read back from the caller's list.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.UserItem;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<UserItem> doctors;

    public DoctorAdapter(Context context, List<UserItem> doctors) {
        this.context = context;
        this.doctors = doctors;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return doctors == null ? 0 : doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors == null ? null : doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 优化
        DoctorViewHolder holder = null;
        if (convertView == null) {
            holder = new DoctorViewHolder();
            convertView = inflater.inflate(
                    R.layout.doctor_item, parent, false);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);
            holder.name = (TextView) convertView
                    .findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (DoctorViewHolder) convertView.getTag();
        }

        final UserItem doctor = doctors.get(position);
        // Restored from the model on each bind; otherwise a recycled CheckBox would keep the state
        // of the doctor it showed before.
        holder.checkBox.setChecked(doctor.getSelected());
        // A click listener rather than a checked-change listener, so the setChecked call above
        // does not fire it.
        holder.checkBox.setOnClickListener(new DoctorCheckClickListener(this, doctor));
        holder.name.setText(doctor.userName);

        return convertView;
    }

    private class DoctorViewHolder {
        private CheckBox checkBox;
        private TextView name;
    }
}
