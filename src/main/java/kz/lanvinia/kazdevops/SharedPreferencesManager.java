/*
 * Static helpers that store a level for each of three games as ints in one private
 * SharedPreferences file. Each getter returns 1 when its key is absent, and each setter commits
 * synchronously and logs when the write fails. clearData resets only the Shulte table level to 1;
 * the other two levels keep their values.
 */
package kz.lanvinia.kazdevops;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferencesManager {

    private static final String TAG = SharedPreferencesManager.class.getSimpleName();

    /**
     * The name of the single preferences file shared by all three level keys.
     */
    private static final String APP_SETTINGS = "APP_SETTINGS";
    private static final String SHULTE_TABLE_KEY = "SHULTE_TABLE_LEVEL";
    private static final String REMEMBER_NUMBERS_KEY = "REMEMBER_NUMBERS_LEVEL";
    private static final String REMEMBER_WORDS_KEY = "REMEMBER_WORDS_LEVEL";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    public static int getShulteTableLevel(Context context) {
        return getSharedPreferences(context).getInt(SHULTE_TABLE_KEY, 1);
    }

    public static void setShulteTableLevel(Context context, int level) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(SHULTE_TABLE_KEY, level);

        // commit writes before returning and reports failure as false; a failure is only logged,
        // so callers carry on as if the value were saved.
        boolean result = editor.commit();
        if (!result) {
            Log.e(TAG, "Put value failed");
        }
    }

    public static int getRememberNumbersLevel(Context context) {
        // A default of 1 means a fresh install starts with level 1 unlocked.
        return getSharedPreferences(context).getInt(REMEMBER_NUMBERS_KEY,1);
    }


    public static void setRememberNumbersLevel(Context context, int level) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(REMEMBER_NUMBERS_KEY, level);

        boolean result = editor.commit();
        if (!result) {
            Log.e(TAG, "Put value failed");
        }
    }

    public static int getRememberWordsLevel(Context context) {
        return getSharedPreferences(context).getInt(REMEMBER_WORDS_KEY, 1);
    }

    public static void setRememberWordsLevel(Context context, int level) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(REMEMBER_WORDS_KEY, level);

        boolean result = editor.commit();
        if (!result) {
            Log.e(TAG, "Put value failed");
        }
    }

    /**
     * Resets only the Shulte table key, through the same committing setter.
     */
    public  static void clearData(Context context) {
        setShulteTableLevel(context,1);
    }
}
