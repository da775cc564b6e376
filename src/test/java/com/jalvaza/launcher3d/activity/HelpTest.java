/*
 * Robolectric tests for the help screens. The tabbed help activity highlights the current tab's
 * label, and the FAQ list shows or hides a row's answer on each tap. The online answers page shows
 * a loading view until the web view reports the page finished, and a timeout view when nothing
 * finishes within the wait. The second test points AppUrls at a local server for the page URL and
 * clears it at the end.
 */
package com.jalvaza.launcher3d.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.stub.server.LocalApiServer;
import com.show.launcher2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The help screen opens on its FAQ tab; the FAQ list expands an answer on a tap and folds it on a second. */
    @Test
    public void faqTapExpandsAnswer() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("tab1", help.getTabHost().getCurrentTabTag());
        // The highlight color is checked on the label of whichever tab is current, after each
        // switch.
        assertEquals(0xff52a5fe, help.tab1Label.getCurrentTextColor());
        help.getTabHost().setCurrentTab(1);
        assertEquals(0xff52a5fe, help.tab2Label.getCurrentTextColor());

        FrequentlyAskedQuestionActiivty faq = Robolectric.buildActivity(FrequentlyAskedQuestionActiivty.class).setup().get();
        // The FAQ list is the content frame's first child; laying it out at 480×800 creates its
        // rows as children.
        ListView list = (ListView) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        TextView answer = row.findViewById(R.id.list_content);
        assertEquals("如何更换主题？", ((TextView) row.findViewById(R.id.list_title)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        // One tap shows the answer and a second tap on the same row hides it.
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("在桌面菜单中点击“主题”"));
        list.performItemClick(row, 0, 0);
        assertEquals(View.GONE, answer.getVisibility());
    }

    /** The online answers page loads the feedback page with a loading view; finishing hides it, a stall shows the timeout. */
    @Test
    public void onlineAnswersShowLoadingThenPageOrTimeout() throws Exception {
        LocalApiServer server = LocalApiServer.start();
        System.setProperty(AppUrls.BASE_PROPERTY, server.baseUrl());
        HelpAnswerOlActivity page = Robolectric.buildActivity(HelpAnswerOlActivity.class).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/store/feedback/index?"));
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        // Reports the page as finished through the shadow's client, as the WebView itself would.
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        assertEquals(View.GONE, page.loadingView.getVisibility());
        // Advancing 21 seconds passes the timeout; because the page already finished, the timeout
        // view stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.GONE, page.timeoutView.getVisibility());

        // This page never reports finishing, so after the same 21 seconds the timeout view shows.
        HelpAnswerOlActivity stalled = Robolectric.buildActivity(HelpAnswerOlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, stalled.timeoutView.getVisibility());
        System.clearProperty(AppUrls.BASE_PROPERTY);
        server.stop();
    }
}
