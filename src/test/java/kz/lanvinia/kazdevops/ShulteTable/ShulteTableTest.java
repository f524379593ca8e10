/*
 * Robolectric tests play the Schulte table through its level screen and its game, by clicks and by
 * advancing the main looper. game stores level 2 and opens the game with the Intent the level
 * screen starts, which asks for a 4 by 4 board and 20000 ms. cells walks the table row by row, and
 * board maps each number to its button and fails on a repeat. order records the layout, so a
 * restart can be shown to reshuffle. Timer, pause and timeout are tested by idling the looper for
 * given spans.
 */
package kz.lanvinia.kazdevops.ShulteTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class ShulteTableTest {

    @Before
    public void sounds() {
        // Gives every sound a 50 ms media with no preparation delay, so MediaPlayer can play under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    /** Opens the game as the level screen does for stored level 2. */
    private ShulteTableActivity game() {
        // Storing level 2 first unlocks level 2 on the level screen, as it would be in the app.
        SharedPreferencesManager.setShulteTableLevel(RuntimeEnvironment.getApplication(), 2);
        ShulteTableLevelActivity levels = Robolectric.buildActivity(ShulteTableLevelActivity.class).setup().get();
        levels.findViewById(R.id.shulte_table_level_2).performClick();
        Intent intent = shadowOf(levels).getNextStartedActivity();
        return Robolectric.buildActivity(ShulteTableActivity.class, intent).setup().get();
    }

    /** The board's buttons, row by row. */
    private static List<Button> cells(ShulteTableActivity activity) {
        List<Button> cells = new ArrayList<>();
        ViewGroup table = activity.findViewById(R.id.shulte_table_table_layout);
        // Each table child is a row and each row child a cell button, so the list follows the
        // visible order.
        for (int i = 0; i < table.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                cells.add((Button) row.getChildAt(j));
            }
        }
        return cells;
    }

    /** Each number of the board, once, with its button. */
    private static TreeMap<Integer, Button> board(ShulteTableActivity activity) {
        TreeMap<Integer, Button> board = new TreeMap<>();
        for (Button button : cells(activity)) {
            // put returns the previous button for a repeated number, so assertNull fails on any
            // duplicate. The TreeMap keeps the numbers sorted for firstKey and lastKey.
            assertNull(board.put(Integer.valueOf(button.getText().toString()), button));
        }
        return board;
    }

    private static String text(ShulteTableActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs every main-looper post due within millis, which drives the game timer and the
        // progress bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void levelScreenUnlocksStoredLevelsAndStartsTheGame() {
        // Stored level 3 unlocks levels 1 to 3, which show their numbers; locked levels show no
        // text.
        SharedPreferencesManager.setShulteTableLevel(RuntimeEnvironment.getApplication(), 3);
        ShulteTableLevelActivity activity = Robolectric.buildActivity(ShulteTableLevelActivity.class).setup().get();
        for (int level = 1; level <= 15; level++) {
            Button button = activity.findViewById(activity.getResources()
                    .getIdentifier("shulte_table_level_" + level, "id", activity.getPackageName()));
            assertEquals(level <= 3, button.isEnabled());
            assertEquals(level <= 3 ? String.valueOf(level) : "", button.getText().toString());
        }

        activity.findViewById(R.id.shulte_table_level_2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShulteTableActivity.class.getName(), intent.getComponent().getClassName());
        // Level 2 asks for a 4 by 4 board and 20000 ms.
        assertEquals(4, intent.getIntExtra("dimension", 0));
        assertEquals(20_000L, intent.getLongExtra("time", 0));

        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void levelFifteenHasTheShortestTimeFromTheLevelScreenAndOnReplay() {
        SharedPreferencesManager.setShulteTableLevel(RuntimeEnvironment.getApplication(), 15);
        ShulteTableLevelActivity levels = Robolectric.buildActivity(ShulteTableLevelActivity.class).setup().get();
        // Level 15 asks for a 7 by 7 board and 75000 ms, the same time the relaunch from its
        // game-over screen asks for again.
        levels.findViewById(R.id.shulte_table_level_15).performClick();
        Intent intent = shadowOf(levels).getNextStartedActivity();
        assertEquals(7, intent.getIntExtra("dimension", 0));
        assertEquals(75_000L, intent.getLongExtra("time", 0));

        ShulteTableActivity activity = Robolectric.buildActivity(ShulteTableActivity.class, intent).setup().get();
        activity.findViewById(R.id.shulte_table_change_game_state).performClick();
        // Idling the full 75000 ms runs out the timer and shows Game over.
        idle(75_000);
        assertEquals("Game over", text(activity, R.id.shulte_table_finished_time));
        activity.findViewById(R.id.shulte_table_change_game_state).performClick();
        assertEquals(75_000L, shadowOf(activity).getNextStartedActivity().getLongExtra("time", 0));
    }

    @Test
    public void closeAndToolbarHomeFinishTheGame() {
        ShulteTableActivity closed = game();
        closed.findViewById(R.id.shulte_table_close_button).performClick();
        assertTrue(closed.isFinishing());

        ShulteTableActivity home = game();
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tappingAllNumbersInOrderWinsAndRaisesTheLevel() {
        ShulteTableActivity activity = game();
        View board = activity.findViewById(R.id.shulte_table_table_layout);
        // The board stays hidden until Start.
        assertEquals(View.INVISIBLE, board.getVisibility());
        activity.findViewById(R.id.shulte_table_change_game_state).performClick();
        assertEquals(View.VISIBLE, board.getVisibility());

        TreeMap<Integer, Button> numbers = board(activity);
        // A 4 by 4 board holds each number from 1 to 16 once.
        assertEquals(16, numbers.size());
        assertEquals(Integer.valueOf(1), numbers.firstKey());
        assertEquals(Integer.valueOf(16), numbers.lastKey());

        for (int number = 1; number <= 16; number++) {
            numbers.get(number).performClick();
            if (number < 16) {
                // Each right tap disables its button and moves the prompt to the next number; the
                // sixteenth tap ends the game instead.
                assertFalse(numbers.get(number).isEnabled());
                assertEquals("Find " + (number + 1), text(activity, R.id.shulte_table_find_number));
            }
        }
        // Winning at level 2 stores level 3 and shows Level 3!, with the state button reading OK.
        assertEquals(3, SharedPreferencesManager.getShulteTableLevel(activity));
        assertEquals("Level 3!", text(activity, R.id.shulte_table_finished_time));
        assertEquals("OK", text(activity, R.id.shulte_table_change_game_state));

        // OK relaunches the game with the stored level's settings.
        activity.findViewById(R.id.shulte_table_change_game_state).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Level 3 keeps the 4 by 4 board but cuts the time from 20000 to 18000 ms.
        assertEquals(4, next.getIntExtra("dimension", 0));
        assertEquals(18_000L, next.getLongExtra("time", 0));
    }

    @Test
    public void outOfOrderTapPlaysTheWrongSoundAndChangesNothing() {
        ShulteTableActivity activity = game();
        activity.findViewById(R.id.shulte_table_change_game_state).performClick();
        TreeMap<Integer, Button> numbers = board(activity);
        numbers.get(1).performClick();

        // After 1, tapping 3 or 16 leaves that button enabled and the prompt at Find 2, and the
        // player's data source names the wrong sound.
        for (int number : new int[] {3, 16}) {
            numbers.get(number).performClick();
            assertTrue(numbers.get(number).isEnabled());
            assertEquals("Find 2", text(activity, R.id.shulte_table_find_number));
            assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.wrong),
                    shadowOf(activity.mp).getDataSource());
        }
        // Wrong taps leave the stored level at 2.
        assertEquals(2, SharedPreferencesManager.getShulteTableLevel(activity));
    }

    @Test
    public void pauseFreezesTheBarContinueResumesAndTimeOutEndsTheGame() {
        ShulteTableActivity activity = game();
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        View state = activity.findViewById(R.id.shulte_table_change_game_state);
        View board = activity.findViewById(R.id.shulte_table_table_layout);
        // The bar's maximum equals the level's time in ms, so its progress reads elapsed ms.
        assertEquals(20_000, bar.getMax());

        state.performClick();
        idle(1_000);
        int progress = bar.getProgress();
        // One second of play puts the bar between 1000 and 1100, allowing up to 100 past the
        // second.
        assertTrue(progress >= 1_000 && progress <= 1_100);

        state.performClick();
        assertEquals("Continue", text(activity, R.id.shulte_table_change_game_state));
        // Pausing hides the board and freezes the bar through a five-second wait.
        assertEquals(View.INVISIBLE, board.getVisibility());
        idle(5_000);
        assertEquals(progress, bar.getProgress());
        View info = activity.findViewById(R.id.shulte_table_info_button);
        info.performClick();
        // Opening and closing the description while paused keeps the board hidden.
        info.performClick();
        assertEquals(View.INVISIBLE, board.getVisibility());

        state.performClick();
        assertEquals("Pause", text(activity, R.id.shulte_table_change_game_state));
        assertEquals(View.VISIBLE, board.getVisibility());
        idle(1_000);
        // After Continue the bar moves again. The next 20000 ms exceed the level's time, which
        // ends the game with the board hidden and the level unchanged.
        assertTrue(bar.getProgress() > progress);

        idle(20_000);
        assertEquals("Game over", text(activity, R.id.shulte_table_finished_time));
        assertEquals(View.INVISIBLE, board.getVisibility());
        assertEquals(2, SharedPreferencesManager.getShulteTableLevel(activity));
    }

    @Test
    public void restartReshufflesAndResetsAndInfoTogglesTheDescription() {
        ShulteTableActivity activity = game();
        activity.findViewById(R.id.shulte_table_change_game_state).performClick();
        List<String> before = order(activity);
        // Tapping 1 and idling a second leaves a running timer and a changed prompt for the
        // restart to undo.
        board(activity).get(1).performClick();
        idle(1_000);

        // The restart button stands between close and info in the tool bar.
        ((ViewGroup) activity.findViewById(R.id.shulte_table_game_tool_layout)).getChildAt(1).performClick();
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        // The bar is 0 right after the restart and still 0 a second later, so the timer is
        // stopped, not just reset.
        assertEquals(0, bar.getProgress());
        idle(1_000);
        assertEquals(0, bar.getProgress());
        assertEquals("Start", text(activity, R.id.shulte_table_change_game_state));
        assertEquals("Find 1", text(activity, R.id.shulte_table_find_number));
        TreeMap<Integer, Button> after = board(activity);
        assertEquals(16, after.size());
        assertTrue(after.get(1).isEnabled());
        // The new board again holds 1 to 16 once, with 1 enabled, in a different order.
        assertNotEquals(before, order(activity));

        View info = activity.findViewById(R.id.shulte_table_info_button);
        View description = activity.findViewById(R.id.shulte_table_main_description);
        info.performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        info.performClick();
        assertEquals(View.GONE, description.getVisibility());
        // Closing the description after a restart leaves the board hidden, since the game waits
        // for Start.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.shulte_table_table_layout).getVisibility());
    }

    private static List<String> order(ShulteTableActivity activity) {
        return cells(activity).stream().map(button -> button.getText().toString()).collect(Collectors.toList());
    }
}
