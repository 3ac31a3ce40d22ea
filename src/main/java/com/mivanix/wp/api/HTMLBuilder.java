/*
 * Turns stored post HTML into what the app shows: plain-text teasers for lists, full HTML pages
 * for a WebView, a cover image URL and lists of image URLs. Jsoup parses the HTML for text
 * extraction, image lookup and removal of gallery items. The page builders wrap content in shared
 * CSS and an RTL body, and the table-resizing script goes last. Every image URL returned passes
 * through encodeUrl.
 */
package com.mivanix.wp.api;

import android.net.Uri;

import com.mivanix.wp.cntdb.ObjAppPost;
import com.mivanix.wp.cntdb.ObjPost;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HTMLBuilder {

    private static final String FONT_Base = "file:///android_asset/font/";
    /**
     * Declares a font-face named MyFont loaded from the app's asset folder (trafic.ttf) and
     * applies it to h3 headings only.
     */
    private static final String FONT = "@font-face {font-family: \"MyFont\";src: url('" + FONT_Base + "trafic.ttf');}h3 { font-family:\"MyFont\"}";
    /**
     * Capping every element at max-width 100% with auto height keeps images and wide embeds inside
     * the view while keeping their aspect ratio.
     */
    private static final String IMAGES_CSS_STYLE = "<style type=\"\">* { max-width: 100%; height: auto } " + FONT + "</style>";
    private static final String BODY_START = "<body dir=\"rtl\" style=\" max-width: 100%; height: auto ; color:#000000;line-height:1.6;\" >";
    private static final String BODY_END = "</body>";
    /**
     * Appended after the closing body tag so all tables already exist when it runs. It strips each
     * table's inline style and width, then sets its width to 98%, so fixed-width tables fit the
     * screen.
     */
    public static final String SCRIPT_RESIZE = "<script type=\"text/javascript\"> " +
            "var element = document.getElementsByTagName(\"table\");" +
            "for (index = element.length - 1; index >= 0; index--) {" +
            "element[index].removeAttribute('style');" +
            "element[index].removeAttribute('width');" +
            "element[index].style.width = \"98%\";" +
            "} " +
            "</script>";

    /**
     * Prefers the author's cut: the text before the first "<!--more-->" marker, with its tags
     * stripped. Without the marker, the whole post is stripped and cut by getWords to 21 words
     * plus "...". The argument must not be null.
     */
    private static String getShort(String html) {
        String result;
        if (html.contains("<!--more-->")) {
            result = html.substring(0, html.indexOf("<!--more-->"));
            result = html2text(result);
        } else {
            result = html2text(html);
            result = getWords(result);
        }
        return result;
    }

    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * getShort already returns plain text, so the second html2text pass only re-parses it as HTML
     * and returns its text.
     */
    public static String getTextForList(ObjPost post) {
        String text = getShort(post.getPost_content());
        text = html2text(text);
        return text;
    }

    /**
     * Gallery images are dropped only when GetGallery finds at least one img inside a "gallery"
     * element. The reparsed document is then serialized whole, so the content arrives wrapped in
     * its own html, head and body tags. The result is CSS, then the RTL body, the content, the
     * body end and SCRIPT_RESIZE, in that order.
     */
    public static String getHtmlForShow(ObjPost post) {
        String html = post.getPost_content();

        String img_tag = "";

        if (GetGallery(html).size() > 0) {
            Document doc = Jsoup.parse(html);
            doc.getElementsByClass("gallery-item").remove();
            html = doc.toString();
        }

        html = img_tag + html;
        html = IMAGES_CSS_STYLE + BODY_START + html +
                BODY_END + SCRIPT_RESIZE;
        return html;
    }

    /**
     * Same steps as the ObjPost overload, applied to an ObjAppPost's content.
     */
    public static String getHtmlForShow(ObjAppPost post) {
        String html = post.getPost_content();

        String img_tag = "";

        if (GetGallery(html).size() > 0) {
            Document doc = Jsoup.parse(html);
            doc.getElementsByClass("gallery-item").remove();
            html = doc.toString();
        }

        html = img_tag + html;
        html = IMAGES_CSS_STYLE + BODY_START + html +
                BODY_END + SCRIPT_RESIZE;
        return html;
    }

    /**
     * Returns the post's own picture when it is set, otherwise the first img in its content.
     * getPost_pic must not be null, because equals is called on it. When no img exists, the result
     * is the empty picture value.
     */
    public static String getIndexImage(ObjPost post) {
        if (!post.getPost_pic().equals("")) {
            return post.getPost_pic();
        }
        // Fall back to the first image in the post content
        Element image = Jsoup.parse(post.getPost_content()).select("img").first();
        if (image == null) {
            return post.getPost_pic();
        } else {
            // The content is parsed without a base URI, so Jsoup's absUrl returns an empty string
            // for a relative src. Only absolute sources come back non-empty.
            String pic_url = image.absUrl("src");
            pic_url = encodeUrl(pic_url);
            return pic_url;
        }
    }

    public static String getIndexImage(ObjAppPost appost) {
        if (!appost.getPost_pic().equals("")) {
            return appost.getPost_pic();
        }
        // Fall back to the first image in the post content
        Element image = Jsoup.parse(appost.getPost_content()).select("img").first();
        if (image == null) {
            return appost.getPost_pic();
        } else {
            String pic_url = image.absUrl("src");
            pic_url = encodeUrl(pic_url);
            return pic_url;
        }
    }

    /**
     * Splits on single spaces and re-joins each token with a trailing space. Once the token at
     * index 20 is added it appends "..." and stops. So 30 words give the first 21 words followed
     * by "...", and 5 words give those 5 with no ellipsis. Runs of spaces produce empty tokens
     * that count toward the 21.
     */
    public static String getWords(String Statement) {
        String stamp = "";
        final String spt = " ";
        String[] sp = Statement.split(spt);
        for (int i = 0; i < sp.length; i++) {
            stamp += sp[i] + spt;
            if (i == 20) {
                stamp += "...";
                break;
            }
        }
        return stamp;
    }

    /**
     * Despite its parameter name, the argument is parsed as HTML. The result holds the src of
     * every img in document order, encoded, with an empty string for an img lacking src.
     */
    public static List<String> URLParser(String url) {
        List<String> lst = new ArrayList<>();
        Elements img = Jsoup.parse(url).select("img");
        for (Element el : img) {
            lst.add(encodeUrl(el.attr("src")));
        }
        return lst;
    }

    /**
     * Collects the src of each img inside any element with class "gallery", encoded.
     * getHtmlForShow uses a non-empty result as the signal to strip gallery items.
     */
    public static List<String> GetGallery(String url) {
        List<String> lst = new ArrayList<>();
        Elements Content = Jsoup.parse(url).getElementsByClass("gallery");
        for (Element el : Content) {
            Elements a_tag = el.getElementsByTag("img");
            for (Element el2 : a_tag) {
                lst.add(encodeUrl(el2.attr("src")));
            }
        }
        return lst;
    }

    /**
     * Uri.encode leaves letters, digits and these characters as they are and percent-encodes
     * everything else as UTF-8. For example, "a b/ü.jpg" becomes "a%20b/%C3%BC.jpg". Because '%'
     * is kept, existing escapes are not encoded twice.
     */
    public static String encodeUrl(String URL) {
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
        return Uri.encode(URL, ALLOWED_URI_CHARS);
    }

    /**
     * PathFont is a file name under the app's font assets, and size is inserted as a raw CSS value
     * such as "16px". A non-empty Title is prepended as a 20px paragraph. Title must not be null,
     * since its length is read.
     */
    public static String SetFontHtml(String PathFont,String Html,String Title ,String size){
        return "<html> \n<head> \n<style type=\"text/css\"> \n@font-face {font-family: MyFont;src: url('file:///android_asset/font/"+PathFont+"');} \n" +
                "body { \nfont-family: MyFont; \nfont-size: "+size+"; \ndirection: rtl; \npadding-right: 0; \npadding-left: 0; \nwidth:100%; \nbackground-color: #ffffff;\n} \n" +
                "*{ \nmargin-left: 0; \nmargin-right: 0; \nmax-width: 95%; \nheight: auto; \n} \n</style> \n</head> \n<body> \n<div style=\"float:none;margin:0 auto\">"
                + ((Title.length()>0) ? "<p style=\"font-size:20px\">"+ Title+"</p>"+Html : Html) + "</div></body> \n</html> \n";
    }
    /**
     * Same page skeleton as SetFontHtml, without a custom font, title or RTL direction.
     */
    public static String SetFontHtml2(String Html){
        return "<html> \n<head> \n<style type=\"text/css\"> \n" +
                "body { \nwidth:98%; \nheight: 98%; \nfloat:right} \n" +
                "*{ \nmargin-left: 0; \nmargin-right: 0; \nmax-width: 98%; \nheight: auto; \n} \n</style> \n</head> \n<body> \n" + Html + "</body> \n</html> \n";
    }

}
