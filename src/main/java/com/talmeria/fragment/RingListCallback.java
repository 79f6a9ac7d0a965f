/*
 * Rebuilds the search result list from one response holding four sections: albums, original rings,
 * music and third-party tracks. Each non-empty section adds a Music marker row whose source names
 * the section, followed by its entries, all in the fragment's items list, which the adapter then
 * redraws with the keyword and header flag.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;

import java.util.ArrayList;

class RingListCallback extends AsyncResponseHandler {
	final boolean refresh;
	final String keyword;
	final SearchHomeFragment fragment;
	
	RingListCallback(SearchHomeFragment fragment, boolean refresh, String keyword){
		this.fragment = fragment;
		this.refresh = refresh;
		this.keyword = keyword;
	}
	
	@Override
	public void onSuccess(String content) {
		try {
			// Returning here skips super.onSuccess as well.
			if (this.fragment.getMainActivity() == null)
				return;

			// The list and items are emptied first, so a parse failure below leaves a partly built
			// list.
			this.fragment.listView.reset();
			this.fragment.items.clear();
			ArrayList<Periodical> albums = Periodical.parsePeriodicalList(content);
			ArrayList<Music> rings = Music.parseOriginalList(content);
			ArrayList<Music> musics = Music.parseMusicList(content);
			ArrayList<Music> three = Music.parseThreeDataList(content);
			
			if (albums != null && albums.size() > 0){
				// Albums get one marker and one row, while the full album list goes to the
				// adapter; for example 3 albums give the marker plus the first album.
				Music key = new Music();
				key.source = Music.keyAlbum;
				this.fragment.items.add(key);
				this.fragment.adapter.setAlbums(albums);
				ArrayList<Periodical> first = new ArrayList<Periodical>();
				first.addAll(albums);
				// only the first album is shown in the list itself
				while(first.size() > 1)
					first.remove(first.size() - 1);
				this.fragment.items.addAll(first);
			}
			
			// Trimming runs after the album rows are added and before the other sections are, and
			// the adapter still holds the albums list it was given. Albums get the more flag above
			// 4 entries, the other sections above 5, and every section is cut down to 4 entries,
			// so 7 rings are listed as 4.
			if(refresh == false){
				if (albums != null && albums.size() > 4){
					this.fragment.adapter.setShowAlbumMore(true);
					while(albums != null && albums.size() > 4)
						albums.remove(albums.size() - 1);
				}
				
				if (rings != null && rings.size() > 5){
					this.fragment.adapter.setShowRingMore(true);
					while(rings != null && rings.size() > 4)
						rings.remove(rings.size() - 1);
				}
				
				if (musics != null && musics.size() > 5){
					this.fragment.adapter.setShowMusicMore(true);
					while(musics != null && musics.size() > 4)
						musics.remove(musics.size() - 1);
				}
				
				if (three != null && three.size() > 5){
					this.fragment.adapter.setShowThreeMore(true);
					while(three != null && three.size() > 4)
						three.remove(three.size() - 1);
				}
				
			}
			
			
			if (rings != null && rings.size() > 0){
				Music key = new Music();
				key.source = Music.keyRing;
				this.fragment.items.add(key);
				this.fragment.items.addAll(rings);
			}
			
			if (musics != null && musics.size() > 0){
				Music key = new Music();
				key.source = Music.keyMusic;
				this.fragment.items.add(key);
				this.fragment.items.addAll(musics);
			}
			
			if (three != null && three.size() > 0){
				Music key = new Music();
				key.source = Music.keyThreeData;
				this.fragment.items.add(key);
				this.fragment.items.addAll(three);
			}
			
			this.fragment.adapter.setKeyword(keyword);
			// The header is shown only for refreshed results, the same case that skips trimming.
			this.fragment.adapter.setHasHeader(refresh);
			this.fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onSuccess(content);
	}

	@Override
	public void onFinish() {
		// onFinish ends both the load-more and the pull-to-refresh indicators.
		this.fragment.listView.onLoadMoreComplete();
		this.fragment.refreshList.onRefreshComplete();
		super.onFinish();
	}
	
}
