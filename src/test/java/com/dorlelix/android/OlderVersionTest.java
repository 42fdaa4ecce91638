package com.dorlelix.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlelix.android.Settings.DorlelixSettingsManager;
import com.dorlelix.android.Settings.FavoritesUtils;
import com.dorlelix.android.Settings.SavedDorlelixSettings;
import com.dorlelix.android.backend.ModuleDefinition;
import com.dorlelix.android.backend.SneakyModulePurchaseManager;
import com.dorlelix.android.drawers.rhs_pane_stuff.length.DurationValidator;
import com.dorlelix.android.util.DorlelixConstants;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/*the rules the older version's settings, module purchases and length drawer rest on*/
@RunWith(RobolectricTestRunner.class)
public class OlderVersionTest {

    /**
     * the length range is 20 to 90 minutes with a default of 60; the validator and volume tests
     * rest on these numbers
     */
    private static final String SLEEP = "{\"module\":\"sleep\",\"primaryColor\":\"#123456\",\"hasTODAlarm\":true,"
            + "\"hasDelayAlarm\":false,\"durationRange\":[20,90],\"defaultDuration\":60,"
            + "\"music\":{\"durationFile\":\"m.txt\",\"volume\":70,\"order\":[1,2,3],\"repeatSections\":[2,2]},"
            + "\"voice\":{\"durationFile\":\"v.txt\",\"volume\":40,\"spacingType\":\"Offsets\",\"timeline\":[[[1,10.0]],[[1,20.0]]],"
            + "\"repeatInfo\":[2],\"repeatSection\":2,\"repeatIndices\":[1,1]}}";

    /*the singletons outlive a test; each test starts from a fresh install*/
    private static <T> T fresh(Class<T> type, String field, java.util.concurrent.Callable<T> make) throws Exception {
        // the field name must match the class's static field, or getDeclaredField throws
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
        // make runs after the reset, so getInstance builds anew and reads what is stored
        return make.call();
    }

    private static SneakyModulePurchaseManager purchases(Context context) throws Exception {
        return fresh(SneakyModulePurchaseManager.class, "singleton", () -> SneakyModulePurchaseManager.getInstance(context));
    }

    private static DorlelixSettingsManager settings(Context context) throws Exception {
        return fresh(DorlelixSettingsManager.class, "singleton", () -> DorlelixSettingsManager.getInstance(context));
    }

    @Test
    public void onlyTheFreeModulesArePurchasedAndTheStoredListCannotBeEdited() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SneakyModulePurchaseManager first = purchases(context);
        assertTrue(first.isPurchased("sleep"));
        assertTrue(first.isPurchased("powernap"));
        assertFalse(first.isPurchased("focus"));

        // stored encrypted, and read back as it was written
        SharedPreferences prefs = DorlelixConstants.getPrefs(context);
        // the stored value never holds a module name in plain text
        assertFalse(prefs.getString("purchasedModules", "").contains("sleep"));
        SneakyModulePurchaseManager again = purchases(context);
        assertTrue(again.isPurchased("sleep") && again.isPurchased("powernap"));
        // only the two free modules, however often the list is read
        assertEquals(2, again.getPurchasedModules().length);

        // a list written in plain text over the encrypted one is refused
        prefs.edit().putString("purchasedModules", "sleep,powernap,focus").commit();
        try {
            purchases(context);
            fail("an edited purchase list was accepted");
        } catch (RuntimeException e) {
            // the constructor refuses the list with this exact message
            assertEquals("Security failed", e.getMessage());
        }
    }

    @Test
    public void lengthAndVolumesAreKeptPerModuleInMillisecondsAndPercent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DorlelixSettingsManager settings = settings(context);
        settings.currentModule = "sleep";

        // 1 h 30 min is stored as 90 × 60000 = 5400000 ms
        settings.setLength(1, 30);
        assertEquals(90 * 60000, settings.getLength());
        settings.setMusicVolume(70);
        settings.setVoiceVolume(40);
        // the getters return the stored volume over 100: 70 gives 0.7
        assertEquals(0.7f, settings.getMusicVolumePercent(), 1e-6);
        assertEquals(0.4f, settings.getVoiceVolumePercent(), 1e-6);

        SharedPreferences prefs = DorlelixConstants.getPrefs(context);
        // each setting's key is prefixed with the current module
        assertEquals(90 * 60000, prefs.getInt("sleep.duration_ms", -1));
        assertEquals(70, prefs.getInt("sleep.musicVolume", -1));
        assertEquals(40, prefs.getInt("sleep.voiceVolume", -1));

        // the alarm list of the first start is read back by the next one
        DorlelixSettingsManager next = settings(context);
        assertEquals(2, next.getAlarmList().size());
        assertEquals("android.resource://com.dorlelix.android/raw/digital_chick", next.getAlarmList().get(1).getAudioPath());
    }

    @Test
    public void aFavouritesFileCutShortIsNotOverwrittenWhenRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FavoritesUtils.saveNewFavorite(context, new SavedDorlelixSettings(20 * 60000, true, false, true, 70, 40, true, 70,
                "08:00", "Sunday nap", "backgrounds/powernap/bg_default.jpg", "powernap", 5));
        // the file the favourites are kept in, under the app's files
        Path file = context.getFileStreamPath("playlists_file_location").toPath();
        assertEquals(1, FavoritesUtils.retrieveFavorites(context).size());

        // a write that was cut short
        byte[] cut = Arrays.copyOf(Files.readAllBytes(file), (int) Files.size(file) / 2);
        Files.write(file, cut);
        assertTrue(FavoritesUtils.retrieveFavorites(context).isEmpty());
        // reading a broken file returns nothing and leaves its bytes as they were
        assertArrayEquals(cut, Files.readAllBytes(file));
    }

    @Test
    public void aLengthIsValidWithinTheModulesRangeBoundsIncluded() throws Exception {
        ModuleDefinition sleep = new ModuleDefinition(new ByteArrayInputStream(SLEEP.getBytes(StandardCharsets.UTF_8)));
        DurationValidator validator = new DurationValidator(sleep);
        // the upper bound of 90 minutes, in ms
        assertEquals(90 * 60000, validator.getMaxDuration());
        // bounds included: 19 min is out, 20 min in, 90 min in, 91 min out
        assertFalse(validator.isValidDuration(0, 19));
        assertTrue(validator.isValidDuration(0, 20));
        assertTrue(validator.isValidDuration(1, 30));
        assertFalse(validator.isValidDuration(1, 31));
    }

    @Test
    public void aDefinitionKeepsItsVolumesAndAMalformedOneIsRefused() throws Exception {
        ModuleDefinition sleep = new ModuleDefinition(new ByteArrayInputStream(SLEEP.getBytes(StandardCharsets.UTF_8)));
        assertEquals(70, sleep.getMusicDef().getVolumePercent());
        assertEquals(40, sleep.getVoiceDef().getVolumePercent());
        try {
            // without defaultDuration the constructor throws JSONException
            new ModuleDefinition(new ByteArrayInputStream(SLEEP.replace("\"defaultDuration\":60,", "").getBytes(StandardCharsets.UTF_8)));
            fail("a definition without its default length was read");
        } catch (JSONException e) {
            // the caller hears of it
        }
    }
}
