/*
 * Adapts a list of IdNamePair entries for a spinner, showing each entry's name in a spinner_item
 * row and reusing rows through a holder kept in the view tag. The list is held by reference, not
 * copied, so changes to it show once the adapter is told to refresh.
 */
package com.dravonex.android.cdm.model.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonex.android.cdm.R;
import com.dravonex.android.cdm.model.online.bean.IdNamePair;

import java.util.List;

public class CitySpinnerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<IdNamePair> cities;

    public CitySpinnerAdapter(Context context, List<IdNamePair> cities) {
        this.context = context;
        this.cities = cities;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getView is not asked for any row.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // 优化
        CityViewHolder holder = null;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = inflater.inflate(
                    R.layout.spinner_item, parent, false);
            holder.cityName = (TextView) convertView
                    .findViewById(R.id.city_name);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflation, because a recycled row would otherwise still
        // show the name from its previous position.
        holder.cityName.setText(cities.get(position).getName());

        return convertView;
    }

    private class CityViewHolder {
        private TextView cityName;
    }
}
