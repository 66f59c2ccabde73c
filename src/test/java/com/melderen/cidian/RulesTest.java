/*
 * Calls DBManager, AssetsUtil and ZiAdapter directly against the installed database, with no
 * activity, to pin down their input rules. Covered: how a search key is read, what clearing the
 * read list keeps, how names are looked up, what missing assets return and how the character grid
 * lays out.
 */
package com.melderen.cidian;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melderen.cidian.adapter.ZiAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.utils.AssetsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melderen.cidian.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installDatabase();
    }

    /**
     * Reduces a result list to its idiom names, kept in result order, so results compare as plain
     * lists.
     */
    private static List<String> search(String key) {
        ArrayList<String> names = new ArrayList<String>();
        for (ChengYuBean bean : DBManager.getListByMain(context(), key)) {
            names.add(bean.getChengyu());
        }
        return names;
    }

    @Test
    public void searchKeyChoosesInitialsPatternOrName() {
        // A blank key gives null, while a key with no match gives an empty list. % matches any run
        // of characters and _ matches exactly one; the full-width ％ works as well, and plain text
        // matches anywhere inside a name.
        assertNull(DBManager.getListByMain(context(), " "));
        assertEquals(Arrays.asList(), search("hs"));
        assertEquals(Arrays.asList("畫蛇添足", "狐假虎威", "畫龍點睛"), search("h%"));
        assertEquals(Arrays.asList("畫蛇添足"), search("_蛇__"));
        assertEquals(Arrays.asList("畫蛇添足", "畫龍點睛"), search("畫％"));
        assertEquals(Arrays.asList("杯弓蛇影"), search("蛇影"));
    }

    @Test
    public void clearingTheReadListKeepsIdiomsCollectedBeforeVersion4() {
        // The shipped read list holds 守株待兔, and an empty name is refused with false. After adding
        // 一鳴驚人 and clearing, only 守株待兔 remains.
        assertEquals(Arrays.asList("守株待兔"), DBManager.getReadList(context()));
        assertFalse(DBManager.insertRead(context(), ""));
        DBManager.insertRead(context(), "一鳴驚人");
        DBManager.clearReadList(context());
        assertEquals(Arrays.asList("守株待兔"), DBManager.getReadList(context()));
    }

    @Test
    public void knownIdiomsAreFoundByTheirTrimmedName() {
        // The name is trimmed before the lookup; an unknown or empty name gives false.
        assertTrue(DBManager.isHaveThisChengYu(context(), " 畫蛇添足 "));
        assertFalse(DBManager.isHaveThisChengYu(context(), "多此一舉"));
        assertFalse(DBManager.isHaveThisChengYu(context(), ""));
    }

    @Test
    public void missingStoryOrRecognizeFilesGiveNull() {
        assertNull(AssetsUtil.getBianshi(context(), "missing.html"));
        assertNull(AssetsUtil.getChengYuGuShi(context(), "missing.html"));
    }

    @Test
    public void characterGridDropsPunctuationAndFillsRowsOfFour() {
        // Seven characters minus two punctuation marks leave five. They fill one row of four and a
        // second row holding only 五, whose other cells are GONE.
        ZiAdapter adapter = new ZiAdapter(context(), "一，二三四五、");
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, new FrameLayout(context()));
        assertEquals("五", ((TextView) row.findViewById(R.id.ziText0)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ziText1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ziText3).getVisibility());
    }
}
