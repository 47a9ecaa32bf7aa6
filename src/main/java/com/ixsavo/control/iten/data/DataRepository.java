/*
 * Reads films.json from the assets once, keeps the parsed object, and turns its arrays into new
 * VideoModel lists. The public methods only choose the array, an optional genre filter, or a page
 * of the films.
 */
package com.ixsavo.control.iten.data;

import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.entity.VideoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The film articles bundled in assets/films.json: "films" (each with a genre) and "characters".
 * Each item's img names one of the app's mipmaps; url is the article's HTML. Every call returns a
 * new list, which callers may reorder.
 */
public final class DataRepository {
    /**
     * Parsed content, filled on first use and kept for the process.
     */
    private static JSONObject data;

    private DataRepository() {
    }

    /**
     * synchronized, so threads calling at once read and parse the asset a single time.
     */
    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = App.getInstance().getAssets().open("films.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 only at the end of the stream; each chunk of n bytes is
                // appended.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                data = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // A missing or malformed asset fails as an unchecked exception rather than giving
                // empty lists, and data stays null, so the next call tries again.
                throw new IllegalStateException("films.json cannot be read", e);
            }
        }
        return data;
    }

    /**
     * Items of the given list, only those of genre when it is not null.
     */
    private static List<VideoModel> read(String list, String genre) {
        List<VideoModel> models = new ArrayList<>();
        JSONArray items = data().optJSONArray(list);
        String imgBase = "android.resource://" + App.getInstance().getPackageName() + "/mipmap/";
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // The genre is compared exactly, case included.
            if (genre != null && !genre.equals(item.optString("genre"))) {
                continue;
            }
            VideoModel model = new VideoModel();
            model.title = item.optString("title");
            model.img = imgBase + item.optString("img");
            model.des = item.optString("des");
            model.url = item.optString("url");
            models.add(model);
        }
        return models;
    }

    public static List<VideoModel> getVideoList() {
        return read("films", null);
    }

    public static List<VideoModel> getVideosByGenre(String genre) {
        return read("films", genre);
    }

    public static List<VideoModel> getCharacterVideos() {
        return read("characters", null);
    }

    /**
     * Up to count films from position offset on; fewer (or none) near the end of the list.
     */
    public static List<VideoModel> getVideoPage(int offset, int count) {
        List<VideoModel> all = getVideoList();
        // From 10 films, offset 8 and count 5 give items 8 and 9; offset 12 clamps to 10 and gives
        // an empty list.
        int from = Math.min(offset, all.size());
        // Copied because subList is only a view of all.
        return new ArrayList<>(all.subList(from, Math.min(from + count, all.size())));
    }
}
