/*
 * Builds ordered lists of GuShiBean entries from two index files under Story/ by scanning them
 * line by line instead of using an XML parser. Both methods run the same loop: a line wrapped in
 * title tags becomes a heading entry, and a line wrapped in item tags becomes an entry holding a
 * phrase and a file name. Entries keep file order, so each heading sits in front of the items that
 * follow it. Tags are matched only when the whole line starts and ends with them, so indented or
 * split lines are skipped.
 */
package com.melderen.cidian.utils;

import android.content.Context;

import com.melderen.cidian.bean.GuShiBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class XmlParser {

    public static ArrayList<GuShiBean> parsePinYin(Context context) {
        BufferedReader reader = null;
        InputStream assetInput = null;
        // An asset that cannot be opened gives an empty list; if a malformed line throws, reading
        // stops and the entries collected so far are returned.
        ArrayList<GuShiBean> cys = new ArrayList<GuShiBean>();
        try {
            assetInput = context.getAssets().open("Story/index.xml");
            reader = new BufferedReader(new InputStreamReader(assetInput));
            String line;
            while ((line = reader.readLine()) != null) {
                // A heading line yields a bean with only its title set, trimmed of surrounding
                // spaces.
                if(line.startsWith("<title>") && line.endsWith("</title>")){
                    GuShiBean gushi = new GuShiBean();
                    String title = line.replace("<title>", "").replace("</title>", "");
                    gushi.setTitle(title.trim());
                    cys.add(gushi);
                } else if(line.startsWith("<item>") && line.endsWith("</item>")){
                    GuShiBean gushi = new GuShiBean();
                    // Example: <item><title>P</title><url>f.htm</url></item> is stripped to
                    // <title>P</title><url>f.htm</url>, then split on the inner tags into chengyu
                    // P and file f.htm; the phrase is not trimmed, and an item without that
                    // separator throws at index 1.
                    String content = line.replace("<item>", "").replace("</item>", "");
                    gushi.setChengyu(content.split("</title><url>")[0].replace("<title>", ""));
                    gushi.setFile(content.split("</title><url>")[1].replace("</url>", ""));
                    cys.add(gushi);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cys;
    }

    /**
     * Same line format, result order and failure handling as parsePinYin; only the asset that is
     * read differs.
     */
    public static ArrayList<GuShiBean> parseBiHua(Context context) {
        BufferedReader reader = null;
        InputStream assetInput = null;
        ArrayList<GuShiBean> cys = new ArrayList<GuShiBean>();
        try {
            assetInput = context.getAssets().open("Story/bihua_index.xml");
            reader = new BufferedReader(new InputStreamReader(assetInput));
            String line;
            while ((line = reader.readLine()) != null) {
                if(line.startsWith("<title>") && line.endsWith("</title>")){
                    GuShiBean gushi = new GuShiBean();
                    String title = line.replace("<title>", "").replace("</title>", "");
                    gushi.setTitle(title.trim());
                    cys.add(gushi);
                } else if(line.startsWith("<item>") && line.endsWith("</item>")){
                    GuShiBean gushi = new GuShiBean();
                    String content = line.replace("<item>", "").replace("</item>", "");
                    gushi.setChengyu(content.split("</title><url>")[0].replace("<title>", ""));
                    gushi.setFile(content.split("</title><url>")[1].replace("</url>", ""));
                    cys.add(gushi);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cys;
    }
}
