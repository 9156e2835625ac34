/*
 * Tests the reader, bookmark and settings screens end to end under Robolectric with native
 * graphics. Text is therefore measured by a real paint, and the page split matches what a device
 * would produce. The reader's AsyncTask work goes to a paused executor, and open() runs it and
 * drains the main looper before any check. Reader intents come from clicks on the real chapter
 * list. Bookmarks and settings are read back from the MyPref preferences that all three screens
 * share.
 */
package com.ralmezo.tebesonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmezo.tebesonati.activity.SettingActivity;
import com.ralmezo.tebesonati.db.entity.Quote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    /**
     * The executor is paused, so AsyncTask work runs only when a test calls runAll, which fixes
     * the order of paging and checks.
     */
    private PausedExecutorService executor;

    @Before
    public void setUp() {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        // Undoes the executor override, so other test classes get normal AsyncTask behaviour.
        ShadowPausedAsyncTask.reset();
    }

    // the intent the chapter list sends for a click on a chapter
    private Intent chapterIntent(int position) {
        ContentActivity chapters = Robolectric.buildActivity(ContentActivity.class).setup().get();
        ((ListView) chapters.findViewById(R.id.fqi_ListView)).performItemClick(null, position, position);
        return shadowOf(app).getNextStartedActivity();
    }

    private PartSelectionActivity open(Intent intent) {
        PartSelectionActivity reader = Robolectric.buildActivity(PartSelectionActivity.class, intent).setup().get();
        // Runs the queued page split, then drains the looper so its result reaches the pager and
        // the title.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private ViewPager pager(PartSelectionActivity reader) {
        return reader.findViewById(R.id.pager);
    }

    private String title(PartSelectionActivity reader) {
        return ((TextView) reader.findViewById(R.id.pager_header)).getText().toString();
    }

    private List<TextView> shownPages(PartSelectionActivity reader) {
        List<TextView> pages = new ArrayList<>();
        ViewGroup pager = pager(reader);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's children are the fragment roots; findViewById picks out the page text
            // and skips any child without one.
            View page = pager.getChildAt(i).findViewById(R.id.mText);
            if (page != null) {
                pages.add((TextView) page);
            }
        }
        return pages;
    }

    private boolean shows(PartSelectionActivity reader, String text) {
        for (TextView page : shownPages(reader)) {
            if (page.getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private int background(View view) {
        // Gives the resource id the background was created from, so icons and themes are compared
        // by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void chapterIsSplitIntoPagesThatHoldAllItsTextInOrder() {
        Intent intent = chapterIntent(0);
        String body = ((Quote) intent.getSerializableExtra("Quote")).getBody();
        PartSelectionActivity reader = open(intent);
        int pages = pager(reader).getAdapter().getCount();
        assertTrue(pages > 2);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            contents.add(reader.getContents(i));
        }
        // Joining the pages with single spaces gives back the exact body. So each break drops only
        // one space, and no word is lost or repeated.
        assertEquals(body, String.join(" ", contents));
        // The title shows the current page counted from 1, then the total.
        assertEquals("1/" + pages, title(reader));
        assertTrue(shows(reader, reader.getContents(0)));
    }

    @Test
    public void chapterWithALongWordIsStillSplitIntoPages() {
        Intent intent = chapterIntent(0);
        // One 6000-character word with no spaces, so no break can fall on a space. The pages
        // joined with no separator must still give back the whole body.
        String body = "طب".repeat(3000);
        // Swaps in a different chapter but keeps the position extra the list click put in the
        // intent.
        intent.putExtra("Quote", new Quote(0, body, 0));
        PartSelectionActivity reader = open(intent);
        int pages = pager(reader).getAdapter().getCount();
        assertTrue(pages > 1);
        StringBuilder contents = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            contents.append(reader.getContents(i));
        }
        assertEquals(body, contents.toString());
    }

    @Test
    public void prevAndNextMoveBetweenPagesWithinTheChapter() {
        PartSelectionActivity reader = open(chapterIntent(1));
        int pages = pager(reader).getAdapter().getCount();
        // In this reader prev raises the pager index and next lowers it. The first prev goes from
        // item 0 to item 1, shown as page 2.
        reader.findViewById(R.id.prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager(reader).getCurrentItem());
        assertEquals("2/" + pages, title(reader));
        assertTrue(shows(reader, reader.getContents(1)));
        reader.findViewById(R.id.next).performClick();
        // Two next clicks from item 1 stop at 0 instead of wrapping.
        reader.findViewById(R.id.next).performClick();
        assertEquals(0, pager(reader).getCurrentItem());
        assertEquals("1/" + pages, title(reader));
        // More prev clicks than there are pages stop at the last page, which shows the index is
        // clamped at both ends.
        for (int i = 0; i < pages + 2; i++) {
            reader.findViewById(R.id.prev).performClick();
        }
        assertEquals(pages - 1, pager(reader).getCurrentItem());
    }

    @Test
    public void bookmarkMarksAndUnmarksTheCurrentPage() {
        PartSelectionActivity reader = open(chapterIntent(3));
        View bookmark = reader.findViewById(R.id.bookmark);
        // The bookmark goes on item 1 of chapter position 3 and is stored under Season3_1 with the
        // value 1.
        reader.findViewById(R.id.prev).performClick();
        bookmark.performClick();
        assertEquals(reader.getString(R.string.bookmark_mess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pref.getInt("Season3_1", 0));
        assertEquals(R.drawable.bookmark2, background(bookmark));

        // The icon follows the current page: another page shows the plain icon, and coming back
        // shows the marked one again.
        reader.findViewById(R.id.next).performClick();
        assertEquals(R.drawable.bookmark1, background(bookmark));
        reader.findViewById(R.id.prev).performClick();
        assertEquals(R.drawable.bookmark2, background(bookmark));

        bookmark.performClick();
        assertEquals(reader.getString(R.string.delete_bookmark_mess), ShadowToast.getTextOfLatestToast());
        // Unmarking stores 0 instead of removing the key, so the -10 default is never returned.
        assertEquals(0, pref.getInt("Season3_1", -10));
        assertEquals(R.drawable.bookmark1, background(bookmark));
    }

    @Test
    public void bookmarksListTheMarkedPagesAndOpenTheReaderThere() {
        // With no bookmarks, the screen shows a toast and sets no adapter.
        BookMarkActivity none = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        assertEquals("هیچ صفحه نشانه گذاری شده وجود ندارد...", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) none.findViewById(R.id.fqi_ListView)).getAdapter());

        // Season2_1 is item 1 of chapter position 2, so the row reads chapter 3, page 2. Total has
        // to cover the chapter, as the two-digit case shows by raising it to 12.
        pref.edit().putInt("Total", 6).putInt("Season2_1", 1).apply();
        BookMarkActivity marks = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        ListView list = marks.findViewById(R.id.fqi_ListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("فصل  3", ((TextView) row.findViewById(R.id.season)).getText().toString());
        assertEquals("صفحه 2", ((TextView) row.findViewById(R.id.paging)).getText().toString());
        // Clicking the row opens the reader on the bookmarked page, and there the bookmark icon
        // shows as marked.
        row.findViewById(R.id.lay).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PartSelectionActivity.class.getName(), intent.getComponent().getClassName());

        PartSelectionActivity reader = open(intent);
        assertEquals(1, pager(reader).getCurrentItem());
        assertEquals(R.drawable.bookmark2, background(reader.findViewById(R.id.bookmark)));
        assertTrue(reader.getContents(1).length() > 0);
        assertTrue(shows(reader, reader.getContents(1)));
    }

    @Test
    public void bookmarkOfATwoDigitChapterIsListedOnce() {
        // chapter 12 (position 11), page 3
        PartSelectionActivity reader = open(chapterIntent(0).putExtra("position", 11));
        // Two prev clicks reach item 2, which is page 3 of chapter position 11.
        reader.findViewById(R.id.prev).performClick();
        reader.findViewById(R.id.prev).performClick();
        reader.findViewById(R.id.bookmark).performClick();

        // Total is raised to 12, so chapter position 11 falls within the chapters the list covers.
        pref.edit().putInt("Total", 12).apply();
        ListView list = Robolectric.buildActivity(BookMarkActivity.class).setup().get().findViewById(R.id.fqi_ListView);
        // A count of one checks that the two-digit chapter's mark yields a single row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("فصل  12", ((TextView) row.findViewById(R.id.season)).getText().toString());
        assertEquals("صفحه 3", ((TextView) row.findViewById(R.id.paging)).getText().toString());
    }

    @Test
    public void shareSendsTheAppNameAndTheChapterText() {
        Intent intent = chapterIntent(2);
        PartSelectionActivity reader = open(intent);
        reader.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the app name, a newline and then the whole chapter body, not just the
        // current page.
        assertEquals(reader.getString(R.string.app_name) + "\n" + ((Quote) intent.getSerializableExtra("Quote")).getBody(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savedSettingsAreUsedByTheReaderPagesAndBackground() {
        Intent intent = chapterIntent(0);
        // Page count with the default font and size, kept to compare against after the settings
        // change.
        int pagesAtFirst = pager(open(intent)).getAdapter().getCount();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The font list's first child holds the font rows; row 1 is saved as 3.ttf.
        ViewGroup fonts = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.hlvCustomList)).getChildAt(0);
        fonts.getChildAt(1).performClick();
        settings.findViewById(R.id.dark).performClick();
        ((SeekBar) settings.findViewById(R.id.seekBar1)).setProgress(6);
        settings.findViewById(R.id.saving).performClick();
        assertEquals("3.ttf", pref.getString("Font", ""));
        assertEquals("dark", pref.getString("Background", ""));
        assertEquals(21, pref.getInt("Size", 0));
        // Saving goes back to the menu.
        assertEquals(FirstActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        PartSelectionActivity reader = open(intent);
        assertEquals(R.drawable.dark, background(reader.findViewById(R.id.main_back)));
        assertEquals(reader.getResources().getColor(R.color.white), ((TextView) reader.findViewById(R.id.pager_header)).getCurrentTextColor());
        TextView page = shownPages(reader).get(0);
        assertEquals(reader.getResources().getColor(R.color.white), page.getCurrentTextColor());
        // setTextSize takes sp, so size 21 becomes 21 times scaledDensity pixels.
        assertEquals(21 * reader.getResources().getDisplayMetrics().scaledDensity, page.getTextSize(), 0.01);
        assertEquals(Typeface.createFromAsset(app.getAssets(), "3.ttf"), page.getTypeface());
        // Size 21 is larger than the default of 18, so less text fits on a page and the same
        // chapter needs more pages.
        assertTrue(pager(reader).getAdapter().getCount() > pagesAtFirst);
    }

    @Test
    public void sizeAndBackgroundChosenFromTheirListsAreSavedAndShown() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.fontsize).performClick();
        // The size list lives in the popup window that the size button opens.
        ListView sizes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view);
        int last = sizes.getAdapter().getCount() - 1;
        int size = Integer.parseInt((String) sizes.getAdapter().getItem(last));
        // Choosing the last size stores it at once, before any save, and applies it to the sample
        // text.
        sizes.performItemClick(null, last, last);
        assertEquals(size, pref.getInt("Size", 0));
        TextView example = settings.findViewById(R.id.example);
        assertEquals(size * settings.getResources().getDisplayMetrics().scaledDensity, example.getTextSize(), 0.01);

        settings.findViewById(R.id.back).performClick();
        // The back button's popup offers the dark background. Saving afterwards keeps the size
        // chosen earlier.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.dark).performClick();
        settings.findViewById(R.id.saving).performClick();
        assertEquals(size, pref.getInt("Size", 0));
        assertEquals("dark", pref.getString("Background", ""));
    }

    @Test
    public void savingUntouchedSettingsKeepsWhatWasStored() {
        // The stored values differ from the defaults, so any overwrite during saving would show.
        pref.edit().putString("Background", "dark").putInt("Size", 20).putString("Font", "sam.TTF").apply();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the chosen font's row is bound again on each tap
        for (int i = 0; i < 60; i++) {
            ((ViewGroup) ((ViewGroup) settings.findViewById(R.id.hlvCustomList)).getChildAt(0)).getChildAt(0).performClick();
        }
        // After sixty taps on the stored font's row, saving must leave the background and size as
        // they were stored.
        settings.findViewById(R.id.saving).performClick();
        assertEquals("dark", pref.getString("Background", ""));
        assertEquals(20, pref.getInt("Size", 0));
    }

    @Test
    public void leavingSettingsUnsavedAsksAndDropsTheChanges() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Changing the background without saving makes back ask for confirmation.
        settings.findViewById(R.id.dark).performClick();
        settings.onBackPressed();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("توجه", ((TextView) dialog.findViewById(R.id.tvDialogHeading)).getText().toString());
        // Declining goes to the menu and drops the change, so Background is not saved as dark.
        dialog.findViewById(R.id.tvDialogdecline).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("light", pref.getString("Background", "light"));
    }
}
