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

    public static void putStringPref(SharedPreferences preferences, String key, String defaultValue, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, key);
        editor.putString(defaultValue, value);
        editor.apply();
    }

    public static void putStringPrefAndCheck(SharedPreferences preferences, String key, String defaultValue, String value, String checkedValue, String checkedName) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, key);
        editor.putString(defaultValue, value);
        editor.apply();
        Intrinsics.checkNotNullParameter(checkedValue, checkedName);
    }

    public static void putLongPref(SharedPreferences preferences, String key, String defaultValue, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, key);
        editor.putLong(defaultValue, value);
        editor.apply();
    }

    public static StringBuilder fromString(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder fromStringPair(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static WrappedException newWrappedException(int capacity, String message, int itemId, Throwable cause) {
        return WrappedException.of(new StringBuilder(capacity).append(message).append(itemId).toString(), cause);
    }

    public static void putBooleanPref(SharedPreferences preferences, String key, String defaultValue, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, key);
        editor.putBoolean(defaultValue, value);
        editor.apply();
    }

    public static String concatObject(String str, Component value, String str2) {
        return str + value + str2;
    }

    public static String buildStringWithLong(int capacity, String str, long value, String str2) {
        return new StringBuilder(capacity).append(str).append(value).append(str2).toString();
    }

    public static float scaleOffset(float value, float defaultValue, float scaleX, float scaleY) {
        return (value - defaultValue) * scaleX + scaleY;
    }

    public static String concatInt(String str, int value) {
        return str + value;
    }

    public static String buildStringWithInt(int capacity, String str, int value) {
        return new StringBuilder(capacity).append(str).append(value).toString();
    }

    public static StringBuilder fromChar(char value) {
        return new StringBuilder().append(value);
    }

    public static String appendObjectAndString(StringBuilder builder, String value, String str) {
        builder.append((Object) value);
        builder.append(str);
        return builder.toString();
    }

    public static Entry.Builder createBuilderWithId(int id) {
        Entry.Builder builder = new Entry.Builder();
        builder.setId(id);
        return builder;
    }

    public static String appendClassSimpleName(Class<?> cls, StringBuilder builder, String str, String str2) {
        builder.append(cls.getSimpleName());
        builder.append(str);
        builder.append(cls.getSimpleName());
        builder.append(str2);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String str, String str2) {
        builder.append(str);
        builder.append(str2);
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

    public static String concatPair(String str, String str2) {
        return str + str2;
    }

    public static String concatMixed(String str, int value1, String str2, int value2) {
        return str + value1 + str2 + value2;
    }

    public static String concatType(String str, Type type) {
        return str + type;
    }

    public static String concatUri(String str, Uri value) {
        return str + value;
    }

    public static String concatLong(String str, long value) {
        return str + value;
    }

    public static String concatTriple(String str, String str2, String value) {
        return str + str2 + value;
    }

    public static void putFourEntries(int defaultValue4, HashMap<String, Integer> map, String key1, int value1, String key2, int value2, String key3, int value3, String key4) {
        map.put(key1, defaultValue4);
        map.put(key2, value1);
        map.put(key3, value2);
        map.put(key4, value3);
    }

    public static int addHash(String value, int offset, int multiplier) {
        return (value.hashCode() + offset)*multiplier;
    }
}
