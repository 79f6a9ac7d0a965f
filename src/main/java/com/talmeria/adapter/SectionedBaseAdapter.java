/*
 * Flattens sections into one position space, in which each section takes a header position
 * followed by its children, and routes BaseAdapter calls to section-and-child methods that a
 * subclass implements. The section count, section sizes and position lookups are cached. Both
 * notify methods clear these caches, so a subclass must call one of them after its data changes.
 */
package com.talmeria.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmeria.ui.PinnedHeaderListView;

/*
 * 实现了分区数据适配器的功能,重写了BaseAdapter中方法，分类清晰；
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.SectionedHeaderAdapter {
	private static int sectionViewType = 0;
	private static int childViewType = 0;

	/**
	 * Caches keyed by flat position (section index, index within section) and by section (child
	 * count); they are valid only until the next notify call.
	 */
	private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
	private SparseArray<Integer> itemPositionCache = new SparseArray<Integer>();
	private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();

	/**
	 * -1 means not yet computed; 0 is a valid cached value for an empty adapter.
	 */
	private int cachedCount = -1;
	private int cachedSectionCount = -1;


	@Override
	public void notifyDataSetChanged() {
		sectionIndexCache.clear();
		itemPositionCache.clear();
		sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		sectionIndexCache.clear();
		itemPositionCache.clear();
		sectionSizeCache.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}

	public abstract Object getChild(int section, int position);
	public abstract int computeSectionCount();
	public abstract int computeItemCount(int section);
	public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

	@Override
	public abstract View getSectionView(int section, View convertView, ViewGroup parent);

	@Override
	public int getSectionViewType(int section) {
		return sectionViewType;
	}

	public int getSectionTypeCount() {
		return 1;
	}

	public int getChildViewType(int section, int position){
		return childViewType;
	}
	public int getChildTypeCount(){
		return 1;
	}
	public abstract long getChildId(int section, int position);

	/**
	 * Each section adds its children plus one header; sections of sizes 2 and 3 give 3 + 4 = 7
	 * positions.
	 */
	@Override
	public final int getCount() {
		int count = 0;
		if (cachedCount >= 0) {
			count = cachedCount;
		} else {
			for (int i = 0, len = getSectionCount(); i < len; i++) {
				count += getItemCountInSection(i) + 1;//加一是添加一个分区View的位置（头）
			}
			cachedCount = count;
		}
		return count;
	}

	private int getItemCountInSection(int section) {
		Integer size = sectionSizeCache.get(section);
		if (size != null) {
			return size;
		}
		size = computeItemCount(section);
		sectionSizeCache.put(section, size);
		return size;
	}

	private int getSectionCount() {
		int count = 0;
		if (cachedSectionCount >= 0) {
			count = cachedSectionCount;
		} else {
			count = computeSectionCount();
			cachedSectionCount = count;
		}
		return count;
	}

	/**
	 * Resolves position to section and child and delegates to getChild; a header position passes
	 * -1 as the child.
	 */
	@Override
	public final Object getItem(int position) {
		int sectionIndex = getSectionForPosition(position);
		return getChild(sectionIndex, getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		int sectionIndex = getSectionForPosition(position);
		return getChildId(sectionIndex, getPositionInSection(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionView(getSectionForPosition(position), convertView, parent);
		} else {
			return getChildView(getSectionForPosition(position), getPositionInSection(position), convertView, parent);
		}
	}

	/**
	 * Children use types 0 to getChildTypeCount() - 1 and headers follow them. With one type of
	 * each, children are 0 and headers 1, which matches getViewTypeCount() = 2.
	 */
	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position)) {
			// Header types are offset by the child type count so they do not clash with child
			// types, which start at 0.
			return getChildTypeCount()+getSectionViewType(getSectionForPosition(position));
		}
		else {
			return getChildViewType(getSectionForPosition(position), getPositionInSection(position));
		}
	}

	@Override
	public final int getViewTypeCount() {
		return  getSectionTypeCount()+getChildTypeCount();
	}

	/**
	 * Walks the section starts in order and stops once they pass position; with sizes 2 and 3 the
	 * headers are at 0 and 3.
	 */
	@Override
	public final boolean isSectionHeader(int position) {
		boolean isSection = false;
		int currentPos = 0;
		for (int i = 0, len = getSectionCount(); i < len; i++) {
			if (position == currentPos) {
				isSection = true;
				break;
			} else if (position < currentPos) {
				break;
			}
			currentPos += getItemCountInSection(i) + 1;//加一是添加一个分区View的位置（头）
		}
		return isSection;
	}

	/**
	 * 获取分区位置
	 */
	@Override
	public final int getSectionForPosition(int position) {
		// Finds the section whose range, header included, holds position; with sizes 2 and 3,
		// position 5 lies in 3..6, giving section 1. A position past the end returns 0 without
		// caching.
		Integer sectionIndex = sectionIndexCache.get(position);
		if (sectionIndex != null) {
			return sectionIndex;
		}
		int currentPos = 0;
		for (int i = 0, len = getSectionCount(); i < len; i++) {
			int size = getItemCountInSection(i) + 1;//加一是添加一个分区View的位置（头）
			if (position >= currentPos && position < (currentPos + size)) {
				sectionIndexCache.put(position, i);
				return i;
			}
			currentPos += size;//加一是添加一个分区View的位置（头）
		}
		return 0;
	}

	/**
	 * Index of the child within its section, counting from 0 after the header. With sizes 2 and 3,
	 * position 5 gives 5 - 3 - 1 = 1, a header position gives -1, and a position past the end
	 * returns 0.
	 */
	public int getPositionInSection(int position) {
		Integer pisition = itemPositionCache.get(position);
		if (pisition != null) {
			return pisition;
		}
		int currentPos = 0;
		for (int i = 0, len = getSectionCount(); i < len; i++) {
			int size = getItemCountInSection(i) + 1;
			if (position >= currentPos && position < (currentPos + size)) {
				int itemPosition = position - currentPos - 1;
				itemPositionCache.put(position, itemPosition);
				return itemPosition;
			}
			currentPos += size;
		}
		return 0;
	}
}
