/*
 * Follows the path from the product overview intro through the country picker to the legal
 * agreements, then checks that the choice reached the server. The intro's button click produces an
 * intent with the COUNTRY_PICKER action, and the package manager must resolve it to
 * CountryPickerActivity. The picker is then launched from that same intent, so the route under
 * test is the one the app takes. Once the list has items, layOut sizes the RecyclerView so its
 * rows exist as children; Germany is clicked to enable Next, and Next finishes the picker.
 */
package com.fendaria.follow.presentation.countryPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaria.common.service.core.model.SubscriberInfo;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The country picker against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest extends StandInSupport {

    @After
    public void tearDown() {
        // Runs after each test so screens launched through Follower do not carry over into the
        // next one.
        Follower.closeAll();
    }

    @Test
    public void listsTheServersCountriesAndSavesTheChosenOne() throws Exception {
        Follower follower = new Follower(server);
        ProductOverviewIntroActivity intro = Follower.launch(ProductOverviewIntroActivity.class, new Intent(follower.app, ProductOverviewIntroActivity.class));
        intro.findViewById(R.id.understandButton).findViewById(R.id.button).performClick();
        Intent action = Shadows.shadowOf(intro).getNextStartedActivity();
        assertEquals("com.fendaria.android.follow.action.COUNTRY_PICKER", action.getAction());
        ResolveInfo target = follower.app.getPackageManager().resolveActivity(action, 0);
        assertEquals(CountryPickerActivity.class.getName(), target.activityInfo.name);

        // A copy of the intro's intent with the resolved class set, so the picker receives the
        // same action and extras.
        CountryPickerActivity picker = Follower.launch(CountryPickerActivity.class, new Intent(action).setClassName(follower.app, target.activityInfo.name));
        RecyclerView list = picker.findViewById(R.id.countryPickerRecyclerView);
        // The count of 22 is asserted only after the condition handed to Follower.settle sees at
        // least one item.
        Follower.settle(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(22, list.getAdapter().getItemCount());
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        layOut(list);
        assertEquals("Australia", ((TextView) list.getChildAt(0).findViewById(R.id.countryTextView)).getText().toString());
        // Only laid-out children are scanned, so Germany must fit within the 4000-pixel height, or
        // germany stays null and the click throws.
        View germany = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Germany".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.countryTextView)).getText())) {
                germany = list.getChildAt(i);
            }
        }
        View next = picker.findViewById(R.id.countryPickerNextButton).findViewById(R.id.button);
        // Next cannot be clicked until a country is chosen.
        assertFalse(next.isClickable());
        germany.performClick();
        layOut(list);
        assertTrue(next.isClickable());
        next.performClick();
        Follower.settle(picker::isFinishing);

        assertEquals(LegalAgreementsActivity.class.getName(), Shadows.shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        CompletableFuture<SubscriberInfo> account = new CompletableFuture<>();
        // Reads the account back through the app's own service; get waits at most 20 seconds for
        // the future passed in.
        follower.app.subscriberService.readAccountInfo(Follower.response(account));
        assertEquals("DE", account.get(20, TimeUnit.SECONDS).getCountryCode());
        assertTrue(follower.app.accountManager.isCountryUpdated());
    }

    /**
     * Measures and lays out at exactly 480 by 4000 pixels, so rows are created for every item that
     * fits that height, well past the first few.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
