/*
 * Builds an editable wizard of tag groups from one of two server responses and sends the chosen
 * option ids back to the hosting activity. Layout setup asks the activity for data through
 * WizardInterface, and the activity answers through an updateResponseToUI overload, which rebuilds
 * the groups from four sections. Each option header becomes a group whose chips are its
 * already-selected choices. Tapping add opens a multi-choice popup whose checked positions become
 * that group's chips on Done. Save turns chips back into ids, requires each section to have at
 * least one id, and passes the merged map to the activity.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cunoraz.tagview.Tag;
import com.torvino.R;
import com.torvino.Response.widgetresponse.Business;
import com.torvino.Response.widgetresponse.Connecting;
import com.torvino.Response.widgetresponse.Contributing;
import com.torvino.Response.widgetresponse.Developling;
import com.torvino.Response.widgetresponse.Option;
import com.torvino.Response.widgetresponse.Option_;
import com.torvino.Response.widgetresponse.UserJourneyResponse;
import com.torvino.Response.widgetresponse.WizardResponse;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.adapter.CustomExpandableListAdapter;
import com.torvino.util.Logger;
import com.pelvarel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WizardFragment extends IODBaseFragment
		implements CustomExpandableListAdapter.TagListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String TAG = "WizardFragment";
	CustomExpandableListAdapter expandableListAdapter;
	/**
	 * Header text to the chips shown under it; the map's insertion order is the group order the
	 * adapter displays.
	 */
	Map<String, List<Tag>> expandableListDetail;// for displaying items
	/**
	 * Option header to every choice the popup offers for that group; only option headers are put
	 * here, never section headers.
	 */
	Map<String, List<Option_>> expandableListHeaderOptions;// For popup menu

	List<String> expandableListTitle;

	ListView mListViewCheckBox;
	private WizardInterface mCallback;
	private View mView;
	private PopupWindow mPopupWindow;
	/**
	 * Choices of the group whose popup is open; the positions in mArrListTags index into this
	 * list.
	 */
	private List<Option_> mPopupAllTagsList;
	/**
	 * Set by onAddTagClick and read by closePopup to know which group receives the popup result.
	 */
	private String mSelectedGroupAddTagTitle;
	private int mSelectedGroupPosition;
	private ArrayList<Integer> mArrListTags;

	private ExpandableListView expandableListView;
	private TextView btnSave;
	/**
	 * Every read checks this first, so once a WizardResponse is set it wins over
	 * mUserJourneyResponse.
	 */
	private WizardResponse mWizardResponse;
	private UserJourneyResponse mUserJourneyResponse;

	/**
	 * Implemented by the host activity: getWizardData requests data, which is expected back
	 * through updateResponseToUI, and saveWizardData receives option key to comma-separated ids.
	 */
	public interface WizardInterface {
		void getWizardData();

		void saveWizardData(Map<String, String> finalWizardMap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated once and reused, so initLayout and its data request run only once
		// per fragment instance.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_wizard, container, false);
			initLayout(mView);
		}
		return mView;
	}

	@Override
	protected void initLayout(View view) {

		expandableListView = (ExpandableListView) mView.findViewById(R.id.expandableListView);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer carrying the save button is added before setExpandableListView sets the
		// adapter, the order older ListView versions require for footers.
		View footerView = inflater.inflate(R.layout.expandale_footer, null, false);
		expandableListView.addFooterView(footerView);

		btnSave = (TextView) footerView.findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);
		// Toolbar back button pops this fragment
		ImageView backImage = (ImageView) view.findViewById(R.id.toolbar_image);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IODBaseActivity) getActivity()).popFragment();
			}
		});

		TextView titleTxt = (TextView) view.findViewById(R.id.toolbar_title);
		titleTxt.setText(getString(R.string.update_wizard));

		// Empty collections let the adapter be built before any response arrives;
		// getDataFromJourneyResponse later replaces them with new instances.
		expandableListDetail = new LinkedHashMap<String, List<Tag>>();
		expandableListHeaderOptions = new LinkedHashMap<String, List<Option_>>();
		expandableListTitle = new ArrayList<String>();

		expandableListView.setGroupIndicator(null);
		setExpandableListView();

		mArrListTags = new ArrayList<Integer>();
		// Gives mPopupWindow a value before any popup has been shown.
		mPopupWindow = new PopupWindow();
		// Relies on onAttach having stored the activity as mCallback, since onAttach runs before
		// the view is created.
		callAPI();
	}

	private void setExpandableListView() {
		expandableListAdapter = new CustomExpandableListAdapter(this, getActivity(), expandableListTitle,
				expandableListDetail);
		expandableListView.setAdapter(expandableListAdapter);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consume group clicks so groups are not collapsed by tapping the header
				return true;

			}
		});

		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Returning false leaves child clicks to default handling.
				return false;
			}
		});

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement WizardInterface only gets a log entry, and mCallback
			// stays null.
			mCallback = (WizardInterface) context;
		} catch (final ClassCastException e) {
			Logger.error(TAG, "" + e, null);
		}

	}

	public void callAPI() {
		mCallback.getWizardData();
	}

	/**
	 * requestType is only logged here. It does not affect how the response is handled.
	 */
	public void updateResponseToUI(UserJourneyResponse userJourneyResponse, int requestType) {
		Logger.info(TAG, "updateResponseToUI-->>" + requestType);
		mUserJourneyResponse = userJourneyResponse;
		getDataFromJourneyResponse();
	}

	/**
	 * Same flow as the other overload; storing this response makes every later read prefer it.
	 */
	public void updateResponseToUI(WizardResponse wizardResponse, int requestType) {
		Logger.info(TAG, "updateResponseToUI-->>" + requestType);
		mWizardResponse = wizardResponse;
		getDataFromJourneyResponse();
	}

	/**
	 * Groups are emitted as each section header (with no chips) followed by its option headers.
	 * For example, section A with options a1, a2 and section B with b1 give groups A, a1, a2, B,
	 * b1.
	 */
	private void getDataFromJourneyResponse() {

		expandableListDetail = new LinkedHashMap<String, List<Tag>>();
		expandableListHeaderOptions = new LinkedHashMap<String, List<Option_>>();
		expandableListTitle = new ArrayList<String>();

		Connecting connectingData = null;
		if (mWizardResponse != null)
			connectingData = mWizardResponse.getConnecting();
		else
			connectingData = mUserJourneyResponse.getUserJourneyData().getConnecting();
		// Section headers become chip-less groups; they have no entry in
		// expandableListHeaderOptions.
		expandableListDetail.put(connectingData.getHeader(), new ArrayList<Tag>());
		getOptionsData(connectingData.getOptions());

		Developling developlingData = null;
		if (mWizardResponse != null)
			developlingData = mWizardResponse.getDevelopling();
		else
			developlingData = mUserJourneyResponse.getUserJourneyData().getDevelopling();
		expandableListDetail.put(developlingData.getHeader(), new ArrayList<Tag>());
		getOptionsData(developlingData.getOptions());

		Business businessData = null;
		if (mWizardResponse != null)
			businessData = mWizardResponse.getBusiness();
		else
			businessData = mUserJourneyResponse.getUserJourneyData().getBusiness();
		expandableListDetail.put(businessData.getHeader(), new ArrayList<Tag>());
		getOptionsData(businessData.getOptions());

		Contributing contributingData = null;
		if (mWizardResponse != null)
			contributingData = mWizardResponse.getContributing();
		else
			contributingData = mUserJourneyResponse.getUserJourneyData().getContributing();
		expandableListDetail.put(contributingData.getHeader(), new ArrayList<Tag>());
		getOptionsData(contributingData.getOptions());

		// keySet of a LinkedHashMap keeps insertion order, so titles line up with the section and
		// option order above.
		expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
		expandableListAdapter.updateDataAndTitleWithNotify(expandableListTitle, expandableListDetail);
		// Expand list by default
		for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	private void getOptionsData(List<Option> optionList) {
		// Create tag for selected tags
		if (!optionList.isEmpty()) {
			for (Option optionData : optionList) {
				if (StringUtils.isNullOrEmpty(optionData.getSelected())) {
					// No selected tags
					expandableListDetail.put(optionData.getHeader(), new ArrayList<Tag>());
				} else {
					List<Tag> optionTagList = new ArrayList<Tag>();
					String selectedOption = optionData.getSelected();
					// The selected string is split on commas and each piece is trimmed before
					// comparison with the id as text. For example, "3, 7" matches options with ids
					// 3 and 7; unmatched ids add nothing, and a repeated id adds a second chip.
					String selectedIds[] = TextUtils.split(selectedOption, ",");
					Logger.info(TAG, "getOptionsData-->" + optionData.getSelected());
					for (String strID : selectedIds) {
						for (Option_ optionPopupData : optionData.getOptions()) {
							if (strID.trim().equalsIgnoreCase(String.valueOf(optionPopupData.getId()))) {
								optionTagList.add(createSingleTag(optionPopupData.getOption()));
								break;
							}
						}
					}
					Logger.info(TAG, "getOptionsData-->" + optionData.getHeader() + "---" + optionTagList.size());
					expandableListDetail.put(optionData.getHeader(), optionTagList);
				}

				// Object data of the individual options
				expandableListHeaderOptions.put(optionData.getHeader(), optionData.getOptions());
			}
		}

	}

	/**
	 * Chips are grey, rounded and deletable; deletability is what lets the adapter report removals
	 * through onTagDeleted.
	 */
	private Tag createSingleTag(String tagTitle) {
		Logger.info(TAG, "createSingleTag------>>>" + tagTitle);
		Tag optionTag = new Tag(tagTitle);
		optionTag.radius = 10f;
		optionTag.layoutColor = Color.parseColor("#AAAAAA");
		optionTag.isDeletable = true;

		return optionTag;
	}

	@Override
	public void onTagDeleted(String groupTitle, String tagTitle, int groupPosition) {
		List<Tag> tagList = expandableListDetail.get(groupTitle);
		// Removes only the first chip whose text matches ignoring case. The break also matters
		// because removing from the list inside a for-each loop would throw
		// ConcurrentModificationException on the next iteration.
		for (Tag tagData : tagList) {
			if (tagData.text.equalsIgnoreCase(tagTitle)) {
				tagList.remove(tagData);
				// Close expandableList if selected tags size 0
				if (tagList.size() == 0)
					expandableListView.collapseGroup(groupPosition);
				break;
			}
		}
		expandableListAdapter.updateData(expandableListDetail);
	}

	@Override
	public void onAddTagClick(String groupTitle, int groupPosition) {
		// Remembered for closePopup, which writes the checked choices back to this group and
		// re-expands it.
		mSelectedGroupAddTagTitle = groupTitle;
		mSelectedGroupPosition = groupPosition;
		List<Tag> popupSelectedTagsList = expandableListDetail.get(mSelectedGroupAddTagTitle);
		mPopupAllTagsList = expandableListHeaderOptions.get(mSelectedGroupAddTagTitle);
		initiatePopupWindow(popupSelectedTagsList, mPopupAllTagsList);
	}

	private void initiatePopupWindow(List<Tag> popupSelectedTagsList, List<Option_> popupAllTagsList) {
		try {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup_starategy_skills, null);
			DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// A new full-screen, focusable popup is created on every add click, replacing the
			// previous instance in mPopupWindow.
			mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
			TextView btnResetAll = (TextView) layout.findViewById(R.id.btn_reset);
			TextView btnDone = (TextView) layout.findViewById(R.id.btn_done);
			// The reset button is relabelled as cancel; onClick only dismisses the popup for it,
			// so the group's chips stay unchanged.
			btnResetAll.setText(getString(R.string.photo_option_cancel));
			btnResetAll.setOnClickListener(this);
			btnDone.setOnClickListener(this);
			mListViewCheckBox = (ListView) layout.findViewById(R.id.list_strategy_skills);
			mListViewCheckBox.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Positions are rebuilt from the current chips by matching text ignoring case. For
			// example, choices [X, Y, Z] with chip "z" give [2], so row 2 starts checked.
			mArrListTags = new ArrayList<Integer>();
			String[] strArrLabels = new String[popupAllTagsList.size()];
			int i = 0;
			for (Option_ optionTag : popupAllTagsList) {
				strArrLabels[i] = optionTag.getOption();

				for (Tag selectedTagData : popupSelectedTagsList) {
					if (selectedTagData.text.equalsIgnoreCase(optionTag.getOption())) {
						mArrListTags.add(i);
						break;
					}
				}
				i++;
			}

			mListViewCheckBox.setAdapter(new ArrayAdapter<String>(getActivity(),
					R.layout.custom_list_item_multiple_choice, strArrLabels));
			mListViewCheckBox.setOnItemClickListener(this);
			for (int j : mArrListTags) {
				mListViewCheckBox.setItemChecked(j, true);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the row's position. The cast to Integer makes remove delete by value rather than
		// by index, and sorting keeps closePopup's chips in choice order.
		if (mArrListTags.contains(position)) {
			mArrListTags.remove((Integer) position);
		} else {
			mArrListTags.add(position);
		}
		Logger.info(TAG, "onItemClick-->SIZE--->" + mArrListTags.size());
		Collections.sort(mArrListTags);
	}

	@Override
	public void onClick(View button) {
		// The footer save button and both popup buttons all register this fragment as their
		// listener.
		switch (button.getId()) {
			case R.id.btn_save:
				saveWizards();
				break;
			case R.id.btn_reset:
				mPopupWindow.dismiss();
				break;
			case R.id.btn_done:
				closePopup();
				break;
		}
	}

	/**
	 * Clears the checked positions and unchecks every row of the popup list.
	 */
	private void resetPopupList() {
		mArrListTags.clear();
		for (int i = 0; i < mListViewCheckBox.getAdapter().getCount(); i++) {
			mListViewCheckBox.setItemChecked(i, false);
		}
	}

	/**
	 * Replaces the group's chips entirely with the checked choices in list order. With nothing
	 * checked, the group ends up with no chips and is not expanded.
	 */
	private void closePopup() {
		List<Tag> selectedTagList = new ArrayList<>();
		Tag singleTag = null;
		if (mArrListTags.size() > 0) {
			for (int k : mArrListTags) {
				String selectedTag = mPopupAllTagsList.get(k).getOption();
				singleTag = createSingleTag(selectedTag);
				selectedTagList.add(singleTag);
			}
		}

		Logger.info(TAG, "close popup-->>" + selectedTagList.size() + "--" + mSelectedGroupAddTagTitle);
		expandableListDetail.put(mSelectedGroupAddTagTitle, selectedTagList);
		expandableListAdapter.updateDataWithNotify(expandableListDetail);
		mPopupWindow.dismiss();
		if (selectedTagList.size() > 0)
			expandableListView.expandGroup(mSelectedGroupPosition);
	}

	/**
	 * Sections are validated in the order Connecting, Developling, Business, Contributing. The
	 * first section whose options all produce empty id strings shows an alert naming its header,
	 * and nothing is sent.
	 */
	private void saveWizards() {
		Map<String, String> connectingMap = new LinkedHashMap<>();
		Connecting connectingData = null;
		if (mWizardResponse != null)
			connectingData = mWizardResponse.getConnecting();
		else
			connectingData = mUserJourneyResponse.getUserJourneyData().getConnecting();
		getKeyAndSelectedTagIds(connectingData.getOptions(), connectingMap);

		// A section passes when any one option has ids. For example, k1 to "" and k2 to "4" is not
		// empty.
		boolean isConnectingEmpty = true;
		for (String key : connectingMap.keySet()) {
			String strValue = connectingMap.get(key);
			if (!StringUtils.isNullOrEmpty(strValue)) {
				isConnectingEmpty = false;
				break;
			}
		}

		if (isConnectingEmpty) {
			showAlert(getString(R.string.app_name),
					String.format(getString(R.string.tag_validation), connectingData.getHeader()));
			return;
		}

		Map<String, String> developingMap = new LinkedHashMap<>();
		Developling developlingData = null;
		if (mWizardResponse != null)
			developlingData = mWizardResponse.getDevelopling();
		else
			developlingData = mUserJourneyResponse.getUserJourneyData().getDevelopling();
		getKeyAndSelectedTagIds(developlingData.getOptions(), developingMap);

		boolean isDevelopingEmpty = true;
		for (String key : developingMap.keySet()) {
			String strValue = developingMap.get(key);
			if (!StringUtils.isNullOrEmpty(strValue)) {
				isDevelopingEmpty = false;
				break;
			}
		}
		if (isDevelopingEmpty) {
			showAlert(getString(R.string.app_name),
					String.format(getString(R.string.tag_validation), developlingData.getHeader()));
			return;
		}

		Map<String, String> businessMap = new LinkedHashMap<>();
		Business businessData = null;
		if (mWizardResponse != null)
			businessData = mWizardResponse.getBusiness();
		else
			businessData = mUserJourneyResponse.getUserJourneyData().getBusiness();
		getKeyAndSelectedTagIds(businessData.getOptions(), businessMap);

		boolean isBusinessEmpty = true;
		for (String key : businessMap.keySet()) {
			String strValue = businessMap.get(key);
			if (!StringUtils.isNullOrEmpty(strValue)) {
				isBusinessEmpty = false;
				break;
			}
		}
		if (isBusinessEmpty) {
			showAlert(getString(R.string.app_name),
					String.format(getString(R.string.tag_validation), businessData.getHeader()));
			return;
		}

		Map<String, String> contributingMap = new LinkedHashMap<>();
		Contributing contributingData = null;
		if (mWizardResponse != null)
			contributingData = mWizardResponse.getContributing();
		else
			contributingData = mUserJourneyResponse.getUserJourneyData().getContributing();
		getKeyAndSelectedTagIds(contributingData.getOptions(), contributingMap);

		boolean isContributingEmpty = true;
		for (String key : contributingMap.keySet()) {
			String strValue = contributingMap.get(key);
			if (!StringUtils.isNullOrEmpty(strValue)) {
				isContributingEmpty = false;
				break;
			}
		}
		if (isContributingEmpty) {
			showAlert(getString(R.string.app_name),
					String.format(getString(R.string.tag_validation), contributingData.getHeader()));
			return;
		}

		// Sections are merged in order, so a key repeated in a later section overwrites the
		// earlier value.
		Map<String, String> finalWizardMap = new LinkedHashMap<>();
		finalWizardMap.putAll(connectingMap);
		finalWizardMap.putAll(developingMap);
		finalWizardMap.putAll(businessMap);
		finalWizardMap.putAll(contributingMap);

		mCallback.saveWizardData(finalWizardMap);

	}

	/**
	 * Each chip is mapped back to its choice id by text, ignoring case, and the ids are joined
	 * with ", ". For example, chips [Y, X] with X id 1 and Y id 2 give "2, 1". The ", " form
	 * splits back cleanly in getOptionsData because each piece is trimmed there.
	 */
	private void getKeyAndSelectedTagIds(List<Option> options, Map<String, String> sectionMap) {
		for (Option option : options) {
			String currentHeader = option.getHeader();
			// Expects an entry for every option header; getOptionsData puts one for each option
			// whenever the list is non-empty.
			List<Tag> optionTagsList = expandableListDetail.get(currentHeader);
			List<Integer> selectedTags = new ArrayList<>();
			// Chips whose text matches no choice contribute no id.
			for (Tag currentTag : optionTagsList) {
				String currentSelectedTag = currentTag.text;
				for (Option_ optionItem : option.getOptions()) {
					if (optionItem.getOption().equalsIgnoreCase(currentSelectedTag)) {
						selectedTags.add(optionItem.getId());
						break;
					}
				}
			}
			String optionTagIds = TextUtils.join(", ", selectedTags);
			sectionMap.put(option.getKey(), optionTagIds);
		}

	}
}
