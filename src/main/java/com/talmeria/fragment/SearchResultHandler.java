/*
 * Turns one search reply into the owner's flat results list. The reply is parsed four ways, as
 * periodicals, originals, music and third-party data, and each non-empty group is added after a
 * separator Music whose source marks the group. Albums contribute a single row while the adapter
 * gets the album list. When compact is false, long groups are cut to four entries and the adapter
 * is told to show a more entry. onFinish ends the load-more and pull-refresh states.
 */
package com.talmeria.fragment;

import com.synoro.libary.http.AsyncResponseHandler;
import com.talmeria.model.Music;
import com.talmeria.model.Periodical;

import java.util.ArrayList;

class SearchResultHandler extends AsyncResponseHandler{

	final SearchResultFragment owner;
	final boolean compact;
	final String query;
	SearchResultHandler(SearchResultFragment owner, boolean compact, String query){
		this.owner = owner;
		this.compact = compact;
		this.query = query;
	}
	
	@Override
	public void onSuccess(String content) {
		try {
			// Returning here also skips the base onSuccess call at the end.
			if (owner.getMainActivity() == null) {
				return;
			}
			// The list is reset and cleared before parsing, so a parse exception leaves results
			// empty.
			owner.loadMoreList.reset();
			owner.results.clear();
			
			ArrayList<Periodical> albums = Periodical.parsePeriodicalList(content);
			ArrayList<Music> musics = Music.parseOriginalList(content);
			ArrayList<Music> rings = Music.parseMusicList(content);
			ArrayList<Music> three = Music.parseThreeDataList(content);
			
			if(albums != null && albums.size() > 0){
				Music split = new Music();
				split.source = Music.keyAlbum;
				owner.results.add(split);
				owner.adapter.setAlbums(albums);
				// only the first album gets a row of its own
				ArrayList _albums = new ArrayList();
				_albums.addAll(albums);
				// Trims a copy from the end, so the list passed to setAlbums keeps its size here.
				while(_albums.size() > 1){
					_albums.remove(_albums.size() - 1);
				}
				owner.results.addAll(_albums);
			}
			// in the short view long sections are cut to four entries and get a "more" entry
			if(!compact){
				// Albums are cut when above 4, the other groups only when above 5: with 5
				// originals nothing is cut and no more entry shows, with 6 only 4 are kept.
				if(albums != null && albums.size() > 4){
					owner.adapter.setShowAlbumMore(true);
					while(albums.size() > 4){
						albums.remove(albums.size() - 1);
					}
				}
				if(musics != null && musics.size() > 5){
					owner.adapter.setShowRingMore(true);
					while(musics.size() > 4){
						musics.remove(musics.size() - 1);
					}
				}
				if(rings != null && rings.size() > 5){
					owner.adapter.setShowMusicMore(true);
					while(rings.size() > 4){
						rings.remove(rings.size() - 1);
					}
				}
				if(three != null && three.size() > 5){
					owner.adapter.setShowThreeMore(true);
					while(three.size() > 4){
						three.remove(three.size() - 1);
					}
				}
			}
			// Originals from parseOriginalList go under keyRing, and the parseMusicList entries
			// below go under keyMusic.
			if(musics != null && musics.size() > 0){
				Music split = new Music();
				split.source = Music.keyRing;
				owner.results.add(split);
				owner.results.addAll(musics);
			}
			if(rings != null && rings.size() > 0){
				Music split = new Music();
				split.source = Music.keyMusic;
				owner.results.add(split);
				owner.results.addAll(rings);
			}
			if(three != null && three.size() > 0){
				Music split = new Music();
				split.source = Music.keyThreeData;
				owner.results.add(split);
				owner.results.addAll(three);
			}
			// Keyword and header flag are set after all rows are added, so a single
			// notifyDataSetChanged redraws with everything.
			owner.adapter.setKeyword(query);
			owner.adapter.setHasHeader(compact);
			owner.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onSuccess(content);
	}

	@Override
	public void onFinish() {
		// Both the load-more footer and the pull refresh are ended here.
		owner.loadMoreList.onLoadMoreComplete();
		owner.listView.onRefreshComplete();
		super.onFinish();
	}
	
}
