/*
 * Base for paged ringtone list screens. Subclasses supply the request URL, the query parameters
 * and the JSON parsing, while this class runs pull-to-refresh and load-more paging, tracks one
 * selected row, and downloads, edits or sets ringtones. Refresh and load-more both call
 * requestPage, whose ListLoadHandler appends parsed rows to items, notifies listAdapter, and tags
 * the list "false" once a page comes back empty. Tapping a row reveals its crop view, records it
 * in selectedIds and broadcasts a player jump, and the adapter's bound callback re-applies that
 * selection on each redraw. pullRefreshView, loadMoreListView and listAdapter must all be set
 * before bindListeners runs.
 */
package com.talmeria.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.synoro.libary.activity.AbstractFragmentActivity;
import com.synoro.libary.http.FileResponseHandler;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.http.JsonResponseHandler;
import com.talmeria.activity.AbstractActivity;
import com.talmeria.activity.MainActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.CropRingAdapter2;
import com.talmeria.ku.R;
import com.talmeria.model.BaseItem;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.ringset.RingtoneSetTask;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToRefreshBase;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRingListFragment<T extends Music> extends BaseMainFragment {
	protected CropRingAdapter2 listAdapter;
	protected PullToTopRefreshListView pullRefreshView;
	protected LoadMoreListView loadMoreListView;
	protected int pageIndex = 1;
	/**
	 * Page number sent as "adPage"; requestPage sends the current value and then increments it,
	 * and pull-to-refresh resets it to 1.
	 */
	protected int adPageIndex = 1;
	/**
	 * Loaded rows in display order, appended by ListLoadHandler and cleared on refresh.
	 */
	protected ArrayList<T> items = new ArrayList<T>();
	/**
	 * Holds at most one entry, under the key "music_id", naming the row whose crop view is shown;
	 * onItemBound checks each row's id against its values.
	 */
	Map<String,String> selectedIds = new HashMap<String,String>();
	/**
	 * Passed to onVisibilityHint when a row is selected; nothing in this class changes it.
	 */
	boolean loadEnabled = true;
	private TalmeRiaApplication app = null;
	/**
	 * Set-ring choice from the dialog: -1 before any pick, otherwise the picked row 0, 1 or 2.
	 */
	int ringtoneType = -1;


	@Override
	public AbstractActivity getBaseActivity() {
		return getMainActivity();
	}

	@Override
	public AbstractFragmentActivity getHostActivity() {
		return getMainActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TalmeRiaApplication.getInstance();
		// Kept so setUserVisibleHint can reach the player; it stays null until onCreate runs, and
		// that method checks for null.
		app = TalmeRiaApplication.getInstance();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The selection is dropped only when the fragment becomes visible while the player's saved
		// play page belongs to another list, so no stale row stays marked here.
		if(isVisibleToUser && app != null && !getTagName().equals(app.player.getPlayPage(context))){
			if(listAdapter != null){
				selectedIds.clear();
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void findViews(View contentView) {

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	@Override
	public void loadData() {

	}

	@Override
	protected void initViews(View contentView) {

	}

	@Override
	public void bindListeners() {
		pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LoadMoreListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<LoadMoreListView> refreshView) {
				// Refresh restarts paging: counters go back to 1, rows are dropped and the "false"
				// end marker is cleared so load-more can fetch again.
				pageIndex = 1;
				adPageIndex = 1;
				items.clear();
				loadMoreListView.setTag(null);
				requestPage(true);
			}
		});

		loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {		
			@Override
			public void onLoadMore() {	
				// The tag "false" is set when a page comes back empty; once it is set, load-more
				// only ends its spinner and makes no request.
				if(loadMoreListView.getTag() !=null && loadMoreListView.getTag().equals("false")) {
					loadMoreListView.onLoadMoreComplete();
				}else {
					requestPage(false);
				}
			}
		});

		loadMoreListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
				// The crop view's visibility doubles as the row's selected state: invisible means
				// the row is being selected now, and visible means it is being deselected.
				TextView crop = (TextView)convertView.findViewById(R.id.item_crop_ring);
				if(crop.getVisibility() == View.INVISIBLE) {
					crop.setVisibility(View.VISIBLE);
					crop.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
					onLoadVisible(true);
					onVisibilityHint(loadEnabled);
					// The list position is one ahead of items, so position 1 maps to items index
					// 0.
					T ringtone = items.get(position - 1);
					// Clearing first keeps at most one selection; notifyDataSetChanged then
					// re-runs onItemBound so every other row hides its crop view.
					selectedIds.clear();
					selectedIds.put("music_id",ringtone.id);
					listAdapter.notifyDataSetChanged();
					Music.current = ringtone;
					jumpToPosition(ringtone,position);
				}else if(crop.getVisibility() == View.VISIBLE) {
					crop.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
					crop.setVisibility(View.INVISIBLE);
					selectedIds.clear();
					// Deselecting a row also stops playback through the player's STOP broadcast.
					Intent stopIntent = new Intent("com.talmeria.player.action.STOP");
					context.sendBroadcast(stopIntent);
				}
			}
		});

		listAdapter.setListener(new CropRingAdapter2.CropRingItemListener() {

			public void onItemShare(int position) {		
			}

			public void onItemPlay(int position) {
			}

			public void onItemMore(int position) {
				// Adapter positions here index items directly, unlike the list click handler
				// above.
				T ringtone = items.get(position);
				// The local cache path is stored as the item's share text before the edit or the
				// download.
				ringtone.setShareText(buildLocalPath(ringtone));
				// If the file is already cached, editOrDownload edits it at once; otherwise this
				// callback runs after a successful download and stops playback and opens the
				// editor only while the activity is still attached.
				editOrDownload(ringtone, new ActionCallback(){
					@Override
					public void onReady(Music ringtone) {
						if(getMainActivity() != null)  {
							Intent stopIntent = new Intent("com.talmeria.player.action.STOP");
							context.sendBroadcast(stopIntent);
							onItemEdit(ringtone);
						}
					}
				});
			}

			public void onItemDownload(int position) {
			}

			public void onItemClick(int position) {

			}

			@Override
			public void onItemBound(int position,View convertView) {
				TextView crop = (TextView)convertView.findViewById(R.id.item_crop_ring);
				// Runs for each bound row, so a recycled view gets its crop visibility reset from
				// selectedIds instead of keeping its old state.
				T ringtone = items.get(position);

				// Row layouts without a crop view are left unchanged.
				if (crop != null) {
					if(selectedIds.containsValue(ringtone.id)){
						crop.setVisibility(View.VISIBLE);
					} else {
						crop.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	protected void showEmptyView() {

	}

	protected void hideEmptyView() {

	}

	protected void onLoadVisible(boolean isVisible) {

	}

	protected void onVisibilityHint(boolean isVisible) {

	}

	protected void requestPage(boolean islFirst) {
		RequestParams params = buildRequestParams();
		if(params != null){
			// The page number is sent before the increment: with adPageIndex 1 the request carries
			// "1" and the field becomes 2. When params is null, no page number is sent and the
			// counter stays as it is.
			params.put("adPage", adPageIndex++ + "");
		}
		// islFirst is handed to ListLoadHandler, which clears items before appending when it is
		// true.
		getMainActivity().getHttpClient().get(context,
				getRequestUrl(),
				params,
				new ListLoadHandler(islFirst)
				);
	}

	protected abstract RequestParams buildRequestParams();

	protected abstract String getRequestUrl();

	/**
	 * Turns a raw response body into rows; ListLoadHandler.parseResponse calls it.
	 */
	protected abstract ArrayList<T> parseList(String json) throws Exception;

	/**
	 * Returns null once the fragment is detached, which is why the callbacks check it before
	 * touching the UI.
	 */
	public MainActivity getMainActivity() {
		return ((MainActivity)getActivity());
	}

	public abstract void onItemEdit(Music ringtone);

	protected abstract void onItemPlay(Music ringtone);

	/**
	 * Builds the path as cache directory, separator, name-artist and an extension taken from
	 * sourceUrl. Later checks win, so a URL containing both ".mp3" and ".wav" gets ".wav", and a
	 * URL with none of the three keeps ".mp3". Example: name "A/B", artist "C" and a URL ending
	 * "x.amr" give "<cache>/A_B-C.amr".
	 */
	private String buildLocalPath(Music ringtone) {
		String sourceUrl = ringtone.sourceUrl;
		String extensionName = ".mp3";
		if(sourceUrl.contains(".mp3") || sourceUrl.contains(".MP3")){
			extensionName = ".mp3";
		}
		if(sourceUrl.contains(".wav") || sourceUrl.contains(".WAV")){
			extensionName = ".wav";
		}
		if(sourceUrl.contains(".amr") || sourceUrl.contains(".AMR")){
			extensionName = ".amr";
		}
		String localPath = String.format("%s%s%s-%s%s",
				getMainActivity().getCacheFilePath(),
				File.separator,
				fileNamePart(ringtone.name),
				fileNamePart(ringtone.artist),
				extensionName
				);
		return localPath;
	}

	/**
	 * Replaces both slash kinds and the platform separator with underscores so a name can't add
	 * directory levels. A null value comes back as null, which String.format writes as the text
	 * "null".
	 */
	private static String fileNamePart(String value) {
		if (value == null) {
			return null;
		}
		return value.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
	}

	/**
	 * Handles the response for one list page; isFirst says whether earlier rows are replaced.
	 */
	protected class ListLoadHandler extends JsonResponseHandler<ArrayList<T>> {
		private boolean isFirst;

		public ListLoadHandler(boolean first) {
			isFirst = first;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, ArrayList<T> content) {
			// Skips all UI work if the fragment was detached while the request ran.
			if(getMainActivity() != null) {
				// A missing or empty page ends paging: the list is tagged "false" so later
				// load-more calls stop, and the empty view shows if there are no rows at all.
				if(content != null && content.size() != 0) {
					if(isFirst)
						items.clear();
					items.addAll(content);
					listAdapter.notifyDataSetChanged();
					if(items.size() == 0)  {
						showEmptyView();
					} else {
						hideEmptyView();
					}
				} else {
					if(items.size() == 0)
						showEmptyView();
					loadMoreListView.setTag("false");
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String data, ArrayList<T> content){
			// Undoes the increment from requestPage so the next request asks for the same adPage
			// again.
			adPageIndex--;
			showEmptyView();
		}

		@Override
		protected ArrayList<T> parseResponse(String responseString) throws Throwable {
			return BaseRingListFragment.this.parseList(responseString);
		}

		@Override
		public void onFinish() {
			// Stops both the load-more footer and the pull-to-refresh header, whichever of the two
			// started this request.
			loadMoreListView.onLoadMoreComplete();
			pullRefreshView.onRefreshComplete();
			super.onFinish();
		}
		@Override
		public void onStart() {
			super.onStart();
		}
	}

	/**
	 * A cached file goes straight to the set-ring dialog; otherwise the file is downloaded and the
	 * callback decides what happens next.
	 */
	public void playOrDownload(Music ringtone,final ActionCallback callback) {
		String localPath = buildLocalPath(ringtone);
		File file = new File(localPath);
		if(file != null && file.exists()) {
			showSetRingDialog(ringtone);
		} else {
			downloadRingtone(ringtone,callback);
		}
	}

	/**
	 * Uses the same cache check as playOrDownload, but a cached file is edited at once after
	 * playback stops; the callback is used only on the download path.
	 */
	public void editOrDownload(final Music ringtone, final ActionCallback callback) {
		String localPath = buildLocalPath(ringtone);
		File file = new File(localPath);
		if(file != null && file.exists()) {
			Intent stopIntent = new Intent("com.talmeria.player.action.STOP");
			context.sendBroadcast(stopIntent);
			onItemEdit(ringtone);
		} else {
			downloadRingtone(ringtone,callback);
		}
	}

	/**
	 * Downloads sourceUrl to the path from buildLocalPath and shows a progress dialog from onStart
	 * until onFinish.
	 */
	public void downloadRingtone(final Music ringtone,final ActionCallback callback) {
		String localPath = buildLocalPath(ringtone);
		final ProgressDialog mProgressDialog = new ProgressDialog(getMainActivity());
		mProgressDialog.setMessage(ringtone.name + getResources().getString(R.string.is_downing));
		getMainActivity().getHttpClient().download(context, ringtone.sourceUrl, 
				new FileResponseHandler(context,localPath){
			@Override
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}
			@Override
			public void onFinish() {
				mProgressDialog.dismiss();
				super.onFinish();
			}

			@Override
			public void onSuccess(int i, Header[] headers, File file) {
				// Drops the result if the fragment was detached during the download.
				if(getMainActivity() == null){
					return ;
				}
				if(callback != null){
					if(getMainActivity() != null)  {
						callback.onReady(ringtone);
					}
				}
			}
			@Override
			public void 
			onFailure(int i, Header[] headers,
					Throwable throwable, File file) {
				Toast.makeText(context, "\u4e0b\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
				com.umeng.a.f.a(context, "Down Fail --->:" + String.format("%s   %s\n%s", 
						i,ringtone.sourceUrl, throwable.getMessage()));
				// Removes any partial file so the cache check in playOrDownload or editOrDownload
				// won't treat it as complete.
				if(file != null && file.exists())
					file.delete();
			}
		});
	}

	public static interface ActionCallback {
		void onReady(Music ringtone);
	}

	/**
	 * Broadcasts the raw list position, not the items index, with is_break_next set to true.
	 */
	private void jumpToPosition(Music ringtone,int position) {
		Intent stopIntent = new Intent("com.talmeria.player.action.JUMP");
		stopIntent.putExtra("position",position);
		stopIntent.putExtra("is_break_next", true);
		context.sendBroadcast(stopIntent);
	}


	private void showSetRingDialog(final Music ringtone) {

		// One drawable per dialog row, with the first row starting as selected; the array is
		// rewritten on each pick.
		final int[] ids = {R.drawable.select_pressed,R.drawable.select_normal,R.drawable.select_normal};
		final String[] names = {"\u6765\u7535\u94c3\u58f0","\u77ed\u4fe1\u94c3\u58f0","\u95f9\u949f\u94c3\u58f0",};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.set_ring_view,null);

		final ListView list = (ListView)view.findViewById(R.id.set_ring_list);
		Button btnOk = (Button)view.findViewById(R.id.ok);
		Button btnCancel = (Button)view.findViewById(R.id.cancel);
		// Row maps keyed by SET_INFO and IDS, which the adapter binds to the text view and the
		// radio view.
		final List items = new ArrayList();
		Map<String,Object> item;
		for (int i = 0; i < names.length; i++) {
			item = new HashMap<String,Object>();
			item.put("SET_INFO",names[i]);
			item.put("IDS", ids[i]);
			items.add(item);
		}

		final SimpleAdapter adapter = new SimpleAdapter(
				context, items, R.layout.set_ring_view_item, 
				new String[]{"SET_INFO","IDS"}, 
				new int[]{R.id.text_item,R.id.radio_button});

		list.setAdapter(adapter);
		builder.setView(view);
		final Dialog dialog = builder.create();
		// Reset for each dialog so a choice made in an earlier dialog doesn't carry over.
		ringtoneType = -1;


		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The list given to the adapter is rebuilt in place with the picked row marked,
				// and the adapter is set again so the rows redraw.
				items.clear();
				for (int i = 0; i < ids.length; i++) {
					if (i == position) {
						ids[i] = R.drawable.select_pressed;
					} else {
						ids[i] = R.drawable.select_normal;
					}

					Map<String,Object> item = new HashMap<String,Object>();
					item.put("SET_INFO", names[i]);
					item.put("IDS", ids[i]);
					items.add(item);
				}
				list.setAdapter(adapter);
				ringtoneType = position;
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no pick (-1), the pre-marked first row counts, so the ringtone type is
				// used; 1 sets the notification sound and 2 sets the alarm.
				if (ringtoneType == 0 || ringtoneType == -1) {
					new RingtoneSetTask(ringtone, getMainActivity(), 
							RingtoneSetTask.RingtoneType.Ringtone).execute();
				} else if (ringtoneType == 1) {
					new RingtoneSetTask(ringtone, getMainActivity(), 
							RingtoneSetTask.RingtoneType.Notification).execute();
				} else if (ringtoneType == 2) {
					new RingtoneSetTask(ringtone, getMainActivity(), 
							RingtoneSetTask.RingtoneType.Alarm).execute();
				}

				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The icon depends only on item.praised.
	 */
	public void updateLikeIcon(BaseItem item, TextView button,boolean isLike) {
		if(item.praised){
			setPressedLikeIcon(button);
		}else {
			setNormalLikeIcon(button);
		}
	}

	/**
	 * Flips the like state and icon before the request, and LikeRequestHandler flips both back if
	 * the request fails. Source keys map to relation codes: albums 2, originals 1, musics 0, and
	 * any other source sends -1. Items from the threeData source change only locally and send
	 * nothing.
	 */
	private void toggleRelationLike(TextView likeIcon, BaseItem relation,int relationId) {
		User user = getMainActivity().getApp().getUserInfo();
		if(user != null){
			relation.praised = !relation.praised;
			updateLikeIcon(relation, likeIcon,true);
			int relationlat = -1;
			if(relation.source.equals(Music.albumsKey))
				relationlat = 2;
			if(relation.source.equals(Music.originalsKey))
				relationlat = 1;
			if(relation.source.equals(Music.musicsKey))
				relationlat = 0;
			if(relation.source.equals(Music.threeDataKey))
				return;
			RequestParams param = new RequestParams();
			param.put("relationId", relation.id);
			param.put("relation", relationlat + "");
			if(user != null)
				param.put("userId", user.id);
			String url = AppConstants.getAddPraiseUrl();
			// The state is already flipped, so an item that is now liked posts to the add URL and
			// one that is now unliked posts to the delete URL.
			if(!relation.praised) {
				url = AppConstants.getDeletePraiseUrl();
			}
			getMainActivity().getHttpClient().post(getMainActivity(), url, param, new 
					LikeRequestHandler(relation,likeIcon));
		} else {
			// With no signed-in user, the like is left unchanged and a login screen is added over
			// main_root.
			LoginFragment3 logDiag = new LoginFragment3();
			logDiag.setCallback(new LoginFragment3.LoginCallback() {
				@Override
				public void onLoginDone() {
				}
			});
			getMainActivity().addFragment(logDiag, R.id.main_root);
		}
	}

	private void setNormalLikeIcon(TextView tv) {
		Drawable like = getMainActivity().getResources().getDrawable(R.drawable.list_item_like_normal);  
		// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
		// drawable's own minimum size.
		like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());   
		tv.setCompoundDrawables(null, like, null, null);
	}

	private void setPressedLikeIcon(TextView tv) {
		Drawable like = getMainActivity().getResources().getDrawable(R.drawable.list_item_like_pressed);  
		like.setBounds(0, 0, like.getMinimumWidth(), like.getMinimumHeight());   
		tv.setCompoundDrawables(null, like, null, null);
	}

	protected class LikeRequestHandler extends JsonResponseHandler<User> {

		final BaseItem relation; final TextView likeIcon;

		public LikeRequestHandler(BaseItem relation, TextView likeIcon) {
			this.relation = relation;
			this.likeIcon = likeIcon;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, User user) {
			// Undoes the optimistic toggle made in toggleRelationLike.
			relation.praised = !relation.praised;
			updateLikeIcon(relation, likeIcon,true);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString, User user) {
			if(getMainActivity() == null)
				return ;
		}

		@Override
		protected User parseResponse(String responseString) throws Throwable {
			return User.parseUserResult(responseString);
		}
	}

	/**
	 * Identifies this list as the player's play page; setUserVisibleHint compares against it to
	 * decide whether to clear the selection.
	 */
	public abstract String getTagName();

}
