package com.fendaria.follow.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaria.follow.mobile.Firebase.FirebasePushService;
import com.fendaria.follow.presentation.BaseActivity;
import com.fendaria.follow.presentation.NotificationDialogActivity;
import com.fendaria.follow.presentation.app_compat.AppCompatWarningActivity;
import com.fendaria.follow.presentation.app_compat.SplashScreenActivity;
import com.fendaria.follow.presentation.countryPicker.CountryPickerActivity;
import com.fendaria.follow.presentation.dashboard.DashboardActivity;
import com.fendaria.follow.presentation.dashboard.HelpInfoActivity;
import com.fendaria.follow.presentation.detail.SharerDetailActivity;
import com.fendaria.follow.presentation.invitations.InvitationActivity;
import com.fendaria.follow.presentation.invitations.InvitationFragment;
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity;
import com.fendaria.follow.presentation.legal.LegalTimeoutActivity;
import com.fendaria.follow.presentation.menu.AboutActivity;
import com.fendaria.follow.presentation.menu.ContactActivity;
import com.fendaria.follow.presentation.menu.HelpActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewActivity;
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity;
import com.fendaria.follow.presentation.menu.WebViewActivity;
import com.fendaria.follow.presentation.menu.WhatsNewInfoActivity;
import com.fendaria.follow.presentation.menu.WhatsNewLandscapeActivity;
import com.fendaria.follow.presentation.menu.WhatsNewNightModeActivity;
import com.fendaria.follow.presentation.menu.faq.FaqListActivity;
import com.fendaria.follow.presentation.settings.GraphHeightSettingActivity;
import com.fendaria.follow.presentation.settings.HighNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.LowNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.NoDataNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.RemoveSharerImageActivity;
import com.fendaria.follow.presentation.settings.SharerProfileEditActivity;
import com.fendaria.follow.presentation.settings.SharerSettingsActivity;
import com.fendaria.follow.presentation.settings.UrgentLowNotificationSettingActivity;
import com.fendaria.follow.region3.mgdl.R;
import com.fendaria.stub.ShareStandIn;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The README's start example: starts the stand-in service, lets Robolectric create the app from its
 * manifest, launches the splash screen and walks the app's own routes, printing each screen.
 * Run alone: mvn -B clean test -Dtest=StartExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartExampleTest extends StandInSupport {
    /**
     * A TreeSet drops repeats, since the dashboard opens several times, and keeps both sets sorted
     * for the final comparison.
     */
    private final Set<String> reached = new TreeSet<>();
    /**
     * Controllers of screens still alive, in the order they were opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The stand-in warns below 99.0.0, so this version is warned to update. */
    @BeforeClass
    public static void warnOfThisVersion() {
        // The threshold is set before any test of the class runs, and the walk expects the
        // app-compat warning screen right after the splash.
        server.setWarnBelowAppVersion("99.0.0");
    }

    /**
     * Closes the screens still shown, so appcompat's static list of activities (which a night-mode
     * change recreates) keeps none of them for a later test's app.
     */
    @After
    public void closeScreens() throws InterruptedException {
        for (ActivityController<?> shown : screens) {
            // Screens are taken down in lifecycle order: pause, then stop, then destroy.
            shown.pause().stop().destroy();
        }
        StartSupport.settle();
    }

    @Test
    public void theAppsOwnRoutesReachEveryScreenOfTheManifest() throws Exception {
        // The walk runs first, so reached is complete before the comparison.
        walk(server);
        Set<String> declared = new TreeSet<>();
        // GET_ACTIVITIES fills activities with every declared screen; their names must be full
        // class names to match what open() records.
        for (ActivityInfo activity : StartSupport.app().getPackageManager()
                .getPackageInfo(StartSupport.app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(activity.name);
        }
        assertEquals(declared, reached);
    }

    private void walk(ShareStandIn server) throws Exception {
        FollowApplication app = StartSupport.app();
        // A new process: no invitation kept in memory by an earlier test.
        InvitationFragment.Companion.setInvitationId(null);
        // The controller built from the launch intent is only created and started; open() then
        // waits for the app to start a splash screen, and this first controller is stopped and
        // destroyed.
        ActivityController<SplashScreenActivity> first = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().start();
        open(SplashScreenActivity.class);
        first.stop().destroy();
        tap(open(AppCompatWarningActivity.class), R.id.nextButton);
        tap(open(ProductOverviewIntroActivity.class), R.id.understandButton);
        CountryPickerActivity picker = open(CountryPickerActivity.class);
        RecyclerView countries = picker.findViewById(R.id.countryPickerRecyclerView);
        // The country list fills asynchronously, so the walk waits for at least one row before
        // clicking.
        StartSupport.await("the countries", () -> countries.getAdapter().getItemCount() > 0);
        // Without a measured size the list creates no child views, and getChildAt(0) would be
        // null.
        layOut(countries).getChildAt(0).performClick();
        layOut(countries);
        tap(picker, R.id.countryPickerNextButton);

        WebView page = loaded(open(LegalAgreementsActivity.class));
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(server.baseUrl()) : method.getName().equals("isForMainFrame") ? Boolean.TRUE : null);
        // A main-frame timeout is expected to take the app to the timeout screen, whose retry
        // button reopens the legal screen.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_TIMEOUT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_TIMED_OUT";
            }
        });
        tap(open(LegalTimeoutActivity.class), R.id.retryButton);
        page = loaded(open(LegalAgreementsActivity.class));
        // The second legal page's JavaScript interface is fetched from the shadow, as the page's
        // script would reach it.
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("fendariaAndroid");
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets invoke
        // call it even if it is not public.
        java.lang.reflect.Method post = bridge.getClass().getDeclaredMethod("postAndroidMessage", String.class);
        post.setAccessible(true);
        // An acceptance event with every agreement accepted lets the app move on to the product
        // overview.
        post.invoke(bridge, "{\"EventType\":\"Acceptance\",\"Response\":{\"AreAllAccepted\":true}}");
        tap(open(ProductOverviewActivity.class), R.id.doneButton);
        tap(open(WhatsNewInfoActivity.class), R.id.nextButton);
        tap(open(WhatsNewLandscapeActivity.class), R.id.nextButton);
        tap(open(WhatsNewNightModeActivity.class), R.id.doneButton);

        // The drawer of this dashboard stays in use while About, Contact and Help open, because
        // performIdentifierAction needs only its menu.
        NavigationView drawer = open(DashboardActivity.class).findViewById(R.id.navigationDrawerView);
        drawer.getMenu().performIdentifierAction(R.id.navAboutMenu, 0);
        open(AboutActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.navContactMenu, 0);
        open(ContactActivity.class);
        drawer.getMenu().performIdentifierAction(R.id.navHelpMenu, 0);
        open(HelpActivity.class).findViewById(R.id.frequentlyAskedQuestions).performClick();
        RecyclerView faqs = open(FaqListActivity.class).findViewById(R.id.faqRecyclerView);
        StartSupport.await("the FAQ list", () -> faqs.getAdapter() != null && faqs.getAdapter().getItemCount() > 0);
        // The first FAQ row is expected to open the web view screen.
        layOut(faqs).getChildAt(0).performClick();
        open(WebViewActivity.class);

        // Two sharers invite the follower; each link opens the invitation screen.
        UUID sam = server.addSharer("Sam", "sam", "secret");
        UUID alex = server.addSharer("Alex", "alex", "secret");
        server.addReadings(sam, 110, 120, 135);
        server.addReadings(alex, 150, 140);
        // Each link is a VIEW intent without a component, so target() resolves it through the
        // manifest's filters.
        for (UUID invitation : new UUID[] {server.invite(sam), server.invite(alex)}) {
            InvitationActivity invited = open(InvitationActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://share-secondary.example/follow?invitation=" + invitation)));
            View accept = invited.findViewById(R.id.acceptButton);
            StartSupport.await("the invitation", accept::isClickable);
            accept.findViewById(R.id.button).performClick();
            // Start Following is clicked only after the recommended settings text is filled in.
            StartSupport.await("the recommended settings", () -> invited.findViewById(R.id.sharerReco) != null
                    && ((TextView) invited.findViewById(R.id.sharerReco)).length() > 0);
            invited.findViewById(R.id.startFollowing).findViewById(R.id.button).performClick();
            open(DashboardActivity.class);
        }
        // (the dashboard reached last lists both sharers)
        DashboardActivity dashboard = lastDashboard;
        RecyclerView list = dashboard.findViewById(R.id.dashboardList);
        // At least three rows are expected: one per sharer plus the row with the help image.
        StartSupport.await("both sharers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        layOut(list);
        item(list, R.id.helpImage).findViewById(R.id.helpImage).performClick();
        open(HelpInfoActivity.class);
        // item() returns the first row holding a sharer image, so the sharer listed first is the
        // one whose screens are opened.
        item(list, R.id.sharerImage).performClick();
        Shadows.shadowOf(open(SharerDetailActivity.class)).clickMenuItem(R.id.actionSharerSettings);
        // The settings summary stays open while each setting screen opens, so all its holders can
        // be clicked in turn.
        SharerSettingsActivity summary = open(SharerSettingsActivity.class);
        summary.findViewById(R.id.urgentLowHolder).performClick();
        open(UrgentLowNotificationSettingActivity.class);
        summary.findViewById(R.id.lowHolder).performClick();
        open(LowNotificationSettingActivity.class);
        summary.findViewById(R.id.highHolder).performClick();
        open(HighNotificationSettingActivity.class);
        summary.findViewById(R.id.noDataHolder).performClick();
        open(NoDataNotificationSettingActivity.class);
        summary.findViewById(R.id.graphHeightSelector).performClick();
        open(GraphHeightSettingActivity.class);
        summary.findViewById(R.id.profile_card_holder).performClick();
        // The user picks a photo from the gallery and saves it; the chooser then also offers removal.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Pick");
        IntentFilter images = new IntentFilter(Intent.ACTION_PICK);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, images);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 × 8 bitmap compressed to PNG gives real image bytes; PNG ignores the quality value
        // of 100.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://gallery/photo/1");
        // The content resolver returns these bytes when the app opens the picked URI.
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        SharerProfileEditActivity profile = open(SharerProfileEditActivity.class);
        profile.findViewById(R.id.sharerProfileImage).performClick();
        Intent chooser = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        // The chooser result is delivered as RESULT_OK carrying the picked URI, as if the user had
        // chosen the photo.
        Shadows.shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        profile.findViewById(R.id.saveButton).performClick();
        // The summary's sharer_id is the subscription id that the repository uses to look up the
        // saved sharer.
        UUID subscription = (UUID) summary.getIntent().getSerializableExtra("sharer_id");
        // The saved photo is expected to be stored under a path ending in ".png".
        StartSupport.await("the photo saved", () -> app.repositoryProvider.getSharer(subscription).getSharerDescription().getSharer().getImagePath().endsWith(".png"));
        summary.findViewById(R.id.profile_card_holder).performClick();
        SharerProfileEditActivity again = open(SharerProfileEditActivity.class);
        ImageView photo = again.findViewById(R.id.sharerProfileImage);
        // The reopened profile screen shows the saved photo, so its image becomes a BitmapDrawable
        // once loaded.
        StartSupport.await("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
        photo.performClick();
        chooser = Shadows.shadowOf(again).getNextStartedActivityForResult().intent;
        // With a photo present, the chooser's first initial intent is expected to be the removal
        // screen, which open() asserts.
        open(RemoveSharerImageActivity.class, (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]);

        // A low reading raises an alert; its push reaches the app in the foreground.
        server.addReadings(sam, 50);
        server.addReadings(alex, 50);
        // The alert taken is the first one for the subscription whose settings were opened above.
        UUID alert = server.alertIds(subscription).get(0);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // Foreground importance makes the push take the dialog path, as in the push service tests.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Robolectric.buildService(FirebasePushService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("NotifId", alert.toString()).putExtra("SubscId", subscription.toString())
                .putExtra("DTO", "2024-01-01T00:00:00").putExtra("Type", "LowAlert")
                .putExtra("sound", "default").putExtra("message", "Sam is low")).create().startCommand(0, 1);
        open(NotificationDialogActivity.class);
    }

    /**
     * Set by open() whenever a dashboard opens; the invitation loop leaves the latest one here.
     */
    private DashboardActivity lastDashboard;

    /** The next screen of this class the app starts, created and resumed as the system would. */
    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // Started intents are drained until one targets this screen; intents for other screens
        // taken on the way are dropped.
        AtomicReference<Intent> found = new AtomicReference<>();
        StartSupport.await(screen.getSimpleName(), () -> {
            Intent intent;
            // getNextStartedActivity removes each intent from the shadow's queue, so an intent is
            // never matched twice.
            while (found.get() == null && (intent = Shadows.shadowOf(StartSupport.app()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(target(intent))) {
                    found.set(intent);
                }
            }
            return found.get() != null;
        });
        return open(screen, found.get());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        assertEquals(screen.getName(), target(intent));
        // setClassName makes even a filter-resolved intent explicit, so exactly this class is
        // built; setup() brings it to resumed and visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClassName(StartSupport.app(), screen.getName())).setup();
        T activity = controller.get();
        StartSupport.await("the screen to settle", () -> true);
        // Screens that finished go away as on a device, with their observers.
        for (ActivityController<?> shown : new ArrayList<>(screens)) {
            // The loop walks a copy of screens, so finished controllers can be removed without a
            // ConcurrentModificationException.
            if (shown.get().isFinishing()) {
                shown.pause().stop().destroy();
                screens.remove(shown);
            }
        }
        screens.add(controller);
        reached.add(screen.getName());
        // The simple name is printed, plus the page name for BaseActivity screens.
        System.out.println("screen: " + screen.getSimpleName()
                + (activity instanceof BaseActivity ? " (" + ((BaseActivity) activity).getPageName() + ")" : ""));
        if (activity instanceof DashboardActivity) {
            lastDashboard = (DashboardActivity) activity;
        }
        return activity;
    }

    /** The activity an intent reaches: its component, else what the manifest's filters resolve. */
    private static String target(Intent intent) {
        // An explicit component wins; otherwise resolveActivity matches the manifest's filters,
        // and null means no screen matched.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo resolved = StartSupport.app().getPackageManager().resolveActivity(intent, 0);
        return resolved == null ? null : resolved.activityInfo.name;
    }

    private static void tap(Activity screen, int button) {
        // Each tapped control is a layout whose clickable view has the id button.
        screen.findViewById(button).findViewById(R.id.button).performClick();
    }

    private static WebView loaded(Activity legal) throws InterruptedException {
        WebView page = legal.findViewById(R.id.eulaWebView);
        // Any loaded URL counts; the walk only needs the page started before using its client or
        // bridge.
        StartSupport.await("the legal page", () -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Exactly 480 × 4000 px is tall enough for the rows the walk clicks to be created and laid
        // out from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The first row of the list that holds a view with this id. */
    private static View item(RecyclerView list, int id) {
        // Only rows already laid out are searched; if none holds the id, an AssertionError names
        // the missing resource entry.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + list.getResources().getResourceEntryName(id) + " in the list");
    }
}
