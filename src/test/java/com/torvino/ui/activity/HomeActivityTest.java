/*
 * Exercises HomeActivity after sign-in, with tests editing the server's data first to shape what
 * the cache sync returns. The tests cover: the sync filling the pathfinder, group, invite and
 * beacon tables and the connections list; a failed users request that must still close the
 * progress dialog; the pathfinder and chat pages; badge counts from broadcasts; many groups
 * sharing a timestamp; a push alert shown only once; and a permission result handled by the base
 * activity.
 */
package com.torvino.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.torvino.R;
import com.torvino.SignedInAppTest;
import com.torvino.database.BeaconRegionTable;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheInviteDataTable;
import com.torvino.database.CacheVersionTable;
import com.torvino.database.PathFinderTable;
import com.torvino.entity.ChatItem;
import com.torvino.util.handler.SharedPrefHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends SignedInAppTest {

	@Test
	public void openingConnectionsSyncsTheCachesAndShowsMyConnections() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");

		// The progress dialog being closed marks the end of the sync, so the tables below are read
		// directly.
		assertFalse(dialogShowing());
		assertEquals("Dana", PathFinderTable.getInstance().getPathFinderInfo().getData().getFirstName());
		assertEquals(2, CacheGroupDataTable.getInstance().getGroupData().size());
		assertEquals("103", CacheInviteDataTable.getInstance().getInviteData().getData().getUpdated().get(0).getFrom());
		// Beacon regions are polled with settle instead of asserted, since they may still be
		// stored after the dialog closes.
		settle(() -> BeaconRegionTable.getInstance().getRegion() != null && BeaconRegionTable.getInstance().getRegion().size() == 2);
		// My connection Ben, then my group.
		RecyclerView list = connections(home);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("Ben Osei", text(list.getChildAt(0), R.id.connection_name));
		assertEquals("Technology Table", text(list.getChildAt(1), R.id.connection_name));
		// One invitation pending, from Carla.
		assertEquals("1", text(home.findViewById(R.id.connection_container), R.id.txt_invite_count));
	}

	@Test
	public void aFailedUsersSyncStillClosesTheProgressDialog() throws Exception {
		// The server's HttpServer is reached by reflection. Its users context is replaced with one
		// that answers HTTP 500 with no body (length -1), so only that request fails.
		HttpServer http = (HttpServer) get(server, "mServer");
		http.removeContext("/cache/get/users");
		http.createContext("/cache/get/users", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		signIn("anna@example.com", "anna2030");
		SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).putBoolean("version_hit_cache", true);
		Robolectric.buildActivity(HomeActivity.class).setup();

		// Passing needs the groups version still 0, the pathfinder stored and the dialog closed:
		// the failed request must neither stop the other steps nor leave the dialog up.
		settle(() -> CacheVersionTable.getInstance().getVersionTypeValue("groups") == 0
				&& PathFinderTable.getInstance().getPathFinderInfo() != null && !dialogShowing());
	}

	@Test
	public void pathfinderPageShowsMyPathfinderAndOpensAChat() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		View page = pathfinderPage(home);

		assertEquals(View.GONE, home.findViewById(R.id.connection_container).getVisibility());
		assertEquals("Dana Kim", text(page, R.id.txt_user_name));
		assertEquals("Your guide through the conference: ask me anything.", text(page, R.id.user_looking_to_get));
		page.findViewById(R.id.btn_conversion).performClick();
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		ChatItem item = chat.getExtras().getParcelable("chat_member_info");
		assertEquals("Dana Kim", item.getName());
		assertEquals(Integer.valueOf(40104), item.getOccupantsIds().get(0));
	}

	@Test
	public void aPathfinderPictureOfBlanksGivesTheTabTheBundledIcon() throws Exception {
		// Only uid 104's record gets a whitespace-only profile_pic before sign-in stores it.
		for (JsonElement attendee : serverData().getAsJsonArray("attendees")) {
			if ("104".equals(attendee.getAsJsonObject().get("uid").getAsString())) {
				attendee.getAsJsonObject().addProperty("profile_pic", "  ");
			}
		}
		signInHome("anna@example.com", "anna2030");
		// The next start sets the tabs up from the stored pathfinder.
		HomeActivity home = startHome(null).get();
		// Tab 3 must still get a custom view without a usable picture.
		assertNotNull(((TabLayout) home.findViewById(R.id.sliding_tabs)).getTabAt(3).getCustomView());
		// The pathfinder page shows the pathfinder without the picture.
		View page = pathfinderPage(home);
		settle(() -> "Dana Kim".equals(text(page, R.id.txt_user_name)));
	}

	@Test
	public void chatPageShowsMyChats() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
		// finds the chat page at position 1.
		final View page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
		settle(() -> ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter() != null);

		assertEquals(View.GONE, home.findViewById(R.id.connection_container).getVisibility());
		assertTrue(((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
	}

	@Test
	public void invitationAndChatPushesCountOnTheBadges() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		// The invitation broadcast raises the invite badge from 1 to 2, and the chat push raises
		// the chat badge to 1.
		home.sendBroadcast(new Intent("InviteCounterIncrementBroadCast"));
		home.sendBroadcast(new Intent("CoreGcmPushListenerService"));
		ShadowLooper.idleMainLooper();

		View connections = home.findViewById(R.id.connection_container);
		assertEquals("2", text(connections, R.id.txt_invite_count));
		assertEquals("1", text(connections, R.id.txt_chat_count));

		// Over my chats, which take the badges' place, the pushes change nothing.
		openMyChats(home);
		home.sendBroadcast(new Intent("InviteCounterIncrementBroadCast"));
		home.sendBroadcast(new Intent("CoreGcmPushListenerService"));
		// Nothing is asserted here; the broadcasts only have to be handled without error while the
		// chats page is open.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void manyGroupsChangedAtTheSameMomentsAreAllStored() throws Exception {
		// 64 more groups, changed at three moments, in no order.
		JsonArray groups = serverData().getAsJsonArray("groups");
		// Seed 1 makes the draws repeatable, and nextInt(3) gives 0 to 2, so each copy's updated
		// lies between 1500000100 and 1500000102.
		Random moments = new Random(1);
		for (int i = 0; i < 64; i++) {
			JsonObject group = groups.get(0).getAsJsonObject().deepCopy();
			group.addProperty("tid", String.valueOf(300 + i));
			group.addProperty("updated", 1500000100 + moments.nextInt(3));
			groups.add(group);
		}
		signInHome("anna@example.com", "anna2030");

		// 66 is the server's 2 groups plus the 64 copies, all kept even where many share one
		// updated value.
		assertEquals(66, CacheGroupDataTable.getInstance().getGroupData().size());
		// The stored timestamp is the largest updated value, which needs the seeded sequence to
		// draw 2 at least once in 64 tries.
		assertEquals(1500000102, SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).getInt("cache_group_updated_timestamp"));
	}

	@Test
	public void pushAlertShowsOnlyOnce() throws Exception {
		signIn("anna@example.com", "anna2030");
		Intent intent = new Intent().putExtra("type", "checkin").putExtra("message", "Welcome to the conference");
		ActivityController<HomeActivity> home = startHome(intent);
		assertEquals(1, alerts("Welcome to the conference"));

		// Replaying the lifecycle from pause to resume must not raise the intent's alert a second
		// time.
		home.pause().stop().restart().start().resume();
		assertEquals(1, alerts("Welcome to the conference"));
	}

	@Test
	public void permissionResultsReachTheBaseScreen() throws Exception {
		HomeActivity home = signInHome("anna@example.com", "anna2030");
		// A refused phone-state permission: IODBaseActivity explains why it is needed.
		shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		// Request code 12 with a denied result and the rationale flag set makes the base activity
		// show its explanation dialog.
		home.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_PHONE_STATE},
				new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals(1, alerts("Phone state permission is necessary to receive chat notifications."));
	}
}
