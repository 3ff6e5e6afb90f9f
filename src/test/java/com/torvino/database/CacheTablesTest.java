package com.torvino.database;

import com.google.gson.Gson;
import com.torvino.AppTest;
import com.torvino.Response.CacheGroupUpdatedData;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.Response.ToGetToGiveData;
import com.torvino.Response.ToGetToGiveResponse;
import com.torvino.Response.cacheInvitedata.CacheInviteData;
import com.torvino.Response.pathfinder.PathFinderResponse;
import com.torvino.entity.CacheGroupDataResponse;
import com.torvino.entity.CacheUserDataResponse;
import com.torvino.entity.CacheVersionDataResponse;
import com.torvino.entity.LoginResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tables that keep the server's answers: each gets the model Gson makes of an answer of the
 * server's shape, as the screens hand it over, and gives it back through the readers the screens use.
 */
public class CacheTablesTest extends AppTest {

	@Test
	public void usersCacheTakesUpdatesAndDeletes() {
		CacheUserDataTable table = CacheUserDataTable.getInstance();
		Results results = new Results();
		table.insert(parse(CacheUserDataResponse.class, "{'success':1,'message':'','data':{'updated':["
				+ user("101", "Anna", "member", 0, 1, "Northwind") + ","
				+ user("102", "Ben", "member", 1, 0, "Harbour & Co") + ","
				+ user("105", "Elias", "guardian", 1, 0, "Novak") + "],'deleted':[]}}"), results);

		assertEquals(Arrays.asList("101", "102", "105"), uids(table.getUserDirectories()));
		assertEquals(Arrays.asList("102"), uids(table.getConnectionsData()));
		assertEquals(Integer.valueOf(1), table.getSuggestionData().get(0).getIsSuggested());
		CacheUserUpdatedData ben = table.getInviteData("102");
		assertEquals("O'Neil", ben.getLastName());
		assertEquals("Harbour & Co", ben.getCompany());
		assertEquals("Builds 100% data & more", ben.getBio());
		assertEquals("Funding, Mentoring", ben.getToGive());
		assertEquals(Arrays.asList(40101, 40105), table.getChatIdForUsers(Arrays.asList("101", "105")));
		assertEquals("102", table.getUserinfoByChat("40102").getUid());
		assertEquals(1, table.getConnectionState(40102));
		assertEquals("https://example.com/105.jpg", table.getProfilePic(40105));

		// The next download: Ben changed and is no longer connected, Elias was deleted.
		table.insert(parse(CacheUserDataResponse.class, "{'success':1,'message':'','data':{'updated':["
				+ user("102", "Ben", "member", 0, 0, "Harbour Capital") + "],'deleted':[{'uid':'105','updated':9}]}}"), results);
		table.deleteUserData(parse(CacheUserDataResponse.class,
				"{'success':1,'data':{'updated':[],'deleted':[{'uid':'105','updated':9}]}}"), results);

		// The user's own record as the profile edit answers it.
		table.insert(parse(CacheUserUpdatedData.class, user("101", "Anna", "member", 0, 0, "Northwind Labs")), results);

		assertEquals(Arrays.asList(true, true, true, true), results.booleans);
		assertEquals(Arrays.asList("101", "102"), uids(table.getUserDirectories()));
		assertEquals("Northwind Labs", table.getUserinfoByUuid("101").getCompany());
		CacheUserUpdatedData changed = table.getUserinfoByUuid("102");
		assertEquals("Harbour Capital", changed.getCompany());
		assertEquals(ben.getPrimaryKey(), changed.getPrimaryKey());
		assertTrue(table.getConnectionsData().isEmpty());
		assertNull(table.getUserinfoByUuid("105"));
	}

	@Test
	public void usersCacheTakesApostrophesTextUidsAndNoStatus() {
		CacheUserDataTable table = CacheUserDataTable.getInstance();
		Results results = new Results();
		String dana = user("104", "Dana", "member", 0, 0, "Kim").replace("'uid':'104'", "'uid':'dana'")
				.replace("104.jpg", "d\\u0027angelo.jpg");
		table.insert(parse(CacheUserDataResponse.class, "{'success':1,'data':{'updated':[" + dana + "],'deleted':[]}}"), results);
		assertEquals("https://example.com/d'angelo.jpg", table.getProfilePic(40104));

		// The profile edit's answer for a user with no status.
		table.insert(parse(CacheUserUpdatedData.class, dana.replace("'status':'Open to meet',", "")), results);
		assertEquals("", table.getUserinfoByUuid("dana").getStatus());
		table.deleteUserData(parse(CacheUserDataResponse.class,
				"{'success':1,'data':{'updated':[],'deleted':[{'uid':'dana','updated':9}]}}"), results);

		assertEquals(Arrays.asList(true, true, true), results.booleans);
		assertNull(table.getUserinfoByUuid("dana"));
	}

	@Test
	public void groupsCacheTakesUpdatesAndDeletes() {
		CacheGroupDataTable table = CacheGroupDataTable.getInstance();
		Results results = new Results();
		table.insert(parse(CacheGroupDataResponse.class, "{'success':1,'data':{'updated':["
				+ group("201", "Health Founders", 1, "'101','102'", true) + ","
				+ group("202", "Technology Table", 0, "'103'", false) + "],'deleted':[]}}"), results);

		assertEquals(Arrays.asList("201", "202"), tids(table.getGroupData()));
		List<CacheGroupUpdatedData> mine = table.getMyGroupData();
		assertEquals(Arrays.asList("201"), tids(mine));
		assertTrue(mine.get(0).getApprovalTimestamp());
		assertEquals(Arrays.asList("101", "102"), mine.get(0).getMembers());
		assertEquals("gid-202", table.getQuickbloxGid("202"));
		assertEquals(Arrays.asList("103"), table.getMemberOfGroup("202"));

		CacheGroupDataResponse next = parse(CacheGroupDataResponse.class, "{'success':1,'data':{'updated':["
				+ group("202", "Founders\\u0027 Table", 1, "'103','101'", false).replace(",'icon':''", "")
				+ "],'deleted':[{'tid':'201','updated':9}]}}");
		table.insert(next, results);
		table.deleteGroupData(next, results);

		assertEquals(Arrays.asList(true, true, true), results.booleans);
		List<CacheGroupUpdatedData> groups = table.getGroupData();
		assertEquals(Arrays.asList("202"), tids(groups));
		assertEquals("Founders' Table", groups.get(0).getName());
		assertNull(groups.get(0).getIcon());
		assertEquals(Arrays.asList("103", "101"), table.getMemberOfGroup("202"));
		assertEquals(Arrays.asList("202"), tids(table.getMyGroupData()));
		assertNull(table.getQuickbloxGid("201"));
	}

	@Test
	public void inviteCacheKeepsTheAnswerAsItCame() {
		CacheInviteDataTable table = CacheInviteDataTable.getInstance();
		assertNull(table.getInviteData());
		Results results = new Results();
		table.insert(parse(CacheInviteData.class,
				"{'success':1,'data':{'updated':[{'from':'103','updated':1500000060}],'deleted':[{'from':'102','updated':'1500000050'}]}}"), results);

		CacheInviteData stored = table.getInviteData();
		assertEquals(Arrays.asList(true), results.booleans);
		assertEquals("103", stored.getData().getUpdated().get(0).getFrom());
		assertEquals(Integer.valueOf(1500000060), stored.getData().getUpdated().get(0).getUpdated());
		assertEquals("102", stored.getData().getDeleted().get(0).getFrom());
	}

	@Test
	public void versionsAreKeptPerTypeAndOneWhenMissing() {
		CacheVersionTable table = CacheVersionTable.getInstance();
		assertEquals(1, table.getVersionTypeValue("users"));
		Results results = new Results();
		table.insert(parse(CacheVersionDataResponse.class,
				"{'success':1,'data':[{'type':'users','update':0},{'type':'groups','update':1}]}"), results);
		table.insert(parse(CacheVersionDataResponse.class, "{'success':1,'data':[{'type':'users','update':1}]}"), results);

		assertEquals(Arrays.asList(true, true), results.booleans);
		assertEquals(1, table.getVersionTypeValue("users"));
		assertEquals(1, table.getVersionTypeValue("groups"));
		assertEquals(1, table.getVersionTypeValue("invites"));
		table.insert(parse(CacheVersionDataResponse.class, "{'success':1,'data':[{'type':'groups','update':0}]}"));
		assertEquals(0, table.getVersionTypeValue("groups"));
	}

	@Test
	public void toGetAndToGiveListsKeepTheUsersPicks() {
		CacheToGetDataTable toGet = CacheToGetDataTable.getInstance();
		Results results = new Results();
		toGet.insert(parse(ToGetToGiveResponse.class, "{'success':1,'data':["
				+ "{'id':'1','label':'Funding','updated':5,'is_selected':true},"
				+ "{'id':'2','label':'Investor\\u0027s advice','updated':5,'is_selected':false}]}"), results);
		// A later list arrives unselected: the stored picks stay, the labels change.
		toGet.insertWithPreviousValueCheck(parse(ToGetToGiveResponse.class, "{'success':1,'data':["
				+ "{'id':'1','label':'Funding rounds','updated':6,'is_selected':false},"
				+ "{'id':'2','label':'Advice','updated':6,'is_selected':false}]}"), results);

		assertEquals(Arrays.asList(true, true), results.booleans);
		List<ToGetToGiveData> items = toGet.getAllToGetData();
		assertEquals(2, items.size());
		assertEquals("Funding rounds", items.get(0).getLabel());
		assertTrue(items.get(0).getIs_selected());
		assertFalse(items.get(1).getIs_selected());

		CacheToGiveDataTable toGive = CacheToGiveDataTable.getInstance();
		toGive.insert(parse(ToGetToGiveResponse.class,
				"{'success':1,'data':[{'id':'2','label':'Investor\\u0027s advice','updated':5,'is_selected':true}]}"), results);
		assertEquals("Investor's advice", toGive.getAllToGiveData().get(0).getLabel());
		assertEquals(2, toGet.getAllToGetData().size());
	}

	@Test
	public void pathfinderIsStoredAndUpdated() {
		PathFinderTable table = PathFinderTable.getInstance();
		assertNull(table.getPathFinderInfo());
		String json = "{'success':1,'data':{'uid':'104','quickblox_login':'dana.kim','quickblox_password':'qb',"
				+ "'first_name':'Dana','last_name':'Kim','chat_id':'40104','profile_pic':'https://example.com/dana.jpg',"
				+ "'bio':'Your guide','updated':1500000030}}";
		Results results = new Results();
		table.insert(parse(PathFinderResponse.class, json), results);
		PathFinderResponse changed = parse(PathFinderResponse.class, json.replace("Your guide", "Ask me"));
		table.update(changed, "uid = '104'", results);
		table.update(changed, "uid = '999'", results);

		assertEquals(Arrays.asList(true, true, false), results.booleans);
		PathFinderResponse stored = table.getPathFinderInfo();
		assertEquals("Dana", stored.getData().getFirstName());
		assertEquals("Ask me", stored.getData().getBio());
		assertEquals(Integer.valueOf(1500000030), stored.getData().getUpdated());
		assertEquals("https://example.com/dana.jpg", table.getProfilePic(40104));
	}

	@Test
	public void signedInUserIsKept() {
		UserInfoTable table = UserInfoTable.getInstance();
		Results results = new Results();
		table.insert(parse(LoginResponse.class, "{'success':1,'message':'Welcome, Anna','data':{'uid':'101',"
				+ "'first_name':'Anna','last_name':'Berg','chat_id':'40101','path_finder':{'uid':'104'},"
				+ "'interest_area':[{'category_id':'1'},{'category_id':'3'}]}}"), results);

		assertEquals(Arrays.asList(true), results.booleans);
		assertEquals("101", table.getUserinfoID());
		LoginResponse stored = table.getUserInfo();
		assertEquals("Anna", stored.getData().getFirstName());
		assertEquals("104", stored.getData().getPathFinder().getUid());
		assertEquals("3", stored.getData().getInterestArea().get(1).getCategoryId());

		// A later sign-in as another user: both readers give that user.
		table.insert(parse(LoginResponse.class, "{'success':1,'data':{'uid':'102','first_name':'Ben'}}"));
		assertEquals("102", table.getUserinfoID());
		assertEquals("Ben", table.getUserInfo().getData().getFirstName());
	}

	/** Gson's model of an answer written with ' for ". */
	static <T> T parse(Class<T> type, String json) {
		return new Gson().fromJson(json.replace('\'', '"'), type);
	}

	/** A user as the users cache sends it, with text that needs escaping. */
	private static String user(String uid, String first, String type, int connection, int suggested, String company) {
		return "{'uid':'" + uid + "','quickblox_login':'qb" + uid + "','quickblox_password':'pw','prefix':'','first_name':'" + first
				+ "','last_name':'O\\u0027Neil','chat_id':'40" + uid + "','profile_pic':'https://example.com/" + uid + ".jpg',"
				+ "'company':'" + company + "','job_title':'Founder','valid_until':'1924905600','bio':'Builds 100% data & more',"
				+ "'to_give':'Funding, Mentoring','to_get':'Advice','pathfinder_uid':'104','connectionState':" + connection
				+ ",'isSuggested':" + suggested + ",'flight_checkin':0,'unique_number':'M-" + uid + "','print_code':'PC',"
				+ "'suffix':'','type':'" + type + "','status':'Open to meet','status_icon':'','statusId':1,'status_limit':0,"
				+ "'status_limit_id':0,'updated':" + uid + "}";
	}

	private static String group(String tid, String name, int access, String members, boolean requested) {
		return "{'tid':'" + tid + "','name':'" + name + "','access':" + access + ",'type':'4','quickblox_gid':'gid-" + tid
				+ "','quickblox_xmpp_room_jid':'room-" + tid + "','members':[" + members + "],'icon':'','approval_timestamp':"
				+ requested + ",'updated':" + tid + "}";
	}

	private static List<String> uids(List<CacheUserUpdatedData> users) {
		List<String> uids = new ArrayList<>();
		for (CacheUserUpdatedData user : users) {
			uids.add(user.getUid());
		}
		return uids;
	}

	private static List<String> tids(List<CacheGroupUpdatedData> groups) {
		List<String> tids = new ArrayList<>();
		for (CacheGroupUpdatedData group : groups) {
			tids.add(group.getTid());
		}
		return tids;
	}

	/** The results a table reports, in order. */
	static class Results implements DBQueryListener {
		final List<Boolean> booleans = new ArrayList<>();

		@Override
		public void onResult(int result) {
		}

		@Override
		public void onResult(boolean result) {
			booleans.add(result);
		}
	}
}
