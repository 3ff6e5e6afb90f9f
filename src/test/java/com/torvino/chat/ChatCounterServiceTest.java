/*
 * Checks that creating the chat counter service, after Ben sends three messages (two addressed to
 * chat id 40101, one to a dialog) and Anna signs in to chat, shows 3 on the chat badge inside
 * Home's connection container, and that destroying the service ends the one timer thread it
 * started.
 */
package com.torvino.chat;

import android.view.View;
import android.widget.TextView;

import com.torvino.ChatAppTest;
import com.torvino.R;
import com.torvino.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class ChatCounterServiceTest extends ChatAppTest {

	@Test
	public void aTickShowsMyUnreadChatMessagesOnTheBadgeAndStopsWithTheService() throws Exception {
		Peer ben = new Peer("ben.osei", "qb-ben-2030");
		ben.send(null, 40101, "Are you at the keynote?");
		ben.send(null, 40101, "I kept you a seat");
		ben.send("5e1a00000000000000000202", null, "Welcome to the table");
		signInToChat("anna@example.com", "anna2030");
		HomeActivity home = startHome(null).get();
		final TextView badge = (TextView) home.findViewById(R.id.connection_container).findViewById(R.id.txt_chat_count);
		// Threads alive before the service is built, so the ones it starts can be picked out
		// afterwards.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

		ServiceController<ChatCounterService> counter = Robolectric.buildService(ChatCounterService.class).create();
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());

		// Home stops the service when it goes: its timer's thread ends.
		Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		// java.util.Timer names its threads "Timer-" followed by a number; other new threads are
		// dropped.
		timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
		assertEquals(1, timers.size());
		counter.destroy();
		waitFor(() -> {
			for (Thread timer : timers) {
				if (timer.isAlive()) {
					return false;
				}
			}
			return true;
		});
	}
}
