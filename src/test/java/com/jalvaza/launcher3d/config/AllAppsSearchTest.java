/*
 * Robolectric tests for app search. Typing filters installed apps into a grid by name or by pinyin
 * initials. Launching a result records it in a history, which the grid shows while the box is
 * empty. The global search intent opens the tab host and its app tab even before any Launcher
 * exists. Method order is fixed by name because the launcher instance persists within the JVM, and
 * the test that needs none sorts first.
 */
package com.jalvaza.launcher3d.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.jalvaza.launcher3d.Home;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.activity.AllAppsSearchTabActivity;
import com.show.launcher2.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AllAppsSearchTest {

    /** Finds apps by name and by pinyin initials; a launched result is recorded in the history, which can be cleared. */
    @Test
    public void searchesLaunchesRecordsAndClearsHistory() {
        Home.install("com.tencent.mm", "微信");
        Launcher launcher = Home.start();
        AllAppsSearchActivity search = Robolectric.buildActivity(AllAppsSearchActivity.class).setup().get();
        Home.await(() -> true);
        EditText box = search.findViewById(R.id.searchbar);
        GridView grid = search.findViewById(R.id.show_searched_apps);

        // "wx" matches by the pinyin initials of the label, and "mai" matches the start of the
        // English label.
        box.setText("wx");
        assertEquals(List.of("微信"), labels(search, grid));
        box.setText("mai");
        assertEquals(List.of("Mail"), labels(search, grid));

        // Launches the first result; the start is made through the launcher, so it is read from
        // the launcher's shadow.
        shadowOf(grid).performItemClick(0);
        Home.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.mail", started.getComponent().getPackageName());

        // With the box empty, the grid shows the history, which now holds the launched app.
        box.setText("");
        assertEquals(List.of("Mail"), labels(search, grid));

        // Clear asks for confirmation; after the positive button, the history and so the grid are
        // empty.
        search.findViewById(R.id.clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Home.await(() -> true);
        assertEquals(List.of(), labels(search, grid));
    }

    /** The system's search intent opens the search host before the launcher was ever created (the other test starts
     * one in this JVM, so this one runs first, by name): the app tab opens, asks for the launcher and finds apps. */
    @Test
    public void appTabOpensBeforeTheLauncher() {
        // No launcher has been created yet in this JVM.
        assertNull(Launcher.getInstance());
        Home.install("com.example.mail", "Mail");
        Intent global = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        // Resolves the global search intent to the activity the manifest registers, then starts
        // that activity explicitly.
        ActivityInfo host = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(global, 0).activityInfo;
        ShadowTabHost tabs = shadowOf(Robolectric.buildActivity(AllAppsSearchTabActivity.class,
                global.setClassName(host.packageName, host.name)).setup().get().getTabHost());
        // the host's part (a tab's activity manager): the app tab's screen
        Intent apps = shadowOf(tabs.getSpecByTag("tab1")).getContentAsIntent();
        AllAppsSearchActivity search = Robolectric.buildActivity(AllAppsSearchActivity.class, apps).setup().get();
        // Without a launcher, the app tab first starts Launcher.
        assertEquals(Launcher.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        Home.await(() -> true);
        EditText box = search.findViewById(R.id.searchbar);
        GridView grid = search.findViewById(R.id.show_searched_apps);
        box.setText("mai");
        assertEquals(List.of("Mail"), labels(search, grid));
    }

    /**
     * Grid items are ResolveInfo objects; labels come from the package manager, in grid order.
     */
    private static List<String> labels(AllAppsSearchActivity search, GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ResolveInfo info = (ResolveInfo) grid.getAdapter().getItem(i);
            labels.add(info.loadLabel(search.getPackageManager()).toString());
        }
        return labels;
    }
}
