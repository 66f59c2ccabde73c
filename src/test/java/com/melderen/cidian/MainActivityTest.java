/*
 * Drives MainActivity under Robolectric through a first launch, later launches and a dictionary
 * upgrade, and checks the loading dialog, the four-page pager, the idiom passed in an intent, the
 * rating prompt and the ad view. setUp resets shared static state before each test, so a database
 * or preference singleton left by an earlier test cannot skip the first-launch path. Tests that
 * never call installDatabase get a first launch. There the copy runs on another thread, and the
 * pager only gets its adapter once the copy is done. That is why such tests poll with
 * TestSupport.waitFor instead of asserting right after setup.
 */
package com.melderen.cidian;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBHelper;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.melderen.cidian.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears the preference singleton, the DBHelper flags and MainActivity's static database,
        // handler and typeface; without this, a connection opened by an earlier test would stay
        // open and the first-use flag could already be false.
        TestSupport.reset();
    }

    /**
     * Launches with no database installed and returns only once the pager has an adapter, so
     * callers always see a first launch whose background copy has finished.
     */
    private ActivityController<MainActivity> firstLaunch(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        // The loading thread copies the database; LOADING_SUCCESS then builds the pager.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        return controller;
    }

    @Test
    public void firstLaunchCopiesTheDatabaseBehindTheLoadingDialogAndShowsFourTabs() throws Exception {
        MainActivity activity = firstLaunch(new Intent()).get();

        // The latest dialog must be the progress dialog shown during the copy, and it must already
        // be dismissed by the time the pager is built.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        // The first-use flag is cleared after the copy, so the next launch opens the database
        // directly.
        assertFalse(MySPEdit.getInstance(activity).getIsFirstUse());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Four pages; only the titles of the first and last are checked.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("搜尋", pager.getAdapter().getPageTitle(0));
        assertEquals("生詞表", pager.getAdapter().getPageTitle(3));
        // getListByRandom returns twelve rows from the freshly copied file.
        assertEquals(12, DBManager.getListByRandom(activity).size());
    }

    @Test
    public void firstLaunchWithAnIdiomOpensItsPage() throws Exception {
        // A chengyu extra is forwarded unchanged as the bean extra to DetailChengyuActivity, and
        // MainActivity finishes itself after the copy.
        MainActivity activity = firstLaunch(new Intent().putExtra("chengyu", "畫蛇添足")).get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailChengyuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("畫蛇添足", started.getStringExtra("bean"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderDictionaryIsReplacedAndTheLoadingDialogDismissed() throws Exception {
        TestSupport.installDatabase();
        // Builds an outdated file: the shipped database with its cy table emptied and its version
        // one below DB_VERSION, so opening it takes the upgrade path.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(
                context().getDatabasePath(DBHelper.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("delete from cy");
        old.setVersion(DBHelper.DB_VERSION - 1);
        old.close();
        // Not built through firstLaunch: installDatabase already set the first-use flag to false,
        // so this launch opens the outdated file directly.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // onUpgrade deletes the old file, the next open copies the shipped one behind the dialog.
        TestSupport.waitFor(() -> {
            // The condition needs both a dismissed dialog and twelve rows in the random tab. The
            // emptied table would give zero rows, so twelve shows that the list was read from the
            // replacement copy.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The tag has the android:switcher:pagerId:position form under which the pager's
            // fragments are registered; position 1 is the random list.
            Fragment random = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
            ListView list = (ListView) random.getView().findViewById(R.id.listView);
            return dialog != null && !dialog.isShowing()
                    && list.getAdapter() != null && list.getAdapter().getCount() == 12;
        });
    }

    @Test
    public void anUpgradeCopiesTheShippedDictionaryOverTheOldOne() throws Exception {
        TestSupport.installDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View random = TestSupport.tabView(activity, 1);
        TestSupport.waitFor(() -> ((ListView) random.findViewById(R.id.listView)).getAdapter() != null);
        // Closing and nulling the shared static handle means the next DBManager call has to open
        // the file again, and that open is where the version is checked.
        MainActivity.sqliteDatabase.close();
        MainActivity.sqliteDatabase = null;
        String path = context().getDatabasePath(DBHelper.DB_NAME).getPath();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("delete from cy");
        old.setVersion(DBHelper.DB_VERSION - 1);
        old.close();

        // This single call reopens the database. Afterwards the file on disk reports DB_VERSION
        // and holds twelve cy rows, so the shipped copy replaced the emptied one.
        DBManager.getListByRandom(activity);
        SQLiteDatabase copied = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(DBHelper.DB_VERSION, copied.getVersion());
        assertEquals(12, DatabaseUtils.queryNumEntries(copied, "cy"));
        copied.close();
    }

    @Test
    public void laterLaunchShowsThePagerAtOnceAndMovesOldCollectsOnce() throws Exception {
        TestSupport.installDatabase();
        // With the first-use flag already false, the pager is complete right after setup with no
        // waiting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        // The shipped data yields exactly one collected idiom, 守株待兔, after the launch.
        ArrayList<ChengYuBean> collected = DBManager.getListByCollect(activity);
        assertEquals(1, collected.size());
        assertEquals("守株待兔", collected.get(0).getChengyu());

        // After un-collecting it, a second launch must leave the collection empty; the launch does
        // not bring the idiom back.
        DBManager.updateCollect(activity, "守株待兔", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, DBManager.getListByCollect(activity).size());
    }

    @Test
    public void thirdLaunchOpensTheRatingPromptOnce() throws Exception {
        TestSupport.installDatabase();
        SharedPreferences rate = context().getSharedPreferences("rate", 0);
        // Starting from a usecount of 2, the next launch starts nothing, and the launch after it
        // opens InviteAppraiseActivity.
        rate.edit().putInt("usecount", 2).commit();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());

        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(InviteAppraiseActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        // After the prompting launch, the stored count reads 5.
        assertEquals(5, rate.getInt("usecount", 0));
    }

    @Test
    public void ratePromptOpensTheMarketOrSaysThereIsNone() {
        // With checkActivities(true), startActivity fails for an intent that no activity resolves,
        // so the first click finds no market app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        InviteAppraiseActivity prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        // With nothing to take the link, the click shows toast_nomarket and still finishes the
        // prompt.
        prompt.findViewById(R.id.rateButton).performClick();
        assertEquals(context().getString(R.string.toast_nomarket), ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isFinishing());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melderen.cidian"));
        // Once addStore registers a resolver for the market link, the same click starts that link
        // and shows toast_txt instead.
        TestSupport.addStore(market);
        prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        prompt.findViewById(R.id.rateButton).performClick();
        assertEquals(market.getData(), shadowOf(prompt).getNextStartedActivity().getData());
        assertEquals(context().getString(R.string.toast_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adViewShowsUnlessTheProStateIsSet() throws Exception {
        TestSupport.installDatabase();
        MainActivity free = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pro state is read when the activity is created. The free launch shows the ad view; a
        // fresh launch after setProState(true) sets it to GONE.
        assertEquals(View.VISIBLE, free.findViewById(R.id.adView).getVisibility());

        MySPEdit.getInstance(context()).setProState(true);
        MainActivity pro = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, pro.findViewById(R.id.adView).getVisibility());
    }
}
