/*
 * Drives the per-sharer settings screens as a user would and checks each saved change on the
 * server and in the app's local sharer store. Each test starts from a follower who has just
 * accepted one seeded sharer, with the summary screen open for that sharer's id. A test taps a row
 * on the summary, takes the detail screen it started through `Follower.next`, edits and saves, and
 * waits for the "Settings saved" text. It then reads the value back through the app's client, the
 * repository or the summary. Every screen opened goes through `Follower.track`, so `tearDown` can
 * destroy them all before the next test builds its app.
 */
package com.fendaria.follow.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.common.service.core.model.SubscriptionAlertSettings;
import com.fendaria.follow.mobile.StandInSupport;
import com.fendaria.follow.region3.mgdl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.UUID;

import app.follow.sharing.SharerSettings;

/** The per-sharer settings screens against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class SharerSettingsTest extends StandInSupport {
    /**
     * Created fresh in `setUp` against the `server` the base class provides, so every test starts
     * with a newly signed-up follower.
     */
    private Follower follower;
    /**
     * Id the app gave the followed sharer; the summary screen is opened with it and every server
     * or repository read-back uses it.
     */
    private UUID sharerId;
    /**
     * Kept as a controller, not just the activity, so tests can cycle the summary through pause
     * and resume after a detail screen has saved.
     */
    private ActivityController<SharerSettingsActivity> summaryScreen;
    private SharerSettingsActivity summary;

    /**
     * The order matters: the sharer must be followed and refreshed into the app before the summary
     * screen looks it up by its id.
     */
    @Before
    public void setUp() throws Exception {
        follower = new Follower(server);
        sharerId = follower.follow("Sam");
        // The summary reads the sharer from the "sharer_id" extra; tracking the controller lets
        // `closeAll` destroy it after the test.
        summaryScreen = Follower.track(Robolectric.buildActivity(SharerSettingsActivity.class,
                new Intent(follower.app, SharerSettingsActivity.class).putExtra("sharer_id", sharerId))).setup();
        summary = summaryScreen.get();
        // Lets the summary's posted work run so its subtitles are filled in before any test reads
        // them.
        Follower.settle(() -> true);
    }

    /**
     * Destroys all tracked screens so none is still alive when a later test switches day/night
     * mode.
     */
    @After
    public void tearDown() {
        Follower.closeAll();
    }

    /**
     * Checks the thresholds a newly followed sharer starts with, as the summary formats them in
     * mg/dL, with the no-data alert off.
     */
    @Test
    public void summaryShowsTheSharersThresholds() {
        assertEquals("Sam", text(summary, R.id.sharerName));
        assertEquals("55 mg/dL", text(summary, R.id.urgentLowAlertSettingsSubtitle));
        assertEquals("70 mg/dL", text(summary, R.id.lowAlertSettingsSubtitle));
        assertEquals("200 mg/dL", text(summary, R.id.highAlertSettingsSubtitle));
        assertEquals("Off", text(summary, R.id.noDataAlertSettingsSubtitle));
        assertEquals("400 mg/dL", text(summary, R.id.graphHeightSelectorSubtitle));
    }

    /**
     * Moves the low threshold to 80 and the delay to 15 minutes through the two picker dialogs,
     * then checks both copies.
     */
    @Test
    public void lowThresholdAndDelaySaveToServerAndConfirm() throws Exception {
        summary.findViewById(R.id.lowHolder).performClick();
        LowNotificationSettingActivity low = Follower.next(summary, LowNotificationSettingActivity.class);
        low.findViewById(R.id.valueHolder).performClick();
        pick("80");
        low.findViewById(R.id.timeHolder).performClick();
        pick("15 minutes");
        low.findViewById(R.id.saveButton).performClick();
        // Saving is asynchronous, so the main looper is run until the confirmation text appears or
        // 20 seconds pass; the next line then asserts it really appeared.
        Follower.settle(() -> shows(low, "Settings saved"));

        assertTrue(shows(low, "Settings saved"));
        SubscriptionAlertSettings saved = follower.serverSettings(sharerId);
        assertEquals(80, saved.getLowAlert().getMaxValue());
        // The server holds the delay as an "hh:mm:ss" string, so 15 minutes reads "00:15:00",
        // while the local settings below keep the plain minute count 15.
        assertEquals("00:15:00", saved.getLowAlert().getAlarmDelay());
        SharerSettings local = follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSettings();
        assertEquals(80, local.getLowThreshold());
        assertEquals(15, local.getLowAlertDelayMinutes());
    }

    @Test
    public void theUrgentLowThresholdSavesToServerAndShowsOnTheSummary() throws Exception {
        summary.findViewById(R.id.urgentLowHolder).performClick();
        UrgentLowNotificationSettingActivity urgentLow = Follower.next(summary, UrgentLowNotificationSettingActivity.class);
        // The lookup is scoped to the urgent-low detail view so it reaches the value holder inside
        // that section.
        urgentLow.findViewById(R.id.urgentLowSettingsDetail).findViewById(R.id.valueHolder).performClick();
        pick("50");
        urgentLow.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(urgentLow, "Settings saved"));

        assertTrue(shows(urgentLow, "Settings saved"));
        // The urgent-low threshold lives in the server's fixed-low alert, not in the low alert
        // that the previous test changed.
        assertEquals(50, follower.serverSettings(sharerId).getFixedLowAlert().getMaxValue());
        // The summary is expected to show the saved threshold only once it has been paused and
        // resumed.
        summaryScreen.pause().resume();
        assertEquals("50 mg/dL", text(summary, R.id.urgentLowAlertSettingsSubtitle));
    }

    @Test
    public void turningTheHighAlertOffSaves() throws Exception {
        summary.findViewById(R.id.highHolder).performClick();
        HighNotificationSettingActivity high = Follower.next(summary, HighNotificationSettingActivity.class);
        // The high alert starts enabled, so one click on its switch turns it off.
        high.findViewById(R.id.highSettingDetail).findViewById(R.id.alertSwitch).performClick();
        high.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(high, "Settings saved"));

        assertTrue(shows(high, "Settings saved"));
        assertFalse(follower.serverSettings(sharerId).getHighAlert().isEnabled());
        assertFalse(follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSettings().isHighThresholdEnabled());
        summaryScreen.pause().resume();
        assertEquals("Off", text(summary, R.id.highAlertSettingsSubtitle));
    }

    /**
     * Checks that opening a high-alert screen starts exactly one unnamed handler thread and that
     * destroying the screens ends it.
     */
    @Test
    public void aClosedAlertScreenEndsItsSoundThread() {
        long running = soundThreads();
        summary.findViewById(R.id.highHolder).performClick();
        Follower.next(summary, HighNotificationSettingActivity.class);
        assertEquals(running + 1, soundThreads());

        // Destroys every tracked screen, the summary included, and then waits, because the thread
        // may take a moment to quit after its screen is destroyed.
        Follower.closeAll();
        Follower.settle(() -> soundThreads() == running);
        assertEquals(running, soundThreads());
    }

    @Test
    public void theNoDataSettingSaves() throws Exception {
        summary.findViewById(R.id.noDataHolder).performClick();
        NoDataNotificationSettingActivity noData = Follower.next(summary, NoDataNotificationSettingActivity.class);
        // The no-data alert starts off, as the summary test shows, so one click on its switch
        // turns it on.
        noData.findViewById(R.id.noDataSettingDetail).findViewById(R.id.alertSwitch).performClick();
        noData.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(noData, "Settings saved"));

        assertTrue(shows(noData, "Settings saved"));
        assertTrue(follower.serverSettings(sharerId).getNoDataAlert().isEnabled());
        assertTrue(follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSettings().isNoDataEnabled());
        summaryScreen.pause().resume();
        assertEquals("On", text(summary, R.id.noDataAlertSettingsSubtitle));
    }

    /**
     * The graph height is checked only in the local settings and on the summary, since the
     * server's alert settings are not read here.
     */
    @Test
    public void theGraphHeightSaves() {
        summary.findViewById(R.id.graphHeightSelector).performClick();
        GraphHeightSettingActivity graph = Follower.next(summary, GraphHeightSettingActivity.class);
        graph.findViewById(R.id.threeHundredMgdl).performClick();
        graph.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(graph, "Settings saved"));

        assertTrue(shows(graph, "Settings saved"));
        assertEquals(300, follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSettings().getGraphPlotMax());
        summaryScreen.pause().resume();
        assertEquals("300 mg/dL", text(summary, R.id.graphHeightSelectorSubtitle));
    }

    /**
     * Appending one character at a time lets the name field's input rules see each keystroke.
     * Traced from the initial name: "Sam" plus "antha" gives "Samantha", ';' is dropped, "Jones"
     * gives "SamanthaJones" (13 characters), '/' is dropped, "Sm" reaches 15, and "ith" is
     * refused.
     */
    @Test
    public void renamingTheSharerSavesWithoutForbiddenCharactersAndPast15() {
        SharerProfileEditActivity profile = openProfile();
        EditText name = profile.findViewById(R.id.sharerProfileName);
        name.requestFocus();
        // Robolectric reports the activity's focused view only as set here.
        Shadows.shadowOf(profile).setCurrentFocus(name);
        for (char typed : "antha;Jones/Smith".toCharArray()) {
            name.getText().append(typed);
        }
        assertEquals("SamanthaJonesSm", name.getText().toString());
        profile.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(profile, "Settings saved"));

        assertTrue(shows(profile, "Settings saved"));
        assertEquals("SamanthaJonesSm", server.subscriptionDisplayName(sharerId));
        assertEquals("SamanthaJonesSm", follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSharer().getName());
    }

    /**
     * Sets the text without giving the field focus, so the save runs while the activity has no
     * focused view.
     */
    @Test
    public void savingANameWithNoFocusedViewSavesIt() {
        SharerProfileEditActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.sharerProfileName)).setText("Samantha");
        profile.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(profile, "Settings saved"));

        assertEquals("Samantha", server.subscriptionDisplayName(sharerId));
    }

    /**
     * Requesting focus, clearing the text and clearing focus again saves an empty name after an
     * edit has happened on the field.
     */
    @Test
    public void anEmptyNameIsRefusedByTheServerAndKeptOffTheDevice() {
        SharerProfileEditActivity profile = openProfile();
        EditText name = profile.findViewById(R.id.sharerProfileName);
        name.requestFocus();
        name.setText("");
        name.clearFocus();
        profile.findViewById(R.id.saveButton).performClick();
        // The failure appears as an alert dialog, not as the confirmation text, so the wait is on
        // the latest dialog instead.
        Follower.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Server Error", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The rejected save leaves the seeded name in place, both on the server and in the local
        // repository.
        assertEquals("Sam", server.subscriptionDisplayName(sharerId));
        assertEquals("Sam", follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSharer().getName());
    }

    @Test
    public void aPickedPhotoSavesAndRemovingItClearsIt() throws Exception {
        Shadows.shadowOf(follower.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Pick");
        IntentFilter images = new IntentFilter(Intent.ACTION_PICK);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        Shadows.shadowOf(follower.app.getPackageManager()).addActivityIfNotPresent(gallery);
        Shadows.shadowOf(follower.app.getPackageManager()).addIntentFilterForActivity(gallery, images);
        Uri photo = Uri.parse("content://gallery/photo/1");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Shadows.shadowOf(follower.app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));

        SharerProfileEditActivity profile = openProfile();
        profile.findViewById(R.id.sharerProfileImage).performClick();
        // The tap starts a chooser for a result; feeding that same intent back with RESULT_OK and
        // the photo URI acts as the user picking from the gallery.
        Intent chooser = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        profile.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(profile, "Settings saved"));
        String path = follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSharer().getImagePath();
        // The path is passed as the message so a failure shows where the image was actually
        // written; a saved photo is expected under "/Images/" named after the sharer's id.
        assertTrue(path, path.endsWith("/Images/" + sharerId + ".png"));

        SharerProfileEditActivity again = openProfile();
        // The reopened screen loads the saved image asynchronously; the wait is for a bitmap in
        // the image view before the tap.
        Follower.settle(() -> ((ImageView) again.findViewById(R.id.sharerProfileImage)).getDrawable() instanceof BitmapDrawable);
        again.findViewById(R.id.sharerProfileImage).performClick();
        Intent offer = Shadows.shadowOf(again).getNextStartedActivityForResult().intent;
        // Once an image exists, the chooser's first initial intent is expected to be the removal
        // entry, which is launched directly here.
        Intent remove = ((Intent[]) offer.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        RemoveSharerImageActivity removal = Follower.track(Robolectric.buildActivity(RemoveSharerImageActivity.class, remove)).setup().get();
        // The removal activity is expected to finish as soon as it is set up, leaving a result
        // code and intent that are then handed back to the profile screen.
        assertTrue(removal.isFinishing());
        Shadows.shadowOf(again).receiveResult(offer, Shadows.shadowOf(removal).getResultCode(), Shadows.shadowOf(removal).getResultIntent());
        again.findViewById(R.id.saveButton).performClick();
        Follower.settle(() -> shows(again, "Settings saved"));

        // After the removal is saved, the image path is the empty string.
        assertEquals("", follower.app.repositoryProvider.getSharer(sharerId).getSharerDescription().getSharer().getImagePath());
    }

    /**
     * Opens the profile editor from the summary's profile card and returns it created and resumed.
     */
    private SharerProfileEditActivity openProfile() {
        summary.findViewById(R.id.profile_card_holder).performClick();
        return Follower.next(summary, SharerProfileEditActivity.class);
    }

    /** Picks the entry shown as the given text in the open picker dialog and confirms it. */
    private static void pick(String shown) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        String[] values = picker.getDisplayedValues();
        // The index in the displayed list is also passed to `setValue`, so this relies on the
        // picker's values starting at zero. A missing entry fails with the shown text and every
        // offered value.
        int at = java.util.Arrays.asList(values).indexOf(shown);
        assertTrue(shown + " in " + java.util.Arrays.toString(values), at >= 0);
        picker.setValue(at);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the confirm click run before the caller taps further.
        Follower.settle(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether any text view of the activity's window shows this text (a snackbar included). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that stops at the first text view whose text equals the given string.
     * `contentEquals` compares only the characters, so styled text still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts the live handler threads that have an empty name; the sound-thread test compares this
     * count before and after an alert screen opens and closes.
     */
    private static long soundThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof HandlerThread && thread.getName().isEmpty() && thread.isAlive()).count();
    }
}
