/*
 * Tests the directory, the third page of the connections pager, which is a sectioned list of
 * invitations, suggestions, groups, panel and full directory. rows renders each adapter position
 * and marks section headers with "# "; open taps the first row with a given name and builds the
 * DirectoryDetailsActivty it starts. Tests cover search, server records missing fields, sending
 * and accepting a connection request across two sign-ins, an invitation that arrives with a later
 * sync, a panel member's chat and a group join request.
 */
package com.torvino.ui.fragment;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.SignedInAppTest;
import com.torvino.database.GroupChatSendRequestTable;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.DirectoryDetailsActivty;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.widget.SimpleSectionedListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class UserDirectoryFragmentTest extends SignedInAppTest {

	@Test
	public void theDirectoryShowsItsSectionsAndFiltersByName() throws Exception {
		ListView list = directory(signInHome("anna@example.com", "anna2030"));

		assertEquals(Arrays.asList("# Invitations", "Carla Mendes", "# Suggestions", "Farid Haddad", "# Groups",
				"Health Founders Circle", "# Panel", "Elias Novak", "# Directory", "Carla Mendes"), rows(list));
		((EditText) list.getRootView().findViewById(R.id.searchEditText)).setText("FAR");
		// The search ignores case and drops sections with no match, so "FAR" leaves only the
		// suggestions header and its one row.
		assertEquals(Arrays.asList("# Suggestions", "Farid Haddad"), rows(list));
	}

	@Test
	public void aGroupWithoutAnIconIsListedAndAGroupOrAttendeeWithoutATypeIsLeftOut() throws Exception {
		// The rows must match the unedited fixture exactly, so a group without an icon still
		// shows, and entries whose type was removed add no rows.
		serverData().getAsJsonArray("groups").get(0).getAsJsonObject().remove("icon");
		serverData().getAsJsonArray("groups").get(1).getAsJsonObject().remove("type");
		serverData().getAsJsonArray("attendees").get(3).getAsJsonObject().remove("type");
		HomeActivity anna = signInHome("anna@example.com", "anna2030");

		assertEquals(Arrays.asList("# Invitations", "Carla Mendes", "# Suggestions", "Farid Haddad", "# Groups",
				"Health Founders Circle", "# Panel", "Elias Novak", "# Directory", "Carla Mendes"), rows(directory(anna)));
	}

	@Test
	public void aRequestShowsInTheOtherAttendeesInvitationsAndAnAcceptedOneJoinsBoth() throws Exception {
		DirectoryDetailsActivty profile = open(directory(signInHome("anna@example.com", "anna2030")), "Farid Haddad");
		TextView send = (TextView) profile.findViewById(R.id.btn_send_request);
		assertEquals("Send request", send.getText().toString());
		// A first tap without a network sends nothing.
		NetworkInfo network = setNetwork(null);
		send.performClick();
		setNetwork(network);
		send.performClick();
		// The button text changing to Request sent marks success, and no progress dialog is left
		// afterwards.
		waitFor(() -> "Request sent".equals(send.getText().toString()));
		assertFalse(dialogShowing());
		assertEquals("Your request has been sent to Farid Haddad", ShadowToast.getTextOfLatestToast());

		// Signing in on a fresh device as the receiving attendee, the invite badge must count the
		// one new request.
		newDevice();
		HomeActivity farid = signInHome("farid@example.com", "farid2030");
		assertEquals("1", text(farid.findViewById(R.id.connection_container), R.id.txt_invite_count));
		final DirectoryDetailsActivty invitation = open(directory(farid), "Anna Berg");
		// The invitation controls show on the receiver's view of the sender's profile.
		assertEquals(View.VISIBLE, invitation.findViewById(R.id.lnrlyt_invite).getVisibility());
		invitation.findViewById(R.id.btn_accept).performClick();
		waitFor(invitation::isFinishing);
		assertEquals("You are now connected with Anna Berg", ShadowToast.getTextOfLatestToast());
		// Accepting finishes the screen and starts HomeActivity.
		assertEquals(HomeActivity.class.getName(), shadowOf(invitation).getNextStartedActivity().getComponent().getClassName());

		newDevice();
		HomeActivity anna = signInHome("anna@example.com", "anna2030");
		// Back as the sender, the new connection is listed first, ahead of the two earlier ones.
		assertEquals(Arrays.asList("Farid Haddad", "Ben Osei", "Technology Table"), UserConnectionFragmentTest.names(anna));
	}

	@Test
	public void earlierInvitationsStayAfterALaterSync() throws Exception {
		final HomeActivity anna = signInHome("anna@example.com", "anna2030");
		// Farid sends Anna a request from his phone.
		post("/user/connection/request", "{\"uid\": \"106\", \"connection_uid\": \"101\"}");
		// The request from user 106 to user 101 is posted straight to the server, as if from
		// another phone; requestVersion then syncs it in.
		anna.requestVersion();
		// The badge rising from one to two shows that the earlier invitation is kept alongside the
		// new one.
		settle(() -> "2".equals(text(anna.findViewById(R.id.connection_container), R.id.txt_invite_count)));

		// The newer invitation is listed first and the earlier one second, both under the
		// invitations header.
		assertEquals(Arrays.asList("# Invitations", "Farid Haddad", "Carla Mendes"), rows(directory(anna)).subList(0, 3));
	}

	@Test
	public void aPanelMemberOpensAChatAndAGroupTakesAJoinRequest() throws Exception {
		ListView list = directory(signInHome("anna@example.com", "anna2030"));
		DirectoryDetailsActivty panel = open(list, "Elias Novak");
		panel.findViewById(R.id.btn_conversion_directory).performClick();
		ChatItem chat = shadowOf(panel).getNextStartedActivity().getExtras().getParcelable("chat_member_info");
		assertEquals("Elias Novak", chat.getName());
		// The chat ids are the panel member's first and the signed-in user's second.
		assertEquals(Arrays.asList(40105, 40101), chat.getOccupantsIds());

		final DirectoryDetailsActivty group = open(list, "Health Founders Circle");
		// The group's details list two entries.
		assertEquals(2, ((android.support.v7.widget.RecyclerView) group.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		final TextView join = (TextView) group.findViewById(R.id.btn_conversion);
		join.performClick();
		waitFor(() -> "Request sent".equals(join.getText().toString()));
		// The join request leaves a stored group chat status under the group's id.
		assertNotNull(GroupChatSendRequestTable.getInstance().getGroupChatStatus("5e1a00000000000000000201"));
	}

	/** The directory page of the connection pager. */
	static ListView directory(HomeActivity home) {
		((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// Page 2 is the directory; FragmentPagerAdapter tags the fragments it adds as
		// android:switcher:<pager id>:<position>, which is how the directory fragment is found
		// here.
		return (ListView) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2")
				.getView().findViewById(R.id.list);
	}

	/** The rows as shown: section headers marked with "# ". */
	static List<String> rows(ListView list) {
		SimpleSectionedListAdapter adapter = (SimpleSectionedListAdapter) list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A fresh row is built for each position with no view to reuse, so rows does not
			// depend on what the ListView has laid out.
			View row = adapter.getView(i, null, list);
			rows.add(adapter.isSectionHeaderPosition(i) ? "# " + text(row, R.id.header) : text(row, R.id.first_user));
		}
		return rows;
	}

	/** Taps the first row with this name and starts the profile it opens. */
	static DirectoryDetailsActivty open(ListView list, String name) {
		// A name listed in two sections is opened at its first position.
		int position = rows(list).indexOf(name);
		shadowOf(list).performItemClick(position);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DirectoryDetailsActivty.class.getName(), intent.getComponent().getClassName());
		// The intent is built into a running activity, and the main looper is idled so its loaded
		// data are on screen before it is returned.
		DirectoryDetailsActivty activity = Robolectric.buildActivity(DirectoryDetailsActivty.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}
}
