package site;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The site stand-in's own rules, over HTTP as the app calls it (a form field "in" holding JSON). */
public class SiteServerTest {
    static SiteServer site;

    @BeforeClass
    public static void up() throws Exception {
        site = SiteServer.start(0);
    }

    @AfterClass
    public static void down() {
        site.stop();
    }

    static JSONObject post(String path, String in) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(site.base() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("in=" + URLEncoder.encode(in, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("application/json; charset=utf-8", c.getContentType());
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static String ids(int page) throws Exception {
        JSONArray posts = post("/wp-json/valreria/api/v1/post/get", "{\"filter\":{\"tag\":[],\"search\":\"\",\"post_id\":[],\"cat_id\":[\"2\"]},"
                + "\"sort\":\"newest\",\"page\":" + page + ",\"count\":3}").getJSONArray("post");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < posts.length(); i++)
            s.append(i > 0 ? "," : "").append(posts.getJSONObject(i).getInt("id"));
        return s.toString();
    }

    @Test
    public void postsOfACategoryAndItsChildComeNewestFirstByPage() throws Exception {
        // category 2 holds posts 2, 3, 8, 11, 12; its child 3 holds 4 and 5
        assertEquals("12,11,8", ids(0));
        assertEquals("5,4,3", ids(1));
        assertEquals("2", ids(2));
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        assertEquals(-3, post("/valreria/login_register_form", "{\"user_name\":\"09120000001\",\"password\":\"wrong\"}").getInt("error"));
        assertEquals(-2, post("/valreria/login_register_form", "{\"user_name\":\"09129999999\",\"password\":\"ali12345\"}").getInt("error"));
        JSONObject ok = post("/valreria/login_register_form", "{\"user_name\":\"09120000001\",\"password\":\"ali12345\"}");
        assertEquals(1, ok.getInt("error"));
        assertEquals(1, ok.getJSONObject("customer").getInt("id"));
    }
}
