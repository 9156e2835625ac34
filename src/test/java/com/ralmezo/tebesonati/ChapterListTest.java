/*
 * Drives the chapter list, search and favourites screens under Robolectric against the bundled
 * chapter database. Each test opens ContentActivity, which copies data.sqlite into place on first
 * start. The test then checks the screen's list against rows read back through DataHeper, so list
 * and database are compared by chapter id. Row clicks must open PartSelectionActivity with the
 * chapter's position and its Quote.
 */
package com.ralmezo.tebesonati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmezo.tebesonati.activity.FavouristList;
import com.ralmezo.tebesonati.adapter.QuoteAdapter;
import com.ralmezo.tebesonati.db.DataHeper;
import com.ralmezo.tebesonati.db.entity.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same Application the activities run in, so it reads the database file they copy
     * and write.
     */
    private final DataHeper db = new DataHeper(app);

    private ContentActivity openChapters() {
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Draining the main looper lets work the activity posted during setup finish before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ListView search(ContentActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search)).setText(text);
        activity.findViewById(R.id.searching).performClick();
        ListView list = activity.findViewById(R.id.fqi_ListView);
        // Measuring and laying out the ListView creates its child rows. The tests reach those rows
        // through getChildAt and click them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private List<Quote> chapters() {
        return db.getAllPoem();
    }

    @Test
    public void firstStartCopiesTheDatabaseAndListsEveryChapter() {
        // Each Robolectric test starts with an empty app data directory, so the file is absent
        // until the first activity copies it.
        assertFalse(app.getDatabasePath("data.sqlite").exists());
        ContentActivity activity = openChapters();
        assertTrue(app.getDatabasePath("data.sqlite").exists());
        List<Quote> chapters = chapters();
        assertEquals(6, chapters.size());
        for (int i = 0; i < chapters.size(); i++) {
            // Ids run from 0 to 5 in list order. Later tests rely on this when they treat a
            // position and an id as the same number.
            assertEquals(i, chapters.get(i).getId());
        }
        ListView list = activity.findViewById(R.id.fqi_ListView);
        assertEquals(6, list.getAdapter().getCount());
        // The activity also saves the chapter count as Total in MyPref.
        assertEquals(6, app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("Total", 0));
    }

    @Test
    public void searchNarrowsTheListToTheChaptersHoldingTheWord() {
        ContentActivity activity = openChapters();
        ListView list = search(activity, "مزاج");
        // The word must match more than one chapter but not all six, which shows the filter
        // narrows the list without emptying it.
        assertTrue(list.getAdapter().getCount() > 1 && list.getAdapter().getCount() < 6);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((Quote) list.getAdapter().getItem(i)).getBody().contains("مزاج"));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.emptymeesage).getVisibility());

        // This word occurs only in chapter 5. Clicking the single row must send position 5, the
        // chapter's place in the full list, not 0, its place in the result.
        list = search(activity, "ورزش");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(PartSelectionActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(5, reader.getIntExtra("position", -1));
        assertEquals(5, ((Quote) reader.getSerializableExtra("Quote")).getId());
    }

    @Test
    public void emptySearchIsRefusedAndNoMatchShowsTheEmptyMessage() {
        ContentActivity activity = openChapters();
        ListView list = search(activity, "");
        // An empty query is refused with a toast, and all six rows stay.
        assertEquals("لطفا عبارتی را وارد نمایید...", ShadowToast.getTextOfLatestToast());
        assertEquals(6, list.getAdapter().getCount());

        list = search(activity, "کامپیوتر");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptymeesage).getVisibility());

        // After a search with no match, an empty query brings back the full list, and position 5
        // again opens chapter 5.
        list = search(activity, "");
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 5, 5);
        assertEquals(5, shadowOf(app).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void expandedRowsShowTheWholeChapter() {
        ListView list = openChapters().findViewById(R.id.fqi_ListView);
        QuoteAdapter adapter = (QuoteAdapter) list.getAdapter();
        // Expanded mode raises the row's content line limit above one.
        adapter.setExpand(true);
        TextView row = adapter.getView(0, null, list).findViewById(R.id.qi_content);
        assertTrue(row.getMaxLines() > 1);
    }

    @Test
    public void favouriteMarkIsStoredForTheChapterOfTheRowAlsoInASearchResult() {
        ContentActivity activity = openChapters();
        ListView list = search(activity, "ورزش");
        // The mark is clicked on the search result's only row, position 0. The flag must still
        // land on chapter 5 and leave chapter 0 alone.
        View mark = list.getChildAt(0).findViewById(R.id.qi_fav_cbx);
        mark.performClick();
        assertEquals("به علاقه مندی ها افزوده شد...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chapters().get(5).getIs_favourist());
        assertEquals(0, chapters().get(0).getIs_favourist());
        // A second click on the same mark clears the flag again.
        mark.performClick();
        assertEquals("از علاقه مندی ها حذف شد...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chapters().get(5).getIs_favourist());
    }

    @Test
    public void favouritesListJustTheMarkedChaptersAndOpenTheReader() {
        // With no favourites, the screen shows a toast and never sets an adapter.
        FavouristList none = Robolectric.buildActivity(FavouristList.class).setup().get();
        assertEquals("هیچ فصلی به علاقه مندی ها افزوده نشده است...", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) none.findViewById(R.id.fqi_ListView)).getAdapter());

        // updateDB(true, id) marks a chapter as a favourite directly in the database.
        db.updateDB(true, 2);
        db.updateDB(true, 4);
        FavouristList favourites = Robolectric.buildActivity(FavouristList.class).setup().get();
        ListView list = favourites.findViewById(R.id.fqi_ListView);
        assertEquals(2, list.getAdapter().getCount());
        // Favourites keep id order, so row 1 is chapter 4, and clicking it opens the reader at
        // position 4.
        assertEquals(4, ((Quote) list.getAdapter().getItem(1)).getId());
        list.performItemClick(null, 1, 1);
        Intent reader = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PartSelectionActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(4, reader.getIntExtra("position", -1));
    }
}
