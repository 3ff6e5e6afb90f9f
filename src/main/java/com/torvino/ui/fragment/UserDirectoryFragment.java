/*
 * Builds a searchable, sectioned directory screen from three cached tables: pending invites, users
 * and groups. onCreateView reads the caches, getList flattens them into directoryListItems in a
 * fixed category order, and listAdpterCall wraps a ListAdapter of that list in a
 * SimpleSectionedListAdapter whose headers come from getHeadersName and getpostion. Typing in the
 * search box runs the same pipeline on a name-filtered copy, and tapping a row opens
 * DirectoryDetailsActivty with the chosen item. The header name and position arrays, the sections
 * list and directoryListItemArrayList are fields shared by these calls, so each rebuild must clear
 * sections and recompute both arrays from one list.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvarel.utils.StringUtils;
import com.torvino.R;
import com.torvino.Response.CacheGroupUpdatedData;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.cacheInvitedata.CacheInviteData;
import com.torvino.Response.cacheInvitedata.Deleted;
import com.torvino.Response.cacheInvitedata.Updated;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheInviteDataTable;
import com.torvino.database.CacheUserDataTable;
import com.torvino.ui.activity.DirectoryDetailsActivty;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.ui.widget.DirectoryListItem;
import com.torvino.ui.widget.SimpleSectionedListAdapter;
import com.torvino.util.Logger;
import com.torvino.util.handler.SharedPrefHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is inflated once and kept in mView, so later onCreateView calls reuse the same widgets
 * while still rereading the caches and rebuilding the list.
 */
public class UserDirectoryFragment extends IODBaseFragment {

    private String TAG = "UserDirectoryFragment";
    private ListView mListView;
    private TextView mTextView, mTextTitle;
    private CacheUserDataTable mCacheUserDataHandler;

    private ArrayList<CacheUserUpdatedData> mArrListUserDirectoryData = new ArrayList<CacheUserUpdatedData>();
    private EditText mEditText;
    private SimpleSectionedListAdapter simpleSectionedListAdapter;
    /**
     * Full, unfiltered list produced by getList; filter always reads from here, so search results
     * never build on one another.
     */
    private ArrayList<DirectoryListItem> directoryListItems = new ArrayList<DirectoryListItem>();
    /**
     * The list most recently passed to listAdpterCall with at least one item; row clicks index
     * into it, so it has to match what the list view shows.
     */
    private ArrayList<DirectoryListItem> directoryListItemArrayList;
    /**
     * Headers accumulate here across calls; it must be cleared before every listAdpterCall because
     * that method only appends.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
    /**
     * One slot per category (invite, suggestion, group, panel, advanced directory), so at most
     * five headers are ever written; after a rebuild only the first headerCount slots are
     * meaningful.
     */
    private String[] mHeaderNames = new String[5];
    private Integer[] mHeaderPositions = new Integer[5];
    private ListAdapter mListAdapter;
    private ImageView mImageView;
    private Toolbar mToolbar;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Inflating only when mView is null keeps the same view and widgets when the fragment's
       // view is created again, while the data below is reloaded on every call.
       if (mView==null){
           mView = inflater.inflate(R.layout.fragment_user_directory, container, false);
           initLayout(mView);
           Logger.error(TAG,"View load");
       }

        // Invite data may be null, which getList treats as having no invites; the user and group
        // lists are expected to be non-null.
        CacheInviteDataTable cacheInviteDataTable=CacheInviteDataTable.getInstance();
        CacheInviteData cacheInviteData=cacheInviteDataTable.getInviteData();

        mCacheUserDataHandler = CacheUserDataTable.getInstance();
        ArrayList<CacheUserUpdatedData> cacheUserUpdatedDataArrayList = mCacheUserDataHandler.getUserDirectories();
        CacheGroupDataTable cacheGroupDataTable=CacheGroupDataTable.getInstance();
        ArrayList<CacheGroupUpdatedData> cacheGroupUpdatedDatas=cacheGroupDataTable.getGroupData();

        // getList clears and refills directoryListItems, so calling it again does not duplicate
        // rows.
        getList(cacheGroupUpdatedDatas,cacheUserUpdatedDataArrayList,cacheInviteData);

        // The kept list view is filled again, so the previous headers go first.
        sections.clear();
        // The full list is shown first; the search watcher below rebuilds from filtered copies.
        listAdpterCall(directoryListItems);
       mEditText.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

               // Each keystroke filters the full list rather than the one on screen, so deleting
               // characters widens the results again.
               ArrayList<DirectoryListItem> filterlist=filter(s.toString());
               // Detaching the old adapter and clearing sections before the rebuild keeps old
               // headers out of the new SimpleSectionedListAdapter; an empty result hides the list
               // and shows the no-data text instead.
               mListView.setAdapter(null);
               sections.clear();
               listAdpterCall(filterlist);
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });
       mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

              // The row id is used as the index: ListAdapter.getItemId returns each item's
              // position, so this looks the item up in the list last shown, not in the full
              // directory.
              int index=(int)id;
               DirectoryListItem item= directoryListItemArrayList.get(index);
               Intent intent=new Intent(getActivity(), DirectoryDetailsActivty.class);
               Bundle bundle=new Bundle();
               // The whole DirectoryListItem travels as a Parcelable under the key "Directory",
               // which the details activity must read with the same key.
               bundle.putParcelable("Directory",item);
               intent.putExtras(bundle);
               startActivity(intent);

           }
       });
        return mView;
    }

    /**
     * Shows adapterlist under category headers, or the no-data text when it is empty. Callers
     * clear sections first, because this method appends one section per present category.
     */
    public void listAdpterCall(ArrayList<DirectoryListItem> adapterlist)
    {
        if (adapterlist.size() > 0) {

            // Saved before the adapter is built so row clicks resolve against this same list.
            directoryListItemArrayList = adapterlist;
            mListView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
            // The names and positions must come from the same adapterlist. The loop below pairs
            // mHeaderNames[i] with mHeaderPositions[i] for the first headerCount entries only.
            int headerCount = getHeadersName(adapterlist);
            // getpostion writes into the mHeaderPositions field and returns that same array.
            mHeaderPositions = getpostion(adapterlist);
            mListAdapter = new ListAdapter(getActivity(), adapterlist);

            for(int i=0;i<headerCount;i++)
            {

                sections.add(new SimpleSectionedListAdapter.Section(mHeaderPositions[i], mHeaderNames[i]));
            }

            // The sectioned adapter wraps mListAdapter and is given the header layout and the id
            // of its title view.
            simpleSectionedListAdapter = new SimpleSectionedListAdapter(getActivity(), mListAdapter,
                    R.layout.list_item_header, R.id.header);

            // The sections are passed as an array copy, so later clearing of the sections list
            // does not reach this adapter.
            simpleSectionedListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
            mListView.setAdapter(simpleSectionedListAdapter);
        } else {
            // On an empty list the current adapter and headers are left in place; only visibility
            // changes.
            mTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            Logger.error(TAG, "No Datum Found");
        }

    }

    @Override
    protected void initLayout(View view) {
        // Binds the widgets once per inflation; the title and back image are looked up inside the
        // toolbar view.
        mListView = (ListView) view.findViewById(R.id.list);
        mEditText = (EditText) view.findViewById(R.id.searchEditText);
        mTextView = (TextView) view.findViewById(R.id.text_no_data);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarcustome);
        mTextTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTextTitle.setText(getString(R.string.directory_title));
        mImageView = (ImageView) mToolbar.findViewById(R.id.toolbar_image);
        // Tapping the toolbar image pops this fragment; the cast requires the hosting activity to
        // be an IODBaseActivity.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IODBaseActivity) getActivity()).popFragment();
            }
        });

    }

    /**
     * Flattens the three caches into directoryListItems in the order invites, suggestions, groups,
     * panel and advanced directory; getpostion depends on exactly this order when it computes
     * where each header starts. Invite rows are not checked against the user loops, so one user
     * can appear both as an invite and in a later category.
     */
    private void getList(ArrayList<CacheGroupUpdatedData> cacheGroupUpdatedDatas,ArrayList<CacheUserUpdatedData> arrayList, CacheInviteData cacheInviteData) {
        // Clearing first makes repeated onCreateView calls rebuild the list rather than append to
        // it.
        directoryListItems.clear();

        CacheUserDataTable cacheUserDataTable=CacheUserDataTable.getInstance();

        if(cacheInviteData!=null) {
            // Once invite data exists, getData() and its updated and deleted lists are expected to
            // be non-null.
            List<Updated> updatedList=cacheInviteData.getData().getUpdated();

            List<Deleted> deletedList=cacheInviteData.getData().getDeleted();
            // Deleted invites are matched to the pending ones by their sender id.
            List<String> deletedFrom = new ArrayList<>();
            for (Deleted deleted : deletedList) {
                deletedFrom.add(deleted.getFrom());
            }
            // An invite is shown when its sender id is non-empty, is not among the deleted
            // senders, and resolves to a cached user through getInviteData; for example, updated
            // senders A, B and C with deleted sender B give rows for A and C, if both are cached.
            for (int i = 0; i < updatedList.size(); i++) {


                String invite_id = updatedList.get(i).getFrom();
                // The two branches differ only in the deleted-sender check; with no deletions
                // every non-empty sender is looked up.
                if (deletedList.size() > 0) {
                    if (!deletedFrom.contains(invite_id) && invite_id != null && !invite_id.isEmpty()) {


                        CacheUserUpdatedData cacheUserUpdatedData = cacheUserDataTable.getInviteData(invite_id);

                        // A sender with no cached user record is skipped.
                        if (cacheUserUpdatedData != null) {
                            directoryListItems.add( new DirectoryListItem(cacheUserUpdatedData.getFirstName()+" "+cacheUserUpdatedData.getLastName(),cacheUserUpdatedData.getJobTitle(),
                                    cacheUserUpdatedData.getProfilePic(),getString(R.string.header_invite),cacheUserUpdatedData.getUid(),null));
                        }
                    }
                } else if (invite_id != null && !invite_id.isEmpty()) {


                    CacheUserUpdatedData cacheUserUpdatedData = cacheUserDataTable.getInviteData(invite_id);
                    if (cacheUserUpdatedData != null) {
                        directoryListItems.add( new DirectoryListItem(cacheUserUpdatedData.getFirstName()+" "+cacheUserUpdatedData.getLastName(),cacheUserUpdatedData.getJobTitle(),
                                cacheUserUpdatedData.getProfilePic(),getString(R.string.header_invite),cacheUserUpdatedData.getUid(),null));

                    }
                }
            }
        }
        // Suggested users are picked by getIsSuggested() == 1 alone, with no check on connection
        // state or type.
        for (int i = 0; i < arrayList.size(); i++) {
            int isSuggested =arrayList.get(i).getIsSuggested();

            if (isSuggested == 1) {
                String header = getString(R.string.header_suggestion);
                Logger.error(TAG, header);

                directoryListItems.add( new DirectoryListItem(arrayList.get(i).getFirstName()+" "+arrayList.get(i).getLastName(),arrayList.get(i).getJobTitle(),
                        arrayList.get(i).getProfilePic(), header,arrayList.get(i).getUid(),null));
            }

        }

int k=0;

        // A group is listed when its type is "4" with access 0, or when its access is 2 whatever
        // its type. Its row carries members and access through the longer DirectoryListItem
        // constructor.
        for (k = 0; k < cacheGroupUpdatedDatas.size(); k++) {
            int access=cacheGroupUpdatedDatas.get(k).getAccess();

            if(("4".equals(cacheGroupUpdatedDatas.get(k).getType()) && access==0) || (cacheGroupUpdatedDatas.get(k).getAccess()==2) ) {


               directoryListItems.add( new DirectoryListItem(cacheGroupUpdatedDatas.get(k).getName(),cacheGroupUpdatedDatas.get(k).getType(),cacheGroupUpdatedDatas.get(k).getIcon(),"Groups",
                       cacheGroupUpdatedDatas.get(k).getTid(),cacheGroupUpdatedDatas.get(k).getMembers(),cacheGroupUpdatedDatas.get(k).getAccess()));
            }

            }


        // Panel rows are unsuggested users of type "guardian" whose connection state is exactly 0.
        for (int j = 0; j < arrayList.size(); j++) {

            int inSuggestion = arrayList.get(j).getIsSuggested();
            int isConnection = arrayList.get(j).getConnectionState();
            String type=arrayList.get(j).getType();
            if (isConnection == 0 && inSuggestion == 0 && "guardian".equals(type)) {
                String header = getString(R.string.header_panel);
                Logger.error(TAG, header);
                directoryListItems.add( new DirectoryListItem(arrayList.get(j).getFirstName()+" "+arrayList.get(j).getLastName(),arrayList.get(j).getJobTitle(),
                        arrayList.get(j).getProfilePic(),header,arrayList.get(j).getUid(),null));
            }

        }

        // Advanced directory rows are unsuggested users of type "member" whose connection state is
        // anything but 1, leaving out the logged-in user.
        for (k = 0; k < arrayList.size(); k++) {
            int inSuggestion = arrayList.get(k).getIsSuggested();
            int isConnection = arrayList.get(k).getConnectionState();
            String type=arrayList.get(k).getType();
            // The logged-in id is read from shared preferences on each pass; a user whose uid
            // equals it is logged and not added.
            String currentId=SharedPrefHandler.getInstance(getActivity()).getString("user_loged_in_id");
            if (isConnection != 1 && inSuggestion == 0 && "member".equals(type)) {
                String header = getString(R.string.header_advance_directory);
                Logger.error(TAG, header);
                if(!currentId.equals(arrayList.get(k).getUid())) {
                    directoryListItems.add( new DirectoryListItem(arrayList.get(k).getFirstName()+" "+arrayList.get(k).getLastName(),arrayList.get(k).getJobTitle(),
                            arrayList.get(k).getProfilePic(),header,arrayList.get(k).getUid(),null));
                }else {
                    Logger.error(TAG,currentId);
                }
            }

        }
    }

    /**
     * Returns a new list, never the field itself, so the result can go to listAdpterCall without
     * touching directoryListItems. Matching is a case-insensitive substring test on fistName that
     * keeps the original order, which getpostion relies on; for example "an" matches "Anita" and
     * "Dean".
     */
    public ArrayList<DirectoryListItem> filter(String charText) {

        ArrayList<DirectoryListItem> filterlist = new ArrayList<>();
        // An empty query copies the full list, which brings back every row and header when the
        // search box is cleared.
        if (charText.length() == 0) {
            filterlist.addAll(directoryListItems);
        } else {

            for (DirectoryListItem listItem : directoryListItems) {
                if (listItem.fistName.toLowerCase().contains(charText.toLowerCase())) {
                    filterlist.add(listItem);
                }
            }
        }
        return filterlist;
    }


    /**
     * Plain row adapter over one list; the header rows come from the SimpleSectionedListAdapter
     * that wraps it.
     */
    private class ListAdapter extends BaseAdapter {
        private ArrayList<DirectoryListItem> baseadapterItemlist;
        private LayoutInflater mInflater;
        Context context;

        public ListAdapter(Context context, ArrayList<DirectoryListItem> baseadpaterlist) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The list is kept by reference, not copied, so it must not change while this adapter
            // is attached.
            baseadapterItemlist = baseadpaterlist;
            this.context = context;
            Logger.info(TAG, "List size=>" + baseadapterItemlist.size());
        }

        @Override
        public int getCount() {
            return baseadapterItemlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * Returns the position itself; the click handler depends on this to index
         * directoryListItemArrayList.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row when one is passed in and finds its children through ViewHolder,
         * so findViewById runs once per child for each row view.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.adapter_fragment_directory, viewGroup, false);

            }

            ImageView profile_pic = ViewHolder.get(view, R.id.user_image);
            TextView text_username = ViewHolder.get(view, R.id.first_user);
            TextView text_job = ViewHolder.get(view, R.id.second_user);
            Logger.info(TAG,"Postion size=>"+i);
            if (!baseadapterItemlist.get(i).fistName.isEmpty()) {
                String username = baseadapterItemlist.get(i).fistName;
                text_username.setText(username);
            }

            // Rows under the group header get an empty second line and other rows show their job
            // title; nothing is set when jobtitle is null or empty.
            if (!StringUtils.isNullOrEmpty(baseadapterItemlist.get(i).jobtitle)) {
                if(baseadapterItemlist.get(i).headerName.equals(getString(R.string.header_group)))
                {
                    text_job.setText("");
                }else
                {
                    String user_job = baseadapterItemlist.get(i).jobtitle.toString();
                    text_job.setText(user_job);
                }


            }
            // Groups and users use different placeholders. A missing or empty picture URL loads
            // the placeholder resource itself, because Picasso is not given an empty path.
            if(baseadapterItemlist.get(i).headerName.equals(getString(R.string.header_group)))
            {
                if (!StringUtils.isNullOrEmpty(baseadapterItemlist.get(i).profile_pic)) {
                    Picasso.with(getActivity()).load(baseadapterItemlist.get(i).profile_pic).transform(new CircleTransform()).fit().centerCrop().placeholder(R.mipmap.group_placeholer).into(profile_pic);


                } else {
                    Picasso.with(getActivity()).load(R.mipmap.group_placeholer).transform(new CircleTransform()).fit().centerCrop().placeholder(R.mipmap.group_placeholer).into(profile_pic);
                }
            }else {

                if (!StringUtils.isNullOrEmpty(baseadapterItemlist.get(i).profile_pic)) {
                    Picasso.with(getActivity()).load(baseadapterItemlist.get(i).profile_pic).transform(new CircleTransform()).fit().centerCrop().placeholder(R.mipmap.user_profile_icon).into(profile_pic);


                } else {
                    Picasso.with(getActivity()).load(R.mipmap.user_profile_icon).transform(new CircleTransform()).fit().centerCrop().placeholder(R.mipmap.user_profile_icon).into(profile_pic);
                }
            }
            return view;
        }
    }

    /**
     * Caches child views in a SparseArray stored as the row's tag, keyed by view id. It assumes
     * nothing else uses that tag, since the tag is cast to SparseArray unchecked. A cached null is
     * looked up again on the next call, because SparseArray.get cannot tell a stored null from a
     * missing entry.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Writes the title of each non-empty category into mHeaderNames in the fixed order invite,
     * suggestion, group, panel, advanced directory, and returns how many it wrote, from 0 to 5.
     * Slots past that count may hold titles from an earlier, larger list and are ignored by
     * listAdpterCall.
     */
    private int getHeadersName(ArrayList<DirectoryListItem> mainItemList) {
        int count = 0;
        ArrayList<DirectoryListItem> suggestionarraylist = suggestionarraylist(mainItemList);

        ArrayList<DirectoryListItem> panelarraylist = panelarraylist(mainItemList);
        ArrayList<DirectoryListItem> adavnacedirectorylist = adavnacedirectorylist(mainItemList);
        ArrayList<DirectoryListItem> grouplist = grouplist(mainItemList);
        ArrayList<DirectoryListItem> invitelist = inviteList(mainItemList);

        if (invitelist.size() > 0) {
            mHeaderNames[count] = getString(R.string.header_invite);
            count++;
        }
        if (suggestionarraylist.size() > 0) {
            mHeaderNames[count] = getString(R.string.header_suggestion);
            count++;
        }

        if (grouplist.size() > 0) {
            mHeaderNames[count] = getString(R.string.header_group);
            count++;
        }
        if (panelarraylist.size() > 0) {
            mHeaderNames[count] = getString(R.string.header_panel);
            count++;
        }

        if (adavnacedirectorylist.size() > 0) {
            mHeaderNames[count] = getString(R.string.header_advance_directory);
            count++;
        }
        return count;
    }

    // Computes the list position at which each present section header starts.
    private Integer[] getpostion(ArrayList<DirectoryListItem> mainItemList) {
        // Each present section starts at the sum of the sizes of the present sections before it.
        // count is how many sections have been placed, and the branches work out which earlier
        // categories are non-empty. Example: 2 invites, 0 suggestions, 3 groups, 0 panel and 4
        // advanced give 0 for invites, 2 for groups (count 1, no suggestions, so the invite size)
        // and 5 for advanced (count 2, groups and invites present, 3 + 2).
        int count = 0;
        ArrayList<DirectoryListItem> suggestionarraylist = suggestionarraylist(mainItemList);

        ArrayList<DirectoryListItem> panelarraylist = panelarraylist(mainItemList);
        ArrayList<DirectoryListItem> adavnacedirectorylist = adavnacedirectorylist(mainItemList);
        ArrayList<DirectoryListItem> grouplist = grouplist(mainItemList);
        ArrayList<DirectoryListItem> invitelist = inviteList(mainItemList);
        if (invitelist.size() > 0) {
            if (count == 0) {

                mHeaderPositions[count] = 0;

                count++;
            }

        }

        if (suggestionarraylist.size() > 0) {
            if (count == 0) {
                mHeaderPositions[count] = 0;
                count++;
            } else {

                mHeaderPositions[count] = invitelist.size();
                count++;
            }

        }

        // With one section already placed it is either invites or suggestions, so that section's
        // size is the offset.
        if (grouplist.size() > 0) {
            if (count == 0) {
                mHeaderPositions[count] = 0;
                count++;
            } else if (count == 1) {
                if (suggestionarraylist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size();
                    count++;
                } else {
                    mHeaderPositions[count] = invitelist.size();
                    count++;
                }

            } else {
                mHeaderPositions[count] = invitelist.size() + suggestionarraylist.size();
                count++;
            }
        }
        // count 1 means one of invite, suggestion or group comes first, and count 2 means exactly
        // two of them do; each branch finds which ones and adds their sizes.
        if (panelarraylist.size() > 0) {
            if (count == 0) {
                mHeaderPositions[count] = 0;
                count++;
            } else if (count == 1) {
                if (invitelist.size() > 0) {
                    mHeaderPositions[count] = invitelist.size();
                    count++;
                } else if (suggestionarraylist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size();
                    count++;
                } else if (grouplist.size() > 0) {
                    mHeaderPositions[count] = grouplist.size();
                    count++;
                }

            } else if (count == 2) {
                if (suggestionarraylist.size() > 0 && invitelist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + invitelist.size();
                    count++;
                } else if (grouplist.size() > 0 && suggestionarraylist.size() > 0) {
                    mHeaderPositions[count] = grouplist.size() + suggestionarraylist.size();
                    count++;
                } else if (grouplist.size() > 0 && invitelist.size() > 0) {
                    mHeaderPositions[count] = grouplist.size() + invitelist.size();
                    count++;
                }

            } else {
                mHeaderPositions[count] = suggestionarraylist.size() + grouplist.size() + invitelist.size();
                count++;
            }
        }
        // The advanced section comes last, so its offset covers whichever of the other four
        // categories are present; the final else is count 4, where all four are added.
        if (adavnacedirectorylist.size() > 0) {
            if (count == 0) {
                mHeaderPositions[count] = 0;
                count++;
            } else if (count == 1) {
                if (suggestionarraylist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size();
                    count++;
                } else if (invitelist.size() > 0) {
                    mHeaderPositions[count] = invitelist.size();
                    count++;

                } else if (grouplist.size() > 0) {
                    mHeaderPositions[count] = grouplist.size();
                    count++;
                } else if (panelarraylist.size() > 0) {
                    mHeaderPositions[count] = panelarraylist.size();
                    count++;
                }

            } else if (count == 2) {
                if (suggestionarraylist.size() > 0 && grouplist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + grouplist.size();
                    count++;
                } else if (grouplist.size() > 0 && panelarraylist.size() > 0) {
                    mHeaderPositions[count] = grouplist.size() + panelarraylist.size();
                    count++;

                } else if (panelarraylist.size() > 0 && suggestionarraylist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + panelarraylist.size();
                    count++;

                } else if (suggestionarraylist.size() > 0 && invitelist.size() > 0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + invitelist.size();
                    count++;
                } else if (grouplist.size() > 0 && invitelist.size() > 0) {
                    mHeaderPositions[count] = grouplist.size() + invitelist.size();
                    count++;
                } else if (invitelist.size() > 0 && panelarraylist.size() > 0) {
                    mHeaderPositions[count] = invitelist.size() + panelarraylist.size();
                    count++;

                }

            } else if (count == 3) {
                if (suggestionarraylist.size() > 0 && grouplist.size() > 0 && invitelist.size()>0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + grouplist.size() + invitelist.size();
                    count++;
                } else if (grouplist.size() > 0 && panelarraylist.size() > 0 && invitelist.size()>0) {
                    mHeaderPositions[count] = grouplist.size() + panelarraylist.size() + invitelist.size();
                    count++;
                } else if (suggestionarraylist.size() > 0 && panelarraylist.size() > 0 && invitelist.size()>0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + panelarraylist.size() + invitelist.size();
                    count++;
                } else if (suggestionarraylist.size() > 0 && grouplist.size() > 0 && panelarraylist.size()>0) {
                    mHeaderPositions[count] = suggestionarraylist.size() + panelarraylist.size() + grouplist.size();
                    count++;
                }

            } else {
                mHeaderPositions[count] = suggestionarraylist.size() + panelarraylist.size() + grouplist.size() + invitelist.size();
                count++;
            }
        }
        // Only the first count entries were written by this call; later slots keep values from
        // earlier calls.
        return mHeaderPositions;
    }

    /**
     * Returns a new list of the items whose headerName equals the suggestion title. The four
     * helpers below work the same way with a different title, and all five run in both
     * getHeadersName and getpostion on every rebuild.
     */
    public ArrayList<DirectoryListItem> suggestionarraylist(ArrayList<DirectoryListItem> directoryListItems) {
        ArrayList<DirectoryListItem> filteredList = new ArrayList<>();
        if (directoryListItems.size() > 0) {

            for (DirectoryListItem listItem : directoryListItems) {
                if (listItem.headerName.equals(getString(R.string.header_suggestion))) {
                    filteredList.add(listItem);

                }
            }
        }
        return filteredList;
    }

    public ArrayList<DirectoryListItem> panelarraylist(ArrayList<DirectoryListItem> directoryListItems) {
        ArrayList<DirectoryListItem> filteredList = new ArrayList<>();
        if (directoryListItems.size() > 0) {

            for (DirectoryListItem listItem : directoryListItems) {
                if (listItem.headerName.equals(getString(R.string.header_panel))) {
                    filteredList.add(listItem);

                }
            }
        }
        return filteredList;
    }

    public ArrayList<DirectoryListItem> adavnacedirectorylist(ArrayList<DirectoryListItem> directoryListItems) {
        ArrayList<DirectoryListItem> filteredList = new ArrayList<>();
        if (directoryListItems.size() > 0) {

            for (DirectoryListItem listItem : directoryListItems) {
                if (listItem.headerName.equals(getString(R.string.header_advance_directory))) {
                    filteredList.add(listItem);

                }
            }
        }
        return filteredList;
    }

    public ArrayList<DirectoryListItem> inviteList(ArrayList<DirectoryListItem> directoryListItems) {
        ArrayList<DirectoryListItem> filteredList = new ArrayList<>();
        if (directoryListItems.size() > 0) {

            for (DirectoryListItem listItem : directoryListItems) {
                if (listItem.headerName.equals(getString(R.string.header_invite))) {
                    filteredList.add(listItem);

                }
            }
        }
        return filteredList;
    }

    /**
     * Matches on the header_group resource string, which getView also uses to blank the job line
     * and to pick the group placeholder.
     */
    public ArrayList<DirectoryListItem> grouplist(ArrayList<DirectoryListItem> directoryListItems) {
        ArrayList<DirectoryListItem> filteredList = new ArrayList<>();
        if (directoryListItems.size() > 0) {

            for (DirectoryListItem listItem : directoryListItems) {
                if (listItem.headerName.equals(getString(R.string.header_group))) {
                    filteredList.add(listItem);

                }
            }
        }
        return filteredList;
    }

}
