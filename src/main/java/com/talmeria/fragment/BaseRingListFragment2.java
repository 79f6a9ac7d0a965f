/*
 * Base for ring list screens. It holds the rings list, the adapter and the play state, and sends
 * item buttons to the set-as-ringtone, crop and delete flows. onCreate registers a receiver for
 * the player's start, end and error broadcasts, and onDestroy unregisters it. bindListeners
 * installs RingItemClickListener2 for the three item buttons, along with expand, item-click and
 * adapter listeners, so loadMoreList and ringAdapter must be set before it runs. The ringtone
 * dialog shares selectedRingtoneType with RingtoneItemClickListener and ConfirmClickListener2,
 * which write and read it directly.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.LocalRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRingListFragment2<T extends Music> extends BaseMainFragment {

    protected PullToTopRefreshListView pullRefreshList;
    protected LoadMoreListView loadMoreList;
    protected LocalRingAdapter ringAdapter;
    protected int pageIndex = 1;
    Map<String, String> titleMap = new HashMap();
    Map<String, ImageView> imageViewMap = new HashMap();
    /**
     * The adapter's items, indexed by list position. RingItemClickListener2 reads by that position
     * and DeleteConfirmClickListener removes by it.
     */
    protected ArrayList<T> rings = new ArrayList();
    boolean firstLoad = true;
    TalmeRiaApplication application = null;
    private PlayStateReceiver playReceiver = null;
    /**
     * Only PLAY_START and PLAY_END change this flag, so a PLAY_ERROR broadcast leaves it as it
     * was.
     */
    boolean playing = false;
    /**
     * The row picked in the ringtone-type dialog: -1 means none, and 0 to 2 follow the dialog's
     * row order. It is reset to -1 each time the dialog opens.
     */
    int selectedRingtoneType = -1;

    // Let the listener classes of this package reach the private dialog helpers
    static void accessShowDeleteDialog(BaseRingListFragment2 fragment, View view, File file, int position) {
        fragment.showDeleteDialog(view, file, position);
    }

    static void accessSetAsRingtone(BaseRingListFragment2 fragment, Music music) {
        fragment.setAsRingtone(music);
    }

    static void accessJumpToPosition(BaseRingListFragment2 fragment, Music music, int position) {
        fragment.jumpToPosition(music, position);
    }

    @Override
    public AbstractActivity getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getMainActivity();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        TalmeRiaApplication.getInstance();
        this.application = TalmeRiaApplication.getInstance();
        this.playReceiver = new PlayStateReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.talmeria.player.action.PLAY_START");
        localIntentFilter.addAction("com.talmeria.player.action.PLAY_END");
        localIntentFilter.addAction("com.talmeria.player.action.PLAY_ERROR");
        // The receiver is registered on this.context, which is the same context onDestroy
        // unregisters it from.
        this.context.registerReceiver(this.playReceiver, localIntentFilter);
    }

    @Override
    public String getPageName() {
        return null;
    }

    private class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if ("com.talmeria.player.action.PLAY_START".equals(paramIntent.getAction())) {
                BaseRingListFragment2.this.playing = true;
                // Redraws the rows so they can show the new playing state.
                BaseRingListFragment2.this.ringAdapter.notifyDataSetChanged();
            } else if ("com.talmeria.player.action.PLAY_END".equals(paramIntent.getAction())) {
                BaseRingListFragment2.this.playing = false;
                BaseRingListFragment2.this.ringAdapter.notifyDataSetChanged();
            } else if ("com.talmeria.player.action.PLAY_ERROR".equals(paramIntent.getAction())) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(paramContext, "播放出错，请检查网络！", 0).show();
            }
        }
    }

    @Override
    public View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        return null;
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void initViews(View paramView) {
    }

    /**
     * Each subclass supplies the URL its rings are loaded from.
     */
    protected abstract String getRequestUrl();

    protected void onLoadStart(boolean isClear) {
    }

    protected void onLoadComplete(boolean isClear) {
    }

    /**
     * The ring's file path comes from getShareText. The ringtone-type dialog opens only when that
     * file exists; otherwise nothing happens.
     */
    public void setRing(Music ring, RingAction paramRingCallback) {
        String str = ring.getShareText();
        File localFile = new File(str);
        if ((localFile != null) && (localFile.exists()))
            setAsRingtone(ring);
    }

    /**
     * Acts only when the file at getShareText exists. It first broadcasts a player STOP, so
     * playback halts before the subclass's onItemSelected receives the ring.
     */
    public void cropRing(Music ring, RingAction paramRingCallback) {
        String str = ring.getShareText();
        File localFile = new File(str);
        if ((localFile != null) && (localFile.exists())) {
            Intent localIntent = new Intent("com.talmeria.player.action.STOP");
            this.context.sendBroadcast(localIntent);
            onItemSelected(ring);
        }
    }

    /**
     * Asks the player, by broadcast, to jump to the given position. Only the position goes into
     * the intent.
     */
    void jumpToPosition(Music paramT, int paramInt) {
        Intent localIntent = new Intent("com.talmeria.player.action.JUMP");
        localIntent.putExtra("position", paramInt);
        this.context.sendBroadcast(localIntent);
    }

    /**
     * Each subclass decides what selecting a ring does. cropRing calls this after stopping
     * playback.
     */
    public abstract void onItemSelected(Music paramT);

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void bindListeners() {
        // RingItemClickListener2 switches on these same three button ids.
        this.loadMoreList.setOnItemButtonClickListener(new RingItemClickListener2(this), new int[]{R.id.ring_item_setring, R.id.ring_item_crop, R.id.ring_item_delete});
        this.loadMoreList.setExpandListener(new ExpandListener(this));
        this.loadMoreList.setItemClickListener(new ItemClickListener(this));
        // ringAdapter must already be set when this runs, or the call fails.
        this.ringAdapter.setListener(new AdapterListener(this));
    }

    @Override
    public void findViews(View paramView) {
    }

    /**
     * Builds a three-row dialog in which each row has a label and an indicator image, with the
     * first row shown as selected. RingtoneItemClickListener records the row index and
     * ConfirmClickListener2 maps it to a RingtoneSetTask type: 0 Ringtone, 1 Notification, 2
     * Alarm.
     */
    private void setAsRingtone(final Music ring) {
        String[] arrayOfString = {"来电铃声", "短信铃声", "闹钟铃声"};
        // RingtoneItemClickListener receives this array and rewrites it in place, so the pressed
        // image follows the clicked row.
        int[] imageIds = {R.drawable.select_pressed, R.drawable.select_normal, R.drawable.select_normal};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View localView = LayoutInflater.from(this.context).inflate(R.layout.set_ring_view, null);
        ListView list = (ListView) localView.findViewById(R.id.set_ring_list);
        // 弹出框的按钮的初始化
        final Button okButton = (Button) localView.findViewById(R.id.ok);
        final Button cancelButton = (Button) localView.findViewById(R.id.cancel);
        // The click listener clears and refills this list, and the adapter reads the same list, so
        // setting the adapter again shows the change.
        final List<Map<String, Object>> listImageItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < arrayOfString.length; i++) {
            Map<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("SET_INFO", arrayOfString[i]);
            localHashMap.put("IDS", imageIds[i]);
            listImageItem.add(localHashMap);
        }
        // Each row's SET_INFO value goes to the text view and its IDS value goes to the radio
        // button view.
        final SimpleAdapter adapter = new SimpleAdapter(context, listImageItem,
                R.layout.set_ring_view_item, new String[]{"SET_INFO",
                "IDS"}, new int[]{R.id.text_item,
                R.id.radio_button});
        list.setAdapter(adapter);
        builder.setView(localView);

        final Dialog alert = builder.create();
        // Reset before every show so an earlier choice is not carried over. If no row is clicked,
        // ConfirmClickListener2 treats -1 the same as row 0.
        selectedRingtoneType = -1;
        list.setOnItemClickListener(new RingtoneItemClickListener(this, listImageItem, imageIds, arrayOfString, list, adapter));
        okButton.setOnClickListener(new ConfirmClickListener2(this, ring, alert));
        cancelButton.setOnClickListener(new DismissClickListener(this, alert));
        alert.show();
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate(Bundle); unregistering twice would throw.
        this.context.unregisterReceiver(this.playReceiver);
    }

    /**
     * Takes a ring to act on. CropCallback3 and SetRingCallback3 implement it.
     */
    public static abstract interface RingAction {
        public abstract void perform(Music paramT);
    }

    protected void loadMoreRings(boolean paramBoolean) {
    }

    protected void loadRings(boolean paramBoolean) {
    }

    /**
     * Opens a confirm-before-delete dialog. The view, file and position go to
     * DeleteConfirmClickListener, which deletes only when OK is pressed.
     */
    private void showDeleteDialog(final View paramView,
                                  final File paramFile, final int paramInt) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
        View localView = LayoutInflater.from(this.context).inflate(R.layout.delete_ring_dialog_view, null);
        localBuilder.setView(localView);
        Button localButton1 = (Button) localView.findViewById(R.id.delete_ring_cancel);
        Button localButton2 = (Button) localView.findViewById(R.id.delete_ring_ok);
        final Dialog localDialog = localBuilder.create();
        localButton1.setOnClickListener(new DismissClickListener2(this, localDialog));
        localButton2.setOnClickListener(new DeleteConfirmClickListener(this, localDialog, paramView, paramFile, paramInt));
        localDialog.show();
    }
}
