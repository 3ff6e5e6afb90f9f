/*
 * Drives the Q&A page of an event's details screen for a registered attendee. qa opens the first
 * event from the events tab, waits for the details fragment, taps the Q&A icon and waits until the
 * question list holds the given count. questions and question read rows from the recycler inside
 * event_activity_container. Tests cover the two sort orders (most popular and recently asked), the
 * 140-character input limit with its counter, posting a question, and liking it.
 */
package com.torvino.ui.fragment.Event;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvino.AttendeeAppTest;
import com.torvino.R;
import com.torvino.ui.activity.EventDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class QAFragmentTest extends AttendeeAppTest {

	private static RecyclerView questions(EventDetailsActivity event) {
		return event.findViewById(R.id.event_activity_container).findViewById(R.id.recycler_view);
	}

	private static String question(EventDetailsActivity event, int position) {
		return text(row(questions(event), position), R.id.txt_qa);
	}

	/** A registered attendee's Q&A of the opening keynote, with its questions loaded. */
	private static EventDetailsActivity qa(final int count) throws Exception {
		// Row 0 of the events list is the event this attendee is registered for, which is why the
		// Q&A icon must be visible.
		final EventDetailsActivity event = openEvent(eventsTab("anna@example.com", "anna2030"), 0);
		assertEquals(View.VISIBLE, event.findViewById(R.id.img_qa).getVisibility());
		// The screen's answers expect the fragment they were asked for: the event's details come
		// with its speakers' answer, and Q&A is opened from them.
		waitFor(() -> event.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
		event.findViewById(R.id.img_qa).performClick();
		// The null checks come first because the Q&A list and its adapter appear only after the
		// tap is handled.
		waitFor(() -> questions(event) != null && questions(event).getAdapter() != null
				&& questions(event).getAdapter().getItemCount() == count);
		return event;
	}

	private static void ask(final EventDetailsActivity event, String text) throws Exception {
		((EditText) event.findViewById(R.id.edittext_qa)).setText(text);
		event.findViewById(R.id.image_post).performClick();
		// The fixture holds two questions, so a successful post shows as the count rising to
		// three; this helper assumes it starts from two.
		waitFor(() -> questions(event).getAdapter().getItemCount() == 3);
	}

	@Test
	public void questionsShowByLikesOrByRecency() throws Exception {
		EventDetailsActivity event = qa(2);
		// By default the list is ordered by likes, so the question with one like is in row 0.
		assertEquals("Will the slides be shared after the keynote?", question(event, 0));
		assertEquals("Posted by - Ose,B", text(row(questions(event), 0), R.id.txt_post));
		assertEquals("1", text(row(questions(event), 0), R.id.txt_like_count));
		event.findViewById(R.id.txt_recentAsk).performClick();
		// Recently asked puts the other question first, so the two orders give different results
		// on this fixture.
		assertEquals("Which sessions focus on health?", question(event, 0));
		event.findViewById(R.id.txt_most_popular).performClick();
		assertEquals("Will the slides be shared after the keynote?", question(event, 0));
	}

	@Test
	public void askAQuestionOfAtMost140CharactersThenLikeIt() throws Exception {
		final EventDetailsActivity event = qa(2);
		EditText input = event.findViewById(R.id.edittext_qa);
		TextView count = event.findViewById(R.id.txt_char_count);
		// 150 'a' characters are set but only 140 remain, so the field caps its length; the 10
		// extra characters are dropped and the counter reads 140/140.
		input.setText(new String(new char[150]).replace('\0', 'a'));
		assertEquals(140, input.getText().length());
		assertEquals("140/140", count.getText().toString());
		ask(event, "Is there a recording?");
		assertEquals("Your question has been posted", ShadowToast.getTextOfLatestToast());
		// After a post the field is cleared and the counter resets to 0/140.
		assertEquals("", input.getText().toString());
		assertEquals("0/140", count.getText().toString());

		// Under the popularity order the new, unliked question comes last, at index 2.
		assertEquals("Is there a recording?", question(event, 2));
		row(questions(event), 2).findViewById(R.id.image_like).performClick();
		// The like is confirmed by a toast; idling the main looper afterwards lets the list redraw
		// before the like counts are read.
		waitFor(() -> "You liked this question".equals(ShadowToast.getTextOfLatestToast()));
		ShadowLooper.idleMainLooper();
		// Both top rows must show one like, which holds once the new question's like is counted
		// and the list is sorted again.
		waitFor(() -> "1".equals(text(row(questions(event), 0), R.id.txt_like_count))
				&& "1".equals(text(row(questions(event), 1), R.id.txt_like_count)));
	}

	@Test
	public void aNewQuestionTopsTheRecentlyAskedList() throws Exception {
		EventDetailsActivity event = qa(2);
		event.findViewById(R.id.txt_recentAsk).performClick();
		ask(event, "Is there a recording?");
		// In recency order the newest question goes to index 0, unlike the popularity order, which
		// put it last.
		assertEquals("Is there a recording?", question(event, 0));
	}
}
