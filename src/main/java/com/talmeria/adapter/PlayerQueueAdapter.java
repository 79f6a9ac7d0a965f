/*
 * Shows the playback queue as numbered rows of title, artist and duration, drawing the row at
 * selectedPosition in a blue accent and the others in white. getCount and getItem read the list
 * passed in directly. setSelectedPosition moves the highlight and makes the list redraw its rows.
 */
package com.talmeria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.player.common.TimeFormat;

import java.util.ArrayList;

public class PlayerQueueAdapter extends BaseAdapter {
    /**
     * The constructor replaces a null argument with an empty list, so getCount returns 0 instead
     * of throwing.
     */
    ArrayList<Music> items;
    /**
     * Starts at the int default of 0, so the first row is highlighted until setSelectedPosition is
     * called.
     */
    int selectedPosition;
    LayoutInflater inflater;
    Context context;

    public PlayerQueueAdapter(Context context, ArrayList<Music> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<Music>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Without this call, visible rows would keep the old highlight until they were rebound for
        // another reason.
        notifyDataSetChanged();
    }

    class PlayerQueueViewHolder {
        TextView indexView;
        TextView titleView;
        TextView singerView;
        TextView durationView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerQueueViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PlayerQueueViewHolder();
            convertView = inflater.inflate(R.layout.player_current_item, null);
            viewHolder.indexView = (TextView) convertView
                    .findViewById(R.id.simple_position);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.simple_muic_name);
            viewHolder.singerView = (TextView) convertView
                    .findViewById(R.id.simple_singer_name);
            viewHolder.durationView = (TextView) convertView
                    .findViewById(R.id.simple_durction);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlayerQueueViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.indexView.setText("" + (position + 1));
        viewHolder.titleView.setText(((Music) getItem(position)).name);
        viewHolder.singerView.setText(((Music) getItem(position)).artist);
        // duration is multiplied by 1000 before formatMillis; for example, 185 becomes 185000.
        viewHolder.durationView.setText(TimeFormat.formatMillis(
                ((Music) getItem(position)).duration * 1000));
        // Both branches set the colour because a recycled row keeps the colour of its previous
        // item. The duration view's colour is never changed here.
        if (selectedPosition == position) {
            viewHolder.indexView.setTextColor(Color.rgb(0, 153, 204));
            viewHolder.titleView.setTextColor(Color.rgb(0, 153, 204));
            viewHolder.singerView.setTextColor(Color.rgb(0, 153, 204));

        } else {
            viewHolder.indexView.setTextColor(context.getResources().getColor(R.color.WHITE));
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.WHITE));
            viewHolder.singerView.setTextColor(context.getResources().getColor(R.color.WHITE));

        }
        return convertView;
    }

}
