package com.talmeria.ui;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;

/**
 * One section of a user's collection (periodicals, original rings or songs): its title and the
 * names of its items.
 */
public class CollectionItem<T extends BaseItem> extends LinearLayout {

	public CollectionItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.collection_item, this, true);
	}

	public void setData(Activity activity, ArrayList<T> items, String userId) {
		TextView title = (TextView) findViewById(R.id.cm_name);
		ViewGroup content = (ViewGroup) findViewById(R.id.cm_content);
		content.removeAllViews();
		for (T item : items) {
			String name;
			if (item instanceof Periodical) {
				// The title is set from every item, so the last item decides it. With no items,
				// the title stays as the layout has it.
				title.setText("期刊");
				name = ((Periodical) item).title;
			} else {
				title.setText(BaseItem.originalsKey.equals(item.source) ? "原创铃声" : "歌曲");
				// Every item that is not a Periodical is cast to Music. Any other BaseItem type
				// throws ClassCastException.
				name = ((Music) item).name;
			}
			// Inflated against content for its layout params, but added by the next lines.
			TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.collection_item_name_item, content, false);
			row.setText(name);
			content.addView(row);
		}
	}
}
