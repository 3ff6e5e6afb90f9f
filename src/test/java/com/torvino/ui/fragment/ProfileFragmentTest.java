/*
 * Tests the profile tab of the home screen for signed-in attendees: the editable My profile page,
 * the check-in card, the meeting-preferences wizard, the code of conduct list, and profile photos
 * from the gallery or camera. myProfile moves the TabHost to tab 3, opens My profile and waits
 * until the to-get and to-give buttons show chosen labels instead of their default strings. Saves
 * are checked through the cached user table, the files the app writes (read with
 * IODUtil.readFromFile), the picture stored on the server and the number of update alerts.
 * choices, titles and tags turn joined labels, group titles and tag chips into sets or lists for
 * comparison.
 */
package com.torvino.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.cunoraz.tagview.Tag;
import com.google.gson.JsonArray;
import com.torvino.R;
import com.torvino.SignedInAppTest;
import com.torvino.database.CacheUserDataTable;
import com.torvino.ui.activity.HomeActivity;
import com.torvino.ui.adapter.CustomExpandableListAdapter;
import com.torvino.util.IODUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends SignedInAppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void myProfileShowsMyDetailsAndSavesAnEdit() throws Exception {
		final HomeActivity home = signInHome("anna@example.com", "anna2030");
		final View profile = myProfile(home);
		assertEquals("Anna", text(profile, R.id.txt_user_first_name));
		assertEquals("Chief Technology Officer", text(profile, R.id.txt_user_post));
		assertEquals("Northwind Labs", text(profile, R.id.txt_user_company));
		assertEquals("Mentoring, Technical advice", text(profile, R.id.btn_toGet));
		assertEquals("Technical advice", text(profile, R.id.btn_toGive));

		// A new job title, and "Industry contacts" added to what I give.
		((EditText) profile.findViewById(R.id.txt_user_post)).setText("CTO");
		profile.findViewById(R.id.btn_toGive).performClick();
		// The option's position is looked up by its label in the popup adapter, so the test does
		// not depend on where that option sits.
		pickInPopup(((android.widget.ArrayAdapter<String>) popupChoices().getAdapter()).getPosition("Industry contacts"));
		// Compared as sets because the joined labels come in no fixed order.
		assertEquals(choices("Technical advice, Industry contacts"), choices(text(profile, R.id.btn_toGive)));
		profile.findViewById(R.id.btn_save).performClick();
		// User 101 is the cached record shown as My profile; the new job title appearing there
		// shows the save reached the cache.
		settle(() -> "CTO".equals(CacheUserDataTable.getInstance().getUserinfoByUuid("101").getJobTitle()));

		assertEquals(choices("Technical advice, Industry contacts"), choices(CacheUserDataTable.getInstance().getUserinfoByUuid("101").getToGive()));
		// to_give_file stores ids, not labels: the two chosen options are saved as 2 and 4 under
		// the key selected.
		String toGive = new JSONObject(IODUtil.readFromFile(home, "to_give_file")).getString("selected");
		assertEquals(choices("2, 4"), choices(toGive));
		// Exactly one update alert, so one save gave one confirmation.
		assertEquals(1, alerts("Your profile has been updated."));
	}

	@Test
	public void theCheckInCardShowsMyMembershipAndOpensItsCodeFullScreen() throws Exception {
		HomeActivity home = signInHome("ben@example.com", "ben2030");
		((TabHost) home.findViewById(R.id.tabHost)).setCurrentTab(3);
		// For this attendee, tab 3 of the TabHost shows the check-in card fragment directly in the
		// profile container.
		ShadowLooper.idleMainLooper();
		Fragment card = home.getSupportFragmentManager().findFragmentById(R.id.container_profile_event);
		assertTrue(card instanceof QRCodeFragment);

		View view = card.getView();
		assertEquals("Mr Ben Osei\n", text(view, R.id.txt_name));
		assertEquals("Membership no: M-1002", text(view, R.id.txt_membership_no));
		assertEquals("Print code: PC-1002", text(view, R.id.txt_print_code));
		// The expected date is formatted with the same dd MMM yyyy pattern from the stored
		// millisecond value, so it follows the default locale and time zone instead of a fixed
		// string.
		assertEquals("Valid until: " + new SimpleDateFormat("dd MMM yyyy").format(new Date(1924905600000L)), text(view, R.id.txt_valid_until));
		assertEquals(View.VISIBLE, view.findViewById(R.id.img_flight_checkin).getVisibility());
		// The code image must hold a bitmap; tapping it opens a popup that shows the code in its
		// own image view.
		assertNotNull(((BitmapDrawable) ((ImageView) view.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap());
		view.findViewById(R.id.img_qrcode).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.img_popup_qrcode)).getDrawable());
	}

	@Test
	public void theWizardOpensFromMyProfileAndSavesMyChoices() throws Exception {
		final HomeActivity home = signInHome("anna@example.com", "anna2030");
		myProfile(home).findViewById(R.id.img_wizard).performClick();
		ShadowLooper.idleMainLooper();
		final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.expandableListView);
		final CustomExpandableListAdapter adapter = (CustomExpandableListAdapter) list.getExpandableListAdapter();
		// The wizard's groups arrive after the screen opens, so the test waits until the adapter
		// has any before reading.
		settle(() -> adapter.getGroupCount() > 0);
		// While the wizard is open, the profile tab button is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.btn_profile_tab).getVisibility());
		assertEquals(Arrays.asList("Investors", "Founders"), tags(adapter, "People I want to meet"));
		assertEquals(Arrays.asList("One-to-one"), tags(adapter, "How I like to meet"));

		// Add "Small groups" to how I like to meet, then save.
		int group = titles(adapter).indexOf("How I like to meet");
		// The group is found by title, and a fresh group row is built from the adapter with no
		// view to reuse, so its add-tags control can be tapped without the list scrolling.
		adapter.getGroupView(group, true, null, list).findViewById(R.id.txt_add_tags).performClick();
		// Option 1 of the popup is added after the existing tag, giving two tags in that order.
		pickInPopup(1);
		assertEquals(Arrays.asList("One-to-one", "Small groups"), tags(adapter, "How I like to meet"));
		home.findViewById(R.id.btn_save).performClick();
		// The wizard file stores ids, not labels; the save shows as the selected value "4, 5".
		settle(() -> IODUtil.readFromFile(home, "wizard_file").contains("\"selected\":\"4, 5\""));
		assertEquals(1, alerts("Your profile has been updated."));
	}

	@Test
	public void theCodeOfConductOpensFromMyProfileAndShowsAnItem() throws Exception {
		final HomeActivity home = signInHome("anna@example.com", "anna2030");
		myProfile(home).findViewById(R.id.img_code_of_conduct).performClick();
		ShadowLooper.idleMainLooper();
		final RecyclerView items = (RecyclerView) home.findViewById(R.id.recycler_view_code_of_conduct);
		// The server fixture holds three code of conduct items.
		settle(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 3);

		// Tapping row 0 replaces the list with its description fragment in the same container.
		tapRow(items, 0);
		ShadowLooper.idleMainLooper();
		Fragment description = home.getSupportFragmentManager().findFragmentById(R.id.container_profile_event);
		assertTrue(description instanceof CodeOfConductDescriptionFragment);
		assertEquals("Respect", text(description.getView(), R.id.txt_title));
		assertEquals("Treat every member, speaker and member of staff with respect.", text(description.getView(), R.id.txt_desc));

		// The server's list empties: opened again, the code of conduct keeps its cached rows and a
		// row still opens.
		serverData().add("code_of_conduct", new JsonArray());
		// Two back presses leave the description and then the list, so the code of conduct can be
		// opened again from the profile menu.
		home.onBackPressed();
		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.img_code_of_conduct).performClick();
		ShadowLooper.idleMainLooper();
		// Once code_of_conduct_file holds the empty data array the refresh has run; tapping row 1
		// then shows that the refresh did not clear the list on screen.
		settle(() -> IODUtil.readFromFile(home, "code_of_conduct_file").contains("\"data\":[]"));
		RecyclerView cached = (RecyclerView) home.findViewById(R.id.recycler_view_code_of_conduct);
		tapRow(cached, 1);
		ShadowLooper.idleMainLooper();
		description = home.getSupportFragmentManager().findFragmentById(R.id.container_profile_event);
		assertEquals("Confidentiality", text(description.getView(), R.id.txt_title));
	}

	@Test
	public void beforeMyRecordIsCachedMyProfileOpensAndSaveSendsNothing() throws Exception {
		// Home before its first sync: no cached record of me yet.
		signIn("anna@example.com", "anna2030");
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View profile = myProfile(home);
		// The statuses come too.
		settle(() -> !IODUtil.readFromFile(home, "status_file").isEmpty());
		// With no cached record, the name field is simply empty.
		assertEquals("", text(profile, R.id.txt_user_first_name));

		profile.findViewById(R.id.btn_save).performClick();
		// Saving without a cached record shows no progress dialog, so no save request is sent.
		assertFalse(dialogShowing());
	}

	@Test
	public void aCameraPhotoAfterASavedGalleryPhotoIsTheOneSaved() throws Exception {
		final HomeActivity home = signInHome("anna@example.com", "anna2030");
		View profile = myProfile(home);
		// The gallery path needs the media images permission before the picker starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		File photo = new File(home.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40 by 40 PNG in the cache directory gives the gallery a real image file.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pickFromGallery(home, profile, photo);
		profile.findViewById(R.id.btn_save).performClick();
		settle(() -> alerts("Your profile has been updated.") == 1);
		// Keeps what the server holds for user 101's picture, so the later camera save can be
		// compared with it.
		String galleryPhoto = get("/pictures/101.jpg");

		profile.findViewById(R.id.img_user).performClick();
		// Item 0 of the photo dialog is the camera and item 1 the gallery, which pickFromGallery
		// uses.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		// The camera result carries a 20 by 20 bitmap in the data extra, a different image from
		// the 40 by 40 gallery photo.
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		// The camera photo is encoded in the background before the save.
		final CountDownLatch encoded = new CountDownLatch(1);
		// AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in order, so this latch counts
		// down only after every task queued before it, including the encoding, has run.
		AsyncTask.SERIAL_EXECUTOR.execute(encoded::countDown);
		settle(() -> encoded.getCount() == 0);
		profile.findViewById(R.id.btn_save).performClick();
		settle(() -> alerts("Your profile has been updated.") == 2);
		// The stored picture must differ from the gallery one, which shows the later camera photo
		// replaced it.
		assertNotEquals(galleryPhoto, get("/pictures/101.jpg"));
	}

	@Test
	public void aPickedFileThatIsNoImageIsLeftOutAndTheProfileSaved() throws Exception {
		final HomeActivity home = signInHome("anna@example.com", "anna2030");
		View profile = myProfile(home);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
		ShadowBitmapFactory.setAllowInvalidImageData(false);    // no image from a file that is none, as on a device
		File notes = new File(home.getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(notes)) {
			// A text file with no image data is offered as the picked photo.
			out.write("not a picture".getBytes());
		}
		pickFromGallery(home, profile, notes);
		profile.findViewById(R.id.btn_save).performClick();
		// The profile still saves and confirms once, even though the photo cannot be read.
		settle(() -> alerts("Your profile has been updated.") == 1);
	}

	/** Chooses the gallery in the photo dialog, and the gallery answers this file. */
	private static void pickFromGallery(HomeActivity home, View profile, File file) {
		profile.findViewById(R.id.img_user).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The started intent is answered with the file's uri as its result, as the gallery's
		// choice would be.
		Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Profile tab, then My profile; waits for its lists. */
	static View myProfile(HomeActivity home) throws Exception {
		((TabHost) home.findViewById(R.id.tabHost)).setCurrentTab(3);
		ShadowLooper.idleMainLooper();
		home.findViewById(R.id.txt_my_profile).performClick();
		ShadowLooper.idleMainLooper();
		final View profile = home.getSupportFragmentManager().findFragmentById(R.id.container_profile_event).getView();
		// Both lists have come when their labels show my choices.
		settle(() -> !home.getString(R.string.to_get).equals(text(profile, R.id.btn_toGet))
				&& !home.getString(R.string.to_give).equals(text(profile, R.id.btn_toGive)));
		return profile;
	}

	/** A label or id list as a set: the lists come newest first, in no fixed order. */
	static Set<String> choices(String joined) {
		// Splits on comma plus space, so "2, 4" becomes {2, 4}; a string without that separator
		// becomes a one-element set.
		return new HashSet<>(Arrays.asList(joined.split(", ")));
	}

	static List<String> titles(CustomExpandableListAdapter adapter) {
		List<String> titles = new ArrayList<>();
		// Titles are collected in group order, so indexOf on the result gives a group's position.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			titles.add((String) adapter.getGroup(i));
		}
		return titles;
	}

	@SuppressWarnings("unchecked")
	static List<String> tags(CustomExpandableListAdapter adapter, String title) {
		List<String> tags = new ArrayList<>();
		// Child 0 of a group is cast to the group's whole list of tag chips, and only their texts
		// are kept.
		for (Tag tag : (List<Tag>) adapter.getChild(titles(adapter).indexOf(title), 0)) {
			tags.add(tag.text);
		}
		return tags;
	}
}
