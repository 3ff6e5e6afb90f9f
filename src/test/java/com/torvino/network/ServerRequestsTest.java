/*
 * Runs the app's real request path, meaning its URL helpers, GsonObjectRequest and response
 * models, against the test server and checks what comes back. fetch sends a GET when the body is
 * null and a JSON POST with the app's headers otherwise, then waits for either a response or an
 * error and turns an error into an AssertionError. The cache test combines fetch with
 * CacheVersionTable and CacheUserDataTable, and it keeps the users stamp in preferences between
 * downloads the way the home screen does.
 */
package com.torvino.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvarel.volley.ext.GsonObjectRequest;
import com.pelvarel.volley.ext.RequestManager;
import com.torvino.AppTest;
import com.torvino.Response.CacheGroupUpdatedData;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.Datum;
import com.torvino.Response.DiscoveryItemResponse;
import com.torvino.Response.shareable.Shareable;
import com.torvino.database.CacheGroupDataTable;
import com.torvino.database.CacheUserDataTable;
import com.torvino.database.CacheVersionTable;
import com.torvino.database.DBQueryListener;
import com.torvino.entity.CacheGroupDataResponse;
import com.torvino.entity.CacheUserDataResponse;
import com.torvino.entity.CacheVersionDataResponse;
import com.torvino.entity.IODBaseModel;
import com.torvino.entity.LoginResponse;
import com.torvino.ui.application.IODApplication;
import com.torvino.util.handler.SharedPrefHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's requests (its URLs, GsonObjectRequest and its models) against the conference server
 * replacement.
 */
public class ServerRequestsTest extends AppTest {

	@Test
	public void signInWithRightAndWrongPassword() throws Exception {
		// The body matches what the login screen builds, so a correct password returns user 101
		// along with its chat id and path finder.
		LoginResponse right = fetch(NetworkAPI.LOGIN_URL, signIn("anna@example.com", "anna2030"), LoginResponse.class);
		assertEquals(Integer.valueOf(1), right.getSuccess());
		assertEquals("101", right.getData().getUid());
		assertEquals("Berg", right.getData().getLastName());
		assertEquals("40101", right.getData().getChatId());
		assertEquals("104", right.getData().getPathFinder().getUid());

		// A wrong password still returns a parsed response, with success 0, a message and no data.
		LoginResponse wrong = fetch(NetworkAPI.LOGIN_URL, signIn("anna@example.com", "anna2031"), LoginResponse.class);
		assertEquals(Integer.valueOf(0), wrong.getSuccess());
		assertEquals("The email or password is not correct", wrong.getMessage());
		assertNull(wrong.getData());
	}

	@Test
	public void cacheDownloadAfterAChange() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPrefHandler prefs = SharedPrefHandler.getInstance(app);
		prefs.putString("user_loged_in_id", "101");
		CacheVersionTable versions = CacheVersionTable.getInstance();
		CacheUserDataTable users = CacheUserDataTable.getInstance();

		// After each version fetch, the users value reads 1 while a download is due (before the
		// first download and after the edit) and 0 after a fetch with nothing changed since the
		// download.
		versions.insert(fetch(NetworkUrlHelper.getCacheVersionUrl(app), null, CacheVersionDataResponse.class));
		assertEquals(1, versions.getVersionTypeValue("users"));
		download(prefs, users);
		assertEquals(6, users.getUserDirectories().size());
		assertEquals("Harbour Capital", users.getUserinfoByUuid("102").getCompany());
		versions.insert(fetch(NetworkUrlHelper.getCacheVersionUrl(app), null, CacheVersionDataResponse.class));
		assertEquals(0, versions.getVersionTypeValue("users"));

		// Ben changes his profile on his own phone.
		IODBaseModel edit = fetch(NetworkAPI.EDIT_PROFILE, "{\"uid\":\"102\",\"company\":\"Harbour Partners\"}", IODBaseModel.class);
		assertEquals(Integer.valueOf(1), edit.getSuccess());

		versions.insert(fetch(NetworkUrlHelper.getCacheVersionUrl(app), null, CacheVersionDataResponse.class));
		assertEquals(1, versions.getVersionTypeValue("users"));
		// The download since the stored stamp sends only the one edited user, yet the count stays
		// 6, so the insert updates Ben's existing row.
		assertEquals(1, download(prefs, users));
		assertEquals(6, users.getUserDirectories().size());
		assertEquals("Harbour Partners", users.getUserinfoByUuid("102").getCompany());
	}

	@Test
	public void groupsDownloadGivesTheUsersOwnGroups() throws Exception {
		CacheGroupDataTable groups = CacheGroupDataTable.getInstance();
		// The listener asserts that the boolean result is true; the int result is ignored.
		groups.insert(fetch(NetworkUrlHelper.getCacheGroupDataUrl("101", 0), null, CacheGroupDataResponse.class), new DBQueryListener() {
			@Override
			public void onResult(int result) {
			}

			@Override
			public void onResult(boolean result) {
				assertTrue(result);
			}
		});

		assertEquals(2, groups.getGroupData().size());
		// Of the two stored groups, only the one with member 101 counts as Anna's own.
		List<CacheGroupUpdatedData> mine = groups.getMyGroupData();
		assertEquals(1, mine.size());
		assertEquals("Technology Table", mine.get(0).getName());
		assertEquals(Arrays.asList("101", "102", "105"), mine.get(0).getMembers());
	}

	@Test
	public void aSharedLinkIsStoredWithItsTitleAndLink() throws Exception {
		String link = "https://example.org/notes?page=2&lang=en";
		// The title contains an ampersand and the link contains a query string, so they come back
		// unchanged only if the URL helper escapes them as parameters.
		Shareable shared = fetch(NetworkUrlHelper.getShareableUrl("101", "104", "Edge & cloud notes", link, "1"), null, Shareable.class);
		assertEquals(Integer.valueOf(1), shared.getSuccess());

		// The newest shared item is read from the first entry of page 0 of the discovery listing.
		Datum newest = fetch(NetworkUrlHelper.getDiscoveryListingUrl(0, "1"), null, DiscoveryItemResponse.class).getData().get(0);
		assertEquals("Edge & cloud notes", newest.getTitle());
		assertEquals(link, newest.getUrl());
	}

	/** The users cache since the kept stamp, stored as the home screen stores it; the number of users sent. */
	private static int download(SharedPrefHandler prefs, CacheUserDataTable users) throws Exception {
		CacheUserDataResponse answer = fetch(NetworkUrlHelper.getCacheUserDataUrl("101",
				prefs.getInt("cache_user_updated_timestamp")), null, CacheUserDataResponse.class);
		users.insert(answer);
		// The new stamp is the largest updated value among the users sent; an answer that sends no
		// users stores 0.
		int latest = 0;
		for (CacheUserUpdatedData user : answer.getData().getUpdated()) {
			latest = Math.max(latest, user.getUpdated());
		}
		prefs.putInt("cache_user_updated_timestamp", latest);
		return answer.getData().getUpdated().size();
	}

	/** The sign-in body as the login screen builds it. */
	private static String signIn(String email, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("password", password);
		// The GCM token and the app's default parameters are added just as they are at sign-in.
		params.put("token", IODApplication.getInstance().getGCMRegId());
		params.putAll(IODApplication.getInstance().getDefaultParams());
		return new JSONObject(params).toString();
	}

	/** The answer of a GET (null body) or a JSON POST through the app's queue. */
	private static <T> T fetch(String url, String body, Class<T> type) throws Exception {
		final Object[] answer = new Object[1];
		final VolleyError[] error = new VolleyError[1];
		// Request headers are sent only with a POST body.
		Map<String, String> headers = body == null ? null : IODApplication.getInstance().getRequestHeader();
		RequestManager.addRequest(new GsonObjectRequest<T>(url, headers, body, type, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				error[0] = e;
			}
		}) {
			@Override
			protected void deliverResponse(T response) {
				answer[0] = response;
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null || error[0] != null;
			}
		});
		if (error[0] != null) {
			// The URL becomes the assertion message, with the Volley error as its cause.
			throw new AssertionError(url, error[0]);
		}
		return type.cast(answer[0]);
	}
}
