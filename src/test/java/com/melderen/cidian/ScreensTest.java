/*
 * Opens screens reached from MainActivity's buttons, using the installed database: the collection
 * list and the settings screen. The tests check that settings changes reach both the main activity
 * and a detail page that is already open. setUp launches main before every test. click presses one
 * of main's buttons and returns the intent it started, and Robolectric then builds the target
 * screen from that intent.
 */
package com.melderen.cidian;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.melderen.cidian.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installDatabase();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int buttonId) {
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static int color(int id) {
        return ContextCompat.getColor(context(), id);
    }

    @Test
    public void collectionListsCollectedIdiomsAndOpensThem() {
        // 守株待兔 is already collected in the shipped data, so collecting 畫蛇添足 as well gives two
        // rows.
        DBManager.updateCollect(main, "畫蛇添足", 1);
        ActivityController<CollectActivity> controller =
                Robolectric.buildActivity(CollectActivity.class, click(R.id.collectButton)).setup();
        CollectActivity collect = controller.get();
        ListView list = (ListView) collect.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Rows use the typeface MainActivity keeps in a static field, so that field must be set
        // before the list draws; reset nulls it between tests.
        TextView rowText = (TextView) list.getChildAt(0).findViewById(R.id.ziText);
        assertNotNull(MainActivity.typeface);
        assertSame(MainActivity.typeface, rowText.getTypeface());

        list.performItemClick(null, 1, 1);
        assertEquals(((ChengYuBean) list.getAdapter().getItem(1)).getChengyu(),
                shadowOf(collect).getNextStartedActivity().getStringExtra("bean"));

        // After both idioms are un-collected, resuming reloads the list: with no rows, the hint is
        // shown and the list is GONE.
        DBManager.updateCollect(main, "畫蛇添足", 0);
        DBManager.updateCollect(main, "守株待兔", 0);
        controller.pause().resume();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.hintText).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void settingsChangeTheOpenScreens() {
        // The detail page is opened before the settings change, to show that an open screen picks
        // up the new colors and font size.
        Intent page = new Intent(context(), DetailChengyuActivity.class).putExtra("bean", "畫蛇添足");
        DetailChengyuActivity detail = Robolectric.buildActivity(DetailChengyuActivity.class, page).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, click(R.id.moreButton)).setup().get();
        View wrap = main.findViewById(R.id.wrapLayout);
        TextView title = (TextView) main.findViewById(R.id.titleText);
        // Starting state: the bg_color_black background on the wrapper and MainActivity's typeface
        // on the title.
        assertEquals(color(R.color.bg_color_black), ((ColorDrawable) wrap.getBackground()).getColor());
        assertSame(MainActivity.typeface, title.getTypeface());

        // Each click toggles a box: day mode turns on and the app font turns off.
        settings.findViewById(R.id.dayModeBox).performClick();
        settings.findViewById(R.id.appFontBox).performClick();
        ((SeekBar) settings.findViewById(R.id.fontSizeBar)).setProgress(18);
        // Idling the main looper runs whatever the changes posted before the assertions look at
        // the screens.
        shadowOf(Looper.getMainLooper()).idle();

        MySPEdit prefs = MySPEdit.getInstance(context());
        assertEquals(true, prefs.getIsDayMode());
        assertEquals(false, prefs.isAppFont());
        // A progress of 18 is stored as font size 30, and the open detail text is sized at 30sp.
        assertEquals(30, prefs.getFontSize());
        assertEquals(color(R.color.title_bg), ((ColorDrawable) wrap.getBackground()).getColor());
        // With the app font off, the title falls back to Typeface.DEFAULT. Day mode gives the
        // wrapper the title_bg color and the detail text black.
        assertSame(Typeface.DEFAULT, title.getTypeface());
        TextView shiyi = (TextView) detail.findViewById(R.id.shiyiText);
        assertEquals(color(R.color.black), shiyi.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                context().getResources().getDisplayMetrics()), shiyi.getTextSize(), 0.01f);
    }
}
