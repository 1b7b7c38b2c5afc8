/*
 * Static helpers that find a child view inside a cached container after a non-null check, read the
 * first Realm object of a type, do small arithmetic and list lookups, and build strings by
 * concatenation.
 */
package app.view.helpers;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fendaria.follow.presentation.detail.SharerDetailFragment;
import com.fendaria.follow.presentation.settings.NoDataNotificationSettingActivity;
import com.fendaria.follow.presentation.settings.UrgentLowNotificationSettingActivity;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers for view lookups and string building.
 */
public class ViewHelpers {

    /**
     * Shifts by fromRange, scales by toRange, then adds offset: value 5, fromRange 2, toRange 3,
     * offset 1 gives (5-2)*3+1 = 10.
     */
    public static float scaleOffset(float value, float fromRange, float toRange, float offset) {
        return ((value - fromRange) * toRange) + offset;
    }

    public static int lengthPlus(String str, int num) {
        // String.valueOf turns null into "null", so lengthPlus(null, 1) returns 5.
        return String.valueOf(str).length() + num;
    }

    /**
     * errorMsg is the text of the failure thrown when the container id is not found; otherwise the
     * child is looked up inside that container and may be null.
     */
    public static View findDetailView(SharerDetailFragment frag, int containerId, String errorMsg, int subViewId) {
        View container = frag.findCachedViewById(containerId);
        Intrinsics.checkNotNullExpressionValue(container, errorMsg);
        return container.findViewById(subViewId);
    }

    public static View findNoDataSettingView(NoDataNotificationSettingActivity activity, int containerId, String errorMsg, int subViewId) {
        View container = activity.findCachedViewById(containerId);
        Intrinsics.checkNotNullExpressionValue(container, errorMsg);
        return container.findViewById(subViewId);
    }

    /**
     * Same lookup as above, through the activity's findCachedView.
     */
    public static View findUrgentLowSettingView(UrgentLowNotificationSettingActivity activity, int containerId, String errorMsg, int subViewId) {
        View container = activity.findCachedView(containerId);
        Intrinsics.checkNotNullExpressionValue(container, errorMsg);
        return container.findViewById(subViewId);
    }

    public static Object queryRealmFirst(Realm realm, String queryId, Class modelType) {
        // queryId only labels the failure when realm is null; the query has no filter, so the
        // first stored object of modelType, or null, is returned.
        Intrinsics.checkNotNullParameter(realm, queryId);
        return realm.where(modelType).findFirst();
    }

    public static <T> T getFromEnd(List<T> list, int offsetFromEnd) {
        // offsetFromEnd must be negative: -1 gives the last element, and 0 throws
        // IndexOutOfBoundsException.
        return list.get(list.size() + offsetFromEnd);
    }

    public static String concatStringInt(int bufSize, String str, int num) {
        // bufSize is only the builder's starting capacity; longer results still grow.
        return new StringBuilder(bufSize).append(str).append(num).toString();
    }

    public static String concatThreeStrings(int bufSize, String a, String b, String c) {
        return new StringBuilder(bufSize).append(a).append(b).append(c).toString();
    }

    public static String appendCanonicalName(Class cls, StringBuilder sb, String suffix) {
        // getCanonicalName returns null for local and anonymous classes, which appends "null"; the
        // returned string is the whole builder, earlier content included.
        sb.append(cls.getCanonicalName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatLong(String str, long num) {
        return str + num;
    }

    public static String concatFragment(String prefix, Fragment obj, String suffix) {
        // obj is rendered with toString, or as "null" when it is null.
        return prefix + obj + suffix;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendIntAndString(StringBuilder sb, int num, String str) {
        sb.append(num);
        sb.append(str);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String formatArgs(Object[] args, int argCount, String format, String name) {
        // Arrays.copyOf truncates args to argCount or pads with nulls: args {"a"} with argCount 2
        // passes "a" and null.
        String result = String.format(format, Arrays.copyOf(args, argCount));
        Intrinsics.checkNotNullExpressionValue(result, name);
        return result;
    }

    public static StringBuilder newBuilderFour(int bufSize, String a, String b, String c, String d) {
        // Returns the builder itself, so callers can keep appending.
        return new StringBuilder(bufSize).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilderFrom(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderStringIntString(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void appendWithChar(StringBuilder sb, String a, char b, String c) {
        // The char is appended as a character, not as its numeric code.
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendTriple(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendQuad(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String concatQuadWithCapacity(int bufSize, String a, String b, String c, String d) {
        return new StringBuilder(bufSize).append(a).append(b).append(c).append(d).toString();
    }

    public static String concatInt(String str, int num) {
        return str + num;
    }

    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

}
