/*
 * Shows a string array as single-line, centred rows inside a BottomDialog built from the
 * bottom_list_dialog layout, with an optional title. The constructor inflates the layout, attaches
 * the adapter and passes the caller's click listener straight to the ListView. Callers then show
 * or dismiss the public dialog field.
 */
package com.dravonex.android.cdm.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonex.android.cdm.R;

/**
 * 底部内容列表的Dialog
 */
public class BottomListDialog  {

	private ListView listView;
	private TextView titleView;
	private Context context;
	
    public BottomListDialog(Context c,String[] items ,AdapterView.OnItemClickListener listener) {
        super();
        initView(c, items, listener);
    }
    private String[] items;

    @SuppressLint("InflateParams")
	private void initView(Context c,String[] items,AdapterView.OnItemClickListener listener){
        context = c;
        View v = LayoutInflater.from(context).inflate(R.layout.bottom_list_dialog, null);
        listView = (ListView) v.findViewById(R.id.dialog_listview);
        titleView = (TextView)v.findViewById(R.id.bottom_title);
        listView.setAdapter(new OptionAdapter());
        dialog = new BottomDialog(context, v);
        this.items = items;
        // The listener gets the tapped row's position. getItem returns null, so callers map the
        // position back to their own array.
        listView.setOnItemClickListener(listener);
    }
    
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	class OptionAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A null array yields an empty list rather than an exception.
			return items == null?0:items.length;
		}
		
		@Override
		public Object getItem(int position) {
			 return null;
		}
		
		@Override
		public long getItemId(int position) {
			 return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			TextView tv;
			// Rows are recycled: a new TextView is styled once here, and a reused one only has its
			// text replaced.
			if(convertView == null){
				convertView = new TextView(context);
				// Row height is the dimen_50 resource in pixels, and the width fills the list.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimensionPixelSize(R.dimen.dimen_50) ));
				tv = (TextView)convertView;
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				tv.setTextColor(Color.BLACK);
				tv.setMaxLines(1);
				tv.setEllipsize(TextUtils.TruncateAt.END);
			}else{
				tv = (TextView)convertView;
			}
			tv.setText(items[position]);
			
			return convertView;
		}
		
	}
	
	public Dialog dialog;
}
