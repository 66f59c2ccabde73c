/*
 * Exercises the four pages of MainActivity's pager against the installed database: the search box
 * and its results screen, the random list, the pinyin story index and the read list. Tab lists
 * load on another thread, so tests reach a page through tab, which switches the pager and runs the
 * main looper until the list has an adapter or its hint text shows. launch sets the controller and
 * activity fields that tab and nextStarted read, so launch must run first.
 */
package com.melderen.cidian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.DBManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melderen.cidian.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Kept so tests can drive lifecycle steps such as pause and resume on the launched activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Every test here starts from a later launch, with the shipped database already copied and
        // the first-use flag false.
        TestSupport.installDatabase();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Shows the tab at position and waits for its list, loaded on another thread, when it has one. */
    private View tab(int position) throws Exception {
        View view = TestSupport.tabView(activity, position);
        ListView list = (ListView) view.findViewById(R.id.listView);
        // Tabs without a listView return at once. For list tabs, either an adapter or a visible
        // hint ends the wait; the hint is what shows when there are no rows.
        if (list != null) {
            TestSupport.waitFor(() -> list.getAdapter() != null || view.findViewById(R.id.hintText).isShown());
        }
        return view;
    }

    /**
     * Pops the next started intent, so each call uses one up; a later call returns the following
     * intent, or null when there is none.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchTabListsMatchesOfAPartOfAName() throws Exception {
        launch();
        View tab = tab(0);
        // With the search box empty, the click starts nothing.
        tab.findViewById(R.id.searchButton).performClick();
        assertNull(nextStarted());

        ((EditText) tab.findViewById(R.id.editText1)).setText(" 蛇 ");
        // The key is trimmed before it goes into the searchKey extra, so " 蛇 " arrives as "蛇".
        tab.findViewById(R.id.searchButton).performClick();
        Intent search = nextStarted();
        assertEquals("蛇", search.getStringExtra("searchKey"));

        // Robolectric does not launch started activities, so the results screen is built from the
        // captured intent.
        MainSearchResultActivity results = Robolectric.buildActivity(MainSearchResultActivity.class, search).setup().get();
        assertEquals("「蛇」的搜尋結果", ((TextView) results.findViewById(R.id.titleText)).getText().toString());
        ListView list = (ListView) results.findViewById(R.id.listView);
        // "蛇" appears in two idioms of the shipped data, so the results screen lists both instead
        // of opening one.
        assertEquals(2, list.getAdapter().getCount());
        // Clicking position 1 passes that row's idiom name as the bean extra.
        list.performItemClick(null, 1, 1);
        assertEquals(((ChengYuBean) list.getAdapter().getItem(1)).getChengyu(),
                shadowOf(results).getNextStartedActivity().getStringExtra("bean"));
    }

    @Test
    public void searchWithOneMatchOpensItsPageAndWithNoneSaysSo() {
        // A key with exactly one match skips the list: the page for 畫蛇添足 opens and the results
        // screen finishes.
        Intent initials = new Intent(context(), MainSearchResultActivity.class).putExtra("searchKey", "hstz");
        MainSearchResultActivity one = Robolectric.buildActivity(MainSearchResultActivity.class, initials).setup().get();
        Intent page = shadowOf(one).getNextStartedActivity();
        assertEquals(DetailChengyuActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("畫蛇添足", page.getStringExtra("bean"));
        assertTrue(one.isFinishing());

        // A key with no match shows the search_not_found toast and finishes the screen.
        Intent nothing = new Intent(context(), MainSearchResultActivity.class).putExtra("searchKey", "龍蛇");
        MainSearchResultActivity none = Robolectric.buildActivity(MainSearchResultActivity.class, nothing).setup().get();
        assertEquals(context().getString(R.string.search_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void randomTabRefreshesAndUpdatesTheRowOfAPageSeen() throws Exception {
        launch();
        View tab = tab(1);
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // The cy table holds twelve rows and the page shows twelve, so every idiom, 一鳴驚人 included,
        // is on it and row cannot return null below.
        assertEquals(12, list.getAdapter().getCount());

        // Refresh reloads the rows, so a collect made after the first load shows up as remark2 of
        // 1 on the matching row.
        DBManager.updateCollect(activity, "一鳴驚人", 1);
        tab.findViewById(R.id.refreshButton).performClick();
        assertEquals(1, row(list, "一鳴驚人").getRemark2());

        ChengYuBean first = (ChengYuBean) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        assertEquals(first.getChengyu(), nextStarted().getStringExtra("bean"));
        // After a read is recorded, pause and resume update the bean already shown: the same
        // object, first, now has remark1 of 1.
        DBManager.insertRead(activity, first.getChengyu());
        controller.pause().resume();
        assertEquals(1, first.getRemark1());
    }

    @Test
    public void randomTabRefreshesBeforeItsFirstLoadHasArrived() {
        // Rx new-thread work goes to a TestScheduler that is never advanced, so the first load
        // never arrives. The refresh click must therefore fill the list with twelve rows on its
        // own, without any waiting.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> new TestScheduler());
        try {
            launch();
            View tab = TestSupport.tabView(activity, 1);
            tab.findViewById(R.id.refreshButton).performClick();
            assertEquals(12, ((ListView) tab.findViewById(R.id.listView)).getAdapter().getCount());
        } finally {
            // Resetting in finally keeps the scheduler override from reaching later tests, even
            // when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Linear scan of the adapter; returns null when no row has that name.
     */
    private static ChengYuBean row(ListView list, String chengyu) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChengYuBean bean = (ChengYuBean) list.getAdapter().getItem(i);
            if (bean.getChengyu().equals(chengyu)) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void pinyinTabIndexesStoriesUnderLettersAndOpensOne() throws Exception {
        launch();
        View tab = tab(2);
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // The six entries mix letter headers and stories: position 0 is the header B and position
        // 1 is the story 杯弓蛇影.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("B", ((GuShiBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals("杯弓蛇影", ((GuShiBean) list.getAdapter().getItem(1)).getChengyu());

        View bar = tab.findViewById(R.id.slideBar);
        // Touches the side bar five sixths of the way down its height. That shows S as the visible
        // floating letter and selects list position 4.
        float y = bar.getHeight() * 5f / 6;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView floatLetter = (TextView) tab.findViewById(R.id.float_letter);
        assertEquals("S", floatLetter.getText().toString());
        assertEquals(View.VISIBLE, floatLetter.getVisibility());
        assertEquals(4, list.getSelectedItemPosition());

        // Clicking the header at 0 starts nothing; clicking the story at 1 starts the detail
        // screen.
        list.performItemClick(null, 0, 0);
        assertNull(nextStarted());
        list.performItemClick(null, 1, 0);
        Intent story = nextStarted();
        DetailGuShiActivity screen = Robolectric.buildActivity(DetailGuShiActivity.class, story).setup().get();
        assertEquals("杯弓蛇影", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        String text = ((TextView) screen.findViewById(R.id.contentText)).getText().toString();
        assertTrue(text.contains("樂廣"));
        // The content text holds the story body, with the strings 成語故事 and 查看 absent.
        assertFalse(text.contains("成語故事") || text.contains("查看"));
    }

    @Test
    public void readListShowsIdiomsViewedRefreshesAndClears() throws Exception {
        // The shipped read list already holds 守株待兔, so inserting it again adds no row: these two
        // inserts leave two rows, not three.
        DBManager.insertRead(context(), "畫蛇添足");
        DBManager.insertRead(context(), "守株待兔");
        launch();
        View tab = tab(3);
        ListView list = (ListView) tab.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        DBManager.insertRead(activity, "一鳴驚人");
        tab.findViewById(R.id.refreshButton).performClick();
        // Refresh reloads on another thread, so the count is polled until the third idiom appears.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

        tab.findViewById(R.id.clearButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button is the one that clears; afterwards the hint shows and getReadList is
        // empty.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> tab.findViewById(R.id.hintText).isShown());
        assertEquals(0, DBManager.getReadList(activity).size());

        // With no records left, the clear click shows the no_any_record toast.
        tab.findViewById(R.id.clearButton).performClick();
        assertEquals(context().getString(R.string.no_any_record), ShadowToast.getTextOfLatestToast());
    }
}
