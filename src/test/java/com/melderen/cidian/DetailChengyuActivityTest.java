/*
 * Robolectric tests of the idiom page. Each test opens DetailChengyuActivity with a name in the
 * "bean" extra, then checks the page's sections, links, folding and visibility. They also cover
 * the read, collect and share actions, and the per-character jump to the dictionary or to the
 * store. Text checks read the TextViews' displayed strings and spans.
 */
package com.melderen.cidian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.cidian.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melderen.cidian.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailChengyuActivityTest {
    private DetailChengyuActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installDatabase();
    }

    private void open(String chengyu) {
        // The name goes under "bean", the extra that DetailChengyuActivity reads.
        Intent intent = new Intent(context(), DetailChengyuActivity.class).putExtra("bean", chengyu);
        // setup() drives create, start and resume, so checkReadMode has run and the fragment's
        // views can be found from the activity.
        activity = Robolectric.buildActivity(DetailChengyuActivity.class, intent).setup().get();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    /** Taps the link over name in the text view and returns the idiom that it opens. */
    private String follow(int id, String name) {
        // The first occurrence of name picks the range. The result is null when no clickable span
        // overlaps that range. Otherwise the first span is clicked, and the "bean" extra of the
        // activity it starts is returned.
        Spanned text = (Spanned) text(id).getText();
        int start = text.toString().indexOf(name);
        ClickableSpan[] spans = text.getSpans(start, start + name.length(), ClickableSpan.class);
        if (spans.length == 0) {
            return null;
        }
        spans[0].onClick(text(id));
        return shadowOf(activity).getNextStartedActivity().getStringExtra("bean");
    }

    @Test
    public void pageShowsEverySectionOfTheIdiom() {
        open("畫蛇添足");
        assertEquals("畫蛇添足", text(R.id.titleText).getText().toString());
        assertEquals("畫蛇添足", text(R.id.chengyuText).getText().toString());
        // The zhuyin line comes first, then the pinyin line, separated by a newline.
        assertEquals("ㄏㄨㄚˋ,ㄕㄜˊ,ㄊㄧㄢ,ㄗㄨˊ\nhuà,shé,tiān,zú", text(R.id.pinyinText).getText().toString());
        assertEquals("比喻多此一舉，反而弄巧成拙。", text(R.id.shiyiText).getText().toString());
        assertEquals("近義：多此一舉，弄巧成拙", text(R.id.jinyiText).getText().toString());
        assertEquals("反義：恰到好處，畫龍點睛", text(R.id.fanyiText).getText().toString());
        assertEquals("參考詞語：蛇足，杯弓蛇影", text(R.id.cankaoText).getText().toString());

        String origin = text(R.id.dianyuanText).getText().toString();
        assertTrue(origin.startsWith("《戰國策．齊策二》楚有祠者(1)"));
        assertTrue(origin.contains("\n\n〔注解〕\n1> 祠者：主持祭祀的人。\n2> 卮：") && origin.contains("\n※蛇足"));
        // The origin text may contain neither raw entity text nor image-file markup. The image
        // must appear as exactly one ImageSpan.
        assertFalse(origin.contains("&") || origin.contains(".jpg;"));
        Spanned originSpans = (Spanned) text(R.id.dianyuanText).getText();
        assertEquals(1, originSpans.getSpans(0, originSpans.length(), ImageSpan.class).length);
        assertTrue(text(R.id.dianguText).getText().toString().startsWith("楚國有人祭祀後"));

        String book = text(R.id.shuzhengText).getText().toString();
        assertTrue(book.startsWith("01.《戰國策") && book.contains("」\n02.《三國志"));
        String grammar = text(R.id.yongfaText).getText().toString();
        assertTrue(grammar.startsWith("一、語義說明") && grammar.contains("\n\n二、使用類別")
                && grammar.contains("\n【例】"));
        String recognize = text(R.id.bianshiText).getText().toString();
        assertTrue(recognize.startsWith("畫蛇添足 | 弄巧成拙\n\n同\n都有因多做"));
        assertTrue(recognize.contains("\n\n異\n「畫蛇添足」強調"));
        assertTrue(recognize.contains("例句\n文章已經很完整，再加這段結語反而是畫蛇添足。")
                && recognize.contains("他想替大家省事，卻弄巧成拙，"));
        String story = text(R.id.gushiText).getText().toString();
        assertTrue(story.startsWith("戰國時，楚國有人祭祀完畢") && !story.contains("查看"));
    }

    @Test
    public void knownIdiomsAreLinkedAndSectionsFold() {
        open("畫蛇添足");
        // 多此一舉 carries no link, while 弄巧成拙 next to it in the same text opens its own page.
        assertEquals(null, follow(R.id.jinyiText, "多此一舉"));
        assertEquals("弄巧成拙", follow(R.id.jinyiText, "弄巧成拙"));
        assertEquals("畫龍點睛", follow(R.id.fanyiText, "畫龍點睛"));
        assertEquals("杯弓蛇影", follow(R.id.cankaoText, "杯弓蛇影"));
        assertEquals("弄巧成拙", follow(R.id.gushiText, "弄巧成拙"));
        // With the separator included, the search still reaches the link over the neighbouring
        // idiom. The page's own name on the left has none.
        assertEquals("弄巧成拙", follow(R.id.bianshiText, "| 弄巧成拙"));
        assertEquals(null, follow(R.id.bianshiText, "畫蛇添足 |"));

        View title = activity.findViewById(R.id.dianyuanTitleLayout);
        // Each tap on a section title toggles its body: the first hides it and the second shows it
        // again.
        title.performClick();
        assertEquals(View.GONE, text(R.id.dianyuanText).getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, text(R.id.dianyuanText).getVisibility());
        activity.findViewById(R.id.shiyiTitleLayout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.shiyiLayout).getVisibility());
    }

    @Test
    public void anIdiomWithoutDetailsHidesItsSections() {
        // For an idiom without these fields, both the text and the section headings are hidden.
        open("井底之蛙");
        assertEquals(View.GONE, text(R.id.jinyiText).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dianyuanTitleLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bianshiTitleLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gushiTitleLayout).getVisibility());
    }

    @Test
    public void aDistinctionWithoutExamplesKeepsItsOtherTexts() {
        // With no examples in the distinction, the 例句 part is left out and the same and different
        // texts remain.
        open("弄巧成拙");
        String recognize = text(R.id.bianshiText).getText().toString();
        assertTrue(recognize.startsWith("弄巧成拙 | 適得其反\n\n同\n都有結果"));
        assertTrue(recognize.contains("\n\n異\n「弄巧成拙」強調") && !recognize.contains("例句"));
    }

    @Test
    public void pageMarksTheIdiomReadTogglesCollectAndShares() {
        open("畫蛇添足");
        assertTrue(DBManager.getReadList(activity).contains("畫蛇添足"));

        activity.findViewById(R.id.collectButton).performClick();
        // One tap collects the idiom and a second tap uncollects it, leaving the collected list
        // empty.
        assertEquals("畫蛇添足", DBManager.getListByCollect(activity).get(0).getChengyu());
        activity.findViewById(R.id.collectButton).performClick();
        assertEquals(0, DBManager.getListByCollect(activity).size());

        activity.findViewById(R.id.shareButton).performClick();
        // Intent.createChooser wraps the send intent, so the real intent is read from
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("畫蛇添足\n\nㄏㄨㄚˋ"));
        assertTrue(shared.contains("\n\n典源：\n《戰國策") && shared.contains("\n\n成語故事：\n戰國時"));
    }

    @Test
    public void aCharacterOpensTheDictionaryOrOffersToInstallIt() {
        open("畫蛇添足");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Row 1 of the page's character list. Its second character opens the dictionary page for
        // 蛇.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.ziText1).performClick();
        Intent dict = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melderen.zidian.DetailHanZiActivity", dict.getComponent().getClassName());
        assertEquals("蛇", dict.getStringExtra("bean"));

        // From here, startActivity throws when nothing resolves the intent. With only the store
        // added, the dictionary jump fails, and the install prompt appears instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melderen.zidian"));
        TestSupport.addStore(market);
        row.findViewById(R.id.ziText0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context().getString(R.string.install_dict_hint), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks posted by the dialog's button before checking the started
        // intent and toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(context().getString(R.string.toast_txt), ShadowToast.getTextOfLatestToast());
    }
}
