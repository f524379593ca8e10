/*
 * One Robolectric test checks SharedPreferencesManager. Every level reads 1 when nothing is
 * stored, and each setter's value comes back from its getter. clearData resets only the Schulte
 * level to 1, while the Remember Numbers and Remember Words levels keep 5 and 6.
 */
package kz.lanvinia.kazdevops;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {

    @Test
    public void levelsStartAtOneAreKeptAndClearDataResetsOnlyTheSchulteLevel() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, SharedPreferencesManager.getShulteTableLevel(context));
        assertEquals(1, SharedPreferencesManager.getRememberNumbersLevel(context));
        assertEquals(1, SharedPreferencesManager.getRememberWordsLevel(context));

        // A different value per game shows that the three levels are kept apart and one setter
        // does not overwrite another.
        SharedPreferencesManager.setShulteTableLevel(context, 4);
        SharedPreferencesManager.setRememberNumbersLevel(context, 5);
        SharedPreferencesManager.setRememberWordsLevel(context, 6);
        assertEquals(4, SharedPreferencesManager.getShulteTableLevel(context));
        assertEquals(5, SharedPreferencesManager.getRememberNumbersLevel(context));
        assertEquals(6, SharedPreferencesManager.getRememberWordsLevel(context));

        SharedPreferencesManager.clearData(context);
        assertEquals(1, SharedPreferencesManager.getShulteTableLevel(context));
        assertEquals(5, SharedPreferencesManager.getRememberNumbersLevel(context));
        assertEquals(6, SharedPreferencesManager.getRememberWordsLevel(context));
    }
}
