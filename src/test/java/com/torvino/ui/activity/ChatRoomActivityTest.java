/*
 * Exercises ChatRoomActivity against the chat server replacement: Anna, signed in through
 * ChatAppTest, opens chats from a connection's details or from her chat list, while a Peer signed
 * in as Ben sends and reads messages on the server. The tests cover one-to-one messages with link
 * previews taken from the server's "discover" entries, paging of older history on pull-down,
 * scrolling to the newest message when the list shrinks, group rooms that show each sender's name,
 * and sends that fail once the chat connection is lost. Most steps poll with waitFor until the
 * adapter count reaches a value and no progress dialog is showing.
 */
package com.torvino.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvino.ChatAppTest;
import com.torvino.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChatRoomActivityTest extends ChatAppTest {

	/**
	 * The group room's id, which Peer.send takes as its dialog argument when Ben posts to the
	 * Technology Table.
	 */
	private static final String TECHNOLOGY_TABLE = "5e1a00000000000000000202";

	@Test
	public void aNewChatFromAProfileSendsALinkWithItsPreviewAndShowsTheReply() throws Exception {
		final Peer ben = new Peer("ben.osei", "qb-ben-2030");
		signInToChat("anna@example.com", "anna2030");
		// Row 0 of Anna's connections is Ben, and btn_conversation on his details opens a
		// one-to-one chat.
		ChatRoomActivity room = openConnectionChat(startHome(null).get(), 0, R.id.btn_conversation);
		final RecyclerView list = (RecyclerView) room.findViewById(R.id.recycler_view);

		send(room, "Worth a read: https://example.org/articles/data-team");
		waitFor(() -> list.getAdapter().getItemCount() == 1 && !dialogShowing());
		// 40101 is Anna's chat id, as the sign-in response gives it.
		final String dialog = ben.dialogWith(3, 40101);
		waitFor(() -> ben.messages(dialog).size() == 1);

		JsonObject sent = ben.messages(dialog).get(0).getAsJsonObject();
		assertEquals("Worth a read: https://example.org/articles/data-team", sent.get("message").getAsString());
		// The preview title is sent along with the message, so Ben receives the page title as well
		// as the link.
		assertEquals("Five lessons from scaling a data team", sent.get("page_title").getAsString());
		assertEquals("Anna Berg", sent.get("sender_name").getAsString());
		View row = row(list, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.url_layout).getVisibility());
		assertEquals("Five lessons from scaling a data team", text(row, R.id.url_title));
		assertEquals("https://example.org/articles/data-team", text(row, R.id.url_desc));

		ben.send(dialog, null, "Thanks, reading it now");
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		assertEquals("Thanks, reading it now", text(row(list, 1), R.id.txt_message));

		// Previews with only an image, then only a title: their rows are the rows that showed the first.
		JsonArray links = serverData().getAsJsonArray("discover");
		// The first added entry has only an image and the second only a title, which tests that
		// rows drop a field the next preview lacks.
		links.add(new JsonParser().parse("{\"url\": \"https://example.org/photos/keynote\", \"image\": \"https://example.com/discover/keynote.jpg\"}"));
		links.add(new JsonParser().parse("{\"url\": \"https://example.org/notes/keynote\", \"title\": \"Keynote notes\"}"));
		send(room, "Photos: https://example.org/photos/keynote");
		waitFor(() -> list.getAdapter().getItemCount() == 3 && !dialogShowing());
		// The image-only preview leaves the title empty instead of keeping the previous row's
		// title.
		assertEquals("", text(row(list, 2), R.id.url_title));
		send(room, "Notes: https://example.org/notes/keynote");
		waitFor(() -> list.getAdapter().getItemCount() == 4 && !dialogShowing());
		// The title-only preview leaves no image in the view.
		assertNull(((ImageView) row(list, 3).findViewById(R.id.url_img)).getDrawable());

		// The chat connection is lost: a message that cannot go is not shown, and its text stays.
		logOutChat();
		send(room, "Are you at the keynote?");
		// The unsent message adds no row, so the count stays at 4.
		assertEquals(4, list.getAdapter().getItemCount());
		assertNotSent(room, "Are you at the keynote?");
	}

	@Test
	public void aChatFromMyListLoadsItsHistoryAndOlderPagesOnPullDown() throws Exception {
		// With 25 messages and a first page of 20, the list starts at Message 6 and ends at
		// Message 25.
		ChatRoomActivity room = openChatWithHistory(25);
		RecyclerView list = (RecyclerView) room.findViewById(R.id.recycler_view);
		assertEquals("Message 6", text(row(list, 0), R.id.txt_message));
		assertEquals("Message 25", text(row(list, 19), R.id.txt_message));

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) room.findViewById(R.id.chat_swipe_resresh_layout);
		((SwipeRefreshLayout.OnRefreshListener) get(swipe, "mListener")).onRefresh();
		// The 5 older messages are added above the rest, so Message 1 moves to row 0 and Message 6
		// to row 5.
		waitFor(() -> list.getAdapter().getItemCount() == 25);
		assertEquals("Message 1", text(row(list, 0), R.id.txt_message));
		assertEquals("Message 6", text(row(list, 5), R.id.txt_message));
	}

	@Test
	public void theKeyboardOpeningBringsTheNewestMessageIntoView() throws Exception {
		ChatRoomActivity room = openChatWithHistory(20);
		RecyclerView list = (RecyclerView) room.findViewById(R.id.recycler_view);
		LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
		// Scrolling to the top first makes sure the last row is out of view before the list
		// shrinks.
		list.scrollToPosition(0);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(layout.findLastVisibleItemPosition() < 19);

		// The soft keyboard takes the bottom of the list.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 100);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(19, layout.findLastVisibleItemPosition());
	}

	@Test
	public void aGroupConversationJoinsItsRoomAndShowsEachSendersName() throws Exception {
		Peer ben = new Peer("ben.osei", "qb-ben-2030");
		// Ben posts before Anna signs in, so his message has to come from the room's history.
		ben.send(TECHNOLOGY_TABLE, null, "Welcome to the table");
		signInToChat("anna@example.com", "anna2030");
		ChatRoomActivity room = openConnectionChat(startHome(null).get(), 1, R.id.btn_conversion);
		final RecyclerView list = (RecyclerView) room.findViewById(R.id.recycler_view);
		waitFor(() -> list.getAdapter().getItemCount() == 1 && !dialogShowing());
		assertEquals("Welcome to the table", text(row(list, 0), R.id.txt_message));
		assertTrue(text(row(list, 0), R.id.txt_info).startsWith("Ben Osei, "));

		// Mine comes back from the room, then Ben's.
		send(room, "Glad to be here");
		// Anna's own message shows up only once the room returns it, so the count is awaited
		// before Ben sends his reply.
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		ben.send(TECHNOLOGY_TABLE, null, "See you at three");
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		assertEquals("Glad to be here", text(row(list, 1), R.id.txt_message));
		assertTrue(text(row(list, 1), R.id.txt_info).startsWith("Anna Berg, "));
		assertTrue(text(row(list, 2), R.id.txt_info).startsWith("Ben Osei, "));

		logOutChat();
		send(room, "Back in five");
		assertNotSent(room, "Back in five");
	}

	@Test
	public void aGroupWithoutItsTypeLeavesNoSpinner() throws Exception {
		// The Technology Table comes with an empty group type.
		serverData().getAsJsonArray("groups").get(1).getAsJsonObject().addProperty("type", "");
		signInToChat("anna@example.com", "anna2030");
		ChatRoomActivity room = openConnectionChat(startHome(null).get(), 1, R.id.btn_conversion);
		// The room still opens and shows the group's name as its title.
		assertEquals("Technology Table", text(room, R.id.toolbar_title));
	}

	/** Ben has sent me the messages; I open our chat from my chats and its first page loads. */
	private ChatRoomActivity openChatWithHistory(int messages) throws Exception {
		Peer ben = new Peer("ben.osei", "qb-ben-2030");
		for (int i = 1; i <= messages; i++) {
			// Passing a null dialog and Anna's chat id 40101 sends each message to her privately,
			// in order from 1 to the given count.
			ben.send(null, 40101, "Message " + i);
		}
		signInToChat("anna@example.com", "anna2030");
		HomeActivity home = startHome(null).get();
		tapRow(openMyChats(home), 0);
		ChatRoomActivity room = startNext(ChatRoomActivity.class);
		final RecyclerView list = (RecyclerView) room.findViewById(R.id.recycler_view);
		// Only the first page of 20 rows loads when the chat opens.
		waitFor(() -> list.getAdapter().getItemCount() == 20 && !dialogShowing());
		return room;
	}

	/** Taps a row of my connections, then the conversation button of its details. */
	private static ChatRoomActivity openConnectionChat(HomeActivity home, int row, int button) throws Exception {
		tapConnection(home, row);
		UserDetailsActivity details = startNext(UserDetailsActivity.class);
		details.findViewById(button).performClick();
		final ChatRoomActivity room = startNext(ChatRoomActivity.class);
		// The room is returned only once its loading dialog has closed.
		waitFor(() -> !dialogShowing());
		return room;
	}

	private static void send(ChatRoomActivity room, String text) {
		((EditText) room.findViewById(R.id.et_chat)).setText(text);
		room.findViewById(R.id.btn_send).performClick();
	}

	/** The text stays in the editor, and the user is told. */
	private static void assertNotSent(ChatRoomActivity room, String text) {
		assertEquals(text, ((EditText) room.findViewById(R.id.et_chat)).getText().toString());
		// The failed send is reported with the no_network_error toast.
		assertEquals(room.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
	}

}
