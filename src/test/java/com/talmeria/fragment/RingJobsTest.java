/*
 * Runs ring jobs through MainActivity from launch against TalmeriaServer, which is started once
 * per class; storage is mounted again before each test. The jobs are listing and deleting
 * downloaded files, set-as, downloads that succeed or fail, and upload then delete in "my music".
 * Helpers find a fragment by type, unwrap its list, and tap row buttons either through the real
 * list (tapRowButton) or through a row freshly bound by the adapter (tapDiscoverButton). The
 * checks then read the files on disk, the shadow content resolver's recorded media-store inserts,
 * the RingtoneManager defaults, and the server's own lists. Because much of this work is
 * asynchronous, most steps idle the main looper or poll with AppRunner.waitFor.
 */
package com.talmeria.fragment;

import static com.talmeria.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmeria.AppRunner;
import com.synoro.libary.http.RequestParams;
import com.talmeria.activity.MainActivity;
import com.talmeria.cache.StorageManager;
import com.talmeria.ku.R;
import com.talmeria.model.Music;
import com.talmeria.model.User;
import com.talmeria.ringset.MusicUploadTask;
import com.talmeria.ui.LoadMoreListView;
import com.talmeria.ui.pulltorefresh.PullToTopRefreshListView;
import com.talmeria.util.AppConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.TalmeriaServer;

/**
 * Set as ringtone, download, the local lists and "my music", each from the app's start against
 * the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RingJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TalmeriaServer.start();
	}

	@Before
	public void mountStorage() {
		AppRunner.insertStorageCard();
	}

	/**
	 * setup() creates, starts and resumes the activity before any view is tapped.
	 */
	private static MainActivity start() {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("is_notify", true);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Returns the first attached fragment of the given type, or null when none is added, in which
	 * case the caller fails on its first use of the fragment.
	 */
	private static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/**
	 * The fragment's ringslist is a pull-to-refresh wrapper; the rows live in the LoadMoreListView
	 * inside it.
	 */
	private static LoadMoreListView list(Fragment fragment) {
		return (LoadMoreListView) ((PullToTopRefreshListView) fragment.getView().findViewById(R.id.ringslist))
				.getRefreshableView();
	}

	/** Opens the row and taps one of its buttons. */
	private static void tapRowButton(LoadMoreListView list, int position, int button) {
		shadowOf(Looper.getMainLooper()).idle();
		// Adds the header count to turn an adapter position into a list position; for example,
		// data row 0 under one header is list index 1.
		int index = position + list.getHeaderViewsCount();
		// getChildAt counts only attached rows, so the first visible position is subtracted.
		View row = list.getChildAt(index - list.getFirstVisiblePosition());
		list.performItemClick(row, index, list.getItemIdAtPosition(index));
		shadowOf(Looper.getMainLooper()).idle();
		// The row is looked up again after the item click, because opening it may rebind or
		// replace the row view.
		row = list.getChildAt(index - list.getFirstVisiblePosition());
		row.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDownloadListShowsTheRingsDirAndDeleteRemovesAFile() throws Exception {
		// The download page lists the files in the log dir, so two 3-byte files are placed there
		// before launch.
		File dir = StorageManager.getInstance().getLogDir();
		for (String name : new String[] { "Alpha-.mp3", "Beta-.mp3" }) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(new byte[] { 1, 2, 3 });
			out.close();
		}
		final MainActivity activity = start();
		activity.findViewById(R.id.talmeria_usercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.personal_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final MyDownloadFragment page = fragment(activity, MyDownloadFragment.class);
		final LoadMoreListView list = list(page);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.rings.size() == 2;
			}
		});
		ListAdapter adapter = list.getAdapter();
		// The list fills asynchronously; the wait above makes this count stable.
		assertEquals(2, page.rings.size());

		tapRowButton(list, 0, R.id.ring_item_delete);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The test treats the first ring's share text as the path of its file on disk.
		String deleted = page.rings.get(0).getShareText();
		dialog.findViewById(R.id.delete_ring_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(deleted).exists());
		assertEquals(1, page.rings.size());
		// Deletion removes the file from the folder, not only the row from the list.
		assertEquals(1, dir.listFiles().length);

		// set as 短信铃声; the next set-as dialog opens on its checked first row, 来电铃声
		tapRowButton(list, 0, R.id.ring_item_setring);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.set_ring_list)).performItemClick(null, 1, 1);
		// Confirms the choice made on row 1 of the set-as list.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		tapRowButton(list, 0, R.id.ring_item_setring);
		// The second dialog is confirmed without a tap, so it applies the row it opens on.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);
	}


	/** The values of the last entry the app put into the media store. */
	private static ContentValues lastMediaEntry(MainActivity activity) {
		// The shadow resolver keeps inserts in call order, so the last statement is the newest
		// entry. With none recorded, get(-1) throws.
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver())
				.getInsertStatements();
		return inserts.get(inserts.size() - 1).getContentValues();
	}

	/** The Discover page, once its list has come from the server. */
	private static SearchHomeFragment discover(MainActivity activity) throws Exception {
		// Polls until the page has items and at least one of them is a Music from Music.musicsKey,
		// because the list arrives from the server asynchronously.
		final SearchHomeFragment page = fragment(activity, SearchHomeFragment.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.items != null && firstMusic(page) >= 0;
			}
		});
		return page;
	}

	/**
	 * Returns -1 when no such entry exists; items can also hold entries that are not Music.
	 */
	private static int firstMusic(SearchHomeFragment page) {
		for (int i = 0; i < page.items.size(); i++) {
			if (page.items.get(i) instanceof Music && Music.musicsKey.equals(((Music) page.items.get(i)).source)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps a button of the Discover row, as the list binds it. */
	private static void tapDiscoverButton(SearchHomeFragment page, int position, int button) {
		LoadMoreListView list = page.listView;
		int index = position + list.getHeaderViewsCount();
		// Binds a fresh row (null convertView) for the position and clicks its button directly, so
		// the row does not have to be on screen.
		list.getAdapter().getView(index, null, list).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDownloadLandsInTheRingsDirAndAFailedOneLeavesNoFile() throws Exception {
		MainActivity activity = start();
		SearchHomeFragment page = discover(activity);
		int position = firstMusic(page);
		Music ring = (Music) page.items.get(position);
		// A successful download is expected as "name-artist.mp3" in the log dir.
		final File saved = new File(StorageManager.getInstance().getLogDir(), ring.name + "-" + ring.artist + ".mp3");
		tapDiscoverButton(page, position, R.id.ring_item_download);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are required: the file has content, and the latest toast is the
				// download-success text.
				return saved.length() > 0 && "下载成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ContentValues entry = lastMediaEntry(activity);
		// The same path also has to be registered in the media store, flagged as music.
		assertEquals(saved.getPath(), entry.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(entry.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));

		// The server has no such file: 404.
		ring.name = "Gone";
		ring.sourceUrl = ring.sourceUrl.substring(0, ring.sourceUrl.lastIndexOf('/')) + "/gone.mp3";
		tapDiscoverButton(page, position, R.id.ring_item_download);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "下载失败！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A failed download leaves neither the fragment's local path nor a file in the log dir
		// under the new name.
		assertFalse(new File(page.buildLocalPath(ring)).exists());
		assertFalse(new File(StorageManager.getInstance().getLogDir(), "Gone-" + ring.artist + ".mp3").exists());
	}

	@Test
	public void setAsNotificationMakesTheRingTheDefault() throws Exception {
		final MainActivity activity = start();
		SearchHomeFragment page = discover(activity);
		int position = firstMusic(page);
		Music ring = (Music) page.items.get(position);
		// The tap downloads the ring, then the dialog opens.
		tapDiscoverButton(page, position, R.id.ring_item_setring);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The download's ProgressDialog is an AlertDialog too: wait for the choice list.
				return ShadowDialog.getLatestDialog() instanceof AlertDialog
						&& ShadowDialog.getLatestDialog().isShowing()
						&& ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null;
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Row 1 of the choice list is the notification choice that this test checks below.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The default is set asynchronously after the confirm, so the test polls for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION) != null;
			}
		});
		ContentValues entry = lastMediaEntry(activity);
		// The entry registered for set-as is expected under the same name-artist base, with a .aac
		// extension.
		assertEquals(new File(StorageManager.getInstance().getLogDir(), ring.name + "-" + ring.artist + ".aac")
				.getPath(), entry.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(entry.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
		// The default notification has to point at the external audio table of the media store.
		assertTrue(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION).toString()
				.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
	}

	private static List<String> names(List<Music> rings) {
		List<String> names = new ArrayList<String>();
		// A list that has not loaded yet counts as empty, so the polling checks never throw.
		if (rings != null) {
			for (Music ring : rings) {
				names.add(ring.name);
			}
		}
		return names;
	}

	@Test
	public void anUploadAppearsInMyMusicAndDeleteRemovesItThere() throws Exception {
		final MainActivity activity = start();
		RequestParams login = new RequestParams();
		login.put("username", "bob");
		login.put("password", com.sina.weibo.sdk.f.d.a("bobpass"));
		// The strict parse throws on a failing response code, so a login that fails stops the test
		// here.
		User bob = User.parseLoginStrict(AppRunner.fetch(activity, true, AppConstants.getLoginUrl(), login));
		// The rest of the test (upload, page load, delete) runs as this logged-in user.
		activity.getApp().setUserInfo(bob);

		// The name without its extension, "Bob take", is what the list is expected to show after
		// the upload.
		File take = new File(StorageManager.getInstance().getAudioDir(), "Bob take.amr");
		FileOutputStream out = new FileOutputStream(take);
		out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 4, 5, 6 });
		out.close();
		final MusicUploadTask upload = new MusicUploadTask(take.getPath(), activity, null, null, 1);
		upload.execute();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// FINISHED covers both success and failure; only the list check that follows
				// proves the upload succeeded.
				return upload.getStatus() == AsyncTask.Status.FINISHED;
			}
		});

		activity.findViewById(R.id.talmeria_usercenter).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.personal_works).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final PersonalFragment2 page = fragment(activity, PersonalFragment2.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return names(page.rings).contains("Bob take");
			}
		});

		// The row is found by name, because the list may also hold other works.
		tapRowButton(page.loadMoreListView, names(page.rings).indexOf("Bob take"), R.id.ring_item_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.delete_ring_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !names(page.rings).contains("Bob take");
			}
		});
		RequestParams mine = new RequestParams();
		mine.put("userId", bob.id);
		// A separate fetch of the user's list from the server confirms the delete happened on the
		// server, not only in the page.
		assertFalse(names(Music.parseOriginalList(AppRunner.fetch(activity, false, AppConstants.getUserOriginalListUrl(), mine)))
				.contains("Bob take"));
	}
}
