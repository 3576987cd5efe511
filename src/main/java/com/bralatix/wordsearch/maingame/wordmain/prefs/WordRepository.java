/*
 * Keeps every language's word list in one SQLite table and hands out random words in the saved
 * language. The helper's onCreate runs only when the database file does not exist yet: it creates
 * the table and loads one raw resource per language code. After that, open must be called before
 * getWords, and close releases the helper's connection.
 */
package com.bralatix.wordsearch.maingame.wordmain.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralatix.wordsearch.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The words of every language in one SQLite table, filled on first open from res/raw/words_CODE,
 * one list per code of R.array.language_codes.
 */
public class WordRepository {
    private static final String DATABASE_NAME = "words.db";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public WordRepository(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Rows have no key, so a word listed twice in a resource is stored twice.
                db.execSQL("CREATE TABLE words (language TEXT NOT NULL, word TEXT NOT NULL)");
                for (String code : WordRepository.this.context.getResources().getStringArray(R.array.language_codes)) {
                    insertWords(db, code);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private void insertWords(SQLiteDatabase db, String code) {
        // Looks up the raw resource by name at run time; a code with no matching file yields id 0,
        // and openRawResource then throws.
        int id = context.getResources().getIdentifier("words_" + code, "raw", context.getPackageName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(id), StandardCharsets.UTF_8))) {
            // One ContentValues is reused: each line overwrites the word value, while the language
            // value stays set for the whole file.
            ContentValues values = new ContentValues();
            values.put("language", code);
            String word;
            // Every line becomes a row, blank lines included.
            while ((word = reader.readLine()) != null) {
                values.put("word", word);
                db.insert("words", null, values);
            }
        } catch (IOException e) {
            // Thrown out of onCreate, this keeps the helper from recording the database as
            // created.
            throw new IllegalStateException("Cannot read the words of " + code, e);
        }
    }

    public void open() {
        // On a fresh install the first call runs onCreate and so reads every word file before
        // returning.
        database = helper.getWritableDatabase();
    }

    /** Up to count words, in random order, of the language saved on the start screen. */
    public String[] getWords(int count) {
        // Falls back to en when no language was saved.
        String language = PreferenceReader.get(context, context.getString(R.string.pref_key_language), "en");
        try (Cursor cursor = database.rawQuery("SELECT word FROM words WHERE language = ? ORDER BY RANDOM() LIMIT ?",
                new String[] {language, String.valueOf(count)})) {
            // Sized from the cursor, so a language with fewer than count words gives a shorter
            // array, and a language with no rows gives an empty one.
            String[] words = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); ++i) {
                words[i] = cursor.getString(0);
            }
            return words;
        }
    }

    public void close() {
        helper.close();
    }
}
