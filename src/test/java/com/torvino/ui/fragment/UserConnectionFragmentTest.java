/*
 * Covers the connections page of the home screen for a signed-in attendee. openRow taps a row and
 * returns the UserDetailsActivity intent it started, which each test then builds into a running
 * activity. names reads the connection names from the list's child views. Tests check a single
 * connection's details, opening a chat with them and removing them, a group's members and
 * conversation, and the badges that open the attendee's chats and the directory.
 */
package com.torvino.ui.fragment;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.torvino.R;
import com.torvino.SignedInAppTest;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.activity.UserDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserConnectionFragmentTest extends SignedInAppTest {

	@Test
	public void aConnectionShowsTheirDetailsAndCanBeRemoved() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		// Row 0 of the connections list is a single person and row 1 a group.
		Intent details = openRow(home, 0);
		final UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class, details).setup().get();

		assertEquals("Ben Osei", text(activity.findViewById(R.id.toolbarcustome), R.id.toolbar_title));
		assertEquals("Investment Partner", text(activity, R.id.txt_user_job_title));
		assertEquals("Harbour Capital", text(activity, R.id.txt_user_company));
		activity.findViewById(R.id.btn_conversation).performClick();
		ChatItem chat = shadowOf(activity).getNextStartedActivity().getExtras().getParcelable("chat_member_info");
		// The chat carries both users' chat ids: the other user's first, the signed-in user's
		// second.
		assertEquals(Arrays.asList(40102, 40101), chat.getOccupantsIds());
		// Without a network the removal leaves no spinner.
		NetworkInfo network = setNetwork(null);
		activity.findViewById(R.id.btn_remove_connection).performClick();
		assertFalse(dialogShowing());
		// With the saved network state restored, the second tap goes through and the screen
		// finishes once the removal is done.
		setNetwork(network);
		activity.findViewById(R.id.btn_remove_connection).performClick();
		waitFor(activity::isFinishing);

		// After the next sync Ben is no longer among my connections.
		home.requestVersion();
		// requestVersion starts the sync, after which the list must drop to a single row: the
		// group.
		final RecyclerView list = connections(home);
		settle(() -> list.getAdapter().getItemCount() == 1);
		assertEquals(Arrays.asList("Technology Table"), names(home));
	}

	@Test
	public void aGroupShowsItsMembersAndOpensItsConversation() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class, openRow(home, 1)).setup().get();

		RecyclerView members = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// The member list is laid out first so that getChildAt returns its rows.
		layout(members);
		// Three members, and the signed-in attendee is listed last.
		assertEquals(3, members.getAdapter().getItemCount());
		assertEquals("Ben Osei", text(members.getChildAt(0), R.id.txt_User_name));
		assertEquals("Anna Berg", text(members.getChildAt(2), R.id.txt_User_name));
		activity.findViewById(R.id.btn_conversion).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		ChatItem item = chat.getExtras().getParcelable("chat_member_info");
		assertEquals("5e1a00000000000000000202", item.getId());
		// The group chat carries all three members' ids.
		assertEquals(3, item.getOccupantsIds().size());
	}

	@Test
	public void theBadgesOpenMyChatsAndTheDirectory() throws Exception {
		final HomeActivity home = signInHome("anna@example.com", "anna2030");
		RecyclerView chats = openMyChats(home);
		assertTrue(chats.getAdapter().getItemCount() > 0);

		// Back, then the invitation badge: the directory, whose first section is my invitation.
		home.getSupportFragmentManager().popBackStackImmediate();
		// popBackStackImmediate runs at once, so the connections page is back before the
		// invitation badge is tapped.
		home.findViewById(R.id.layout_invite).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.connection_container) instanceof UserDirectoryFragment);
	}

	/** Taps a row of my connections; answers the screen it starts. */
	private static Intent openRow(HomeActivity home, int row) {
		tapConnection(home, row);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(UserDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The names in my connections list, in order. */
	static List<String> names(HomeActivity home) {
		RecyclerView list = connections(home);
		List<String> names = new ArrayList<>();
		// Only existing child views are read, so the result covers the rows that are laid out, not
		// every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i), R.id.connection_name));
		}
		return names;
	}
}
