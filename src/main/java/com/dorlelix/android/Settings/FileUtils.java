package com.dorlelix.android.Settings;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Util functions for dealing with files
 *
 */
public final class FileUtils {

    /**
     * Saves a serializable object to a private app file with the given name
     *
     * @param object Object to be saved to file
     * @param filePath Name of the file where the object will be stored
     */
    public static void writeObjectToFile(Context context,
                                         Serializable object,
                                         String filePath ) {
        FileOutputStream fileOut;
        ObjectOutputStream objectOut = null;

        // Write to a new file first: the old one is replaced only once the new one is complete
        context.deleteFile(filePath + ".new");

        try {
            fileOut = context.openFileOutput(filePath + ".new", Context.MODE_PRIVATE);
            objectOut =  new ObjectOutputStream(fileOut);

            // Write the object to the file
            objectOut.writeObject(object);
            // Pushes the object stream's buffered bytes into fileOut, so the sync below covers all
            // of them.
            objectOut.flush();
            // Flush the file contents to disk
            fileOut.getFD().sync();
            // On Android's Linux file system the rename replaces the old file in one step, so a
            // reader gets either the old or the new content.
            context.getFileStreamPath(filePath + ".new").renameTo(context.getFileStreamPath(filePath));
        } catch (IOException e) {
            // The file under filePath is untouched here; a partial ".new" is deleted at the next
            // write.
            e.printStackTrace();
        } finally {
            // Closing objectOut also closes the underlying fileOut.
            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads a saved serializable object from file.
     *
     * @param filePath Name of the file from which to retrieve the saved object
     * @return Serializable object saved at filePath. null if doesn't exist
     */
    public static Serializable readObjectFromFile( Context context,
                                                   String filePath ) {
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;

        // Serializable object retrieved from selected file
        Serializable object;

        try {
            // Read the object from the file
            fileIn = context.getApplicationContext().openFileInput(filePath);
            objectIn =  new ObjectInputStream(fileIn);

            // Returns whatever Serializable the file holds; callers cast it to the type they
            // expect.
            object = (Serializable) objectIn.readObject();

            return object;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing file, an unreadable one and an unknown class all end here as null, so callers
        // cannot tell them apart.
        return null;
    }

    /**
     * Takes a full path, unlike the methods above, which take names inside the app's private
     * files. A null or empty path does nothing, and a failed delete is ignored.
     */
    public static void deleteFile(Context context, String filePath) {
        if (filePath != null && filePath.length() > 0) {
            Uri itemToRemove = Uri.parse(filePath);
            File file = new File(itemToRemove.toString());
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
