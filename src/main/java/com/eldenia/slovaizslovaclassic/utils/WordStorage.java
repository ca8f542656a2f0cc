/*
 * Keeps the player's dictionary changes in a SQLite table with one row per word and language. Each
 * method builds a new open helper and opens the database in try-with-resources, so it is closed
 * again on return. A RuntimeException is logged and turned into a failure result: nothing, null or
 * false. prepareStorage forces the first open, loadWords maps rows back to DictionaryWordData, and
 * saveWords upserts a batch.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldenia.slovaizslovaclassic.model.DictionaryWordData;

import java.util.ArrayList;
import java.util.List;

/** The user's dictionary changes (added, edited and removed words), kept in a database. */
public abstract class WordStorage {

    private static SQLiteOpenHelper helper(Context context) {
        return new SQLiteOpenHelper(context, "user_words.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The (word, language) primary key is what lets CONFLICT_REPLACE in saveWords
                // overwrite an earlier entry; the flags are stored as INTEGER 0 or 1.
                db.execSQL("CREATE TABLE words (word TEXT NOT NULL, language TEXT NOT NULL, hint TEXT, common INTEGER, user INTEGER, removed INTEGER, levels INTEGER, PRIMARY KEY (word, language))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens (and creates) the database; a failure is logged. */
    public static void prepareStorage(Context context) {
        try (SQLiteDatabase db = helper(context).getWritableDatabase()) {
            // getWritableDatabase is what creates the file and runs onCreate; this call only
            // completes the open.
            db.getVersion();
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
    }

    /** The stored words of one language, or of all when language is null; null when the database is out of reach. */
    public static List<DictionaryWordData> loadWords(Context context, String language) {
        // The cursor is a resource too and is closed before the database, in reverse order.
        try (SQLiteDatabase db = helper(context).getReadableDatabase();
             Cursor c = language == null
                     ? db.rawQuery("SELECT word, hint, common, user, removed, levels, language FROM words", null)
                     : db.rawQuery("SELECT word, hint, common, user, removed, levels, language FROM words WHERE language = ?", new String[]{language})) {
            List<DictionaryWordData> words = new ArrayList<>();
            while (c.moveToNext()) {
                // The column indexes follow the SELECT order, and any nonzero flag reads as true.
                words.add(new DictionaryWordData(c.getString(0), c.getString(1), c.getInt(2) != 0, c.getInt(3) != 0,
                        c.getInt(4) != 0, c.getInt(5) != 0, c.getString(6)));
            }
            return words;
        } catch (RuntimeException e) {
            Logger.logException(e);
            // Returning null tells a failure apart from a language with no stored words, which
            // gives an empty list.
            return null;
        }
    }

    /** Stores the words, replacing earlier entries of the same word and language. */
    public static boolean saveWords(Context context, List<DictionaryWordData> words) {
        try (SQLiteDatabase db = helper(context).getWritableDatabase()) {
            // The whole batch is one transaction: either all rows are written or none are.
            db.beginTransaction();
            try {
                for (DictionaryWordData w : words) {
                    ContentValues v = new ContentValues();
                    v.put("word", w.word);
                    v.put("language", w.language);
                    v.put("hint", w.hint);
                    v.put("common", w.isCommonWord);
                    v.put("user", w.isUserWord);
                    v.put("removed", w.isRemoved);
                    v.put("levels", w.isLevelsWord);
                    // On a key clash, REPLACE deletes the old row and inserts the new one.
                    db.insertWithOnConflict("words", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
                // If the loop throws, this is skipped and endTransaction rolls the batch back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (RuntimeException e) {
            Logger.logException(e);
            return false;
        }
    }
}
