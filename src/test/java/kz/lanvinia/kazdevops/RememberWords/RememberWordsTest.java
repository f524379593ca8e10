/*
 * Robolectric tests play Remember Words at the default stored level 1, where each round shows
 * three words. shown reads the visible fields and buttons maps the nine buttons by their word, so
 * a test can tap words by name. idle advances the main looper to run the blanking after 2000 ms
 * and the next round after 1000 ms.
 */
package kz.lanvinia.kazdevops.RememberWords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class RememberWordsTest {

    @Before
    public void sounds() {
        // Every sound gets a 50 ms media with no preparation delay, so MediaPlayer can play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(50, 0));
    }

    private static View view(RememberWordsActivity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The words in the visible fields. */
    private static List<String> shown(RememberWordsActivity activity) {
        List<String> words = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            TextView field = (TextView) view(activity, "remember_words_edit_text" + i);
            // Hidden fields are skipped, so the list's size is the round's word count.
            if (field.getVisibility() == View.VISIBLE) words.add(field.getText().toString());
        }
        return words;
    }

    /** The nine word buttons by their word. */
    private static Map<String, Button> buttons(RememberWordsActivity activity) {
        Map<String, Button> buttons = new HashMap<>();
        for (int i = 1; i <= 9; i++) {
            Button button = (Button) view(activity, "remember_words_button" + i);
            buttons.put(button.getText().toString(), button);
        }
        // Nine keys prove the button words are distinct, since a repeated word would overwrite its
        // map entry.
        assertEquals(9, buttons.size());
        return buttons;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tappingTheShownWordsBackTenTimesRaisesTheLevel() {
        RememberWordsActivity activity = Robolectric.buildActivity(RememberWordsActivity.class).setup().get();
        View done = activity.findViewById(R.id.done_image_view);
        View state = activity.findViewById(R.id.remember_words_change_game_state);
        assertFalse(view(activity, "remember_words_button1").isEnabled());
        state.performClick();
        assertTrue(view(activity, "remember_words_button1").isEnabled());
        for (int round = 1; round <= 10; round++) {
            List<String> words = shown(activity);
            // Level 1 gives three distinct words, and all of them are on the buttons.
            assertEquals(3, words.size());
            assertEquals(3, words.stream().distinct().count());
            Map<String, Button> buttons = buttons(activity);
            assertTrue(buttons.keySet().containsAll(words));
            idle(2_000);
            // After 2000 ms the three visible fields are blank.
            assertEquals(List.of("", "", ""), shown(activity));
            for (String word : words) {
                buttons.get(word).performClick();
            }
            if (round < 10) {
                assertEquals(View.VISIBLE, done.getVisibility());
                idle(1_000);
            }
        }
        // Ten rounds raise the level from 1 to 2. OK relaunches, and the new activity shows four
        // words.
        assertEquals(2, SharedPreferencesManager.getRememberWordsLevel(activity));
        assertEquals("Level 2!", ((TextView) activity.findViewById(R.id.remember_words_finished_time)).getText().toString());

        state.performClick();
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RememberWordsActivity next = Robolectric.buildActivity(RememberWordsActivity.class, intent).setup().get();
        next.findViewById(R.id.remember_words_change_game_state).performClick();
        assertEquals(4, shown(next).size());
    }

    @Test
    public void wrongEntryPlaysTheWrongSoundAndClearsTheFields() {
        RememberWordsActivity activity = Robolectric.buildActivity(RememberWordsActivity.class).setup().get();
        activity.findViewById(R.id.remember_words_change_game_state).performClick();
        List<String> words = shown(activity);
        Map<String, Button> buttons = buttons(activity);
        idle(2_000);
        // Tapping the three distinct words in reverse order fills every field but fails check,
        // which plays the wrong sound and clears the fields.
        for (int i = words.size() - 1; i >= 0; i--) {
            buttons.get(words.get(i)).performClick();
        }
        // The player's data source names the wrong sound resource; mp is read directly because the
        // test shares the activity's package.
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.wrong),
                shadowOf(activity.mp).getDataSource());
        assertEquals(List.of("", "", ""), shown(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.done_image_view).getVisibility());

        // The fields stay blank after the clear, so entering the words in the shown order now
        // completes the round.
        for (String word : words) {
            buttons.get(word).performClick();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.done_image_view).getVisibility());
    }
}
