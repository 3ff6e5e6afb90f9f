/*
 * Checks the My Chats list. Messages a peer sends before sign-in show as the last message and
 * unread count of a one-to-one chat, which is listed ahead of the user's group chat. Tapping the
 * row opens the chat room with that chat's details.
 */
package com.torvino.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvino.ChatAppTest;
import com.torvino.R;
import com.torvino.entity.ChatItem;
import com.torvino.ui.activity.ChatRoomActivity;
import com.torvino.ui.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChatFragmentTest extends ChatAppTest {

	@Test
	public void myChatsShowTheirLastMessageAndUnreadCountAndOpenTheRoom() throws Exception {
		Peer ben = new Peer("ben.osei", "qb-ben-2030");
		ben.send(null, 40101, "Are you at the keynote?");
		// Two messages to the same target make the unread count 2, and the second one the last
		// message.
		ben.send(null, 40101, "I kept you a seat");
		signInToChat("anna@example.com", "anna2030");
		HomeActivity home = startHome(null).get();

		RecyclerView chats = openMyChats(home);
		tapRow(chats, 0);

		// My chat with Ben, newest first, then my group's.
		assertEquals(2, chats.getAdapter().getItemCount());
		View row = row(chats, 0);
		assertEquals("Ben Osei", text(row, R.id.userNameTxt));
		assertEquals("I kept you a seat", text(row, R.id.lastMsgTxt));
		assertEquals("2", text(row, R.id.unread_msg_count));
		assertEquals("Technology Table", text(row(chats, 1), R.id.userNameTxt));
		// The room receives the tapped row's ChatItem as the parcelable "chat_member_info".
		Intent room = nextStarted(ChatRoomActivity.class);
		ChatItem item = room.getExtras().getParcelable("chat_member_info");
		assertEquals("Ben Osei", item.getName());
	}
}
