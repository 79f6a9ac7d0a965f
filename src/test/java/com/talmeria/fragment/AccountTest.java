/*
 * Exercises account flows through the UI of MainActivity. Each test starts the shared server,
 * builds the main screen with its splash, and reaches login and registration through the splash's
 * gate or the personal tab. Dialog pages are found by their class's simple name as the fragment
 * tag, and pages on the main screen as the fragment in main_root. Every tap is followed by idling
 * the main looper so transactions land. Asynchronous results are awaited with waitFor, and the
 * server's view of a user or of likes is read back through direct fetches.
 */
package com.talmeria.fragment;

import static com.talmeria.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talmeria.AppRunner;
import com.synoro.libary.http.RequestParams;
import com.synoro.libary.wallpaper.PreferenceHelper;
import com.talmeria.activity.MainActivity;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.TalmeriaServer;

/**
 * The account jobs from the app's start, against the server stand-in and the QQ stand-in:
 * register, log out and log in, personal info, follows, likes. The server keeps its state for
 * the whole run, so each test works on its own users.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private MainActivity activity;

	@Before
	public void startApp() throws Exception {
		TalmeriaServer.start();
		AppRunner.insertStorageCard();
		// There is no is_notify extra, so the splash and its login gate appear, as loginGate
		// expects.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private User user() {
		return activity.getApp().getUserInfo();
	}

	private Fragment dialog(Class<?> type) {
		// Idling first lets pending fragment transactions commit, so a just-shown dialog can be
		// found. This returns null once the dialog is gone, which the waits below rely on.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
	}

	private static void type(Fragment page, int id, String text) {
		TextView field = (TextView) page.getView().findViewById(id);
		// the field the user types in has the focus
		shadowOf(page.getActivity()).setCurrentFocus(field);
		field.setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(Fragment page, int id) {
		page.getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The splash's login gate: a tap on the splash layers LoginFragment3 over it. */
	private LoginFragment3 loginGate() {
		SplashFragment splash = (SplashFragment) dialog(SplashFragment.class);
		tap(splash, R.id.splash_root);
		// After the tap the gate is the splash's only child fragment, so index 0 is taken.
		return (LoginFragment3) splash.getChildFragmentManager().getFragments().get(0);
	}

	private void register(LoginFragment3 gate, String name, String nickname) {
		tap(gate, R.id.go_register);
		Fragment register = dialog(RegisterFragment.class);
		type(register, R.id.user_name_et, name);
		type(register, R.id.user_nickname_et, nickname);
		// Both password fields match, so only the account name decides whether registration
		// succeeds.
		type(register, R.id.user_pwd_et, "secret1");
		type(register, R.id.user_confirm_pwd_et, "secret1");
		tap(register, R.id.register_btn);
	}

	@Test
	public void registerLogOutAndLogInWithThePassword() throws Exception {
		LoginFragment3 gate = loginGate();
		register(gate, "alice", "Alice2");
		// alice already exists on the server, so this first try must fail with the already-exists
		// toast and set no user.
		waitFor(() -> "账号已存在，请重新注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user());
		((RegisterFragment) dialog(RegisterFragment.class)).dismiss();

		register(gate, "carol", "Carol");
		waitFor(() -> user() != null);
		assertEquals("Carol", user().nickname);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registration also stores the password in preferences; only its presence is checked.
		assertNotNull(PreferenceHelper.getInstance().getString(activity, "password", null));
		// the gate closes with the splash
		waitFor(() -> dialog(SplashFragment.class) == null);

		// 我的 → 设置 → 退出 → 退出登录
		click(R.id.talmeria_usercenter);
		click(R.id.personal_settings);
		click(R.id.login_out);
		Dialog confirm = ShadowAlertDialog.getLatestDialog();
		confirm.findViewById(R.id.quit_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(user());
		// Logging out clears the stored token, so autoLogin finds nothing on the next start.
		assertEquals("", PreferenceHelper.getInstance().getString(activity, "token", ""));

		// back on 我的, the avatar asks for a login; the account button opens the password login
		activity.goBack();
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.icon_layout);
		click(R.id.login_btn);
		Fragment login = dialog(LoginFragment.class);
		type(login, R.id.user_name_et, "carol");
		type(login, R.id.user_pwd_et, "wrong1");
		tap(login, R.id.login_btn);
		// A wrong password leaves the user unset, and the same login page is reused for the retry.
		waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user());

		type(login, R.id.user_pwd_et, "secret1");
		tap(login, R.id.login_btn);
		waitFor(() -> user() != null);
		assertEquals("Carol", user().nickname);
		waitFor(() -> dialog(LoginFragment.class) == null);
		// The personal tab now shows Carol, so the login refreshed that page.
		assertEquals("Carol", ((TextView) activity.findViewById(R.id.user_nickname)).getText().toString());
	}

	/** Logs in through the splash's gate with the account and password. */
	private void logIn(String name, String password) throws Exception {
		LoginFragment3 gate = loginGate();
		tap(gate, R.id.login_btn);
		Fragment login = dialog(LoginFragment.class);
		type(login, R.id.user_name_et, name);
		type(login, R.id.user_pwd_et, password);
		tap(login, R.id.login_btn);
		// Waits for both conditions: the user is set and the splash with its gate has closed.
		waitFor(() -> user() != null && dialog(SplashFragment.class) == null);
	}

	/** The page on top of the main screen. */
	private Fragment top() {
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the most recently added fragment in main_root, which is the top page over the
		// tabs.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_root);
	}

	/** The user as the server has it now. */
	private User fromServer(String id) throws Exception {
		RequestParams params = new RequestParams();
		params.put("id", id);
		// Reads the server's current record for the id, independent of what the app holds.
		return User.parseUserResult(AppRunner.fetch(activity, false, AppConstants.getInfoUrl(), params));
	}

	@Test
	public void changeNicknameAndSex() throws Exception {
		logIn("alice", "alicepass");
		click(R.id.talmeria_usercenter);
		click(R.id.icon_layout);
		AvatarDialog info = (AvatarDialog) top();
		tap(info, R.id.nickname_layout);
		Fragment edit = top();
		type(edit, R.id.nickname_et, "Alicia");
		// Tapping the title's image view saves the nickname, and the edit page closes back to the
		// info page.
		tap(edit, R.id.talmeria_main_title_iamgeview1);
		waitFor(() -> top() == info);
		assertEquals("Alicia", ((TextView) info.getView().findViewById(R.id.user_nickname)).getText().toString());

		tap(info, R.id.sex_layout);
		// The sex picker is a PopupWindow, fetched from the application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.male_layout).performClick();
		waitFor(() -> !popup.isShowing());
		assertEquals("男", ((TextView) info.getView().findViewById(R.id.user_sex)).getText().toString());

		// Both changes must have reached the server, not just the screen.
		User alice = fromServer(user().id);
		assertEquals("Alicia", alice.nickname);
		assertEquals("male", alice.sex);

		// the back key closes the page as its title's arrow does: 我的 shows the new nickname
		activity.onBackPressed();
		assertEquals("Alicia", ((TextView) top().getView().findViewById(R.id.user_nickname)).getText().toString());

		// after 退出登录 no request carries alice's token; once bob logs in, the server sees bob
		click(R.id.personal_settings);
		click(R.id.login_out);
		ShadowAlertDialog.getLatestDialog().findViewById(R.id.quit_user).performClick();
		// After logout the server holds an empty token for alice.
		assertEquals("", fromServer(alice.id).token);
		activity.goBack();
		click(R.id.icon_layout);
		click(R.id.login_btn);
		Fragment login = dialog(LoginFragment.class);
		type(login, R.id.user_name_et, "bob");
		type(login, R.id.user_pwd_et, "bobpass");
		tap(login, R.id.login_btn);
		waitFor(() -> user() != null);
		// The app's token and the server's match, so requests now carry bob's token.
		assertEquals(user().token, fromServer(user().id).token);
	}

	private static List<String> nicknames(List<User> users) {
		List<String> names = new ArrayList<String>();
		for (User u : users) {
			names.add(u.nickname);
		}
		return names;
	}

	@Test
	public void followAnotherUser() throws Exception {
		logIn("alice", "alicepass");
		// an artist's avatar in a list opens the profile page
		PersonalFragment.newInstance(activity, "2");
		final PersonalFragment bob = (PersonalFragment) top();
		waitFor(() -> bob.userInfo != null);
		TextView follow = (TextView) bob.getView().findViewById(R.id.personal_attention_btn);
		assertEquals("加关注", follow.getText().toString());
		follow.performClick();
		// The button's text changes from 加关注 to 已关注 once the follow goes through.
		waitFor(() -> "已关注".equals(follow.getText().toString()));

		// bob's fans list holds alice
		tap(bob, R.id.personal_follow);
		final FansFragment fans = (FansFragment) top();
		waitFor(() -> fans.fans.size() > 0);
		// Compared with the logged-in user's own nickname rather than a literal, since
		// changeNicknameAndSex may already have renamed alice on the shared server.
		assertEquals(Arrays.asList(user().nickname), nicknames(fans.fans));

		// alice's following list holds bob
		click(R.id.talmeria_usercenter);
		click(R.id.personal_attention);
		final FavoriteFragment following = (FavoriteFragment) top();
		waitFor(() -> following.items.size() > 0);
		assertEquals(Arrays.asList("Bob"), nicknames(following.items));
	}

	/** The row of the list's first ring, as the list shows it, with its buttons bound. */
	private static View firstRow(BaseRingListFragment3<?> page) {
		// The list's adapter wraps the ring adapter together with its header and footer views.
		// Unwrapping it makes position 0 the first ring rather than a header.
		ListAdapter rows = ((HeaderViewListAdapter) page.loadMoreList.getAdapter()).getWrappedAdapter();
		// getView builds a fresh row with its click listeners bound, which is enough to click its
		// like button.
		return rows.getView(0, null, page.loadMoreList);
	}

	private OriginalRingFragment likedOriginals() throws Exception {
		// Leaves whatever page is on top first, so the personal tab's buttons can be reached.
		activity.goBack();
		click(R.id.talmeria_usercenter);
		click(R.id.personal_collection);
		for (Fragment tab : top().getChildFragmentManager().getFragments()) {
			if (tab instanceof OriginalRingFragment) {
				final OriginalRingFragment page = (OriginalRingFragment) tab;
				// Waits until the liked-originals tab has loaded rows or has tagged its list
				// "false" for no more pages, so an empty collection also ends the wait.
				waitFor(() -> page.items.size() > 0 || "false".equals(page.loadMoreList.getTag()));
				return page;
			}
		}
		// Returns null if the collection page has no originals tab.
		return null;
	}

	@Test
	public void likeARingAndFindItInTheCollection() throws Exception {
		// A newly registered user starts with no likes, so the collection holds only what this
		// test likes.
		register(loginGate(), "dave", "Dave");
		waitFor(() -> user() != null && dialog(SplashFragment.class) == null);
		PersonalFragment.newInstance(activity, "2");
		final PersonalFragment bob = (PersonalFragment) top();
		waitFor(() -> bob.items.size() > 0);
		Music ring = bob.items.get(0);
		assertEquals("Moon Tide cut", ring.name);
		firstRow(bob).findViewById(R.id.ring_item_like).performClick();
		// The praised flag changes at once on the client, before the server answers.
		assertTrue(ring.praised);
		waitFor(() -> praisedOriginals().contains("Moon Tide cut"));

		OriginalRingFragment liked = likedOriginals();
		assertEquals("Moon Tide cut", liked.items.get(0).name);
		firstRow(liked).findViewById(R.id.ring_item_like).performClick();
		// Clicking like again from the collection removes the like on the server.
		waitFor(() -> praisedOriginals().isEmpty());

		// A fresh visit reloads the collection from the server and finds it empty.
		assertTrue(likedOriginals().items.isEmpty());
	}

	/** Names of the originals the user likes, as the server has them now. */
	private List<String> praisedOriginals() {
		RequestParams params = new RequestParams();
		params.put("userId", user().id);
		try {
			List<String> names = new ArrayList<String>();
			List<Music> originals = Music.parseOriginalList(
					AppRunner.fetch(activity, false, AppConstants.getOriginalPraiseListUrl(), params));
			// A null parse result counts as no likes.
			if (originals != null) {
				for (Music m : originals) {
					names.add(m.name);
				}
			}
			return names;
		} catch (Exception e) {
			// Any fetch or parse failure fails the test as an AssertionError.
			throw new AssertionError(e);
		}
	}
}
