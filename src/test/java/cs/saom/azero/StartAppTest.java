/*
 * Opens MainActivity through its full lifecycle and handles each of the three tabs in turn. For
 * each tab it selects it, runs the main looper, and checks that the pager moved and that the page
 * fragment is of the expected class, resumed and visible. describe then walks that page's view
 * tree and prints one line for each visible button or non-empty text, giving a plain-text picture
 * of every screen.
 */
package cs.saom.azero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import cs.saom.azero.fragment.HomeFragment;
import cs.saom.azero.fragment.SettingFragment;
import cs.saom.azero.fragment.Tab2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does and prints what each tab shows: README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsTheThreeTabsAndTheirPages() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            QMUITabSegment tabs = activity.findViewById(R.id.tabs1);
            QMUIViewPager pager = activity.findViewById(R.id.pager);
            String[] titles = {"首页", "二维码", "我的"};
            Class<?>[] pages = {HomeFragment.class, Tab2Fragment.class, SettingFragment.class};
            assertEquals(3, tabs.getTabCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], tabs.getTab(i).getText().toString());
                tabs.selectTab(i);
                // Selecting a tab posts the page change, and idling the looper lets the pager and
                // fragment catch up before they are checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(i, pager.getCurrentItem());
                // This is the tag the pager's fragment adapter gives page i.
                Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
                assertTrue(pages[i].isInstance(page));
                assertTrue(page.isResumed() && page.getView().isShown());
                System.out.println("== tab " + titles[i] + " (" + page.getClass().getSimpleName() + ")");
                List<String> lines = new ArrayList<>();
                describe(page.getView(), lines);
                for (String line : lines) System.out.println("   " + line);
            }
        }
    }

    private static void describe(View view, List<String> lines) {
        // A hidden view ends the walk for its whole subtree, children included.
        if (!view.isShown()) return;
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Anything clickable counts as a button. Its label is its text for a TextView, otherwise
        // its content description; when that is null, the label is left off.
        if (view instanceof Button || view instanceof ImageButton || view.hasOnClickListeners()) {
            CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            lines.add("button " + id + (label == null ? "" : " \"" + label + "\""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add("text \"" + ((TextView) view).getText() + "\"");
        }
        // Children are walked even under a button, so a clickable row's own texts are listed after
        // it.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), lines);
        }
    }
}
