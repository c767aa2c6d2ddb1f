/*
 * Runs both theme adapters under Robolectric on images named in the images system property and
 * prints, row by row, whether an image was drawn and whether the loading view hid. It borrows the
 * test class's static helpers item, show, settled, preview and loading, so rows are built and
 * awaited just as in the tests. The recommend list also gets a click on its first row, then the
 * show events that the tracker stub logged under the Tracker tag are printed.
 */
package com.bralerix.plugin.view.adapter;

import static com.bralerix.plugin.view.adapter.ThemeAdaptersTest.item;
import static com.bralerix.plugin.view.adapter.ThemeAdaptersTest.loading;
import static com.bralerix.plugin.view.adapter.ThemeAdaptersTest.preview;
import static com.bralerix.plugin.view.adapter.ThemeAdaptersTest.settled;
import static com.bralerix.plugin.view.adapter.ThemeAdaptersTest.show;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.request.model.Item;
import com.ikeyboard.theme.american.skull.mask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Shows the given images through both adapters, as an app's screens do, and prints each row. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAdaptersExample {
    @Test
    public void run() throws Exception {
        // With no property the default is empty, so the run prints how to call it and returns
        // instead of failing.
        String images = System.getProperty("images", "");
        if (images.isEmpty()) {
            System.out.println("Give the images: mvn -q test -Dtest=ThemeAdaptersExample"
                    + " -Dimages=IMAGE,IMAGE,... (each IMAGE a URL or a file path)");
            return;
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> items = new ArrayList<>();
        for (String image : images.split(",")) {
            // items.size() is read before the add, so packages are named theme0, theme1 and so on;
            // key is null, so each row loads from its URL.
            items.add(item(null, image, "theme" + items.size()));
        }
        // Set before the rows bind, so the logged show events carry example as their groupid
        // extra.
        DataCenter.getInstance().groupId = "example";
        ThemeRecommendAdapter recommend = new ThemeRecommendAdapter();
        recommend.setItems(items);
        recommend.setOnItemClickListener((view, position, item) ->
                System.out.println("clicked: row " + position + ", " + item.pkgName));
        RecyclerView list = settled(show(activity, recommend));
        print("recommend", list, items);
        // Clicking child 0 goes through the listener set above and prints its row and package.
        list.getChildAt(0).performClick();
        ShadowLog.getLogsForTag("Tracker").forEach(log -> System.out.println("tracked: " + log.msg));

        List<Item> previews = new ArrayList<>(items);
        // The extra row has the active-preview key and no image, so it shows the adapter's bundled
        // drawable rather than a URL.
        previews.add(item(ThemePreviewAdapter.VIEW_TYPE_ACTIVE_PREVIEW, null, "active"));
        print("preview", settled(show(activity,
                new ThemePreviewAdapter(activity, previews, R.layout.item_theme_recommend))), previews);
    }

    private static void print(String name, RecyclerView list, List<Item> items) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i is paired with items.get(i) and labelled by its key when set, otherwise by
            // its image.
            System.out.println(name + " row " + i + " (" + (items.get(i).key != null ? items.get(i).key
                    : items.get(i).image) + "): " + (preview(list, i).getDrawable() != null
                    ? "image shown" : "no image") + ", loading "
                    + (loading(list, i).getVisibility() == View.GONE ? "gone" : "visible"));
        }
    }
}
