/*
 * Checks the About, Help and FAQ screens with Robolectric, each launched through Follower on the
 * app's graph against the test server. About's rows are read through their shared subtitle view.
 * The FAQ list is measured and laid out by hand so its rows exist as child views, and the offline
 * case removes the active network through Robolectric's connectivity shadow before tapping.
 */
package com.fendaria.follow.presentation.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.presentation.menu.faq.FaqListActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** About, Help and the FAQ list against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends StandInSupport {
    private Follower follower;

    @Before
    public void setUp() throws Exception {
        follower = new Follower(server);
    }

    @After
    public void tearDown() {
        Follower.closeAll();
    }

    @Test
    public void aboutShowsVersionAndAccountId() {
        AboutActivity about = Follower.launch(AboutActivity.class, new Intent(follower.app, AboutActivity.class));

        assertEquals("4.2.0", subtitle(about, R.id.softwareVersion));
        String accountId = about.getShareServiceRepository().readCredentials().getAccountId();
        // The account row shows follower- followed by the first eight characters of the stored
        // account id; an id shorter than eight characters would make substring throw.
        assertEquals("follower-" + accountId.substring(0, 8), subtitle(about, R.id.accountId));
    }

    @Test
    public void helpOpensTheFaqListWhichListsItsPageAndOpensAnItem() {
        HelpActivity help = Follower.launch(HelpActivity.class, new Intent(follower.app, HelpActivity.class));
        help.findViewById(R.id.frequentlyAskedQuestions).performClick();
        FaqListActivity faq = Follower.next(help, FaqListActivity.class);
        RecyclerView list = faq.findViewById(R.id.faqRecyclerView);
        // The adapter is set asynchronously, and a RecyclerView creates no child rows until it is
        // measured and laid out, hence the explicit 480 by 2000 pass.
        Follower.settle(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // Four rows fit in that height, and the first and fourth titles pin the order of the list.
        assertEquals(4, list.getChildCount());
        assertEquals("How do I start following someone?", ((TextView) list.getChildAt(0).findViewById(R.id.faqTitle)).getText().toString());
        assertEquals("What does No Data mean?", ((TextView) list.getChildAt(3).findViewById(R.id.faqTitle)).getText().toString());
        assertEquals(View.GONE, faq.findViewById(R.id.progressBar).getVisibility());

        // Tapping the fourth row opens the web view screen flagged from_faq, which loads that
        // item's page.
        list.getChildAt(3).performClick();
        WebViewActivity page = Follower.next(faq, WebViewActivity.class);
        assertTrue(page.getIntent().getBooleanExtra("from_faq", false));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.vendor.example/follow/faq/no-data.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineHelpShowsNoInternetAndOpensNoPage() {
        HelpActivity help = Follower.launch(HelpActivity.class, new Intent(follower.app, HelpActivity.class));
        ConnectivityManager network = (ConnectivityManager) follower.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after launch, so only the tap sees the device offline.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        help.findViewById(R.id.frequentlyAskedQuestions).performClick();

        assertNull(Shadows.shadowOf(help).getNextStartedActivity());
        assertEquals("No Internet Connection", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Each row is a container whose subtitle has the shared id aboutItemSubtitle, so the row id
     * picks which one is read; a missing row throws NullPointerException.
     */
    static String subtitle(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.aboutItemSubtitle)).getText().toString();
    }
}
