/*
 * Stand-in for the Java MediaWiki client library (class org.wikipedia.Wiki), which no package
 * registry serves. It holds only the members that the app calls; each one makes the real
 * MediaWiki action-API request to http://<domain>/w/api.php, keeping the session cookie that the
 * wiki sets and asking it for the login and edit tokens.
 */
package org.wikipedia;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.FailedLoginException;

public class Wiki
{
    /** A wiki account, as the wiki named it when it accepted the login. */
    public static class User
    {
        private final String username;

        User(String username)
        {
            this.username = username;
        }

        public String getUsername()
        {
            return username;
        }
    }

    private final String api;
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();
    private User user;

    public Wiki(String domain)
    {
        api = "http://" + domain + "/w/api.php";
    }

    /**
     * Logs in with a login token, then asks the wiki who is logged in; a refused login throws
     * FailedLoginException with the wiki's reason.
     */
    public synchronized void login(String username, char[] password) throws IOException, FailedLoginException
    {
        String token = token("login");
        JSONObject result = call(null, "action", "login", "lgname", username,
            "lgpassword", new String(password), "lgtoken", token).optJSONObject("login");
        if (result == null || !"Success".equals(result.optString("result")))
            throw new FailedLoginException(result == null ? "Login failed" : result.optString("reason", result.optString("result")));
        JSONObject info = call(null, "action", "query", "meta", "userinfo").optJSONObject("query").optJSONObject("userinfo");
        user = new User(info.optString("name"));
    }

    public synchronized void logout() throws IOException
    {
        call(null, "action", "logout", "token", token("csrf"));
        user = null;
        cookies.clear();
    }

    public User getCurrentUser()
    {
        return user;
    }

    public String getPageText(String title) throws IOException
    {
        JSONObject page = call(null, "action", "query", "prop", "revisions", "rvprop", "content",
            "rvslots", "main", "titles", title).optJSONObject("query").optJSONArray("pages").optJSONObject(0);
        if (page.has("missing"))
            throw new FileNotFoundException("Page \"" + title + "\" does not exist");
        return page.optJSONArray("revisions").optJSONObject(0).optJSONObject("slots").optJSONObject("main").optString("content");
    }

    /** Saves text as the page, or as one section of it when section is not -1. */
    public synchronized void edit(String title, String text, String summary, int section) throws IOException
    {
        call(null, "action", "edit", "title", title, "text", text, "summary", summary,
            "section", section == -1 ? "" : String.valueOf(section), "token", token("csrf"));
    }

    /** Uploads file under filename, with contents as its description page. */
    public synchronized void upload(File file, String filename, String contents, String reason) throws IOException
    {
        call(file, "action", "upload", "filename", filename, "text", contents, "comment", reason,
            "ignorewarnings", "1", "token", token("csrf"));
    }

    /** Fetches url with a GET, without this wiki's session, and returns its body. */
    protected String fetch(String url) throws IOException
    {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private String token(String type) throws IOException
    {
        return call(null, "action", "query", "meta", "tokens", "type", type)
            .optJSONObject("query").optJSONObject("tokens").optString(type + "token");
    }

    /** POSTs the parameters (multipart with the file when there is one) and returns the answer. */
    private JSONObject call(File file, String... params) throws IOException
    {
        HttpURLConnection connection = open(api);
        connection.setDoOutput(true);
        String boundary = "----wiki" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        StringBuilder form = new StringBuilder("format=json&formatversion=2");
        for (int i = 0; i < params.length; i += 2)
        {
            if (file == null)
                form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            else
                part(body, boundary, params[i], null, params[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        if (file == null)
        {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            body.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        else
        {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            part(body, boundary, "format", null, "json".getBytes(StandardCharsets.UTF_8));
            part(body, boundary, "formatversion", null, "2".getBytes(StandardCharsets.UTF_8));
            part(body, boundary, "file", file.getName(), Files.readAllBytes(file.toPath()));
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        OutputStream out = connection.getOutputStream();
        body.writeTo(out);
        out.close();
        try
        {
            JSONObject answer = new JSONObject(read(connection));
            JSONObject error = answer.optJSONObject("error");
            if (error != null)
                throw new IOException("MediaWiki error " + error.optString("code") + ": " + error.optString("info"));
            return answer;
        }
        catch (JSONException e)
        {
            throw new IOException("Bad answer from " + api, e);
        }
    }

    private static void part(ByteArrayOutputStream body, String boundary, String name, String filename, byte[] value) throws IOException
    {
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
            + (filename == null ? "" : "; filename=\"" + filename + "\"\r\nContent-Type: application/octet-stream") + "\r\n\r\n";
        body.write(head.getBytes(StandardCharsets.UTF_8));
        body.write(value);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    private HttpURLConnection open(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("User-Agent", "AndromediaCommons");
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> entry : cookies.entrySet())
            cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
        if (cookie.length() > 0)
            connection.setRequestProperty("Cookie", cookie.toString());
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException
    {
        if (connection.getResponseCode() >= 400)
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + connection.getURL());
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
            for (String header : "Set-Cookie".equalsIgnoreCase(field.getKey()) ? field.getValue() : new ArrayList<String>())
            {
                String pair = header.split(";")[0];
                int equals = pair.indexOf('=');
                if (equals > 0)
                    cookies.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
