/*
 * Supplies a list or grid with rows built in code as plain TextViews, each showing labels[i] under
 * icons[i]. A recycled row is rebound with a new icon and text, and every icon is drawn as a 50dp
 * square.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synoro.libary.media.DisplayUtil;
import com.talmeria.ku.R;

public class IconTextAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final String[] labels;
	private final int[] icons;
	private int iconSize = 0;
	public IconTextAdapter(Context context, int[] icons, String[] labels) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.labels = labels;
		this.icons = icons;
		// Converted to pixels once here because getView sets every icon's bounds to this size.
		iconSize = DisplayUtil.dip2px(this.context, 50.0f);
	}

	@Override
	public int getCount() {
		// The icon array sets the row count, so labels needs at least as many entries as icons.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work from the position, which getItemId returns as
		// the id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label;
		// A row is styled only when it is first created; a recycled TextView keeps its padding,
		// gravity and colour, and only its drawable and text change.
		if (convertView == null) {
			label = new TextView(context);
			label.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			label.setPadding(0, DisplayUtil.dip2px(context, 10.0f), 0, DisplayUtil.dip2px(context, 10.0f));
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setTextColor(context.getResources().getColor(R.color.GRAY_31));
		} else {
			label = (TextView) convertView;
		}
		Drawable icon = context.getResources().getDrawable(icons[position]);
		icon.setBounds(0, 0, iconSize, iconSize);
		label.setCompoundDrawables(null, icon, null, null);
		label.setText(labels[position]);
		return label;
	}
}
