/*
 * Shared presentation utilities: glucose-range checks, trend-arrow and alarm-sound resource
 * lookups, number formatting and date arithmetic, the saved day/night choice, and action bar
 * setup. All methods are static and keep no state of their own. The day/night helpers share the
 * "DayNightOption" int preference: saveDayNightMode writes it, and getSavedDayNightMode and
 * updateDayNightMenuTitle read it. The two-argument configureActionBar goes through
 * configureActionBar$default, which fills in a default title or back icon before the full version
 * applies them. The alert-sound list builder runs the single-sound lookup over every AlarmSound
 * constant in declaration order.
 */
package com.fendaria.follow.presentation;

import android.content.Context;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseTrend;
import app.follow.sharing.AlarmSound;

import com.fendaria.follow.presentation.menu.PrefsHelperKt;
import com.fendaria.follow.presentation.utils.DisplayMode;
import com.fendaria.follow.region3.mgdl.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.IntRange;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class PresentationHelpers {

    /**
     * Returns true only for a non-null reading whose egv lies in the closed range 39 to 401.
     * IntRange includes both ends, so 39 and 401 pass while 38 and 402 fail. A null receiver or a
     * null egv gives false.
     */
    public static final boolean isValidGlucose(EstimatedGlucose receiver) {
        IntRange validRange = new IntRange(39, 401);
        Integer glucoseValue = receiver != null ? receiver.getEgv() : null;
        if (glucoseValue != null) {
            int intValue = glucoseValue;
            return validRange.getFirst() <= intValue && intValue <= validRange.getLast();
        }
        return false;
    }

    @StringRes
    public static final int getTrendArrowResId(GlucoseTrend trend) {
        @StringRes int trendArrowRes;
        // None and OutOfRange share the blank arrow. A constant with no case reaches default and
        // throws NoWhenBranchMatchedException, and a null trend throws NullPointerException at the
        // switch.
        switch (trend) {
            case None:
            case OutOfRange:
                trendArrowRes = R.string.unicode_arrow_none;
                break;
            case RisingRapidly:
                trendArrowRes = R.string.unicode_arrow_rising_rapidly;
                break;
            case Rising:
                trendArrowRes = R.string.unicode_arrow_rising;
                break;
            case RisingSlowly:
                trendArrowRes = R.string.unicode_arrow_rising_slowly;
                break;
            case Flat:
                trendArrowRes = R.string.unicode_arrow_flat;
                break;
            case FallingSlowly:
                trendArrowRes = R.string.unicode_arrow_falling_slowly;
                break;
            case Falling:
                trendArrowRes = R.string.unicode_arrow_falling;
                break;
            case FallingRapidly:
                trendArrowRes = R.string.unicode_arrow_falling_rapidly;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return trendArrowRes;
    }

    public static final String formatOneDecimal(double receiver) {
        // Locale.US fixes the decimal point as '.' with comma grouping, whatever the device
        // locale, and no trailing zero is forced: 120.0 gives "120" and 1234.56 gives "1,234.6".
        NumberFormat formatter = DecimalFormat.getInstance(Locale.US);
        formatter.setMaximumFractionDigits(1);
        return formatter.format(receiver);
    }

    public static final String differenceInSeconds(Date receiver, Date startDate) {
        // Integer division truncates toward zero, so dates 2500 ms apart give "2", and a receiver
        // 2500 ms before startDate gives "-2".
        long difference = (receiver.getTime() - startDate.getTime()) / 1000;
        return String.valueOf(difference);
    }

    /**
     * Returns a new Date and leaves receiver unchanged; minusMillis below works the same way with
     * subtraction.
     */
    public static final Date plusMillis(Date receiver, long millisecondsToAdd) {
        return new Date(receiver.getTime() + millisecondsToAdd);
    }

    public static final Date minusMillis(Date receiver, long millisecondsToSubtract) {
        return new Date(receiver.getTime() - millisecondsToSubtract);
    }

    public static final void saveDayNightMode(Context receiver, DisplayMode modeSelection) {
        // Stores the enum ordinal, so reordering the DisplayMode constants would change what
        // already saved values mean.
        PrefsHelperKt.setIntPreference(receiver, "DayNightOption", modeSelection.ordinal());
    }

    public static final int getSavedDayNightMode(Context receiver) {
        // Passes Day's ordinal as the default to getIntPreference. Callers compare the result
        // against ordinals, as updateDayNightMenuTitle does.
        return PrefsHelperKt.getIntPreference(receiver, "DayNightOption", DisplayMode.Day.ordinal());
    }

    public static final void updateDayNightMenuTitle(MenuItem receiver, Context context) {
        // The title names the mode the user can switch to: when Night is saved it shows the day
        // label, and for any other saved value it shows the night label.
        receiver.setTitle(getSavedDayNightMode(context) == DisplayMode.Night.ordinal()
                ? context.getString(R.string.toggle_day_night_mode_day)
                : context.getString(R.string.toggle_day_night_mode_night));
    }

    public final static void configureActionBar(ActionBar receiver, @StringRes int title, @DrawableRes int titleIcon) {
        // A null ActionBar is ignored, so screens without one can call this without a check.
        if (receiver != null) {
            receiver.setDisplayHomeAsUpEnabled(true);
            receiver.setDisplayShowTitleEnabled(true);
            receiver.setTitle(title);
            receiver.setHomeAsUpIndicator(titleIcon);
        }
    }

    public static void configureActionBar(ActionBar receiver, @StringRes int title) {
        // Mask 4 sets only the icon bit, so the caller's title is kept and the 0 icon is replaced
        // by ic_back.
        configureActionBar$default(receiver, title, 0, 4);
    }

    // Bits 2 and 4 of the mask select the default title and the default up icon.
    public static void configureActionBar$default(ActionBar actionBar, int title, int titleIcon, int defaultsMask) {
        // Example: mask 6 replaces both the title and the icon with app_title and ic_back, while
        // mask 0 passes both through unchanged.
        if ((defaultsMask & 2) != 0) {
            title = R.string.app_title;
        }
        if ((defaultsMask & 4) != 0) {
            titleIcon = R.drawable.ic_back;
        }
        configureActionBar(actionBar, title, titleIcon);
    }

    public static final String getAlertSoundName(Context receiver, AlarmSound alarmSound) {
        String alertSoundName;
        // Each AlarmSound maps to its localized display name. A constant with no case throws
        // NoWhenBranchMatchedException, and a null sound throws NullPointerException at the
        // switch.
        switch (alarmSound) {
            case ShortAlarm:
                alertSoundName = receiver.getString(R.string.short_alarm);
                break;
            case AlarmClockLong:
                alertSoundName = receiver.getString(R.string.alarm_clock_long);
                break;
            case AlarmClockShort:
                alertSoundName = receiver.getString(R.string.alarm_clock_short);
                break;
            case Tune:
                alertSoundName = receiver.getString(R.string.tune);
                break;
            case Doorbell:
                alertSoundName = receiver.getString(R.string.doorbell);
                break;
            case Beep:
                alertSoundName = receiver.getString(R.string.beep);
                break;
            case Dinging:
                alertSoundName = receiver.getString(R.string.dinging);
                break;
            case Dings:
                alertSoundName = receiver.getString(R.string.dings);
                break;
            case Siren1:
                alertSoundName = receiver.getString(R.string.siren_1);
                break;
            case Siren2:
                alertSoundName = receiver.getString(R.string.siren_2);
                break;
            case FireAlarm:
                alertSoundName = receiver.getString(R.string.fire_alarm);
                break;
            case TruckSiren:
                alertSoundName = receiver.getString(R.string.truck_siren);
                break;
            case BabyCry:
                alertSoundName = receiver.getString(R.string.baby_cry);
                break;
            case QuietBeeps:
                alertSoundName = receiver.getString(R.string.quiet_beeps);
                break;
            case ShortBeeps1:
                alertSoundName = receiver.getString(R.string.short_beeps_1);
                break;
            case ShortBeeps2:
                alertSoundName = receiver.getString(R.string.short_beeps_2);
                break;
            case UrgentLow:
                alertSoundName = receiver.getString(R.string.urgent_low);
                break;
            case UrgentLowAttentive:
                alertSoundName = receiver.getString(R.string.urgent_low_attentive);
                break;
            case Low:
                alertSoundName = receiver.getString(R.string.low);
                break;
            case LowAttentive:
                alertSoundName = receiver.getString(R.string.low_attentive);
                break;
            case High:
                alertSoundName = receiver.getString(R.string.high);
                break;
            case HighAttentive:
                alertSoundName = receiver.getString(R.string.high_attentive);
                break;
            case LongNoDataAttentive:
                alertSoundName = receiver.getString(R.string.long_no_data_attentive);
                break;
            case NoData:
                alertSoundName = receiver.getString(R.string.no_data);
                break;
            case NoDataAttentive:
                alertSoundName = receiver.getString(R.string.no_data_attentive);
                break;
            case Disconnected:
                alertSoundName = receiver.getString(R.string.disconnected);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return alertSoundName;
    }

    public static final ArrayList<String> getAlertSoundNames(Context receiver) {
        // Names are added in AlarmSound declaration order, so position i holds the name of the
        // constant with ordinal i, and a selected list index maps back to a constant through
        // values().
        ArrayList<String> alertList = new ArrayList();
        AlarmSound[] values = AlarmSound.values();
        for (AlarmSound it : values) {
            alertList.add(getAlertSoundName(receiver, it));
        }
        return alertList;
    }

}
