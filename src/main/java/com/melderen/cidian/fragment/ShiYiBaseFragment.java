/*
 * Renders the detail sections of one idiom, held in `bean`, as styled text in the fragment's
 * TextViews. Each init method reads one field of `bean`, either splits it into entries or scans it
 * one character at a time, and builds a SpannableStringBuilder that it appends to its TextView.
 * Entries that DBManager reports as known idioms become Clickable spans that open
 * DetailChengyuActivity, with the idiom text passed under the "bean" extra. `&name.jpg;` tokens
 * become inline images loaded from the assets folder dict_idioms_pic. `bean` and the TextViews
 * used by a method must be set before that method is called, because each one dereferences them.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderen.cidian.DetailChengyuActivity;
import com.melderen.cidian.R;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.utils.AssetsUtil;
import com.melderen.cidian.utils.DensityUtil;
import com.melderen.cidian.utils.XmlParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiYiBaseFragment extends BaseFragment {
    /**
     * Source data for every init method; several methods call replace, trim or length on its
     * getters' results, so a null field there throws NullPointerException.
     */
    protected ChengYuBean bean;
    protected TextView jinyiText;
    protected TextView fanyiText;
    protected TextView cankaoText;
    protected TextView gushiText;
    protected TextView dianyuanText;
    protected TextView dianguText;
    protected TextView shuzhengText;
    protected TextView yongfaText;
    protected TextView bianshiText;
    /**
     * initGushiText hides or shows this header together with gushiText, depending on whether a
     * story was found.
     */
    protected RelativeLayout gushiTitleLayout;
    protected RelativeLayout dianyuanTitleLayout;
    protected RelativeLayout dianguTitleLayout;
    protected RelativeLayout shuzhengTitleLayout;
    protected RelativeLayout yongfaTitleLayout;
    protected RelativeLayout shiyiTitleLayout;
    protected RelativeLayout bianshiTitleLayout;
    protected ImageView gushiArrowImage;
    protected ImageView dianyuanArrowImage;
    protected ImageView dianguArrowImage;
    protected ImageView shuzhengArrowImage;
    protected ImageView yongfaArrowImage;
    protected ImageView shiyiArrowImage;
    protected ImageView bianshiArrowImage;
    protected LinearLayout shiyiLayout;

    //初始化近义词
    protected void initJinyiText() {
        // The label resource is set first and the built list is appended after it, so the view
        // reads label, then entries.
        jinyiText.setText(R.string.jinyi);
        // Html.fromHtml decodes markup before the split on the ASCII comma, e.g. "A,B" gives
        // ["A","B"], and the output joins them back with a full-width "，". An empty field splits
        // into one empty entry, so only the label shows.
        String[] strings = Html.fromHtml(bean.getJinyi()).toString().split(",");
        SpannableStringBuilder style = new SpannableStringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String chengyu = strings[i];
            SpannableString spannableString = new SpannableString(chengyu);
            // One database lookup per entry; only idioms found there get the link and the 26dip
            // size, while the others stay plain text in the view's own style.
            if (DBManager.isHaveThisChengYu(getActivity(), chengyu)) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                        Bundle bundle = new Bundle();
                        // The extra named "bean" carries the idiom text itself, which
                        // DetailChengyuActivity receives to open that entry.
                        bundle.putString("bean", chengyu);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                };
                // Clickable paints the span in blue_color with no underline; EXCLUSIVE_EXCLUSIVE
                // keeps text later inserted at its edges out of the link.
                spannableString.setSpan(new Clickable(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second argument true makes 26 a size in dip rather than in pixels.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(26, true);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            style.append(spannableString);
            // The separator goes only between entries, so the list has no trailing comma.
            if (i < strings.length - 1) {
                style.append("，");
            }
        }
        // A ClickableSpan reacts to taps only when the TextView uses a movement method such as
        // LinkMovementMethod, and none is set in this class.
        jinyiText.append(style);
    }

    //初始化反义词
    protected void initFanyiText() {
        // Builds the same way as initJinyiText, from the antonym field and with the antonym label.
        fanyiText.setText(R.string.fanyi);
        String[] strings = Html.fromHtml(bean.getFanyi()).toString().split(",");
        SpannableStringBuilder style = new SpannableStringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String chengyu = strings[i];
            SpannableString spannableString = new SpannableString(chengyu);
            if (DBManager.isHaveThisChengYu(getActivity(), chengyu)) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bean", chengyu);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                };
                spannableString.setSpan(new Clickable(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(26, true);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            style.append(spannableString);
            if (i < strings.length - 1) {
                style.append("，");
            }
        }
        fanyiText.append(style);
    }

    //初始化参考词
    protected void initCankaoText() {
        cankaoText.setText(R.string.cankao);
        // Newlines are turned into commas before Html.fromHtml runs, because fromHtml would fold
        // them into spaces; so "A\nB,C" yields the three entries A, B and C.
        String[] strings = Html.fromHtml(bean.getCankao().replace("\n", ",")).toString().split(",");
        SpannableStringBuilder style = new SpannableStringBuilder();
        for (int i = 0; i < strings.length; i++) {
            String chengyu = strings[i];

            SpannableString spannableString = new SpannableString(chengyu);
            if (DBManager.isHaveThisChengYu(getActivity(), chengyu)) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bean", chengyu);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                };
                spannableString.setSpan(new Clickable(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(26, true);
                spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            style.append(spannableString);
            if (i < strings.length - 1) {
                style.append("，");
            }
        }
        cankaoText.append(style);
    }

    //初始化典源
    protected void initDianyuanText() {
        // Clearing first keeps a repeated call from adding a second copy, since the result is
        // appended.
        dianyuanText.setText("");
        // Strips every "!@#" marker, decodes the result with DBManager.decodeText, then puts a
        // blank line before the 〔注解〕 heading and a line break before each ※.
        String text = DBManager.decodeText(bean.getDianyuan().replace("!@#", "")).replace("〔注解〕", "\n\n〔注解〕").replace("※", "\n※");
        SpannableStringBuilder style = new SpannableStringBuilder();
        // Taken after the inserted line breaks, so it matches scan positions; the
        // parenthesised-number rule below applies only after this heading, and never when it is
        // absent (-1).
        int index = text.indexOf("〔注解〕");
        // Each branch either consumes a whole recognised token, moving i to its last character and
        // continuing, or falls through so that only the current character is appended as it is.
        for (int i = 0; i < text.length(); i++) {
            String content = text.charAt(i) + "";

            // A digit run that ends in ">", such as "12>", is coloured zongse and set in italics.
            // If the run ends in anything else, only its first digit is appended here, and each
            // later digit is checked again on its own.
            if (strIsInteger(content)) {
                boolean isHave = false;//是否满足规则
                int start = i;
                int j = start + 1;
                while (j < text.length()) {
                    if (strIsInteger(text.charAt(j) + "")) {
                        j++;
                    } else if (">".equals(text.charAt(j) + "")) {
                        // Moving i to the '>' lets the loop's i++ resume just past the token.
                        i = j;
                        isHave = true;
                        break;
                    } else {
                        break;
                    }
                }
                if (isHave) {
                    String s = text.substring(start, i + 1);
                    SpannableString ss = new SpannableString("" + s);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zongse)), 0,
                            ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, ss.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(ss);
                    continue;
                }
            } else if (index != -1 && i > index && "(".equals(content)) {
                boolean isHave = false;//是否满足规则
                int start = i;
                int j = start + 1;
                while (j < text.length()) {
                    if (strIsInteger(text.charAt(j) + "")) {
                        j++;
                    } else if (")".equals(text.charAt(j) + "")) {
                        i = j;
                        isHave = true;
                        break;
                    } else {
                        break;
                    }
                }
                if (isHave) {
                    String s = text.substring(start, i + 1);
                    s = s.replace("(", "\n").replace(")", "> ");
                    SpannableString ss = new SpannableString("" + s);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                            ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, ss.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(ss);
                    continue;
                }
            } else if ("〔".equals(content)) {
                boolean isHave = false;//是否满足规则
                int start = i;
                int j = start + 1;
                while (j < text.length()) {
                    if ("〕".equals(text.charAt(j) + "")) {
                        isHave = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (isHave) {
                    String s = text.substring(start, j + 1);
                    if ("〔注解〕".equals(s)) {
                        i = j;
                        SpannableString ss = new SpannableString("" + s);
                        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                                ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.append(ss);
                        continue;
                    }
                }
            } else if ("&".equals(content)) {
                boolean isHave = false;
                String s = text.substring(i + 1);
                if (s.contains(".jpg;")) {
                    isHave = true;
                }
                if (isHave) {
                    // Example: for "&ab.jpg;x" the name is "ab" and the asset
                    // dict_idioms_pic/ab.jpg is loaded.
                    String substring = s.substring(0, s.indexOf(".jpg;"));
                    Drawable drawable = null;
                    try {
                        drawable = new BitmapDrawable(AssetsUtil.getImageFromAssetsFile(getActivity(), "dict_idioms_pic/" + substring + ".jpg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (drawable != null) {
                        // A square of 20 times DensityUtil's scale on each side, so icons keep the
                        // same size relative to the screen density.
                        drawable.setBounds(0, 0, (int) (20f * DensityUtil.getInstance(getActivity()).getScale()), (int) (20f * DensityUtil.getInstance(getActivity()).getScale()));
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        // The ImageSpan needs one character to draw over; "1" is that character
                        // and is what a copy of the text would contain.
                        SpannableString spannableString = new SpannableString("1");
                        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.append(spannableString);
                        // The token is 1 + name + 5 characters long, so adding name length + 5
                        // puts i on the closing ";". In the "ab" example that is 2 + 5 = 7 steps
                        // from the "&", and i++ then moves to "x".
                        i = i + substring.length() + 5;
                        continue;
                    }
                }
            }
            // Default path: an unmatched or unstyled character is copied through without spans.
            style.append(new SpannableString("" + content));
        }
        dianyuanText.append(style);
    }

    //初始化典故
    protected void initDianguText() {
        dianguText.setText("");
        // Uses the same marker removal and decoding as the source section, but only image tokens
        // are recognised here; there is no annotation layout or number styling.
        String text = DBManager.decodeText(bean.getDiangu().replace("!@#", ""));
        SpannableStringBuilder style = new SpannableStringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String content = text.charAt(i) + "";
            if ("&".equals(content)) {
                boolean isHave = false;
                String s = text.substring(i + 1);
                if (s.contains(".jpg;")) {
                    isHave = true;
                }
                if (isHave) {
                    String substring = s.substring(0, s.indexOf(".jpg;"));
                    Drawable drawable = null;
                    try {
                        // Same asset path and error handling as in initDianyuanText: a failed load
                        // leaves the token as plain text.
                        drawable = new BitmapDrawable(AssetsUtil.getImageFromAssetsFile(getActivity(), "dict_idioms_pic/" + substring + ".jpg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, (int) (20f * DensityUtil.getInstance(getActivity()).getScale()), (int) (20f * DensityUtil.getInstance(getActivity()).getScale()));
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        SpannableString spannableString = new SpannableString("1");
                        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.append(spannableString);
                        i = i + substring.length() + 5;
                        continue;
                    }
                }
            }
            style.append(new SpannableString("" + content));
        }
        dianguText.append(style);
    }

    //初始化书证
    protected void initShuzhengText() {
        shuzhengText.setText("");
        // Taken raw, with no "!@#" removal or decoding, unlike the two sections above.
        String text = bean.getShuzheng();
        SpannableStringBuilder style = new SpannableStringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String content = text.charAt(i) + "";
            // Any digit run followed by "." counts as an item number, e.g. "01." or "12."; a "3."
            // inside a sentence would match too.
            if (strIsInteger(content)) {
                boolean isHave = false;//是否满足规则
                int start = i;
                int j = start + 1;
                while (j < text.length()) {
                    if (strIsInteger(text.charAt(j) + "")) {
                        j++;
                    } else if (".".equals(text.charAt(j) + "")) {
                        i = j;
                        isHave = true;
                        break;
                    } else {
                        break;
                    }
                }
                if (isHave) {
                    String s = text.substring(start, i + 1);
                    SpannableString ss;
                    // Only the exact "01." skips the leading newline, so "01.甲02.乙" renders as
                    // "01.甲" then "02.乙" on the next line; a first item written "1." would still
                    // start with a blank line.
                    if ("01.".equals(s)) {
                        ss = new SpannableString(s);
                    } else {
                        ss = new SpannableString("\n" + s);
                    }
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                            ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, ss.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(ss);
                    continue;
                }
            }
            style.append(new SpannableString("" + content));
        }
        shuzhengText.append(style);
    }

    //初始化用法
    protected void initYongfaText() {
        yongfaText.setText("");
        // Trimmed first, so the text does not start with blank space; "一、" gets no break, so the
        // first section stays on the first line.
        String text = bean.getYongfa().trim();
        if (text.contains("二、")) {
            // Each later section marker from 二 to 六 gets a blank line before it; markers past 六
            // are left inline.
            text = text.replace("二、", "\n\n二、");
        }
        if (text.contains("三、")) {
            text = text.replace("三、", "\n\n三、");
        }
        if (text.contains("四、")) {
            text = text.replace("四、", "\n\n四、");
        }
        if (text.contains("五、")) {
            text = text.replace("五、", "\n\n五、");
        }
        if (text.contains("六、")) {
            text = text.replace("六、", "\n\n六、");
        }
        SpannableStringBuilder style = new SpannableStringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String content = text.charAt(i) + "";
            // Text from 【 up to the next 】 is coloured zongse and moved onto its own line; a 【
            // with no closing bracket is appended as a plain character.
            if ("【".equals(content)) {
                boolean isHave = false;//是否满足规则
                int start = i;
                int j = start + 1;
                while (j < text.length()) {
                    if ("】".equals(text.charAt(j) + "")) {
                        i = j;
                        isHave = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (isHave) {
                    String s = text.substring(start, i + 1);
                    SpannableString ss = new SpannableString("\n" + s);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)),
                            0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(ss);
                    continue;
                }
            } else if ("<".equals(content)) {
                boolean isHave = false;//是否满足规则
                int start = i;
                int j = start + 1;
                while (j < text.length()) {
                    if (">".equals(text.charAt(j) + "")) {
                        i = j;
                        isHave = true;
                        break;
                    } else {
                        j++;
                    }
                }
                if (isHave) {
                    String s = text.substring(start, i + 1);
                    SpannableString ss = new SpannableString("\n" + s);
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                            ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(ss);
                    continue;
                }
            }
            style.append(new SpannableString("" + content));
        }
        yongfaText.append(style);
    }

    //初始化辨识
    protected void initBianshiText() {
        // Takes the text after 『 and two more characters, up to 』, as the lookup key. If 』 is
        // missing, indexOf returns -1 and substring throws; this happens before the try block, so
        // the exception leaves the method.
        String content = bean.getBianshi().substring(bean.getBianshi().indexOf("『") + 3, bean.getBianshi().indexOf("』"));
        // An empty lookup result hides only this TextView; the bianshi title and arrow views are
        // not changed here.
        String bianshi = AssetsUtil.getBianshi(getActivity(), content);
        if (TextUtils.isEmpty(bianshi)) {
            bianshiText.setVisibility(View.GONE);
        } else {
            try {
                bianshiText.setText("");
                // optString returns "" for a missing key, so each missing part below is simply
                // skipped.
                JSONObject jsonObject = new JSONObject(bianshi);
                String cys = jsonObject.optString("cys");
                String same = jsonObject.optString("same");
                String different = jsonObject.optString("different");
                // optJSONArray gives null when "example" is absent; the cys, same and different
                // parts are still shown.
                JSONArray example = jsonObject.optJSONArray("example");
                String bsChengyu = "";
                SpannableStringBuilder style = new SpannableStringBuilder();
                //辨析的两个成语
                if (!TextUtils.isEmpty(cys)) {
                    // cys holds two idioms joined by "!@#". If there is nothing after the marker,
                    // index [1] throws ArrayIndexOutOfBoundsException, the catch below handles it,
                    // and the view stays empty.
                    if (cys.contains("!@#")) {
                        // A half is linked only if it is not the current idiom and is in the
                        // database; otherwise it is coloured zongse. Example: the current idiom is
                        // A and cys is "A!@#B" with B known, so the output is a coloured "A", then
                        // " | ", then a linked "B".
                        if (!bean.getChengyu().equals(cys.split("!@#")[0]) && DBManager.isHaveThisChengYu(getActivity(), cys.split("!@#")[0])) {
                            View.OnClickListener listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bean", cys.split("!@#")[0]);
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            };
                            // Records the linked idiom for the example lines; if both halves are
                            // linkable the second one overwrites the first, so examples link to
                            // the second.
                            bsChengyu = cys.split("!@#")[0];
                            SpannableString spannableString = new SpannableString(cys.split("!@#")[0]);
                            spannableString.setSpan(new Clickable(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Only the first half gets the 23dip size; the second link keeps the
                            // view's text size.
                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(23, true);
                            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.append(spannableString);
                            style.append(" | ");
                        } else {
                            SpannableString spannableString = new SpannableString(cys.split("!@#")[0]);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                                    spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.append(spannableString);
                            style.append(" | ");
                        }

                        if (!bean.getChengyu().equals(cys.split("!@#")[1]) && DBManager.isHaveThisChengYu(getActivity(), cys.split("!@#")[1])) {
                            View.OnClickListener listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bean", cys.split("!@#")[1]);
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            };
                            bsChengyu = cys.split("!@#")[1];
                            SpannableString spannableString = new SpannableString(cys.split("!@#")[1]);
                            spannableString.setSpan(new Clickable(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.append(spannableString);
                        } else {
                            SpannableString spannableString = new SpannableString(cys.split("!@#")[1]);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                                    spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.append(spannableString);
                        }
                    }
                }
                //相同
                if (!TextUtils.isEmpty(same)) {
                    SpannableString spannableString = new SpannableString("\n\n" + getResources().getString(R.string.same) + "\n");
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                            spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(spannableString);
                    style.append(new SpannableString(same));
                }
                //不同
                if (!TextUtils.isEmpty(different)) {
                    SpannableString spannableString = new SpannableString("\n\n" + getResources().getString(R.string.different) + "\n");
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                            spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(spannableString);
                    style.append(new SpannableString(different));
                }
                if (example != null && example.length() > 0) {
                    SpannableString s = new SpannableString("\n\n" + getResources().getString(R.string.example));
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)), 0,
                            s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.append(s);
                    for (int i = 0; i < example.length(); i++) {
                        // The anonymous listener needs an effectively final copy, because
                        // bsChengyu is reassigned above.
                        final String bsChengyu1 = bsChengyu;
                        String text = "\n" + example.getString(i) + "\n";
                        SpannableString spannableString = new SpannableString(text);
                        // Only the first occurrence in each example line is linked or highlighted.
                        // A line that contains neither the linked idiom nor the current one is
                        // dropped from the output.
                        if (!TextUtils.isEmpty(bsChengyu) && text.contains(bsChengyu)) {
                            View.OnClickListener listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bean", bsChengyu1);
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            };
                            // Link bounds come from indexOf within the line, e.g. "\n甲乙丙\n" with
                            // bsChengyu "乙丙" links positions 2 to 4.
                            spannableString.setSpan(new Clickable(listener), text.indexOf(bsChengyu),
                                    text.indexOf(bsChengyu) + bsChengyu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.append(spannableString);
                        } else if (text.contains(bean.getChengyu())) {
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.zongse)),
                                    text.indexOf(bean.getChengyu()), text.indexOf(bean.getChengyu()) + bean.getChengyu().length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.append(spannableString);
                        }
                    }
                }

                // The builder is attached only after all parts succeed. Any exception above leaves
                // the view cleared rather than partly filled.
                bianshiText.append(style);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //初始化故事
    protected void initGushiText() {
        // Both the text and its header start hidden and are shown only when a non-empty story is
        // found.
        gushiText.setVisibility(View.GONE);
        gushiTitleLayout.setVisibility(View.GONE);
        String file = null;
        // Scans the parsed list for the first entry whose idiom equals the current one; entries
        // with an empty idiom are skipped, and a null file name leaves the section hidden.
        List<GuShiBean> list = XmlParser.parsePinYin(getActivity());
        for (GuShiBean gushi : list) {
            if (!TextUtils.isEmpty(gushi.getChengyu())) {
                if (bean.getChengyu().equals(gushi.getChengyu())) {
                    file = gushi.getFile();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(file)) {
            // The story file is read from assets by name and trimmed before the emptiness check,
            // so a file holding only whitespace keeps the section hidden.
            String text = AssetsUtil.getChengYuGuShi(getActivity(), file).trim();
            if (!TextUtils.isEmpty(text)) {
                gushiText.setVisibility(View.VISIBLE);
                gushiTitleLayout.setVisibility(View.VISIBLE);
                gushiText.setText("");
                SpannableStringBuilder style = new SpannableStringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    String content = text.charAt(i) + "";

                    // A name quoted as 「name」 is linked when it is another idiom found in the
                    // database. Otherwise the 「 is appended as a plain character and scanning goes
                    // on inside the quotes, so the name is shown as ordinary text.
                    if ("「".equals(content)) {
                        boolean isHave = false;
                        int start = i + 1;
                        int j = start;
                        while (j < text.length()) {
                            if ("」".equals(text.charAt(j) + "")) {
                                isHave = true;
                                break;
                            } else {
                                j++;
                            }
                        }
                        if (isHave) {
                            // start is set past the opening bracket, so s is only the text between
                            // the two brackets.
                            String s = text.substring(start, j);
                            if (!bean.getChengyu().equals(s)) {
                                if (DBManager.isHaveThisChengYu(getActivity(), s)) {
                                    View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bean", s);
                                            intent.putExtras(bundle);
                                            getActivity().startActivity(intent);
                                        }
                                    };
                                    SpannableString spannableString = new SpannableString(s);
                                    spannableString.setSpan(new Clickable(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    // The brackets are added back as plain text around the link,
                                    // so only the idiom itself is tappable.
                                    style.append("「");
                                    style.append(spannableString);
                                    style.append("」");
                                    // Setting i to the closing 」 lets i++ continue right after it.
                                    i = j;
                                    continue;
                                }
                            }
                        }
                    }
                    style.append(new SpannableString(content));
                }
                gushiText.append(style);
            }
        }

    }

    //检测是否是整数
    private boolean strIsInteger(String str) {
        // Returns true only for a non-empty string of ASCII 0-9; callers pass single characters,
        // so full-width digits such as "１" count as text.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Adapts a View.OnClickListener to a span. ClickableSpan's abstract onClick(View) has the same
     * signature as the interface method, so one override serves both.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Every link is drawn in blue_color without an underline, in place of the default link
            // colour and underline.
            ds.setColor(ContextCompat.getColor(getActivity(), R.color.blue_color));
            ds.setUnderlineText(false);
        }
    }
}
