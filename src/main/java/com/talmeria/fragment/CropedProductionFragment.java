/*
 * Paged list fragment showing the Music items of one Periodical, which arrives in its arguments
 * under RECORD_KEY. The base list class drives loading: for each page it asks for getRequestUrl
 * and getRequestParams, turns the response into Music through parseRings, and reports an empty or
 * non-empty list, which shows or hides the tip layout. The periodical's id forms cacheKey, which
 * serves as the page name and current id and is handed to the player on pull loads. setRing opens
 * the editor for a chosen Music, and the title buttons go back or open the player.
 */
package com.talmeria.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.TalmeRiaActivity;
import com.talmeria.activity.TalmeRiaApplication;
import com.talmeria.adapter.UserRingAdapter;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import java.util.ArrayList;

public class CropedProductionFragment extends
		BaseRingListFragment3<Music> {
	
	interface OnCloseListener{
		void onClose();
	}

	public OnCloseListener getListener() {
		return listener;
	}

	public void setListener(OnCloseListener listener) {
		this.listener = listener;
	}

	/**
	 * Package-visible so CloseClickListener can call it; while it is null, closing notifies no
	 * one.
	 */
	OnCloseListener listener;
	private RelativeLayout tipsLayout;
	private Periodical ringPeriodical;
	private TextView titleText;
	private ImageView backButton;
	private ImageView playIcon;
	private LinearLayout titleLayout;
	private String simpleName = CropedProductionFragment.class.getSimpleName();
	private TextView tipsText1;
	private TextView tipsText2;
	/**
	 * Keeps this initial value until loadData builds it from the periodical id, so getPageName and
	 * getCurrentId return it before then.
	 */
	private String cacheKey = "";
	
	public static final String RECORD_KEY = "reckey";

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments must carry a Periodical under RECORD_KEY, because findViews and
		// getRequestParams dereference ringPeriodical without a null check.
		Bundle b = getArguments();
		ringPeriodical = (Periodical) b.getSerializable(RECORD_KEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getPageName() {
		return cacheKey;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fg_croped_production, container, false);
	}
	
	@Override
	protected void onLoadStart(boolean isPullLoad) {
		super.onLoadStart(isPullLoad);
		// Only pull loads record this list's cacheKey as the player's play page; other loads leave
		// it unchanged.
		if(isPullLoad){
			TalmeRiaApplication.getInstance().player.savePlayPage(context, cacheKey);
		}
	}
	
    @Override
    protected void onLoadComplete(boolean isPullLoad) {
    	super.onLoadComplete(isPullLoad);
    	// A pull load publishes the freshly loaded items and this periodical to the application as
    	// its ring list and selected category.
    	if(isPullLoad){
    		TalmeRiaApplication.getInstance().setRingList(items);
        	TalmeRiaApplication.getInstance().setSelectedCategory(ringPeriodical);
    	}
    }


	@Override
	public void loadData() {
		Bundle b = getArguments();
		// The periodical is read again so that cacheKey matches the current arguments; with id 42,
		// cacheKey becomes "CropedProductionFragment42".
		ringPeriodical = (Periodical) b.getSerializable(RECORD_KEY);
		cacheKey = simpleName + ringPeriodical.id;
		// The adapter wraps the shared items list, so items that later loads add show through it;
		// only after the adapter is attached does the first request start.
		adapter = new UserRingAdapter(getMainActivity(),
				R.layout.user_ring_item_content, items);
		loadMoreList.setAdapter(adapter);
		loadData(false);
	}

	@Override
	protected void initViews(View viewRoot) {

	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		backButton.setOnClickListener(new BackClickListener2(this));
		playIcon.setOnClickListener(new PlayClickListener(this));
		tipsText2.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	public void findViews(View viewRoot) {
		// Sets up the title bar with the periodical title, a back icon and a player icon, so
		// ringPeriodical must already be set by onCreate.
		titleLayout = (LinearLayout) viewRoot.findViewById(R.id.title_layout);
		titleLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) viewRoot
				.findViewById(R.id.talmeria_main_title_textview1);
		titleText.setText(ringPeriodical.title);
		backButton = (ImageView) viewRoot
				.findViewById(R.id.talmeria_main_title_left);
		backButton.setImageResource(R.drawable.main_title_back);

		tipsLayout = (RelativeLayout) viewRoot.findViewById(R.id.tips_layout);
		tipsText1 = (TextView) viewRoot.findViewById(R.id.tips_text1);
		// Tip texts shown while the list is empty; the second one is also the close target bound
		// in bindListeners.
		tipsText1.setText("还没数据哦！");
		tipsText2 = (TextView) viewRoot.findViewById(R.id.tips_text2);
		tipsText2.setText("赶紧去创作上传吧！"); 
		playIcon = (ImageView) viewRoot
				.findViewById(R.id.talmeria_main_title_iamgeview1);
		playIcon.setImageResource(R.drawable.talmeria_mediaplayer_icon);

		refreshView = (PullToTopRefreshListView) viewRoot
				.findViewById(R.id.ringslist);
		tipsLayout = (RelativeLayout) viewRoot.findViewById(R.id.tips_layout);
		// This inner list of the pull-to-refresh view is the one that receives the adapter in
		// loadData.
		loadMoreList = (LoadMoreListView) refreshView.getRefreshableView();
	}
	

	@Override
	protected RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("imageStyle", "@100w_100h_1e_1c.jpg");
		params.put("periodicalId", ringPeriodical.id);
		// The post-increment sends the current page and then advances it, so each call asks for
		// the next page: with pageIndex 3 the request carries "3" and leaves 4.
		params.put("page", pageIndex++ + "");
		return params;
	}

	@Override
	protected String getRequestUrl() {
		return AppConstants.getPeriodicalOriginalListUrl();
	}

	@Override
	protected ArrayList<Music> parseRings(String response) throws Exception {
		return Music.parseOriginalList(response);
	}

	@Override
	public void setRing(Music music) {
		// The periodical is recorded on the activity before the editor opens, so it stays set even
		// if startEditor throws; such failures are only logged.
		getMainActivity().setCurrentPeriodicalId(ringPeriodical.id);
		try {
			TalmeRiaActivity.startEditor( getMainActivity(), music,
					ringPeriodical);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
			e.printStackTrace();
		}

	}

	@Override
	protected void cropRing(Music jsonObject) {
		// Reports the item's type and id together with the periodical it was listed under.
		getMainActivity().sendStatistics(jsonObject.type, jsonObject.id, ringPeriodical.id);
	}

	/**
	 * The tip layout stays hidden while items exist and becomes visible again when the list turns
	 * out empty.
	 */
	@Override
	protected void onListNotEmpty() {
		super.onListNotEmpty();
		tipsLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onListEmpty() {
		super.onListEmpty();
		tipsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	protected String getCurrentId() {
		return cacheKey;
	}
}
