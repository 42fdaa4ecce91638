package com.dorlelix.android.Settings;

import android.content.Context;

import java.util.ArrayList;

/**
 * Class for managing writing and retrieving of favorites from file
 *
 */
public class FavoritesUtils {
    /**
     * A name in the app's private files; while writing, FileUtils also uses this name plus ".new".
     */
    private static final String FAVORITES_FILENAME = "playlists_file_location";

    /**
     * Adds the new favorite and writes the favorites list back into favorites file.
     */
    public static void saveNewFavorite(Context context, SavedDorlelixSettings newFavorite) {
        // The whole list is read, changed and rewritten; a null favorite still rewrites the file
        // unchanged.
        ArrayList<SavedDorlelixSettings> favorites = retrieveFavorites(context);
        if (newFavorite != null) {
            favorites.add(newFavorite);
        }

        FileUtils.writeObjectToFile(context, favorites, FAVORITES_FILENAME);
    }

    public static void updateFavorite(Context context, ArrayList<SavedDorlelixSettings> favorites) {
        // A null list is ignored and the file is left as it is.
        if(favorites != null) {
            FileUtils.writeObjectToFile(context, favorites, FAVORITES_FILENAME);
        }
    }

    public static void deleteFavorite(Context context, int favoriteNum) {
        ArrayList<SavedDorlelixSettings> favorite = retrieveFavorites(context);
        // An index at or above the size is skipped, but the file is still rewritten. A negative
        // index makes remove throw.
        if (favoriteNum < favorite.size()) {
            favorite.remove(favoriteNum);
        }

        FileUtils.writeObjectToFile(context, favorite, FAVORITES_FILENAME);
    }

    /**
     * Retrieves the list of previous favorite objects
     */
    @SuppressWarnings("unchecked")
    // Return list of favorites retrieved from file
    public static ArrayList<SavedDorlelixSettings> retrieveFavorites(Context context) {
        // Unchecked cast: the file must hold an ArrayList, or this throws ClassCastException.
        ArrayList<SavedDorlelixSettings> favorites = (ArrayList<SavedDorlelixSettings>)
                FileUtils.readObjectFromFile(context, FAVORITES_FILENAME);
        // No favorites list exists yet in file system (a file that cannot be read is left as it is)
        if (favorites == null) {
            favorites = new ArrayList<SavedDorlelixSettings>();
            if (!context.getFileStreamPath(FAVORITES_FILENAME).exists()) {
                FileUtils.writeObjectToFile(context, favorites, FAVORITES_FILENAME);
            }
        }
        // Favorites list pulled from file system. Return list
        return favorites;
    }
}
