package app.util;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.JsonReader;

import androidx.recyclerview.widget.RecyclerView;

import support.data.model.Entry;
import support.data.model.WrappedException;

import support.ui.app.Component;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CommonUtils {

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so no
     * result or error reaches the caller.
     */
    public static void putStringPref(SharedPreferences preferences, String expression, String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, expression);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The value is stored before checkedValue is tested, so a null checkedValue still leaves the
     * write applied and then throws.
     */
    public static void putStringPrefAndCheck(SharedPreferences preferences, String expression, String key, String value, String checkedValue, String checkedName) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, expression);
        editor.putString(key, value);
        editor.apply();
        Intrinsics.checkNotNullParameter(checkedValue, checkedName);
    }

    public static void putLongPref(SharedPreferences preferences, String expression, String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, expression);
        editor.putLong(key, value);
        editor.apply();
    }

    public static StringBuilder fromString(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder fromStringPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * No separator is added: "item " and 7 give "item 7". Capacity only sizes the buffer, and a
     * negative one throws.
     */
    public static WrappedException newWrappedException(int capacity, String message, int itemId, Throwable cause) {
        return WrappedException.of(new StringBuilder(capacity).append(message).append(itemId).toString(), cause);
    }

    public static void putBooleanPref(SharedPreferences preferences, String expression, String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, expression);
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A null value appears as the text "null".
     */
    public static String concatObject(String prefix, Component value, String suffix) {
        return prefix + value + suffix;
    }

    public static String buildStringWithLong(int capacity, String prefix, long value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    /**
     * Example: value 5, origin 1, scale 2 and offset 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String buildStringWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static StringBuilder fromChar(char value) {
        return new StringBuilder().append(value);
    }

    public static String appendObjectAndString(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static Entry.Builder createBuilderWithId(int id) {
        Entry.Builder builder = new Entry.Builder();
        builder.setId(id);
        return builder;
    }

    /**
     * The simple name is written twice, so String.class with " / " and "!" yields "String /
     * String!".
     */
    public static String appendClassSimpleName(Class<?> cls, StringBuilder builder, String separator, String suffix) {
        builder.append(cls.getSimpleName());
        builder.append(separator);
        builder.append(cls.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String description) {
        builder.append(parser.getPositionDescription());
        builder.append(description);
        return builder.toString();
    }

    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.A());
        return builder.toString();
    }

    public static String readName(JsonReader jsonReader) throws IOException {
        String name = jsonReader.nextName();
        name.hashCode();
        return name;
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    /**
     * Example: "w=", 3, ",h=", 4 gives "w=3,h=4".
     */
    public static String concatMixed(String label1, int value1, String label2, int value2) {
        return label1 + value1 + label2 + value2;
    }

    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }

    public static String concatUri(String prefix, Uri value) {
        return prefix + value;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Puts run in order, so a repeated key keeps the later value; if key1 equals key4, value4
     * remains.
     */
    public static void putFourEntries(int value1, HashMap<String, Integer> map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    /**
     * Sum and product wrap on int overflow. Example: "a" hashes to 97, so offset 3 and multiplier
     * 31 give 100 * 31 = 3100.
     */
    public static int addHash(String value, int offset, int multiplier) {
        return (value.hashCode() + offset)*multiplier;
    }
}
