/*
 * Turns one collection response into up to three CollectionItem rows, for periodicals, original
 * rings and music, appended to the parent fragment's contentLayout in that order. It reads the
 * parent's context, userId, contentLayout and tipsLayout directly, and shows or hides tipsLayout
 * depending on what parsing returned.
 */
package com.talmeria.fragment;

import android.view.View;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;
import com.talmeria.ui.CollectionItem;

import java.util.ArrayList;

class CollectionListCallback extends AsyncResponseHandler {
	final AnchorCollectionFragment parent;
	
	CollectionListCallback(AnchorCollectionFragment parent){
		this.parent = parent;
	}

	@Override
	public void onSuccess(String content) {
		// A detached fragment has no activity to bind rows to, so nothing is added and
		// super.onSuccess is skipped too.
		if (this.parent.getMainActivity() == null)
			return;

		ArrayList<Periodical> albums = null;
		ArrayList<Music> rings = null;
		ArrayList<Music> musics = null;
		// One try covers all three parses, so a failure leaves that list and every later one null.
		try {
			albums = Periodical.parsePeriodicalList(content);
			rings = Music.parseOriginalList(content);
			musics = Music.parseMusicList(content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (albums != null && albums.size() > 0) {
			CollectionItem item = new CollectionItem<Periodical>(
					this.parent.context);
			item.setData(this.parent.getMainActivity(),
					albums, this.parent.userId);
			this.parent.contentLayout.addView(item);
		}
		if (rings != null && rings.size() > 0) {
			CollectionItem item = new CollectionItem<Music>(
					this.parent.context);
			item.setData(this.parent.getMainActivity(), rings, this.parent.userId);
			this.parent.contentLayout.addView(item);
		}
		if (musics != null && musics.size() > 0) {
			CollectionItem item = new CollectionItem<Music>(
					this.parent.context);
			item.setData(this.parent.getMainActivity(), musics, this.parent.userId);
			this.parent.contentLayout.addView(item);
		}

		// Only null lists show the tips; a list that parsed but came back empty still hides them.
		if (albums == null && rings == null && musics == null) {
			this.parent.tipsLayout.setVisibility(View.VISIBLE);
		} else {
			this.parent.tipsLayout.setVisibility(View.GONE);
		}

		super.onSuccess(content);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
