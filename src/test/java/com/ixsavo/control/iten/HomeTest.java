/*
 * Robolectric tests for the home tab of MainActivity and the screens it opens, checked against the
 * bundled films.json. Each test starts from the MainActivity built in start(), finds lists on the
 * home page through home(), taps rows reached with item() and builds the next screen from the
 * intent that next() takes off the shadow's queue. Expected titles come from the JSON through the
 * ranged titles() helper and are compared with the adapters' data read by the RecyclerView
 * titles(), so rows not yet laid out still count. texts() gathers every string in a window for
 * containment checks.
 */
package com.ixsavo.control.iten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsavo.control.iten.activity.ArticleDetailActivity;
import com.ixsavo.control.iten.activity.MoreActivity;
import com.ixsavo.control.iten.activity.MoreDetailsActivity;
import com.ixsavo.control.iten.entity.VideoModel;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Host built fresh for every test; next() reads the activities it starts.
     */
    private MainActivity main;
    /**
     * Parsed films.json; the tests read its "films" and "characters" arrays.
     */
    private JSONObject data;

    @Before
    public void start() throws Exception {
        TestSupport.storage();
        // Media permissions are granted before MainActivity is built, so its setup sees them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // The path is relative to the working directory, so the tests must run from the module
        // folder; it is decoded as UTF-8 because the titles compared with it are non-ASCII.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/films.json")), "UTF-8"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition holds at once, so any pause here comes from waitFor itself, not from a
        // state check.
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void feedShowsThirtyFilmsAndATapOpensTheArticle() {
        // Title-to-article map; the "url" field is parsed below as HTML, not fetched. A repeated
        // title keeps the last entry.
        Map<String, String> articles = new HashMap<>();
        JSONArray films = data.optJSONArray("films");
        for (int i = 0; i < films.length(); i++) {
            articles.put(films.optJSONObject(i).optString("title"), films.optJSONObject(i).optString("url"));
        }
        RecyclerView feed = home().findViewById(R.id.rv_2);
        List<String> shown = titles(feed);
        // Exactly thirty rows, no repeats, and each one a title from the films array.
        assertEquals(30, shown.size());
        assertEquals(30, new HashSet<>(shown).size());
        assertTrue(articles.keySet().containsAll(shown));

        View first = item(feed, 0);
        String title = ((TextView) first.findViewById(R.id.item_title)).getText().toString();
        // Tapping the first row must start ArticleDetailActivity; next() waits for that start and
        // hands its intent over.
        first.performClick();
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, next()).setup().get();
        // The article HTML arrives through loadDataWithBaseURL, possibly after setup returns, so
        // the test waits until the shadow records that call.
        TestSupport.waitFor(() -> shadowOf(article.<android.webkit.WebView>findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(texts(article.getWindow().getDecorView()).contains(title));
        String html = shadowOf(article.<android.webkit.WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        Document shownDoc = Jsoup.parse(html);
        Document source = Jsoup.parse(articles.get(title));
        // The shown text must equal the source text with only that marker string removed, so
        // nothing else may be added or dropped.
        assertEquals(source.text().replace("举报/反馈", "").trim(), shownDoc.text().trim());
        // Every source image must come out with width=100%, one for one.
        assertEquals(source.select("img").size(), shownDoc.select("img[width=100%]").size());
        assertTrue(shownDoc.select("img").size() > 0);
        assertTrue(shownDoc.select("a").size() > 0);
        // Anchors are kept, but no element may keep an href attribute.
        assertTrue(shownDoc.select("[href]").isEmpty());
    }

    @Test
    public void theThreeIconsOpenCharactersSeriesAndPopularLists() {
        RecyclerView icons = home().findViewById(R.id.rv_1);
        // Expected "type" extras and on-screen labels, in icon order.
        String[] types = {"影视角色", "影视剧集", "热门影视"};
        List<List<String>> expected = new ArrayList<>();
        // Characters are capped at 100 and films split into rows 0 to 29 and 30 to 59; titles()
        // clips each range to the array length.
        expected.add(titles(data.optJSONArray("characters"), 0, 100, null));
        expected.add(titles(data.optJSONArray("films"), 0, 30, null));
        expected.add(titles(data.optJSONArray("films"), 30, 60, null));
        for (int i = 0; i < 3; i++) {
            item(icons, i).performClick();
            // getNextStartedActivity removes the intent from the queue, so each pass reads the
            // start caused by its own tap.
            Intent intent = next();
            assertEquals(types[i], intent.getStringExtra("type"));
            MoreDetailsActivity more = Robolectric.buildActivity(MoreDetailsActivity.class, intent).setup().get();
            assertTrue(texts(more.getWindow().getDecorView()).contains(types[i]));
            assertEquals(expected.get(i), titles(more.findViewById(R.id.rv_1)));
            // Guards against both lists being empty and so comparing equal with nothing checked.
            assertFalse(expected.get(i).isEmpty());
        }
    }

    @Test
    public void moreListsTheGenreOfEachOfTheSixRankings() {
        String[] names = {"本周排行榜", "最热电影榜", "科幻榜", "悬疑榜", "犯罪榜", "爱情榜"};
        String[] genres = {"剧情", "动作", "科幻", "悬疑", "犯罪", "言情"};
        for (int i = 0; i < 6; i++) {
            // clickPos picks the ranking; names[i] is its heading and genres[i] its filter.
            Intent intent = new Intent(main, MoreActivity.class).putExtra("clickPos", i);
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
            TestSupport.waitFor(() -> true);
            assertTrue(texts(more.getWindow().getDecorView()).contains(names[i]));
            // Films among the first 100 whose genre matches; each ranking must list exactly ten of
            // them, in JSON order.
            List<String> expected = titles(data.optJSONArray("films"), 0, 100, genres[i]);
            assertEquals(10, expected.size());
            assertEquals(expected, titles(more.findViewById(R.id.rv)));
            // Checks the bound row's text as well as the adapter data.
            assertEquals(expected.get(0),
                    ((TextView) item(more.findViewById(R.id.rv), 0).findViewById(R.id.title)).getText().toString());
        }
        // without a ranking the list stays empty
        MoreActivity none = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertTrue(titles(none.findViewById(R.id.rv)).isEmpty());
    }

    private View home() {
        // The home tab is page 0 of the pager; getView() returns that fragment's root, or null
        // while it has no view.
        QMUIViewPager pager = main.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    private Intent next() {
        // peek leaves the intent queued; the get that follows removes it.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until the row is laid out, so the test waits
        // for binding before reading it.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's backing list rather than views, so off-screen rows count too; an
        // item that is not a VideoModel fails the cast.
        for (Object model : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((VideoModel) model).title);
        }
        return titles;
    }

    private static List<String> titles(JSONArray items, int from, int to, String genre) {
        List<String> titles = new ArrayList<>();
        // Half-open range clipped to the array: from 30 to 60 over 50 items reads indices 30 to
        // 49. A null genre takes every item; optString gives "" for a missing genre, so such items
        // never match the non-empty genres passed here.
        for (int i = from; i < Math.min(to, items.length()); i++) {
            if (genre == null || genre.equals(items.optJSONObject(i).optString("genre"))) {
                titles.add(items.optJSONObject(i).optString("title"));
            }
        }
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first walk over the tree; QMUIQQFaceView is checked on its own so its text is
        // collected too, and a view passing both checks would appear twice, which the contains
        // checks tolerate.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof QMUIQQFaceView) {
            texts.add(String.valueOf(((QMUIQQFaceView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
