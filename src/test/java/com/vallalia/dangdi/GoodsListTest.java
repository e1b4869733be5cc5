/*
 * Exercises goods listing and search against the stub server, plus topic pages, the filter screen
 * and the picture viewer. home() launches the city home and waits for its content, and open() taps
 * the home tile and waits for the list's first page of 11 rows. search() opens the search screen
 * from the list. SearchResult is singleTask, so the tests pass the intent the search screen
 * started back to the same list through onNewIntent, instead of following a new activity. names()
 * reads the goods adapter behind its header wrapper and strips markup tags, so checks compare
 * plain names.
 */
package com.vallalia.dangdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.dangdi.bean.Goods;
import com.vallalia.dangdi.widget.DoubleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The goods list from the home, search with suggestions, sort, filter, paging, topics. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {

    /** Beijing's home, opened as the splash opens it, with its index in. */
    private static Activity home() {
        // The server must be up before the home launches. The forceRefresh extra goes with cityId
        // 1, and the wait ends once the home shows the topic title text.
        TestHost.server();
        Activity home = TestHost.launch(HomeActivity.class, new Intent(TestHost.app(), HomeActivity.class)
                .putExtra("cityId", 1).putExtra("forceRefresh", true));
        assertTrue(TestHost.waitFor(() -> TestHost.texts(home.getWindow().getDecorView()).contains("北京美食地图"), 10000));
        return home;
    }

    /** The city's goods list, opened from the home tile, with its first page in. */
    private static SearchResult open() throws Exception {
        Activity home = home();
        home.findViewById(R.id.home_ptoto).performClick();
        SearchResult list = (SearchResult) TestHost.follow(home);
        // The first page holds 11 rows. Tests where the city or word has 12 results expect the
        // second page to add the 12th.
        assertTrue(TestHost.waitFor(() -> names(list).size() == 11, 10000));
        return list;
    }

    /** Searches word from the list's search box; SearchResult is singleTask, so the result comes back to list. */
    private static SearchActivity search(SearchResult list, String word) {
        // Tapping the list's search box starts the search screen. The word is only typed here, and
        // each test decides how to submit it.
        list.findViewById(R.id.search_et).performClick();
        SearchActivity search = (SearchActivity) TestHost.follow(list);
        ((EditText) search.findViewById(R.id.titleName)).setText(word);
        return search;
    }

    private static ListView rows(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The names in the goods list, without the marks of the searched word. */
    private static List<String> names(SearchResult list) {
        // The goods ListView adapter is a HeaderViewListAdapter, so the goods adapter is unwrapped
        // first. Everything between "<" and ">" is removed, so "<b>ab</b>c" becomes "abc".
        ListAdapter a = ((HeaderViewListAdapter) rows(list, R.id.goods_list_lv).getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(((Goods) a.getItem(i)).getName().replaceAll("<[^>]*>", ""));
        }
        return out;
    }

    @Test
    public void searchingAWordListsTheCitysMatchesAndTheNextPageAfterTheLastRow() throws Exception {
        SearchResult list = open();
        SearchActivity search = search(list, "旅行社1");
        ((EditText) search.findViewById(R.id.titleName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        list.onNewIntent(shadowOf(search).getNextStartedActivity());
        assertTrue(TestHost.waitFor(() -> names(list).size() == 11, 10000));
        assertEquals("旅行社1", ((TextView) list.findViewById(R.id.search_et)).getText().toString());
        assertTrue(TestHost.texts(list.getWindow().getDecorView()).contains("共找到12个结果。"));
        ListView lv = rows(list, R.id.goods_list_lv);
        // Selecting the last row makes the list ask for the next page. idle(20) lets that run, and
        // the wait then sees 11 + 1 = 12 rows.
        lv.setSelection(lv.getCount() - 1);
        TestHost.idle(20);
        assertTrue(TestHost.waitFor(() -> names(list).size() == 12, 10000));
        assertEquals("天坛晨练体验", names(list).get(11));
    }

    @Test
    public void aSuggestionOrATagButtonOpensTheResultForItsWord() throws Exception {
        SearchResult list = open();
        SearchActivity search = search(list, "胡同");
        // Typing the word shows the suggestion list with one entry. Clicking position 0 starts the
        // result, which is passed back to the list.
        ListView suggestions = rows(search, R.id.historyList);
        assertTrue(TestHost.waitFor(() -> suggestions.getVisibility() == View.VISIBLE, 10000));
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(null, 0, 0);
        list.onNewIntent(shadowOf(search).getNextStartedActivity());
        assertTrue(TestHost.waitFor(() -> names(list).equals(Arrays.asList("胡同骑行半日游")), 10000));
        // the city's hot spots are the tag buttons
        search = search(list, "");
        for (View b : search.findViewById(R.id.LL).getTouchables()) {
            if (((TextView) b).getText().toString().equals("长城")) {
                b.performClick();
            }
        }
        Intent result = shadowOf(search).getNextStartedActivity();
        assertTrue(result.getStringExtra("url").startsWith("http://client.travel.example/goods/list?"));
        list.onNewIntent(result);
        assertTrue(TestHost.waitFor(() -> names(list).equals(Arrays.asList("慕田峪长城徒步一日游")), 10000));
    }

    @Test
    public void sortingBySalesReordersTheList() throws Exception {
        SearchResult list = open();
        assertEquals("胡同骑行半日游", names(list).get(0));
        // The sort button opens the choices and sort_nor_bt picks sales. The list reloads 11 rows
        // in a new order, and the sort button's label changes to the chosen sort.
        list.findViewById(R.id.sort_to_bt).performClick();
        list.findViewById(R.id.sort_nor_bt).performClick();
        assertTrue(TestHost.waitFor(() -> names(list).size() == 11 && names(list).get(0).equals("天坛晨练体验"), 10000));
        assertEquals("雍和宫祈福半日游", names(list).get(1));
        assertEquals("销量排序", ((TextView) list.findViewById(R.id.sort_to_bt)).getText().toString());
    }

    @Test
    public void theFilterDrawerNarrowsByPriceAndBackClearsIt() throws Exception {
        SearchResult list = open();
        // back_tohome opens the filter drawer. The price row is found by its text among the
        // touchables, and OK applies it, which gives two results and a tip counting one filter.
        list.findViewById(R.id.back_tohome).performClick();
        View price = list.findViewById(R.id.chooseprice);
        for (View row : price.getTouchables()) {
            if (TestHost.texts(row).contains("￥0-100")) {
                row.performClick();
            }
        }
        list.findViewById(R.id.filt_ok_bt).performClick();
        assertTrue(TestHost.waitFor(() -> names(list).equals(Arrays.asList("798艺术区漫步", "天坛晨练体验")), 10000));
        assertTrue(TestHost.texts(list.getWindow().getDecorView()).contains("经过1条筛选，共找到2个结果。"));
        // Back with a filter applied clears it instead of closing the list, so the activity stays
        // open and the full first page of 11 returns.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isFinishing());
        assertTrue(TestHost.waitFor(() -> names(list).size() == 11, 10000));
    }

    @Test
    public void theFilterDrawersOkAfterTheSecondPageStartsAgainFromTheFirstPage() throws Exception {
        // Pages past 11 rows, then taps OK in the drawer without changes. The list must return to
        // exactly the first page.
        SearchResult list = open();
        List<String> first = new ArrayList<String>(names(list));
        ListView lv = rows(list, R.id.goods_list_lv);
        lv.setSelection(lv.getCount() - 1);
        TestHost.idle(20);
        assertTrue(TestHost.waitFor(() -> names(list).size() > 11, 10000));
        list.findViewById(R.id.back_tohome).performClick();
        list.findViewById(R.id.filt_ok_bt).performClick();
        assertTrue(TestHost.waitFor(() -> names(list).equals(first), 10000));
    }

    @Test
    public void aWordFoundOnlyElsewhereListsTheOtherCitiesAndOpensOne() throws Exception {
        // A word with no match in the city shows the other-cities list instead of goods. It has
        // two rows, and row 1 shows a city and its match count. Clicking position 1 loads that
        // city's matching goods into the same list.
        SearchResult list = open();
        SearchActivity search = search(list, "熊猫");
        ((EditText) search.findViewById(R.id.titleName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list.onNewIntent(shadowOf(search).getNextStartedActivity());
        ListView cities = rows(list, R.id.nosearch_result_lv);
        assertTrue(TestHost.waitFor(() -> cities.getVisibility() == View.VISIBLE, 10000));
        assertEquals(2, cities.getAdapter().getCount());
        List<String> texts = TestHost.texts(cities.getAdapter().getView(1, null, cities));
        assertEquals(Arrays.asList("成都", "1"), texts);
        assertTrue(TestHost.texts(list.getWindow().getDecorView()).contains("在北京没有找到关于熊猫的商品。您可以去以下城市看看。"));
        cities.performItemClick(null, 1, 1);
        assertTrue(TestHost.waitFor(() -> names(list).equals(Arrays.asList("熊猫基地半日游")), 10000));
    }

    @Test
    public void theBackButtonAfterASearchListsTheCityWithoutTheWordsTip() throws Exception {
        // After a search with no local result, back_bt returns to the whole city. The search box
        // is emptied and the result-count tip is gone.
        SearchResult list = open();
        SearchActivity search = search(list, "熊猫");
        ((EditText) search.findViewById(R.id.titleName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list.onNewIntent(shadowOf(search).getNextStartedActivity());
        assertTrue(TestHost.waitFor(() -> rows(list, R.id.nosearch_result_lv).getVisibility() == View.VISIBLE, 10000));
        list.findViewById(R.id.back_bt).performClick();
        assertTrue(TestHost.waitFor(() -> names(list).size() == 11, 10000));
        assertEquals("", ((TextView) list.findViewById(R.id.search_et)).getText().toString());
        assertFalse(TestHost.texts(list.getWindow().getDecorView()).contains("共找到12个结果。"));
    }

    @Test
    public void anEmptyWordListsTheWholeCityWithoutACountTip() throws Exception {
        // Submitting an empty word lists the city's first page of 11 rows and shows no count tip.
        SearchResult list = open();
        SearchActivity search = search(list, "");
        ((EditText) search.findViewById(R.id.titleName)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list.onNewIntent(shadowOf(search).getNextStartedActivity());
        assertTrue(TestHost.waitFor(() -> names(list).size() == 11, 10000));
        assertFalse(TestHost.texts(list.getWindow().getDecorView()).contains("共找到12个结果。"));
    }

    @Test
    public void aTopicListsItsGroupedProductsPageByPage() throws Exception {
        // The topic opens with three adapter rows, and position 2 is the footer with more_content
        // visible. Tapping it loads two more rows for five in total. more_content is checked on
        // the same footer view after loading, where it must be GONE. Tapping row 0 starts the
        // detail screen with that product's id.
        Activity home = home();
        home.findViewById(R.id.home_topic_img).performClick();
        Activity topic = TestHost.follow(home);
        assertEquals(TopicActivity.class, topic.getClass());
        ListView lv = rows(topic, R.id.list);
        assertTrue(TestHost.waitFor(() -> lv.getAdapter().getCount() == 3, 10000));
        assertEquals("北京美食地图", ((TextView) topic.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(TestHost.texts(lv.getAdapter().getView(0, null, lv)).contains("当地人排队的烤鸭"));
        View footer = lv.getAdapter().getView(2, null, lv);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.more_content).getVisibility());
        footer.performClick();
        assertTrue(TestHost.waitFor(() -> lv.getAdapter().getCount() == 5, 10000));
        assertTrue(TestHost.texts(lv.getAdapter().getView(3, null, lv)).contains("十渡漂流一日游"));
        assertEquals(View.GONE, footer.findViewById(R.id.more_content).getVisibility());
        lv.getAdapter().getView(0, null, lv).performClick();
        Intent detail = shadowOf(topic).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2007", detail.getStringExtra("productId"));
    }

    @Test
    public void aSecondTapOnTheTopicFooterWhileItLoadsAddsThePageOnce() throws Exception {
        // Two taps in a row while the page loads. The count must reach at least 5 and then stay at
        // 5 for 2000 ms, which asserts that the second tap adds no second page.
        Activity home = home();
        home.findViewById(R.id.home_topic_img).performClick();
        Activity topic = TestHost.follow(home);
        ListView lv = rows(topic, R.id.list);
        assertTrue(TestHost.waitFor(() -> lv.getAdapter().getCount() == 3, 10000));
        View footer = lv.getAdapter().getView(2, null, lv);
        footer.performClick();
        footer.performClick();
        assertTrue(TestHost.waitFor(() -> lv.getAdapter().getCount() >= 5, 10000));
        assertFalse(TestHost.waitFor(() -> lv.getAdapter().getCount() > 5, 2000));
    }

    @Test
    public void aTopSubjectBannerListsOnlyTheCitysProducts() throws Exception {
        // Each banner in the pager is clicked, and the last started intent whose url mentions
        // topsubdetail is kept. If no banner matches, top stays null. The kept intent then
        // launches the topic page directly.
        Activity home = home();
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.home_cast_pager);
        Intent top = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.index_hotel_parent_item_img).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            top = next.getStringExtra("url").contains("topsubdetail") ? next : top;
        }
        assertTrue(top.getStringExtra("url").endsWith("/prod/topsubdetail?id=102&cityId=1"));
        Activity topic = TestHost.launch(TopicActivity.class, top);
        ListView lv = rows(topic, R.id.list);
        assertTrue(TestHost.waitFor(() -> lv.getAdapter().getCount() == 3, 10000));
        List<String> texts = TestHost.texts(lv);
        assertTrue(texts.toString(), texts.contains("慕田峪长城徒步一日游") && texts.contains("古北水镇两日游"));
        assertFalse(texts.contains("玉龙雪山一日游"));
    }

    @Test
    public void theFilterScreenReturnsItsChoiceAndKeepsItUntilTheListCloses() throws Exception {
        // The list is built through a controller so it can be destroyed later. The filter screen
        // opens from it, and date2 and btncancel are tapped before the price drag; the result then
        // carries date 2 and chunwan true.
        Activity home = home();
        home.findViewById(R.id.home_ptoto).performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        ActivityController<SearchResult> list = Robolectric.buildActivity(SearchResult.class, tile).setup();
        ActivityHelper.goFilterActivity(list.get());
        Activity filter = TestHost.follow(list.get());
        filter.findViewById(R.id.date2).performClick();
        filter.findViewById(R.id.btncancel).performClick();
        // the low handle dragged two stops right: ￥200 to no upper limit
        View bar = filter.findViewById(R.id.DoubleSeekBar);
        // The usable width is the bar width minus 0.7 times its height, split into six stops. A
        // 700 by 100 bar gives (700 - 70) / 6 = 105 pixels per stop, with the touch at 30 pixels
        // down. The drag starts at x = 5 near the low end and moves two stops.
        float stop = (bar.getWidth() - bar.getHeight() * 0.7f) / 6, y = bar.getHeight() * 0.3f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5 + stop, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 5 + 2 * stop, y, 0));
        // The bar is drawn between the moves and the release, before the values are read on
        // release.
        bar.draw(new Canvas());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 5 + 2 * stop, y, 0));
        filter.findViewById(R.id.btnsure).performClick();
        // Result code 1 returns the choice. costmin 200 and costmax 0 are the two-stop drag, where
        // 0 stands for no upper limit.
        assertEquals(1, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(2, result.getIntExtra("date", 0));
        assertTrue(result.getBooleanExtra("chunwan", false));
        assertEquals(200, result.getIntExtra("costmin", -1));
        assertEquals(0, result.getIntExtra("costmax", -1));
        // Reopening the filter from the live list restores the date, chunwan and price choices.
        // Once the list is destroyed, a filter opened afterwards starts from the defaults.
        ActivityHelper.goFilterActivity(list.get());
        Activity again = TestHost.follow(list.get());
        assertTrue(again.findViewById(R.id.date2).isSelected());
        assertTrue(again.findViewById(R.id.ivchunwan).isSelected());
        assertEquals("[200, 不限]", Arrays.toString(((DoubleSeekBar) again.findViewById(R.id.DoubleSeekBar)).getValues()));
        list.destroy();
        ActivityHelper.goFilterActivity(again);
        Activity reset = TestHost.follow(again);
        assertTrue(reset.findViewById(R.id.dateall).isSelected());
        assertFalse(reset.findViewById(R.id.ivchunwan).isSelected());
    }

    @Test
    public void thePictureScreenShowsItsUrlAndCloses() throws Exception {
        // The picture screen loads the asset address it was given into its image. Its back button
        // finishes it.
        Activity home = home();
        ActivityHelper.goPicShowActivity(home, "file:///android_asset/index_good_1.png");
        Activity pic = TestHost.follow(home);
        ImageView image = (ImageView) pic.findViewById(R.id.image);
        assertTrue(TestHost.waitFor(() -> image.getDrawable() != null, 10000));
        pic.findViewById(R.id.btn_back).performClick();
        assertTrue(pic.isFinishing());
    }
}
