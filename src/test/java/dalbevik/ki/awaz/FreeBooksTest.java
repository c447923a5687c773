/*
 * Tests the FreeBooks list and the FreeBookDetail screen over books and chapters stored through
 * DbHelper before each test. A click on btnPrice first marks a row downloading by setting
 * downloadstatus to "1" and replacing download_link with the local path. After the download the
 * status becomes "2", the icon changes to ic_read, and a further click opens the file as a PDF.
 * The helpers read stored rows, notification texts, button icons and started intents through
 * Robolectric shadows, and StandIn.await waits for downloads that finish off the main thread.
 */
package dalbevik.ki.awaz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dalbevik.ki.awaz.servicehandler.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class FreeBooksTest {

	/**
	 * Prefix for links that the server answers from stubs/standin-data/files.
	 */
	private static final String FILES = "http://media-portal.example/files/";
	private DbHelper db;

	@Before
	public void storeRows() throws Exception {
		StandIn.start();
		db = new DbHelper(RuntimeEnvironment.getApplication());
		// Book Two's link has no .pdf, which drives the "link not available" case. Chapters 1 and
		// 2 carry book id 1 and chapter 3 carries book id 2, so Book One's detail lists two
		// chapters.
		db.insertBookData("1", "Book One", "A short first book.", FILES + "book_one.pdf", FILES + "book_cover.png", "1", "1 KB", "Maulana Rashid");
		db.insertBookData("2", "Book Two", "Read online only.", "http://media-portal.example/books/book_two", FILES + "book_cover.png", "1", "1 KB", "Mufti Salim");
		db.insertChapterData("1", "1", "Chapter One", FILES + "chapter_one.pdf", "1", "1 KB", "Maulana Rashid");
		db.insertChapterData("2", "1", "Chapter Two", FILES + "chapter_two.pdf", "1", "1 KB", "Maulana Rashid");
		db.insertChapterData("3", "2", "Chapter One", FILES + "chapter_three.pdf", "1", "1 KB", "Mufti Salim");
	}

	/** The list shows the stored books; a book downloads ("1", then "2" with its path), shows the read icon and opens as a PDF; share; a link without .pdf only toasts. */
	@Test
	public void downloadReadAndShareABook() throws Exception {
		Activity books = Robolectric.buildActivity(FreeBooks.class).setup().get();
		ListView lv = (ListView) books.findViewById(R.id.lvFreeBook);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Book One", ((TextView) row.findViewById(R.id.tvBookName)).getText().toString());
		// A book that has not been downloaded shows the download icon, ic_down1.
		assertEquals(R.drawable.ic_down1, icon(row));

		// The click changes the row at once: status "1" and the local path are stored before the
		// download has finished.
		row.findViewById(R.id.btnPrice).performClick();
		String path = new File(Environment.getExternalStorageDirectory(), "DalbevikBooks/book_one.pdf").getPath();
		assertArrayEquals(new String[] { "1", path }, stored(db.getBookData(), "book_id", "1"));
		// Status "2" marks the end of the download. The local path must remain, and the file must
		// hold the served bytes.
		StandIn.await(() -> "2".equals(stored(db.getBookData(), "book_id", "1")[0]));
		assertEquals(path, stored(db.getBookData(), "book_id", "1")[1]);
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin-data/files/book_one.pdf").toPath()),
				Files.readAllBytes(new File(path).toPath()));
		// The row is rendered again, since the view taken before the download still shows the old
		// icon.
		row = lv.getAdapter().getView(0, null, lv);
		assertEquals(R.drawable.ic_read, icon(row));

		// With status "2", the same button opens the saved file instead of downloading again.
		row.findViewById(R.id.btnPrice).performClick();
		assertPdfOpened(books, path);
		row.findViewById(R.id.btnShare).performClick();
		// The shared text names the book and its author from the stored row.
		assertTrue(shared(books).contains("Book One Jise Maulana Rashid Ne Likha"));

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btnPrice).performClick();
		assertEquals("Book download link not available", ShadowToast.getTextOfLatestToast());
		// A link without .pdf only shows a toast, and the book's status stays "0".
		assertEquals("0", stored(db.getBookData(), "book_id", "2")[0]);
	}

	/** Two books downloaded one after the other each end "2" with their own file and content. */
	@Test
	public void twoBookDownloadsStartedTogetherKeepTheirOwnBook() throws Exception {
		// Book Three reuses the chapter_three.pdf link and sits at row 2, so two different files
		// download at once.
		db.insertBookData("3", "Book Three", "A third book.", FILES + "chapter_three.pdf", FILES + "book_cover.png", "1", "1 KB", "Mufti Salim");
		Activity books = Robolectric.buildActivity(FreeBooks.class).setup().get();
		ListView lv = (ListView) books.findViewById(R.id.lvFreeBook);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnPrice).performClick();
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.btnPrice).performClick();
		// Both downloads are started before waiting, and the wait ends only when both notices read
		// "Completed".
		StandIn.await(() -> notices().equals(Arrays.asList("Completed", "Completed")));
		assertDownloaded(db.getBookData(), "book_id", "1", "DalbevikBooks/book_one.pdf", "book_one.pdf");
		assertDownloaded(db.getBookData(), "book_id", "3", "DalbevikBooks/chapter_three.pdf", "chapter_three.pdf");
	}

	/** A book link the server doesn't serve: the notice says "Failed", the book keeps status "0", its link and the download icon, and no file is left. */
	@Test
	public void failedBookDownloadIsNotMarkedDownloaded() throws Exception {
		// missing.pdf is not served, so this book's download must fail.
		db.insertBookData("3", "Book Three", "Gone from the server.", FILES + "missing.pdf", FILES + "book_cover.png", "1", "1 KB", "Mufti Salim");
		Activity books = Robolectric.buildActivity(FreeBooks.class).setup().get();
		ListView lv = (ListView) books.findViewById(R.id.lvFreeBook);
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.btnPrice).performClick();
		// A notice text with "%" shows that a download is still in progress, so the wait ends once
		// none has it.
		StandIn.await(() -> !notices().toString().contains("%"));
		assertEquals(Arrays.asList("Failed"), notices());
		// After the failure the row keeps status "0" and its original remote link, not the local
		// path.
		assertArrayEquals(new String[] { "0", FILES + "missing.pdf" }, stored(db.getBookData(), "book_id", "3"));
		assertEquals(R.drawable.ic_down1, icon(lv.getAdapter().getView(2, null, lv)));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "DalbevikBooks/missing.pdf").exists());
	}

	/** A book's detail lists its chapters and shares with its author; a chapter, then the book, downloads and then reads as a PDF on the same screen. */
	@Test
	public void bookDetailDownloadsAndReadsAChapterAndTheBook() throws Exception {
		Activity books = Robolectric.buildActivity(FreeBooks.class).setup().get();
		ListView list = (ListView) books.findViewById(R.id.lvFreeBook);
		// A click on the list item starts FreeBookDetail. The intent is taken from the shadow and
		// the detail screen is built from it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(books).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(FreeBookDetail.class, open).setup().get();
		detail.findViewById(R.id.btnShare).performClick();
		assertTrue(shared(detail).contains("Book One Jise Maulana Rashid Ne Likha"));
		ListView lv = (ListView) detail.findViewById(R.id.lvChapter);
		assertEquals(2, lv.getAdapter().getCount());
		// Row 1 of the detail list is Chapter Two, the second of Book One's chapters.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Chapter Two", ((TextView) row.findViewById(R.id.tvChapterName)).getText().toString());

		row.findViewById(R.id.btnPrice).performClick();
		String path = new File(Environment.getExternalStorageDirectory(), "DalbevikBooks/Chapter/chapter_two.pdf").getPath();
		// Chapters follow the books' pattern: status "1" and a path under DalbevikBooks/Chapter
		// right after the click.
		assertArrayEquals(new String[] { "1", path }, stored(db.getallchapterData(), "chapter_id", "2"));
		StandIn.await(() -> "2".equals(stored(db.getallchapterData(), "chapter_id", "2")[0]));
		assertTrue(new File(path).length() > 0);

		row = lv.getAdapter().getView(1, null, lv);
		assertEquals(R.drawable.ic_read, icon(row));
		row.findViewById(R.id.btnPrice).performClick();
		assertPdfOpened(detail, path);

		// The book's own button is found from the window's root view. findViewById returns the
		// first match in the tree, so this relies on the book's btnPrice coming before any chapter
		// row's button.
		View book = detail.getWindow().getDecorView();
		book.findViewById(R.id.btnPrice).performClick();
		StandIn.await(() -> "2".equals(stored(db.getBookData(), "book_id", "1")[0]));
		assertEquals(R.drawable.ic_read, icon(book));
		book.findViewById(R.id.btnPrice).performClick();
		assertPdfOpened(detail, new File(Environment.getExternalStorageDirectory(), "DalbevikBooks/book_one.pdf").getPath());
	}

	/** On a book's detail, two chapters and then the book, downloaded one after the other, each end "2" with their own file and content. */
	@Test
	public void detailDownloadsStartedTogetherKeepTheirOwnRow() throws Exception {
		// Two chapters and then the book are started with no waiting between them, and the wait
		// below expects three "Completed" notices.
		Activity detail = openBookOne();
		ListView lv = (ListView) detail.findViewById(R.id.lvChapter);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnPrice).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btnPrice).performClick();
		detail.getWindow().getDecorView().findViewById(R.id.btnPrice).performClick();
		StandIn.await(() -> notices().equals(Arrays.asList("Completed", "Completed", "Completed")));
		assertDownloaded(db.getallchapterData(), "chapter_id", "1", "DalbevikBooks/Chapter/chapter_one.pdf", "chapter_one.pdf");
		assertDownloaded(db.getallchapterData(), "chapter_id", "2", "DalbevikBooks/Chapter/chapter_two.pdf", "chapter_two.pdf");
		assertDownloaded(db.getBookData(), "book_id", "1", "DalbevikBooks/book_one.pdf", "book_one.pdf");
	}

	/** A chapter link the server doesn't serve: the notice says "Failed", the chapter keeps status "0", its link and the download icon, and no file is left. */
	@Test
	public void failedChapterDownloadIsNotMarkedDownloaded() throws Exception {
		// Chapter 4 is added to Book One, so it appears as row 2 of the detail list after chapters
		// 1 and 2.
		db.insertChapterData("4", "1", "Chapter Four", FILES + "chapter_four.pdf", "1", "1 KB", "Maulana Rashid");
		Activity detail = openBookOne();
		ListView lv = (ListView) detail.findViewById(R.id.lvChapter);
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.btnPrice).performClick();
		StandIn.await(() -> !notices().toString().contains("%"));
		assertEquals(Arrays.asList("Failed"), notices());
		assertArrayEquals(new String[] { "0", FILES + "chapter_four.pdf" }, stored(db.getallchapterData(), "chapter_id", "4"));
		assertEquals(R.drawable.ic_down1, icon(lv.getAdapter().getView(2, null, lv)));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "DalbevikBooks/Chapter/chapter_four.pdf").exists());
	}

	/**
	 * Builds FreeBooks, clicks row 0 (Book One), and builds FreeBookDetail from the intent that
	 * click started.
	 */
	private static Activity openBookOne() {
		Activity books = Robolectric.buildActivity(FreeBooks.class).setup().get();
		ListView list = (ListView) books.findViewById(R.id.lvFreeBook);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return Robolectric.buildActivity(FreeBookDetail.class, shadowOf(books).getNextStartedActivity()).setup().get();
	}

	/** The text of each download notice. */
	private static List<String> notices() {
		List<String> texts = new ArrayList<String>();
		// Takes every notification posted through the app's NotificationManager; a notification
		// without EXTRA_TEXT would throw here.
		for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		return texts;
	}

	/**
	 * Checks that the row with the given id has status "2" and its local path, and that the file
	 * at that path holds the same bytes as the served file of the given name.
	 */
	private static void assertDownloaded(Cursor c, String key, String id, String file, String served) throws Exception {
		String path = new File(Environment.getExternalStorageDirectory(), file).getPath();
		assertArrayEquals(new String[] { "2", path }, stored(c, key, id));
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin-data/files", served).toPath()), Files.readAllBytes(new File(path).toPath()));
	}

	/**
	 * Gives the resource id of the drawable shown on the row's btnPrice, as recorded by the
	 * drawable's shadow, so tests can tell ic_down1 from ic_read.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.btnPrice)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Scans forward from the cursor's current position. It returns the downloadstatus and
	 * download_link of the first row whose key column equals id, or null if no row matches.
	 */
	private static String[] stored(Cursor c, String key, String id) {
		while (c.moveToNext()) {
			if (c.getString(c.getColumnIndex(key)).equals(id)) {
				return new String[] { c.getString(c.getColumnIndex("downloadstatus")), c.getString(c.getColumnIndex("download_link")) };
			}
		}
		return null;
	}

	/**
	 * Takes the next activity the screen started. It must be an ACTION_VIEW intent of type
	 * application/pdf whose data path is the given file.
	 */
	private static void assertPdfOpened(Activity a, String path) {
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(path, view.getData().getPath());
	}

	/**
	 * Sharing starts a chooser, and the text sent is in the intent the chooser carries under
	 * EXTRA_INTENT.
	 */
	private static String shared(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}
