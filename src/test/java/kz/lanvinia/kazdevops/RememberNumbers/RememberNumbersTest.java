/*
 * Robolectric tests drive the Remember Numbers level screen and game only through clicks, and read
 * the results from views and stored levels. game opens the game with the Intent the level screen
 * starts for level 1, so the activity gets the same extras as in the app. Time moves only when
 * idle advances the main looper, so each test controls when delayed posts such as the blanking or
 * the next round run. The @Before hook gives every sound a short media, so the game's MediaPlayer
 * can play under Robolectric.
 */
package kz.lanvinia.kazdevops.RememberNumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class RememberNumbersTest {

    @Before
    public void sounds() {
        // MediaInfo takes the duration and the preparation delay in ms. The provider answers the
        // same for every data source, the right and the wrong sound alike.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    /**
     * Looks views up by resource name, which lets the tests loop over numbered ids.
     */
    private static View view(RememberNumbersActivity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(RememberNumbersActivity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /** Opens the game as the level screen does for level 1. */
    private RememberNumbersActivity game() {
        RememberNumbersLevelActivity levels = Robolectric.buildActivity(RememberNumbersLevelActivity.class).setup().get();
        levels.findViewById(R.id.remember_numbers_level_1).performClick();
        Intent intent = shadowOf(levels).getNextStartedActivity();
        return Robolectric.buildActivity(RememberNumbersActivity.class, intent).setup().get();
    }

    /** The digits shown now in the first four fields. */
    private static String shown(RememberNumbersActivity activity) {
        // Blank fields add nothing, so after the blanking the result is the empty string.
        String digits = "";
        for (int i = 1; i <= 4; i++) {
            digits += text(activity, "remember_number_edit_text" + i);
        }
        return digits;
    }

    /** Taps each digit on the keypad, whose buttons 1..10 carry 1..9 and 0. */
    private static void enter(RememberNumbersActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Maps a digit to its key: '0' goes to button 10 and any other digit d to button d,
            // for example '7' to remember_numbers_button7.
            view(activity, "remember_numbers_button" + (digit == '0' ? 10 : digit - '0')).performClick();
        }
    }

    private static void idle(long millis) {
        // Runs every main-looper post that falls due within millis; idle(0) runs only those due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void levelScreenUnlocksStoredLevelsAndStartsTheGame() {
        // With stored level 3, exactly levels 1 to 3 of the fifteen are enabled. Level 3 starts
        // the game with four digits, 700 ms and repeatable set.
        SharedPreferencesManager.setRememberNumbersLevel(RuntimeEnvironment.getApplication(), 3);
        RememberNumbersLevelActivity activity = Robolectric.buildActivity(RememberNumbersLevelActivity.class).setup().get();
        for (int level = 1; level <= 15; level++) {
            Button button = activity.findViewById(activity.getResources()
                    .getIdentifier("remember_numbers_level_" + level, "id", activity.getPackageName()));
            assertEquals(level <= 3, button.isEnabled());
        }

        activity.findViewById(R.id.remember_numbers_level_3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RememberNumbersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("length", 0));
        assertEquals(700, intent.getIntExtra("delayMillis", 0));
        assertTrue(intent.getBooleanExtra("repeatable", false));
    }

    @Test
    public void closeAndToolbarHomeFinishTheGame() {
        RememberNumbersActivity closed = game();
        closed.findViewById(R.id.remember_number_close_button).performClick();
        assertTrue(closed.isFinishing());

        RememberNumbersActivity home = game();
        // The game shows the up arrow, and selecting android.R.id.home finishes it just as the
        // close button does.
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tenRightRoundsRaiseTheLevelAndOkRelaunchesWithItsSettings() {
        RememberNumbersActivity activity = game();
        View done = activity.findViewById(R.id.done_image_view);
        // idle(0) runs the posts due at once after Start, before the first digits are read.
        activity.findViewById(R.id.remember_numbers_change_game_state).performClick();
        idle(0);
        for (int round = 1; round <= 10; round++) {
            String digits = shown(activity);
            assertTrue(digits.matches("[0-9]{4}"));
            // One second is enough for the digits to be blanked, as the next assertion checks.
            idle(1_000);
            assertEquals("", shown(activity));
            enter(activity, digits);
            // The tenth entry ends the game instead of showing the mark and dealing another round,
            // so the wait is skipped.
            if (round < 10) {
                assertEquals(View.VISIBLE, done.getVisibility());
                idle(1_000);
            }
        }
        // Ten right rounds at level 1 store level 2. OK then relaunches with level 2's extras:
        // still four digits, but 1000 ms.
        assertEquals(2, SharedPreferencesManager.getRememberNumbersLevel(activity));
        assertEquals("Level 2!", text(activity, "remember_number_finished_time"));

        activity.findViewById(R.id.remember_numbers_change_game_state).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("length", 0));
        assertEquals(1000, next.getIntExtra("delayMillis", 0));
        assertTrue(next.getBooleanExtra("repeatable", false));
    }

    @Test
    public void wrongEntryDoesNothingMoreAndClearRemovesTheLastDigit() {
        RememberNumbersActivity activity = game();
        activity.findViewById(R.id.remember_numbers_change_game_state).performClick();
        idle(0);
        String digits = shown(activity);
        idle(1_000);
        // Changes only the last digit, to '2' if it was '1' and to '1' otherwise, so the entry
        // always differs; for example 4071 becomes 4072.
        String wrong = digits.substring(0, 3) + (digits.charAt(3) == '1' ? "2" : "1");
        enter(activity, wrong);
        // Even after five seconds the wrong entry stays in the fields and no done mark appears.
        idle(5_000);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.done_image_view).getVisibility());
        assertEquals(wrong, shown(activity));

        // The clear key removes only the last digit, and re-entering the right one completes the
        // round.
        activity.findViewById(R.id.clearLastDigitButton).performClick();
        assertEquals(wrong.substring(0, 3), shown(activity));
        enter(activity, digits.substring(3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done_image_view).getVisibility());
    }

    @Test
    public void pauseDisablesTheKeypadRestartClearsAndInfoTogglesTheDescription() {
        RememberNumbersActivity activity = game();
        View state = activity.findViewById(R.id.remember_numbers_change_game_state);
        View key = view(activity, "remember_numbers_button1");
        // The keypad is disabled before Start and while paused, and the state button cycles Start,
        // Pause, Continue, Pause.
        assertFalse(key.isEnabled());
        state.performClick();
        assertTrue(key.isEnabled());
        state.performClick();
        assertEquals("Continue", text(activity, "remember_numbers_change_game_state"));
        assertFalse(key.isEnabled());
        state.performClick();
        assertEquals("Pause", text(activity, "remember_numbers_change_game_state"));
        assertTrue(key.isEnabled());

        // The restart button stands between close and info in the tool bar.
        ((ViewGroup) activity.findViewById(R.id.remember_number_game_tool_layout)).getChildAt(1).performClick();
        assertEquals("", shown(activity));
        assertEquals("Start", text(activity, "remember_numbers_change_game_state"));
        assertFalse(key.isEnabled());
        // After a restart no pending post may refill the fields, which the half-second wait
        // checks.
        idle(500);
        assertEquals("", shown(activity));

        View info = activity.findViewById(R.id.remember_number_info_button);
        info.performClick();
        // Info shows the description and hides the keypad table; a second tap sets the description
        // back to GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remember_numbers_main_description).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.remember_numbers_table_layout).getVisibility());
        info.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.remember_numbers_main_description).getVisibility());
    }
}
