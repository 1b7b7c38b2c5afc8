/*
 * Opens SharerDetailActivity with a sharer_id extra, as a dashboard card tap does, and checks the
 * value, the graph and the screen's reactions to server state. The graph is checked by drawing the
 * glucose and time-line lanes into a DrawRecorder and reading back the recorded shapes. dots
 * collects the distinct x of each point, and fiveMinutes gives the expected gap between readings
 * five minutes apart in a given window, so the spacing shows which window is plotted. setUp
 * follows Sam before each test and quiet settles the app's threads after it; other tests follow
 * new sharers through follow.
 */
package com.fendaria.follow.presentation.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.mobile.StartSupport;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.menu.PrefsHelperKt;
import com.fendaria.follow.presentation.settings.Follower;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.graphcontainer.ui.BaseSwimLane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.chart.shape.DrawRecorder;
import app.sharer.AnalyticsLogger;

/** The sharer detail screens, opened as a dashboard card tap opens them, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class SharerDetailTest extends StandInSupport {
    private Follower follower;
    private UUID sharerId;

    @Before
    public void setUp() throws Exception {
        follower = new Follower(server);
        // readings 110, 120, 135 five minutes apart, the last now
        sharerId = follower.follow("Sam");
    }

    /** Closes the screens and waits for the app's worker threads: nothing of this test reaches the next one's app. */
    @After
    public void quiet() throws InterruptedException {
        Follower.closeAll();
        StartSupport.settle();
    }

    /** The follower accepts an invitation of this sharer; returns the sharer's id in the app. */
    private UUID follow(UUID sharer) throws Exception {
        CompletableFuture<UUID> accepted = new CompletableFuture<>();
        // Accepts through the app's own service; get waits at most 20 seconds and throws
        // TimeoutException if no answer arrives.
        follower.app.subscriberService.acceptInvitation(server.invite(sharer), Follower.response(accepted));
        return accepted.get(20, TimeUnit.SECONDS);
    }

    /** The detail screen as the dashboard's card tap opens it. */
    private SharerDetailActivity open(UUID sharer) {
        return Follower.launch(SharerDetailActivity.class,
                new Intent(follower.app, SharerDetailActivity.class).putExtra("sharer_id", sharer));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The x of each glucose dot the graph draws, once each. */
    private static TreeSet<Float> dots(Activity activity) {
        // A TreeSet drops x values that are drawn more than once and keeps them sorted, so first,
        // last, lower and higher work by position.
        TreeSet<Float> xs = new TreeSet<>();
        for (DrawRecorder.Shape shape : drawn(activity, R.id.glucoseSwimLane).of("points")) {
            // at holds x,y pairs, so each even index is an x.
            for (int i = 0; i < shape.at.length; i += 2) {
                xs.add(shape.at[i]);
            }
        }
        return xs;
    }

    /** Pixels between the dots of readings five minutes apart in a window of this many hours. */
    private static float fiveMinutes(Activity activity, int hours) {
        BaseSwimLane lane = activity.findViewById(R.id.glucoseSwimLane);
        // The plotted width excludes the right data padding and is spread over the window's
        // minutes, then multiplied by five; for example, 1000 px minus 100 px padding over 3 hours
        // gives 900 × 5 / 180 = 25 px.
        return (lane.getWidth() - lane.getBaseSwimLaneProperties().getDataPadding().getRight()) * 5f / (hours * 60f);
    }

    private static DrawRecorder drawn(Activity activity, int lane) {
        View view = activity.findViewById(lane);
        // Draws the lane into a DrawRecorder of the view's size; the tests then query it with of
        // and text.
        DrawRecorder canvas = new DrawRecorder(view.getWidth(), view.getHeight());
        view.draw(canvas);
        return canvas;
    }

    private static float spacing(TreeSet<Float> xs) {
        // Gap between the two rightmost dots; an empty set throws from last, and a single dot
        // makes lower return null, which throws when unboxed.
        return xs.last() - xs.lower(xs.last());
    }

    private static void assertSpacing(float expected, TreeSet<Float> xs) {
        Float[] at = xs.toArray(new Float[0]);
        // Only the first three dots are compared, each gap within half a pixel; fewer than three
        // dots throws ArrayIndexOutOfBoundsException.
        assertEquals(expected, at[1] - at[0], 0.5f);
        assertEquals(expected, at[2] - at[1], 0.5f);
    }

    @Test
    public void portraitShowsTheLatestValueAndPlotsTheReadings() {
        SharerDetailActivity detail = open(sharerId);
        Follower.settle(() -> "135".equals(text(detail, R.id.egvText)));

        assertEquals("Sam", text(detail, R.id.sharerName));
        assertEquals("135", text(detail, R.id.egvText));
        assertEquals("mg/dL", text(detail, R.id.egvUnitsText));
        TreeSet<Float> xs = dots(detail);
        // Three readings give three dots, spaced by default as in a 3-hour window.
        assertEquals(3, xs.size());
        assertSpacing(fiveMinutes(detail, 3), xs);
    }

    @Test
    public void withoutASharerTheScreenClosesQuietly() {
        SharerDetailActivity screen = Follower.launch(SharerDetailActivity.class, new Intent(follower.app, SharerDetailActivity.class));

        // With no sharer_id extra the activity finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changingTheWindowFrom3To24HoursReplots() {
        SharerDetailActivity detail = open(sharerId);
        Follower.settle(() -> dots(detail).size() == 3);
        assertSpacing(fiveMinutes(detail, 3), dots(detail));

        detail.findViewById(R.id.twentyFourHoursButton).performClick();
        // The 3-hour plot also has three dots, so the wait also requires the gap to shrink below
        // the 12-hour gap: with 900 px plotted, 3 hours gives 25 px, 12 hours 6.25 px and 24 hours
        // 3.125 px.
        Follower.settle(() -> dots(detail).size() == 3 && spacing(dots(detail)) < fiveMinutes(detail, 12));

        assertTrue(detail.findViewById(R.id.twentyFourHoursButton).isSelected());
        assertSpacing(fiveMinutes(detail, 24), dots(detail));
    }

    @Test
    public void oneHourShowsTheLastHourInQuarterHours() {
        SharerDetailActivity detail = open(sharerId);
        Follower.settle(() -> dots(detail).size() == 3);
        // a window never seen as applied is chosen again from each refresh, on the main thread: stop that instead of hanging
        SharerDetailFragment screen = (SharerDetailFragment) detail.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Counts logEvent calls through a subclass of the screen's logger that reuses its
        // analyticsManager field; the hundredth call fails the assert.
        AtomicInteger chosen = new AtomicInteger();
        screen.setAnalyticsProvider(new AnalyticsLogger(ReflectionHelpers.getField(screen.getAnalyticsProvider(), "analyticsManager")) {
            @Override
            public void logEvent(String type, Map<String, String> params) {
                assertTrue("the window is chosen without end", chosen.incrementAndGet() < 100);
                super.logEvent(type, params);
            }
        });

        detail.findViewById(R.id.oneHourButton).performClick();
        // The one-hour gap is three times the 3-hour gap, so a gap wider than the 2-hour gap shows
        // that the switch took effect.
        Follower.settle(() -> dots(detail).size() == 3 && spacing(dots(detail)) > fiveMinutes(detail, 2));

        assertSpacing(fiveMinutes(detail, 1), dots(detail));
        DrawRecorder timeLine = drawn(detail, R.id.timeLineSwimLane);
        assertNotNull(timeLine.text("Now"));
        TreeSet<Float> ticks = new TreeSet<>();
        // Each path on the time line is taken as a tick, with its x at at[0].
        for (DrawRecorder.Shape tick : timeLine.of("path")) {
            ticks.add(tick.at[0]);
        }
        // The first two ticks are 15 minutes apart, three five-minute gaps in the one-hour window.
        assertEquals(fiveMinutes(detail, 1) * 3, ticks.higher(ticks.first()) - ticks.first(), 0.5f);
    }

    @Test
    public void theNewestReadingsAndTheAxisLabelsShowBesideTheYAxisStrip() throws Exception {
        SharerDetailActivity detail = open(follower.follow("Ann", 100, 110, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 220));
        Follower.settle(() -> dots(detail).size() == 13);
        DrawRecorder lane = drawn(detail, R.id.glucoseSwimLane);
        int width = lane.getWidth();
        float strip = width;
        // The strip is the leftmost rect that starts inside the lane and ends at its right edge;
        // if none is drawn, strip stays at width and the next assert fails.
        for (DrawRecorder.Shape rect : lane.of("rect")) {
            if (rect.at[0] > 0 && rect.at[2] == width) {
                strip = Math.min(strip, rect.at[0]);
            }
        }

        assertTrue(strip < width);
        for (DrawRecorder.Shape dot : lane.of("points")) {
            for (int i = 0; i < dot.at.length; i += 2) {
                // The right edge of each dot, its x plus half its width, must not pass the strip.
                assertTrue("a dot under the strip at " + dot.at[i], dot.at[i] + dot.width / 2 <= strip);
            }
        }
        // the labels are centred on their value
        assertTrue(lane.text("400").at[1] - lane.text("400").textSize / 2 >= 0);
        // The 400 label's top and the 40 label's bottom both stay inside the lane.
        assertTrue(lane.text("40").at[1] + lane.text("40").textSize / 2 <= lane.getHeight());
        DrawRecorder.Shape now = drawn(detail, R.id.timeLineSwimLane).text("Now");
        // "Now" leaves at least two text sizes of room before the lane's right edge.
        assertTrue(now.at[0] + now.textSize * 2 <= width);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTouchShowsTheNearestReadingInTheCallout() {
        SharerDetailActivity detail = open(sharerId);
        Follower.settle(() -> "Sam".equals(text(detail, R.id.landscapeSharerName)) && dots(detail).size() == 3);
        View lane = detail.findViewById(R.id.glucoseSwimLane);
        View callOut = detail.findViewById(R.id.glucoseCallOut);
        // on the latest reading's dot, past the listener's 8 dp margin
        float x = dots(detail).last() + 8 * Resources.getSystem().getDisplayMetrics().density;
        float y = lane.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        // A down and then a move 50 ms later at the same point; the callout is checked only after
        // the move.
        lane.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        lane.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y, 0));

        assertEquals(View.VISIBLE, callOut.getVisibility());
        assertEquals("135", ((TextView) callOut.findViewById(R.id.egvTextView)).getText().toString());
    }

    @Test
    public void aSharerTheServerReportsDisabledSendsTheUserBackToTheDashboard() throws Exception {
        // Sharing is paused at the server before the screen opens.
        server.pauseSharing(sharerId, true);

        SharerDetailActivity detail = open(sharerId);

        StartSupport.awaitStarted(DashboardActivity.class);
        // the fragment's check may start the dashboard before the activity's check closes the screen
        StartSupport.await("the detail screen to close", detail::isFinishing);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void onResumeTheSharersNotificationsAreAcknowledged() throws Exception {
        UUID ann = server.addSharer("Ann", "ann", "secret");
        server.addReadings(ann, 120);
        UUID subscription = follow(ann);
        // After the 250 reading, the server lists an alert for the subscription, and its id is
        // taken before the screen opens.
        server.addReading(ann, System.currentTimeMillis(), 250);
        UUID alert = server.alertIds(subscription).get(0);

        open(subscription);

        StartSupport.await("the acknowledgement", () -> server.isAcknowledged(alert));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeOpensOnTheSavedWindow() {
        // The stored 3 makes the landscape screen open with the three-hour button selected and
        // plot at its spacing.
        PrefsHelperKt.setLongPreference(follower.app, "savedTrendTimeScale", 3L);

        SharerDetailActivity detail = open(sharerId);
        Follower.settle(() -> detail.findViewById(R.id.threeHoursButton).isSelected() && dots(detail).size() == 3);

        assertTrue(detail.findViewById(R.id.threeHoursButton).isSelected());
        assertSpacing(fiveMinutes(detail, 3), dots(detail));
    }

    @Test
    public void aReadingOlderThanSevenAndAHalfMinutesShowsNoData() throws Exception {
        UUID ann = server.addSharer("Ann", "ann", "secret");
        // Eight minutes old, past the 7.5-minute limit: the value is hidden but keeps its space as
        // INVISIBLE, and the units view shows the no-data string.
        server.addReading(ann, System.currentTimeMillis() - 8 * 60_000L, 120);

        SharerDetailActivity detail = open(follow(ann));
        Follower.settle(() -> "Ann".equals(text(detail, R.id.sharerName))
                && detail.findViewById(R.id.timeAgoText).getVisibility() == View.GONE);

        assertEquals(View.GONE, detail.findViewById(R.id.timeAgoText).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noDataAlert).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.egvText).getVisibility());
        assertEquals(detail.getString(R.string.no_data), text(detail, R.id.egvUnitsText));
    }

    @Test
    public void aValueAtTheUrgentLowThresholdShowsTheBanner() throws Exception {
        UUID ann = server.addSharer("Ann", "ann", "secret");
        // 55 is the latest reading, after 70, and it brings up the urgent low banner.
        server.addReadings(ann, 70, 55);

        SharerDetailActivity detail = open(follow(ann));
        Follower.settle(() -> "55".equals(text(detail, R.id.egvText)));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.errorBanner).getVisibility());
        assertEquals(detail.getString(R.string.urgent_low), text(detail, R.id.errorText));
    }

    @Test
    public void swipeRefreshShowsTheNewReading() throws Exception {
        UUID ann = server.addSharer("Ann", "ann", "secret");
        server.addReadings(ann, 110);
        SharerDetailActivity detail = open(follow(ann));
        StartSupport.await("the first reading", () -> "110".equals(text(detail, R.id.egvText)));
        Thread.sleep(1000); // the service's times are whole seconds: the new reading is a second later
        server.addReading(ann, System.currentTimeMillis(), 150);

        // Calls the private refresh listener directly, as a pull-down does.
        SwipeRefreshLayout swipe = detail.findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Follower.settle(() -> "150".equals(text(detail, R.id.egvText)));

        assertEquals("150", text(detail, R.id.egvText));
    }
}
