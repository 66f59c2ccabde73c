/*
 * Reads bundled assets and turns them into display data: a bitmap decoded from any asset path, a
 * JSON string built from the last HTML table of a file under dict/, and plain text taken from an
 * HTML file under Story/. Each method opens its own asset, reads it fully and closes it before
 * returning, and no state is shared between them. Any failure while reading or parsing is printed
 * and becomes a null result instead of an exception.
 */
package com.melderen.cidian.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AssetsUtil {
    /**
     * Returns null when the asset cannot be opened or its bytes cannot be decoded into a bitmap.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String filename){
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try{
            InputStream is = am.open(filename);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 获取“辨析”
     */
    public static String getBianshi(Context context, String filename){
        BufferedReader reader = null;
        InputStream assetInput = null;
        String content = null;
        try{
            // Lines are rejoined with a newline so the whole file reaches Jsoup as a single
            // string.
            StringBuffer sb = new StringBuffer();
            assetInput = context.getAssets().open("dict/" + filename);
            reader = new BufferedReader(new InputStreamReader(assetInput));
            String line;
            while((line=reader.readLine())!=null){
                sb.append(line + "\n");
            }
            JSONObject jsonObject = new JSONObject();
            Document doc= Jsoup.parse(sb.toString());
            // Only the last table in the document is read; if there is no table, the following
            // call throws and the method returns null.
            Element tb = doc.getElementsByTag("table").last();
            Elements trs = tb.getElementsByTag("tr");
            // cy and opp_cy hold the pair from the most recent four-cell pair row, so later
            // example rows can fill their ∼ placeholder; before any such row they are empty and ∼
            // is simply removed.
            String cy = "";
            String opp_cy = "";

            for(Element tr : trs){
                Elements tds = tr.getElementsByTag("td");
                // Two-cell rows are label/value pairs: a 同 label stores the value under same and a
                // 異 label under different, other labels are ignored, and a repeated label keeps
                // the last value.
                if(tds.size() == 2){
                    if("同".equals(tds.get(0).text())) {
                        jsonObject.put("same", tds.get(1).text());
                    }
                    else if("異".equals(tds.get(0).text())) {
                        jsonObject.put("different", tds.get(1).text());
                    }
                } else if(tds.size() == 4){
                    // A four-cell row whose second cell is neither ㄨ nor ○ starts a new pair,
                    // stored with !@# between its two phrases; cells x, A, B, y give cys A!@#B,
                    // and a later pair row overwrites cys while examples keep accumulating.
                    if(!"ㄨ".equals(tds.get(1).text()) && !"○".equals(tds.get(1).text())){
                        cy = tds.get(1).text();
                        opp_cy = tds.get(2).text();
                        jsonObject.put("cys", tds.get(1).text()+"!@#"+tds.get(2).text());
                    }
                    // A ○ in the second cell makes the fourth cell an example for cy; the array is
                    // created on first use and appended to afterwards, so with cy A the text "∼ is
                    // used" becomes "A is used".
                    if("○".equals(tds.get(1).text())){
                        if(jsonObject.has("example")){
                            JSONArray exa = jsonObject.getJSONArray("example");
                            exa.put(tds.get(3).text().replace("∼", cy));
                            jsonObject.put("example", exa);
                        } else {
                            JSONArray exa = new JSONArray();
                            exa.put(tds.get(3).text().replace("∼", cy));
                            jsonObject.put("example", exa);
                        }
                    }
                    // Tested independently of the check above, so a row with ○ in both cells adds
                    // its sentence twice, once with each phrase substituted.
                    if("○".equals(tds.get(2).text())){
                        if(jsonObject.has("example")){
                            JSONArray exa = jsonObject.getJSONArray("example");
                            exa.put(tds.get(3).text().replace("∼", opp_cy));
                            jsonObject.put("example", exa);
                        } else {
                            JSONArray exa = new JSONArray();
                            exa.put(tds.get(3).text().replace("∼", opp_cy));
                            jsonObject.put("example", exa);
                        }
                    }
                }
            }
            content = jsonObject.toString();
        }
        catch(Exception e){
            e.printStackTrace();
            content = null;
        }
        finally {
            // The reader and the stream are each closed in their own guarded block, so a failure
            // closing one does not skip the other.
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(assetInput != null){
                try {
                    assetInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * 获取“成语故事”内容
     */
    public static String getChengYuGuShi(Context context, String filename){
        BufferedReader reader = null;
        InputStream assetInput = null;
        String content = null;
        try{
            StringBuffer sb = new StringBuffer();
            assetInput = context.getAssets().open("Story/" + filename);
            reader = new BufferedReader(new InputStreamReader(assetInput));
            String line;
            while((line=reader.readLine())!=null){
                sb.append(line + "\n");
            }
            Document doc= Jsoup.parse(sb.toString());
            // Works on the body only: every span is dropped, then each link whose text contains
            // both 查看 and 解釋 is removed, so only the story text stays.
            Element body = doc.getElementsByTag("body").first();
            body.getElementsByTag("span").remove();
            Elements as = body.getElementsByTag("a");
            for(Element a : as){
                if(a.text().contains("查看") && a.text().contains("解釋")){
                    a.remove();
                }
            }
            // Html.fromHtml turns the cleaned markup into styled text and toString drops the
            // styling, giving plain text with the tags gone.
            content = Html.fromHtml(body.html()).toString();
        }
        catch(Exception e){
            e.printStackTrace();
            content = null;
        }
        finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(assetInput != null){
                try {
                    assetInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
