/*
 * Feeds a sticky-header list of directory users, where each row shows a user's first name and job
 * title. getHeaderId and getHeaderView both read the user's suggested flag through getIsSuggested,
 * so a row's header id and its header text come from the same value. Section indexing is built
 * once in the constructor from getSectionIndices, which yields the single start position 0, so
 * every section lookup maps to the top of the list. The adapter holds the caller's list itself, so
 * clear() empties that same list.
 */
package com.torvino.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.ui.widget.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserDirectoryAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied; getCount, getView and the header methods all index into it,
	 * so positions must stay within its size.
	 */
	private List<CacheUserUpdatedData> mUserDirectoryList;
	private ImageView mImageView;
	private String[] sections = {"Invitation", "Suggestion"};
	private String[] mStringArray;
	private Character[] mSectionLetters;
	private int[] mSectionIndices;

	public UserDirectoryAdapter(List<CacheUserUpdatedData> mUserDirectoryList, Activity context) {
		mContext = context;
		this.mUserDirectoryList = mUserDirectoryList;
		 mInflater = LayoutInflater.from(context);
		 mSectionIndices = getSectionIndices();
	}

	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		 // Only position 0 is ever added, so the returned array is always {0}, and both section
		 // lookups below resolve to it.
		 sectionIndices.add(0);
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Returns the suggested flag of the row at position and throws if position is outside the list.
	 */
	private int getIsSuggested(int position) {
		return mUserDirectoryList.get(position).getIsSuggested();
	}

	private int[] getSectionLetters() {
		int[] letters = new int[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = (getIsSuggested(mSectionIndices[i]));
		}
		return letters;
	}


	@Override
	public int getCount() {
		return mUserDirectoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's boxed suggested flag rather than its user data object.
		return getIsSuggested(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_fragment_directory, parent, false);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.user_image);
			holder.txt_f_name = (TextView) convertView.findViewById(R.id.first_user);
			holder.txt_s_name = (TextView) convertView.findViewById(R.id.second_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_f_name.setText(mUserDirectoryList.get(position).getFirstName());
		holder.txt_s_name.setText(mUserDirectoryList.get(position).getJobTitle());

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.header_user_directory, parent, false);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
        // The header text is the flag as a decimal string, e.g. a flag of 1 shows "1".
        holder.text1.setText(String.valueOf(getIsSuggested(position)));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Widening the int flag to long makes it the header id, so rows with equal flags get equal
		// ids.
		return getIsSuggested(position);
	}

	class HeaderViewHolder {
		TextView text1;
	}


	class ViewHolder {
		ImageView mImageView;
		TextView txt_f_name;
		TextView txt_s_name;
	}

	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Clamps the section into the valid range: with the array {0}, a request for section 3
		// becomes 0 and one for -2 becomes 0, both returning position 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Starts at 1 because index 0 always holds the first section's start; with a one-element
		// array the loop never runs and section 0 is returned.
		for (int i = 1; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	public void clear() {
		// Empties the list shared with whoever passed it to the constructor, since the adapter
		// keeps no separate copy.
		mUserDirectoryList.clear();
	}
}
