/*
 * Drives the profile wizard that the onboarding's Skip opens. The wizard loads nine groups of
 * options from the fake server, lets tags be picked in a popup per group, and on Save refuses
 * while a section has no tag. Otherwise it saves the choices and any photo, writes them to
 * "wizard_file", shows a thank-you screen and then home. Helpers reach the ExpandableListView
 * through its adapter, building group and child views on demand instead of reading the screen.
 * Camera, gallery and LinkedIn answers are fed back through receiveResult, and backgroundDone
 * flushes the picture's encoding.
 */
package com.torvino.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cunoraz.tagview.Tag;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.torvino.AppTest;
import com.torvino.R;
import com.torvino.Response.widgetresponse.WizardResponse;
import com.torvino.StartApp;
import com.torvino.util.IODUtil;
import com.torvino.util.handler.SharedPrefHandler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile wizard, opened from the onboarding, and its LinkedIn import. */
public class UserJourneyWizardActivityTest extends AppTest {

	/**
	 * The gallery permission, as a plain string, that the photo tests grant and report back as
	 * granted.
	 */
	private static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

	@After
	public void signOutOfLinkedIn() {
		// Clearing both properties after each test means an import finds no member, and so ends
		// cancelled, unless a test sets them anew.
		System.clearProperty("linkedin.member.summary");
		System.clearProperty("linkedin.member.pictureUrl");
	}

	@Test
	public void optionsLoadIntoTheirSectionsWithTheUsersTags() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("anna@example.com", "anna2030");

		ExpandableListAdapter groups = list(wizard).getExpandableListAdapter();
		// Groups are either section headings, such as 0 and 7, or option groups beneath them, such
		// as 1 and 8; tags reads the chip list held by an option group's only child.
		assertEquals(9, groups.getGroupCount());
		assertEquals("Connecting you", groups.getGroup(0));
		assertEquals("People I want to meet", groups.getGroup(1));
		// The user's existing tags come back already selected.
		assertEquals("[Investors, Founders]", tags(wizard, 1).toString());
		assertEquals("Contributing to your membership", groups.getGroup(7));
		assertEquals("[Mentoring]", tags(wizard, 8).toString());
		// A section's row has no add button; an option's has one.
		assertEquals(View.INVISIBLE, row(wizard, 0).findViewById(R.id.txt_add_tags).getVisibility());
		assertEquals(View.VISIBLE, row(wizard, 1).findViewById(R.id.txt_add_tags).getVisibility());
		assertEquals("Anna Berg", text(wizard, R.id.user_name_txt));
	}

	@Test
	public void tagsPickedInThePopupAreSavedAndThankYouOpensHome() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");

		pick(wizard, 1, 0, 2);      // People I want to meet: Investors, Mentors
		pick(wizard, 4, 1);         // Skills I want to grow: Negotiation
		pick(wizard, 6, 0);         // Business goals: Raise funding
		pick(wizard, 8, 2);         // How I can contribute: Hosting a session
		assertEquals("[Investors, Mentors]", tags(wizard, 1).toString());
		wizard.findViewById(R.id.btn_save).performClick();

		Activity thanks = StartApp.next(10000);
		assertTrue(thanks instanceof ThankYouActivity);
		assertTrue(StartApp.describe(thanks).contains("Thank you!"));
		// wizard_save is the flag that SplashActivityTest uses to send later launches straight to
		// home.
		assertTrue(SharedPrefHandler.getInstance(wizard).getBoolean("wizard_save"));
		WizardResponse saved = new Gson().fromJson(IODUtil.readFromFile(wizard, "wizard_file"), WizardResponse.class);
		// Selected options are stored as their ids joined with ", ". Popup positions 0 and 2 of
		// group 1 are saved as "1, 3", and position 2 of group 8 is saved as "14".
		assertEquals("1, 3", saved.getConnecting().getOptions().get(0).getSelected());
		assertEquals("14", saved.getContributing().getOptions().get(0).getSelected());
		assertTrue(StartApp.next(4000) instanceof HomeActivity);
	}

	@Test
	public void saveRefusesWhileASectionHasNoTag() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");

		wizard.findViewById(R.id.btn_save).performClick();
		// With nothing picked, the first section named is Connecting you; after the picks in
		// groups 2 and 4 that section passes, and the message names the next empty one.
		assertEquals("Please add at least one tag to Connecting you.", alertMessage());

		pick(wizard, 2, 1);         // How I like to meet: Small groups
		pick(wizard, 4, 0);         // Skills I want to grow: Public speaking
		wizard.findViewById(R.id.btn_save).performClick();
		assertEquals("Please add at least one tag to Developing your business.", alertMessage());
		assertFalse(wizard.isFinishing());
	}

	@Test
	public void aSaveTheServerRefusesShowsItsMessage() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");
		// Removing the attendee from the fake server's data after sign-in makes later calls answer
		// "Unknown user", which the wizard shows as a toast.
		closeAccount("103");

		tagAndSave(wizard);
		waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
		// A null progressDialog shows the wizard dropped its spinner after the refused save.
		assertNull(wizard.progressDialog);
		assertFalse(wizard.isFinishing());
	}

	@Test
	public void withoutItsOptionsTheWizardShowsTheMessageAndSaveSendsNothing() throws Exception {
		Activity journey = StartApp.signIn("carla@example.com", "carla2030");
		// The account is closed here before the wizard opens, so loading the options fails, and
		// Save has nothing to send and leaves the wizard open.
		closeAccount("103");
		journey.findViewById(R.id.txt_skip).performClick();
		UserJourneyWizardActivity wizard = (UserJourneyWizardActivity) StartApp.next(1000);

		waitFor(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
		wizard.findViewById(R.id.btn_save).performClick();
		assertFalse(wizard.isFinishing());
	}

	@Test
	public void aTagRemovedWithItsCrossAndTheEditedBioAreSent() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("anna@example.com", "anna2030");

		// getChildView builds group 1's child, whose first child holds one view per chip; chip
		// index 1 is the second tag.
		View chips = ((ViewGroup) list(wizard).getExpandableListAdapter().getChildView(1, 0, true, null, list(wizard))).getChildAt(0);
		View founders = ((ViewGroup) chips).getChildAt(1);
		assertEquals("Founders", text(founders, R.id.txt_black_out));
		// The cross removes that chip, so only id "1" remains selected in the saved file.
		founders.findViewById(R.id.txt_close_black_out).performClick();
		((EditText) wizard.findViewById(R.id.txt_user_bio)).setText("Data platforms, and now climate.");
		wizard.findViewById(R.id.btn_save).performClick();

		assertTrue(StartApp.next(10000) instanceof ThankYouActivity);
		WizardResponse saved = new Gson().fromJson(IODUtil.readFromFile(wizard, "wizard_file"), WizardResponse.class);
		assertEquals("1", saved.getConnecting().getOptions().get(0).getSelected());
		// Signing in again reads the stored bio back, showing the edited text reached the server
		// and not only the local field.
		Activity other = StartApp.signIn("anna@example.com", "anna2030");
		assertEquals("Data platforms, and now climate.", SharedPrefHandler.getInstance(other).getString("bio"));
	}

	@Test
	public void aPhotoFromTheGalleryIsSentOnceThePermissionIsGranted() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");
		File photo = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));

		choosePhoto(wizard, 1);
		// Without the permission, the gallery choice first requests it, and the test passes this
		// request code back to onRequestPermissionsResult.
		assertEquals(123, shadowOf(wizard).getLastRequestedPermission().requestCode);
		// Robolectric records the permission request as an activity started for result, so it is
		// popped to reach the chooser that follows.
		shadowOf(wizard).getNextStartedActivityForResult();     // the system's permission screen
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
		wizard.onRequestPermissionsResult(123, new String[]{READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
		Intent chooser = shadowOf(wizard).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The PNG file's URI is handed back as the gallery's answer.
		shadowOf(wizard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		backgroundDone();
		saveWithTags(wizard);

		// A 200 for this uid's picture proves the encoded photo went up with the save.
		assertEquals(200, pictureStatus("103"));
	}

	@Test
	public void aPhotoFromTheCameraIsSent() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES);

		choosePhoto(wizard, 0);
		Intent camera = shadowOf(wizard).getNextStartedActivityForResult().intent;
		Bitmap thumbnail = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The camera answers with a thumbnail bitmap under the "data" extra, as
		// ACTION_IMAGE_CAPTURE does without an output file.
		shadowOf(wizard).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		backgroundDone();
		saveWithTags(wizard);

		assertEquals(200, pictureStatus("103"));
	}

	@Test
	public void aGalleryPickWithoutAFileLeavesNoSpinner() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
		// With invalid data refused, decoding the unknown content URI yields no bitmap, and the
		// wizard must still close its progress dialog.
		ShadowBitmapFactory.setAllowInvalidImageData(false);    // no image from no file, as on a device

		choosePhoto(wizard, 1);
		Intent chooser = shadowOf(wizard).getNextStartedActivityForResult().intent;
		shadowOf(wizard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos/picked/7")));
		backgroundDone();
		assertNull(wizard.progressDialog);
	}

	@Test
	public void linkedInMemberGivesTheBioAndThePhoto() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");
		System.setProperty("linkedin.member.summary", "Clinic founder and speaker.");
		System.setProperty("linkedin.member.pictureUrl",
				Uri.fromFile(photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "member.png"))).toString());

		importFromLinkedIn(wizard);

		assertEquals("Clinic founder and speaker.", ((EditText) wizard.findViewById(R.id.txt_user_bio)).getText().toString());
		saveWithTags(wizard);
		assertEquals(200, pictureStatus("103"));
	}

	@Test
	public void cancelledLinkedInSignInChangesNothing() throws Exception {
		UserJourneyWizardActivity wizard = openWizard("carla@example.com", "carla2030");

		importFromLinkedIn(wizard);

		// With no member set, the import leaves the bio at the server's value and uploads no
		// picture, so the status stays 404.
		assertEquals("Runs a clinic network and speaks on digital health.",
				((EditText) wizard.findViewById(R.id.txt_user_bio)).getText().toString());
		saveWithTags(wizard);
		assertEquals(404, pictureStatus("103"));
	}

	/** Signs in (the first time: onboarding) and skips to the wizard, its options loaded. */
	private static UserJourneyWizardActivity openWizard(String email, String password) throws Exception {
		Activity journey = StartApp.signIn(email, password);
		journey.findViewById(R.id.txt_skip).performClick();
		UserJourneyWizardActivity wizard = (UserJourneyWizardActivity) StartApp.next(1000);
		// Options load asynchronously; until the adapter has groups, pick and tags would find
		// nothing.
		waitFor(() -> list(wizard).getExpandableListAdapter().getGroupCount() > 0);
		return wizard;
	}

	private static ExpandableListView list(Activity wizard) {
		return wizard.findViewById(R.id.expandableListView);
	}

	private static View row(Activity wizard, int group) {
		// Passing null as the convert view makes the adapter build a fresh row instead of reusing
		// the one on screen.
		return list(wizard).getExpandableListAdapter().getGroupView(group, false, null, list(wizard));
	}

	private static List<String> tags(Activity wizard, int group) {
		List<String> texts = new ArrayList<>();
		// Child 0 of an option group is a list of Tag objects, and their text fields give the chip
		// labels in order.
		for (Object tag : (List<?>) list(wizard).getExpandableListAdapter().getChild(group, 0)) {
			texts.add(((Tag) tag).text);
		}
		return texts;
	}

	/** Opens the group's popup (its add button or arrow), ticks the options and closes it with Done. */
	private static void pick(Activity wizard, int group, int... options) {
		View row = row(wizard, group);
		View add = row.findViewById(R.id.txt_add_tags);
		(add.getVisibility() == View.VISIBLE ? add : row.findViewById(R.id.img_arrow)).performClick();
		pickInPopup(options);
	}

	/** One tag in each section, then Save; the thank-you screen follows. */
	private static void saveWithTags(Activity wizard) throws Exception {
		tagAndSave(wizard);
		assertTrue(StartApp.next(10000) instanceof ThankYouActivity);
	}

	/** One tag in each section, then Save. */
	private static void tagAndSave(Activity wizard) {
		// Groups 1, 4, 6 and 8 each get their first option, which is enough for Save's check to
		// pass.
		pick(wizard, 1, 0);
		pick(wizard, 4, 0);
		pick(wizard, 6, 0);
		pick(wizard, 8, 0);
		wizard.findViewById(R.id.btn_save).performClick();
	}

	/** The attendee's account is closed on the server (it then answers "Unknown user"). */
	private void closeAccount(String uid) throws Exception {
		JsonArray attendees = serverData().getAsJsonArray("attendees");
		// Walking backwards keeps the remaining indexes valid while removing, and every entry with
		// that uid is dropped.
		for (int i = attendees.size() - 1; i >= 0; i--) {
			if (uid.equals(attendees.get(i).getAsJsonObject().get("uid").getAsString())) {
				attendees.remove(i);
			}
		}
	}

	/** The photo dialog of the user's picture: 0 camera, 1 gallery. */
	private static void choosePhoto(Activity wizard, int item) {
		wizard.findViewById(R.id.img_user).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The LinkedIn button; the sign-in screen's answer is handed back to the wizard. */
	private static void importFromLinkedIn(UserJourneyWizardActivity wizard) throws Exception {
		wizard.findViewById(R.id.btn_linkedin).performClick();
		Activity linkedIn = StartApp.next(1000);
		assertTrue(linkedIn instanceof LinkedinLoginActivity);
		// The sign-in screen finishes itself, and its result code and intent are read from its
		// shadow and delivered to the wizard.
		waitFor(linkedIn::isFinishing);
		shadowOf(wizard).receiveResult(linkedIn.getIntent(), shadowOf(linkedIn).getResultCode(), shadowOf(linkedIn).getResultIntent());
		// The image loader holds its target weakly: the screen must keep it while the picture loads.
		System.gc();
		// The member's picture is loaded and encoded under the progress dialog.
		assertTrue(StartApp.await(() -> wizard.progressDialog == null || !wizard.progressDialog.isShowing(), 10000));
	}

	/** Lets the app's background tasks (the picture's encoding) finish and hand back their results. */
	private static void backgroundDone() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so once this one counts down, every task queued
		// before it has finished; idling the main looper then runs their onPostExecute.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertMessage() {
		// Gives the message of the newest AlertDialog, here the wizard's validation alert.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(alert).getMessage().toString();
	}

	private static File photo(File file) throws Exception {
		// A small solid-colour PNG written to disk, so the picture paths decode a real image.
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The server's answer for the user's uploaded picture: 200 once one was sent, 404 before. */
	private static int pictureStatus(String uid) throws Exception {
		// The URL is the torvino.api.url system property plus /pictures/<uid>.jpg; only the
		// response's status code is used.
		return request("GET", System.getProperty("torvino.api.url") + "/pictures/" + uid + ".jpg", null, null).code;
	}
}
