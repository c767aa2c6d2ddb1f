/*
 * Checks ThemePreviewAdapter and ThemeRecommendAdapter under Robolectric against real PNG files
 * written to a temporary folder: a wide 20x10 image, a tall 10x20 image and a path that is never
 * created. Each test builds a RecyclerView through show, then settled idles the main looper until
 * every row has hidden its loading view, so assertions see finished or failed loads. The static
 * helpers item, show, settle, settled, preview and loading are shared with ThemeAdaptersExample,
 * and tracking is read back from the Tracker log tag.
 */
package com.bralerix.plugin.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.request.model.Item;
import com.ikeyboard.theme.american.skull.mask.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ThemeAdaptersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private String wide;
    private String tall;
    private String missing;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wide = image(20, 10);
        tall = image(10, 20);
        // Only the path is built and no file is written, so any load of it fails.
        missing = new File(folder.getRoot(), "missing.png").getPath();
    }

    private String image(int width, int height) throws Exception {
        // The name comes from the size, so each size is made at most once per test;
        // TemporaryFolder.newFile throws if the file already exists.
        File file = folder.newFile(width + "x" + height + ".png");
        // A blank image of the given size; only its width and height matter, which the tests read
        // back as wide or tall.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    static Item item(String key, String image, String pkgName) {
        Item item = new Item();
        item.key = key;
        item.image = image;
        item.pkgName = pkgName;
        return item;
    }

    /** Shows the adapter as an app does: a RecyclerView with a LinearLayoutManager. */
    static RecyclerView show(Activity activity, RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return list;
    }

    /** Idles the main looper, for at most five seconds, until the condition holds. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of a 20 ms sleep make the five-second limit; the loop stops early once done
        // holds and simply returns on timeout, leaving the asserts to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // Idling runs tasks posted to the main thread, such as Glide handing a finished load
            // to its target, while the sleep gives background decoding time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for every row of the list to hide its loading view. */
    static RecyclerView settled(RecyclerView list) throws InterruptedException {
        settle(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (loading(list, i).getVisibility() != View.GONE) {
                    return false;
                }
            }
            // An empty list does not count as settled, so waiting goes on until at least one row
            // is laid out.
            return list.getChildCount() > 0;
        });
        return list;
    }

    static ImageView preview(RecyclerView list, int row) {
        // Rows of both adapters are looked up by the same two ids, because every test here
        // inflates item_theme_recommend.
        return list.getChildAt(row).findViewById(R.id.theme_item_preview);
    }

    static View loading(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.theme_item_loading);
    }

    private RecyclerView showPreview(Item... items) throws InterruptedException {
        // The preview adapter gets the recommend row layout so preview and loading find their ids
        // in its rows too.
        return settled(show(activity, new ThemePreviewAdapter(activity, Arrays.asList(items),
                R.layout.item_theme_recommend)));
    }

    @Test
    public void previewShowsEachUrlAndHidesLoadingAlsoWhenTheUrlFails() throws Exception {
        RecyclerView list = showPreview(item("a", wide, "p0"), item("b", missing, "p1"));
        // The wide file draws while the missing path leaves no drawable, yet both loading views
        // must be gone, so a failed load still hides loading.
        assertNotNull(preview(list, 0).getDrawable());
        assertNull(preview(list, 1).getDrawable());
        assertEquals(View.GONE, loading(list, 0).getVisibility());
        assertEquals(View.GONE, loading(list, 1).getVisibility());
    }

    @Test
    public void activePreviewKeyShowsBundledDrawableAndNullKeyTakesTheUrl() throws Exception {
        // The first row's image path fails, yet a drawable is expected because the active-preview
        // key takes the bundled drawable; the null-key second row must load its URL.
        RecyclerView list = showPreview(
                item(ThemePreviewAdapter.VIEW_TYPE_ACTIVE_PREVIEW, missing, "p0"),
                item(null, wide, "p1"));
        assertNotNull(preview(list, 0).getDrawable());
        assertNotNull(preview(list, 1).getDrawable());
    }

    @Test
    public void roundedLoadsShowTheirCornerRadiusAndHideLoading() throws Exception {
        ThemePreviewAdapter preview = new ThemePreviewAdapter(activity, new ArrayList<>(),
                R.layout.item_theme_recommend);
        // ItemViewHolder is an inner class, so it needs an enclosing ThemeRecommendAdapter
        // instance; a null parent suffices for a holder never attached to a list.
        ThemeRecommendAdapter.ItemViewHolder holder = new ThemeRecommendAdapter().new ItemViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_theme_recommend, null), activity);
        ImageView[] images = new ImageView[3];
        View[] loadings = new View[3];
        for (int i = 0; i < 3; i++) {
            images[i] = new ImageView(activity);
            // The detached views have no laid-out size, so fixed 100x100 layout params give Glide
            // a size to load into.
            images[i].setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            loadings[i] = new View(activity);
        }
        preview.setRoundImageUrl(wide, images[0], loadings[0]);
        preview.setRoundImageResource(R.drawable.keyboard_preview, images[1], loadings[1]);
        holder.setRoundImageUrl(tall, images[2], loadings[2]);
        settle(() -> Arrays.stream(loadings).allMatch(view -> view.getVisibility() == View.GONE));
        // Expected radii in call order: preview URL load 10, preview resource 20, holder URL load
        // 20; the delta of 0 demands exact values.
        float[] corners = {10, 20, 20};
        for (int i = 0; i < 3; i++) {
            // The cast fails the test unless each round load leaves a RoundedBitmapDrawable in its
            // view.
            assertEquals(corners[i], ((RoundedBitmapDrawable) images[i].getDrawable()).getCornerRadius(), 0);
            assertEquals(View.GONE, loadings[i].getVisibility());
        }
    }

    private RecyclerView showRecommend(ThemeRecommendAdapter adapter, Item... items)
            throws InterruptedException {
        RecyclerView list = show(activity, adapter);
        // Items arrive after the adapter is attached, so notifyDataSetChanged is needed for the
        // list to lay out any rows.
        adapter.setItems(Arrays.asList(items));
        adapter.notifyDataSetChanged();
        return settled(list);
    }

    @Test
    public void recommendCountsNoRowsBeforeSetItemsThenShowsEachOwnImage() throws Exception {
        ThemeRecommendAdapter adapter = new ThemeRecommendAdapter();
        // Before setItems the count is 0 rather than an error, so attaching the adapter while it
        // is empty is allowed.
        assertEquals(0, adapter.getItemCount());
        RecyclerView list = showRecommend(adapter, item(null, wide, "p0"), item(null, tall, "p1"));
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            Drawable shown = preview(list, i).getDrawable();
            // Row 0 got the 20x10 file and row 1 the 10x20, so only row 0's drawable is wider than
            // tall, showing each row drew its own image.
            assertEquals(i == 0, shown.getIntrinsicWidth() > shown.getIntrinsicHeight());
            assertEquals(View.GONE, loading(list, i).getVisibility());
        }
    }

    @Test
    public void recommendCountsShowEventOfEachBind() throws Exception {
        // The shared group id must be set before the rows bind for it to appear as groupid in
        // their show events.
        DataCenter.getInstance().groupId = "g7";
        showRecommend(new ThemeRecommendAdapter(), item(null, wide, "p0"), item(null, tall, "p1"));
        List<String> counted = new ArrayList<>();
        ShadowLog.getLogsForTag("Tracker").forEach(log -> counted.add(log.msg));
        for (int i = 0; i < 2; i++) {
            // The expected text is the event name, then the extras map as it prints, so it depends
            // on the map's own key order.
            String extra = "{groupid=g7, name=p" + i + ", position=" + i + "}";
            assertTrue(counted.toString(), counted.contains("theme_recommend_show " + extra));
        }
    }

    @Test
    public void clickGivesListenerSetLaterTheRowPositionAndItemAndNothingWithoutOne() throws Exception {
        ThemeRecommendAdapter adapter = new ThemeRecommendAdapter();
        Item second = item(null, tall, "p1");
        RecyclerView list = showRecommend(adapter, item(null, wide, "p0"), second);
        View row = list.getChildAt(1);
        // This click comes with no listener set and must neither throw nor record anything.
        row.performClick();
        List<Object> got = new ArrayList<>();
        // The listener is set after the rows were bound, so the click handler must find it at
        // click time, not at bind.
        adapter.setOnItemClickListener((view, position, item) -> got.addAll(Arrays.asList(view, position, item)));
        row.performClick();
        assertEquals(Arrays.asList(row, 1, second), got);
        adapter.setItems(Arrays.asList(second));
        adapter.notifyItemRemoved(0);
        // After row 0 is removed and before any new layout pass, clicking child 0 must add
        // nothing, so got still holds only the earlier click.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(row, 1, second), got);
    }
}
