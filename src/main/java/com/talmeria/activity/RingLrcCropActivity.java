/*
 * Lets the user pick a contiguous range of lyric lines from a song passed in by intent, hear that
 * span, and cut it into a new audio file that is saved or shared. Taps on the list move a min/max
 * range of lines. The start time of the first selected line becomes startMillis, and the start
 * time of the line after the range becomes endMillis. Preview turns these into frame numbers and
 * then byte offsets of the loaded AudioCropper, and plays only that byte range of the original
 * file. Save and share open a SaveRingDialog carrying a Message. startSave or startSaveQuiet cut
 * the file on a background thread, and onSaveComplete registers the result with the media store,
 * then offers ringtone choices or uploads it.
 */
package com.talmeria.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.audio.AudioCropper;
import com.talmeria.cache.StorageManager;
import com.talmeria.dialog.SaveRingDialog;
import com.talmeria.fragment.LoginFragment2;
import com.talmeria.ku.R;
import com.talmeria.model.LrcLine;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.util.AppConstants;
import com.talmeria.ui.AutoScrollTextView;
import com.talmeria.ui.LrcCropView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class RingLrcCropActivity extends AbstractActivity implements View.OnClickListener{
	private TextView titleView;
	private ImageView backView;
	
	private AutoScrollTextView nameView;
	private TextView timeView;
	
	private List<LrcLine> lrcLines;
	private ListView lrcListView;
	private LrcAdapter lrcAdapter;
	private TextView playView;
	private TextView saveView;
	private TextView shareView;
	/**
	 * Holds either the single index from the first tap or the whole range
	 * minSelectedIndex..maxSelectedIndex. It is rebuilt on every tap and is created by the
	 * LrcAdapter constructor, so it stays null until the adapter exists.
	 */
	private ArrayList<Integer> selectedIndexes;//用户选择的歌词索引
	private String ringPath;
	private String ringName;//铃声名称
	/**
	 * Length of the ring in seconds from the "endtime" extra. It is used for the time label and as
	 * the end of a selection that reaches the last line.
	 */
	private int endTimeSeconds;
	
	MediaPlayer player;
	File ringFile;
	private boolean isPlaying;
	
	Music mediaBean;
	Periodical recAlbumBean;
	
	int saveTarget;
	int pendingIndex = 0;
	AudioCropper audioFile;
	boolean fromContentIntent;
    ProgressDialog savingDialog;

	
	/**
	 * Selection bounds in milliseconds, set by ItemClickListener. saveRing and shareRing treat
	 * either bound being 0 as no selection.
	 */
	private long startMillis = 0;
	private long endMillis = 0;
	
    private String extension;

    /**
     * Same key as the literal that onSaveComplete increments after each stored file.
     */
    public static final String SUCCESS_COUNT_KEY = "success_count";

	int markIndex = -1;
	/**
	 * currentIndex and previousIndex are the last two tapped rows, and min/maxSelectedIndex bound
	 * the highlighted range. A value of -1 means not set yet.
	 */
	int currentIndex = -1;
	int previousIndex = -1;
	int maxSelectedIndex = -1;
	int minSelectedIndex = -1;
	
	  /**
	   * Measures time from its own first run and posts that elapsed time to the UI thread in a
	   * LyricsSelectRunnable. When scheduled repeatedly, it acts as a running clock for the
	   * preview.
	   */
	  public class PlaybackTimerTask extends TimerTask {
		    final RingLrcCropActivity activity = RingLrcCropActivity.this;
		    LrcCropView cropView;
		    long startTime = -1;
		    
		    public PlaybackTimerTask(LrcCropView cropView){
		    	this.cropView = cropView;
		    }

		    public void run() {
		        // -1 marks that no run has happened yet. The first run fixes the reference time,
		        // so it posts an elapsed value of 0.
		        if (startTime == -1)
		            startTime = System.currentTimeMillis();

		        final long now = System.currentTimeMillis() - startTime;
		        RingLrcCropActivity.this.runOnUiThread(new LyricsSelectRunnable(this,now));
		    }
		}
	
	/**
	 * Shows one row per lyric line, colouring lines that are in selectedIndexes and marking both
	 * ends of the range.
	 */
	class LrcAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<LrcLine> lines;

		public LrcAdapter(Context context,List<LrcLine> lines){
			inflater = LayoutInflater.from(context);
			this.lines = lines;
			// Replaces the outer selection list, so creating an adapter also discards any earlier
			// selection.
			selectedIndexes = new ArrayList<Integer>();
		}
		@Override
		public int getCount() {
			return lines.size();
		}
		@Override
		public Object getItem(int position) {
			return lines.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored. Each row therefore
			// starts with the layout's default colour and hidden markers, and only selected rows
			// are changed below.
			View view = inflater.inflate(R.layout.lrc_item, null);
			AutoScrollTextView lrcSingle = (AutoScrollTextView)view.findViewById(R.id.lrc_textView);
			ImageView startLeft = (ImageView)view.findViewById(R.id.start_left);
			ImageView endRight = (ImageView)view.findViewById(R.id.end_right);
			lrcSingle.setText(lines.get(position).text);
			if(selectedIndexes.contains(position)){
				lrcSingle.setTextColor(RingLrcCropActivity.this.getResources().getColor(R.color.lrc_selected_color));
			}
			// After a single tap only minSelectedIndex is set, so only the start marker appears
			// until a second line is tapped.
			if(minSelectedIndex == position){
				startLeft.setVisibility(View.VISIBLE);
			}
			if(maxSelectedIndex == position){
				endRight.setVisibility(View.VISIBLE);
			}
				
			return view;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
       		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		player = null;
		isPlaying = false;
		// player starts out null. togglePlayback returns without doing anything until player has
		// been assigned.
		new PlayerPrepareThread(this).start();
	}
    
    public void showFragment(Fragment fragment, int layoutResId){
    	android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(layoutResId, fragment);
		ft.commit();
    }
    
    /**
     * Formats whole seconds as zero-padded minutes and seconds. For example, 125 gives min=2,
     * sec=5 and returns "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    public String formatTime(int second){
    	int min = second / 60;
		int sec = second % 60;
		if (second % 60 != 0) {
			sec = second % 60;
		}
		String ming = min < 10 ? "0" + min : "" + min;
		String secs = sec < 10 ? "0" + sec : "" + sec;
		return ming + ":" + secs;
    }
    
	@Override
	protected void onDestroy() {
		// Playback is stopped before release, and the field is cleared afterwards so later null
		// checks skip the released player.
		if (player != null && player.isPlaying()){
			player.stop();
		}
		if (player != null) {
			player.release();
		}
		player = null;
		super.onDestroy();
	}
	

	@Override
	protected void initViews(){
		setContentView(R.layout.ring_lrc_crop_view);
		titleView = (TextView)this.findViewById(R.id.talmeria_main_title_textview1);
		backView = (ImageView)this.findViewById(R.id.talmeria_main_title_left);
		backView.setImageResource(R.drawable.main_title_back);
		
		titleView.setText("歌词裁剪");
		backView.setOnClickListener(new FinishClickListener(this));
		
		lrcListView = (ListView)this.findViewById(R.id.lrc_listview);
		timeView = (TextView)findViewById(R.id.ring_time);
		nameView = (AutoScrollTextView)findViewById(R.id.ring_name);
		Intent intent = getIntent();
		// All the song's data comes from intent extras: the lyric lines with their start times,
		// the audio path, the length in seconds, the display name and two model objects that are
		// used later for uploading.
		lrcLines = (List<LrcLine>)intent.getSerializableExtra("data");
		ringPath = intent.getStringExtra("path");
		endTimeSeconds = intent.getIntExtra("endtime", 0);
		endTimeSeconds = intent.getIntExtra("endtime", 0);
		ringName = intent.getStringExtra("ringName");
		mediaBean = (Music)intent.getSerializableExtra("media_bean");
		recAlbumBean = (Periodical)intent.getSerializableExtra("rec_albun_bean");
		timeView.setText(formatTime(endTimeSeconds));
		nameView.setText(ringName);
		fromContentIntent = intent.getBooleanExtra("was_get_content_intent", false);

		lrcAdapter = new LrcAdapter(this,lrcLines);
		lrcListView.setAdapter(lrcAdapter);
		lrcListView.setOnItemClickListener(new ItemClickListener());
		lrcListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the user drags the list, the visible rows stop their text scrolling; in
                // every other scroll state they resume it.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                	for( int i=0; i< view.getChildCount(); i++){
                		((AutoScrollTextView)view.getChildAt(i).findViewById(R.id.lrc_textView)).normal();
                	}
                }else{
                	for( int i=0; i< view.getChildCount(); i++){
                		((AutoScrollTextView)view.getChildAt(i).findViewById(R.id.lrc_textView)).scroll();
                	}
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                    
            }
        });
		
		playView = (TextView)this.findViewById(R.id.play_ring);
		playView.setOnClickListener(this);
		saveView = (TextView)this.findViewById(R.id.save_ring);
		saveView.setOnClickListener(this);
		shareView = (TextView)this.findViewById(R.id.share_ring);
		shareView.setOnClickListener(this);
		Bundle result = new Bundle();
		result.putString("rname", ringName); 
		
		
		// The audio file is loaded once here. Preview, save and frame conversion all read its
		// sample rate, frame size and frame offsets.
		ringFile = new File(ringPath);
		try {
			// If this fails, audioFile stays null and save and preview do nothing.
			audioFile = AudioCropper.load(ringFile.getAbsolutePath(),null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Thread(){
			@Override
			public void run() {
				lrcAdapter.notifyDataSetChanged();
			}
		    
		}.start();
		
	}
	/**
	 * Range example: a tap on row 3 selects only [3]. A tap on row 7 sets min=3 and max=7. A tap
	 * on row 5 lies inside the range and is equally far from both ends (2 and 2), so max moves to
	 * 5, giving 3..5. A tap on row 10 then extends max to 10.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(RingLrcCropActivity.this.selectedIndexes!=null){
				RingLrcCropActivity.this.selectedIndexes.clear();
			}
			// previousIndex is only updated when there was an earlier tap, so it stays -1 during
			// the first tap.
			if(currentIndex!=-1)
				previousIndex = currentIndex;
			currentIndex = position;
			if(previousIndex!=-1){
				if(minSelectedIndex == -1 || maxSelectedIndex == -1){
					minSelectedIndex = Math.min(currentIndex, previousIndex);
					maxSelectedIndex = Math.max(currentIndex, previousIndex);
				}else if(currentIndex >= maxSelectedIndex){
					maxSelectedIndex = currentIndex;
				}else if(currentIndex <= minSelectedIndex){
					minSelectedIndex = currentIndex;
				}else if(Math.abs(currentIndex-maxSelectedIndex) > Math.abs(currentIndex-minSelectedIndex)){
					minSelectedIndex = currentIndex;
				}else{
					maxSelectedIndex = currentIndex;
				}
				for(int i = minSelectedIndex; i <= maxSelectedIndex; i++){
					RingLrcCropActivity.this.selectedIndexes.add(i);
				}
			}else{
				RingLrcCropActivity.this.selectedIndexes.add(currentIndex);
				minSelectedIndex = currentIndex;
			}
			lrcAdapter.notifyDataSetChanged();
			// The selection always starts at the start time of its first line.
			startMillis = RingLrcCropActivity.this.lrcLines.get(selectedIndexes.get(0)).startTime;
			
			
			try{
				endMillis = RingLrcCropActivity.this.lrcLines.get(selectedIndexes.get(selectedIndexes.size() -1)+1).startTime;		
			}catch (Exception e) {
				// the last line was selected: the ring's end marks the end of the selection
				endMillis = endTimeSeconds * 1000L;
			}

		}
		
	}
	@Override
	public int getOptionsMenuId() {
		return 0;
	}
	@Override
	public File getCacheDir() {
		return null;
	}
	@Override
	public String getSubtitle() {
		return null;
	}
	@Override
	protected void onResumeHook() {
		
	}
	@Override
	protected void onPauseHook() {
		
	}
	@Override
	protected void onStartHook() {
		
	}
	@Override
	protected void onStopHook() {
		
	}
	@Override
	public void onClick(View v) {
		// Buttons map to save, share and preview toggling; other ids are ignored.
		switch (v.getId()) {
			case R.id.save_ring:
				saveRing();
				break;
			case R.id.share_ring:
				shareRing();
				break;
			case R.id.play_ring:
				togglePlayback();
				break;
			default:
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// While the lyric list is hidden, back restores it and stops playback instead of leaving
		// the activity.
		if(this.lrcListView.getVisibility() == View.GONE){
			this.lrcListView.setVisibility(View.VISIBLE);
			if (player != null && player.isPlaying()) {
				player.stop();
			}
		}else{
			super.onBackPressed();
		}
	}

	private void saveRing(){
		
		com.umeng.a.f.b(context, AppConstants.ActionEvent.CropSave.name());
		
	    Drawable previewDrawable = getResources().getDrawable(R.drawable.lrc_cutting_play);
	    
		// Before saving, the lyric list and the play button are restored if the list was hidden,
		// and any preview is stopped.
		if(this.lrcListView.getVisibility() == View.GONE){
			this.lrcListView.setVisibility(View.VISIBLE);
			previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());
			playView.setCompoundDrawables(null, previewDrawable, null, null);
			playView.setText("试听");
			playView.setContentDescription(getResources().getText(R.string.play));
			if (player != null && player.isPlaying()) {
				player.stop();
			}
		}
		if(selectedIndexes.size() > 0){
			// Either bound being 0 counts as an empty selection and only shows a toast.
			if(startMillis==0 || endMillis==0){
				Toast.makeText(context, "你还没选中裁剪的歌词哦！", Toast.LENGTH_SHORT).show();
			}else{
				// The Message targets a PlaybackTimeHandler for this activity. The last argument,
				// 1, distinguishes this dialog from the share dialog, which passes 0.
				Message carrier = Message.obtain(new PlaybackTimeHandler(this));
				SaveRingDialog savaRinkDialogBuilder = new SaveRingDialog(this,getResources(),nameView.getText().toString(),carrier,1);
				savaRinkDialogBuilder.show();
			}
		}else{
			Toast.makeText(context, "你还没选中裁剪的歌词哦！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Same steps as saveRing, but the dialog's Message targets a LyricsProgressHandler and the
	 * last argument is 0.
	 */
	private void shareRing() {
		
		com.umeng.a.f.b(context, AppConstants.ActionEvent.CropSave.name());	

	    Drawable previewDrawable = getResources().getDrawable(R.drawable.lrc_cutting_play);
	    
		if(this.lrcListView.getVisibility() == View.GONE){
			this.lrcListView.setVisibility(View.VISIBLE);
			previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());
			playView.setCompoundDrawables(null, previewDrawable, null, null);
			playView.setContentDescription(getResources().getText(R.string.play));
			playView.setText("试听");
			if (player != null && player.isPlaying()) {
				player.stop();
			}
		}
		if(selectedIndexes.size() > 0){
			if(startMillis==0 || endMillis==0){
				Toast.makeText(context, "你还没选中裁剪的歌词哦！", Toast.LENGTH_SHORT).show();
			}else{
				Message carrier = Message.obtain(new LyricsProgressHandler(this));
		    	SaveRingDialog shareRinkDialogBuilder = new SaveRingDialog(this,getResources(),nameView.getText().toString(),carrier,0);
		    	shareRinkDialogBuilder.show();
			}
		}else{
			Toast.makeText(context, "你还没选中裁剪的歌词哦！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Cuts the selected span behind a non-cancelable spinner, running AudioCutRunnable on a new
	 * thread. startSaveQuiet does the same without the dialog.
	 */
	void startSave(CharSequence title){
		if (audioFile == null) {
			return;
		}

		// Milliseconds become seconds, then frame numbers. The output keeps the source file's
		// extension.
		double startTime = startMillis / 1000.0;
        double endTime = endMillis / 1000.0;
		extension = buildTextObject(ringPath);

        
        int startFrame = toSampleIndex(startTime);
        int endFrame = toSampleIndex(endTime);
        String outPath = buildOutputPath(title, extension);

        savingDialog = new ProgressDialog(this);
        savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        savingDialog.setTitle(R.string.progress_dialog_saving);
        savingDialog.setIndeterminate(true);
        savingDialog.setCancelable(false);
        savingDialog.show();

        // Save the sound file in a background thread
        AudioCutRunnable cutRunnable = new AudioCutRunnable(this,outPath,startFrame,endFrame,title,(int)(0.5 + endTime - startTime));
        
        // The duration handed on is the span rounded to whole seconds. For example, 12.5 s to 30.2
        // s gives (int)(0.5 + 17.7) = 18.
        Thread thread = new Thread(cutRunnable);
        thread.start();
	
	}
	/**
	 * Same cut as startSave, but it runs AudioCutAndSaveRunnable and shows no progress dialog.
	 */
	void startSaveQuiet(CharSequence title){
		if (audioFile == null) {
			return;
		}
		double startTime = startMillis / 1000.0;
        double endTime = endMillis / 1000.0;
		extension = buildTextObject(ringPath);

        
        int startFrame = toSampleIndex(startTime);
        int endFrame = toSampleIndex(endTime);
        String outPath = buildOutputPath(title, extension);

        // Save the sound file in a background thread
        AudioCutAndSaveRunnable cutAndSaveRunnable = new AudioCutAndSaveRunnable(this,outPath,startFrame,endFrame,title,(int)(0.5 + endTime - startTime));
        Thread thread = new Thread(cutAndSaveRunnable);
        thread.start();
		
	}
	/**
	 * Takes the written file, the chosen title and the duration in whole seconds.
	 */
	void onSaveComplete(CharSequence title, String outPath,File outFile, int duration){

        // There's nothing more to do with the file, sync it
        // with the content provider
		if (outFile.length() <= 512) {
            // An output of 512 bytes or less is deleted and reported as too small, and nothing is
            // registered.
            outFile.delete();
            new AlertDialog.Builder(this)
                .setTitle(R.string.alert_title_failure)
                .setMessage(R.string.too_small_error)
                .setPositiveButton(R.string.alert_ok_button, null)
                .setCancelable(false)
                .show();
            return;
        }
        long fileSize = outFile.length();
        
        String artist = ""+getResources().getText(R.string.app_name);

        // The new entry is registered as music, with the app name as both artist and album and the
        // duration converted to milliseconds.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration*1000);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        final Uri newUri = getContentResolver().insert(uri, values);
        // The new content Uri is returned as the activity result, even when the activity was not
        // started for a result.
        setResult(RESULT_OK, new Intent().setData(newUri));
        
        // Counts successful saves in this activity's private preferences.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        int successCount = prefs.getInt("success_count", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("success_count", successCount + 1);
        ed.commit();

        // When the activity was opened to get content, the result is only set; neither the
        // ringtone dialog nor the upload runs.
        if(!fromContentIntent){
        	if(saveTarget == 1){

            	showRingtoneDialog(uri, outPath,duration*1000);
            }else if(saveTarget == 0){

            	Toast.makeText(getBaseContext(),R.string.save_success_message, Toast.LENGTH_SHORT).show();
            	this.uploadRing(outPath,title.toString());
            }
        }

	}
	/**
     * Lets the user choose which ringtone the saved file is set as.
     */
    private void showRingtoneDialog(Uri uri ,String outPath,long duration) {    	
    	
    	// The three labels are the ringtone kinds. The matching drawables start with the first
    	// option shown as selected.
    	String[] SET_INFO = {"来电铃声","短信铃声","闹钟铃声"};
		int[] IDS = { R.drawable.select_pressed, R.drawable.select_normal, R.drawable.select_normal };
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View layout = LayoutInflater.from(context).inflate(
				R.layout.set_ring_view, null);
		ListView list = (ListView) layout.findViewById(R.id.set_ring_list);
		Button ok = (Button) layout.findViewById(R.id.ok);
		Button cancle = (Button) layout.findViewById(R.id.cancel);
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < SET_INFO.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("SET_INFO", SET_INFO[i]);
			map.put("IDS", IDS[i]);
			datas.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, datas,
				R.layout.set_ring_view_item, new String[] { "SET_INFO", "IDS" },
				new int[] { R.id.text_item, R.id.radio_button });
		list.setAdapter(adapter);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		// Selection changes are handled by SetItemClickListener, which gets the same data list,
		// drawables and adapter. OK hands the path and the duration in milliseconds to
		// ShareOptionClickListener2.
		list.setOnItemClickListener(new SetItemClickListener(this,datas, IDS,
				SET_INFO, list, adapter));
		ok.setOnClickListener(new ShareOptionClickListener2(this, outPath, duration,dialog));
		cancle.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();

    	
    	
    }
    
    private void uploadRing(String outPath,String title){
		// Uploading happens only when the "default_upload" preference is on, and it is on by
		// default. A logged-in user uploads straight away with type 3; otherwise the login screen
		// is shown with a CropUploadCallback.
		boolean defaultUpload = PreferenceHelper.getInstance().getBoolean(this, "default_upload", true);
		if(defaultUpload){
			if (getApp().getUserInfo() != null) {	
				new CropShareUploadCallback(this,outPath,this,mediaBean,recAlbumBean,3,this).execute(new Void[0]);
			}else{
				LoginFragment2.showLogin(this, new CropUploadCallback(this, outPath,this));
			}
		}
    }
	/**
	 * Returns the text from the last '.' onward, so "/music/song.mp3" gives ".mp3". When there is
	 * no dot, substring(-1) throws and the whole name is returned unchanged.
	 */
	private String buildTextObject(String fileName){
    	String extension = fileName;
        try {
        	extension = fileName.substring(fileName.lastIndexOf('.'), fileName.length());
        } catch (StringIndexOutOfBoundsException e) {
        }
        return extension;
		
	}
	/**
     * Returns an unused path in the audio directory for the given title,
     * or null if none of the tried names is free.
     */
	private String buildOutputPath(CharSequence title, String extension){
        // A missing external storage only shows a toast; the path is still built under the audio
        // directory.
        if (!StorageManager.getInstance().isExternalStorageMounted()) {
            Toast.makeText(getBaseContext(),R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        }
        String outPathPrefix = StorageManager.getInstance().getAudioDir().getAbsolutePath();
        String outPath;
        String name = title.toString();
        

        // Try to find the next unused filename
        for (int i = 0; i < 100; i++) {
            // For the title "Ring" and ".mp3", this tries Ring.mp3, then Ring1.mp3 up to
            // Ring99.mp3.
            if (i > 0)
            	outPath = outPathPrefix + "/" + name + i + extension;
            else
            	outPath = outPathPrefix + "/" + name + extension;
            try {
                // A name counts as free when opening it for reading throws.
                new RandomAccessFile(new File(outPath), "r");
            } catch (Exception e) {
                // Good, the file didn't exist
                return outPath;
            }
        }
        return null;
	}
	/**
	 * Rounds a time in seconds to the nearest frame. For example, 12.5 s at 44100 Hz with 1152
	 * samples per frame gives 478.52 + 0.5, which truncates to 479.
	 */
	private int toSampleIndex(double time){
		int sample = (int) (1.0 * time * audioFile.getSampleRate() / audioFile.getSamplesPerFrame() + 0.5);
		return sample;
	}

	/**
	 * Sets the play button's icon, label and accessibility text from isPlaying.
	 */
	private void updatePlayButton(){
		Drawable previewDrawable = null;
	    if(isPlaying){
        	 previewDrawable = getResources().getDrawable(R.drawable.lrc_cutting_pause);
        	 previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());
        	 playView.setCompoundDrawables(null, previewDrawable, null, null);
        	 playView.setContentDescription(getResources().getText(R.string.stop));
        	 playView.setText("停止");
        }else{
        	 previewDrawable = getResources().getDrawable(R.drawable.lrc_cutting_play);
        	 previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());
	         playView.setCompoundDrawables(null, previewDrawable, null, null);
	         playView.setContentDescription(getResources().getText(R.string.play));
	         playView.setText("试听");
        }
	}
	
	/**
	 * While playing, this pauses. Otherwise it plays only the selected span by giving the player
	 * the byte range between the two frame offsets of the original file.
	 */
	private void togglePlayback() {
        if (isPlaying) {
        	com.umeng.a.f.b(context, AppConstants.ActionEvent.CropStop.name());	
            pausePlayback();
            return;
        }

        // Nothing can be played before the player exists and the audio file has loaded.
        if (player == null || audioFile == null) {
            return;
        }
		 if(player!=null){
			 double startTime = startMillis/1000.0;
		     double endTime = endMillis/1000.0;
			 extension = buildTextObject(ringPath);
		        
		        int startFrame = toSampleIndex(startTime);
		        int endFrame = toSampleIndex(endTime);
			 Drawable previewDrawable = null;
		     // Frame numbers become byte positions in the file. The span length passed to the
		     // player is endPos - startPos.
		     int startPos = audioFile.getFrameByteOffset(startFrame);
		     int endPos = audioFile.getFrameByteOffset(endFrame);
		     if(!isPlaying){
		    	 previewDrawable = getResources().getDrawable(R.drawable.lrc_cutting_pause);
		    	 previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());
		    	 playView.setCompoundDrawables(null, previewDrawable, null, null);
		    	 playView.setContentDescription(getResources().getText(R.string.stop));
		    	 playView.setText("停止");
			     try {
			    	// reset is required before the player can accept a new data source after an
			    	// earlier preview.
			    	player.reset();
			 		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			 		FileInputStream is = new FileInputStream(ringFile.getAbsolutePath());
			 		player.setDataSource(is.getFD(), startPos, endPos - startPos);
			 		player.prepare();
			 		isPlaying = true;
			 	} catch (Exception e) {
			            System.out.println("Exception trying to play file subset");
			            isPlaying = false;
			            Toast.makeText(context, "亲，请选择需要裁剪的歌词区间哦！", Toast.LENGTH_SHORT).show();
			            updatePlayButton();
			            return;
			     }
		     	 // The listener is set and start() is called only when preparation succeeded.
		     	 player.setOnCompletionListener(new PlaybackCompletionListener2(this));
		    	
		    	 
				 // updatePlayButton runs after isPlaying became true, so it shows the stop state
				 // before playback starts.
				 updatePlayButton();
				 player.start();
			}else {
				 previewDrawable = getResources().getDrawable(R.drawable.lrc_cutting_play);
				 previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());
		         playView.setCompoundDrawables(null, previewDrawable, null, null);
		         playView.setText("试听");
		         playView.setContentDescription(getResources().getText(R.string.play));
		         player.stop();
			}
		}	
			
	

    }
	

	

    
	/**
	 * Scrolls the lyrics to the line being heard, elapsed ms after the selection's start.
	 */
	void updatePosition(long elapsed) {
		for (int i = lrcLines.size() - 1; i >= 0; i--) {
			if (lrcLines.get(i).startTime <= startMillis + elapsed) {
				lrcListView.setSelection(i);
				break;
			}
		}
	}

	/**
	 * isPlaying is cleared and the button reset even when nothing was playing.
	 */
	final synchronized void pausePlayback() {
        if (player != null && player.isPlaying()) {
                player.pause();
        }
        isPlaying = false;
        
       updatePlayButton();
        
    }
}
