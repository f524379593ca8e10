/*
 * Runs the word memory game. onCreate turns the stored level into length, looks up five word
 * fields and nine word buttons by generated ids, and resets the screen through initializeGame. The
 * state button moves currentState through INITIALIZED, STARTED or CONTINUED, PAUSED and FINISHED.
 * startGame deals a round with newGame, whose handler post blanks the fields later. Each button
 * tap goes to wordsClick, which fills the fields and, once all are filled after the blanking,
 * compares them with list in check. A right entry either posts the next round or ends the game in
 * successfullyFinishedGame; because one handler carries every post, initializeGame cancels them
 * all together.
 */
package kz.lanvinia.kazdevops.RememberWords;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

/**
 * Memory game. A few random words are shown for DELAY_MILLIS and then blanked, and the player
 * taps them back in order on nine word buttons. Ten correct rounds finish the game and raise the
 * stored Remember Words level by one; each level shows one word more, up to five.
 */
public class RememberWordsActivity extends AppCompatActivity {

    @BindView(R.id.remember_words_change_game_state)
    Button remember_words_change_game_state;
    @BindView(R.id.done_image_view)
    ImageView done;
    @BindView(R.id.remember_words_finished_tv)
    TextView remember_words_finished_tv;
    @BindView(R.id.remember_words_finished_time)
    TextView remember_words_finished_time;
    @BindView(R.id.tv_remember_words)
    TextView tv_remember_words;
    @BindView(R.id.remember_words_description)
    TextView remember_words_description;
    @BindView(R.id.remember_words_main_layout)
    ConstraintLayout remember_words_main_layout;
    @BindView(R.id.remember_words_game_tool_layout)
    ConstraintLayout remember_words_game_tool_layout;
    @BindView(R.id.words_table_layout)
    TableLayout words_table_layout;
    @BindView(R.id.remember_words_edit_texts_layout)
    ConstraintLayout remember_words_edit_texts_layout;
    @BindView(R.id.remember_words_main_description)
    TextView remember_words_main_description;
    @BindView(R.id.remember_words_info_button)
    ImageButton remember_words_info_button;

    /**
     * Also the number of word fields, so editTexts always has five slots and newGame hides those
     * past length.
     */
    private final int MAXIMUM_LENGTH = 5;
    private final int BUTTONS_LENGTH = 9;
    /**
     * Time in ms the words stay visible before the blanking post runs.
     */
    private final int DELAY_MILLIS = 2000;
    /**
     * Set in onCreate from the stored level; for example level 4 gives min(6, 5) = 5.
     */
    private int length = 3;                                   //how many words a round shows
    /**
     * Counts completed rounds: wordsClick raises it after each right entry, and initializeGame
     * sets it back to 0.
     */
    private int step = 0;                                     //number of the current round

    /**
     * One of INITIALIZED, STARTED, CONTINUED, PAUSED or FINISHED. changeGameState switches on
     * these exact strings, so any other value matches no case and a tap does nothing.
     */
    private String currentState = "INITIALIZED";
    /**
     * The only live player. playSound releases it before creating the next one, and onDestroy
     * releases the last one.
     */
    MediaPlayer mp;
    /**
     * Created in onCreate, so its posts run on the thread that created the activity. It carries
     * both the blanking post and the next-round post.
     */
    Handler handler;

    /**
     * True only between the blanking and a right entry; wordsClick judges an entry only while it
     * is set.
     */
    Boolean wordsIsGone = false;
    /**
     * Whether the description panel is open; showMainDescription toggles on it.
     */
    Boolean isShown = false;

    List<String> words;
    /**
     * The words of the current round in the order they were shown, which is the order check
     * requires.
     */
    List<String> list = new ArrayList<>();
    EditText[] editTexts;
    Button[] buttons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_words);
        ButterKnife.bind(this);

        // Level 1 shows three words, each level one more, up to MAXIMUM_LENGTH.
        length = Math.min(SharedPreferencesManager.getRememberWordsLevel(this) + 2, MAXIMUM_LENGTH);
        words = Arrays.asList(getResources().getStringArray(R.array.words));
        handler = new Handler();

        // Fields remember_words_edit_text1 to 5 are found by name, so the layout must declare all
        // five ids or the lookup yields no view.
        editTexts = new EditText[MAXIMUM_LENGTH];
        for (int i = 0; i < MAXIMUM_LENGTH; i++) {
            String edit_textName = "remember_words_edit_text" + (i + 1);
            int resID = getResources().getIdentifier(edit_textName, "id", getPackageName());
            editTexts[i] = findViewById(resID);
            // With TYPE_NULL the fields take no typed text, so only wordsClick fills them.
            editTexts[i].setInputType(InputType.TYPE_NULL);
        }
        // Buttons remember_words_button1 to 9 are looked up the same way; wordsClick reads the
        // word from the tapped button's text.
        buttons = new Button[BUTTONS_LENGTH];
        for (int i = 0; i < BUTTONS_LENGTH; i++) {
            String button_name = "remember_words_button" + (i + 1);
            int resID = getResources().getIdentifier(button_name, "id", getPackageName());
            buttons[i] = findViewById(resID);
        }

        initializeGame();
    }

    public void closeThisActivity(View view) {
        finish();
    }

    /**
     * Routes the single state button: Start, Pause and Continue alternate by currentState, and
     * after a win the same button, now labelled OK, relaunches the activity.
     */
    public void changeGameState(View view) {
        switch (currentState) {
            case "INITIALIZED":
                startGame();
                break;
            case "STARTED":
            case "CONTINUED":
                pauseGame();
                break;
            case "PAUSED":
                continueGame();
                break;
            case "FINISHED":
                recreateActivity();
        }
    }

    /**
     * Resets the rounds and the word fields to the pre-start state and drops a pending round, so
     * that it cannot show words after a restart. The word buttons stay disabled until Start.
     */
    public void initializeGame() {
        closeMainDescription();
        // Removing every callback drops both a pending blanking and a pending next round, so a
        // restart during either delay shows no stale words.
        handler.removeCallbacksAndMessages(null);
        step = 0;
        wordsIsGone = false;
        done.setVisibility(View.INVISIBLE);
        // The buttons stay disabled until startGame enables them.
        setEnabledButtons(false);
        currentState = "INITIALIZED";
        clearEditText();
        remember_words_change_game_state.setText(getString(R.string.start));
    }

    /**
     * While the panel is open the word table and fields are hidden; closeMainDescription restores
     * them.
     */
    public void showMainDescription(View view) {
        if (!isShown) {
            remember_words_info_button.setImageResource(R.drawable.ic_close);
            remember_words_main_description.setVisibility(View.VISIBLE);
            words_table_layout.setVisibility(View.INVISIBLE);
            remember_words_edit_texts_layout.setVisibility(View.INVISIBLE);
            isShown = true;
        } else {
            closeMainDescription();
        }
    }

    private void closeMainDescription() {
        remember_words_info_button.setImageResource(R.drawable.ic_info_24dp);
        remember_words_main_description.setVisibility(View.GONE);
        words_table_layout.setVisibility(View.VISIBLE);
        remember_words_edit_texts_layout.setVisibility(View.VISIBLE);
        isShown = false;
    }

    public void restartGame(View view) {
        initializeGame();
    }

    /**
     * Shows length distinct random words in the first fields and puts them on the buttons among
     * other words of the list, shuffled. The words are blanked after DELAY_MILLIS; until then an
     * entry is never judged.
     */
    private void newGame() {
        done.setVisibility(View.INVISIBLE);
        wordsIsGone = false;
        // Copies the word list before shuffling, so the resource order is kept. The first length
        // words of the shuffle become the round's words.
        List<String> shuffled = new ArrayList<>(words);
        Collections.shuffle(shuffled);
        list = new ArrayList<>(shuffled.subList(0, length));

        for (int i = 0; i < MAXIMUM_LENGTH; i++) {
            if (i < length) {
                editTexts[i].setText(list.get(i));
                editTexts[i].setBackgroundResource(R.drawable.edit_text_background);
                editTexts[i].setVisibility(View.VISIBLE);
            } else {
                editTexts[i].setVisibility(View.GONE);
            }
        }

        // The buttons take the first nine words of the same shuffle, and these contain the round's
        // words, so every shown word is always on a button. For example, if the shuffle starts w1
        // to w9 and the round words are w1 to w3, the buttons get w1 to w9 in a new order. The
        // word array therefore needs at least nine entries, or subList throws.
        List<String> buttonWords = new ArrayList<>(shuffled.subList(0, BUTTONS_LENGTH));
        Collections.shuffle(buttonWords);
        for (int i = 0; i < BUTTONS_LENGTH; i++) {
            buttons[i].setText(buttonWords.get(i));
        }

        // Each round posts its own blanking; from then on wordsIsGone lets wordsClick judge the
        // entry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wordsIsGone = true;
                clearEditText();
            }
        }, DELAY_MILLIS);
    }

    /**
     * Clears all five fields, hidden ones included, so wordsClick's search starts again at field
     * 0.
     */
    private void clearEditText() {
        for (int i = 0; i < MAXIMUM_LENGTH; i++) {
            editTexts[i].setText("");
        }
    }

    /**
     * Deals the first round and enables the buttons; later rounds come from nextGame.
     */
    private void startGame() {
        newGame();
        setEnabledButtons(true);
        remember_words_change_game_state.setText(getString(R.string.pause));
        currentState = "STARTED";
    }

    /**
     * Only re-enables the buttons and relabels; the round's words and pending posts are left as
     * they were.
     */
    private void continueGame() {
        setEnabledButtons(true);
        remember_words_change_game_state.setText(getString(R.string.pause));
        currentState = "CONTINUED";
    }

    /**
     * Disabled buttons take no taps, so wordsClick is not reached while paused.
     */
    private void pauseGame() {
        setEnabledButtons(false);
        currentState = "PAUSED";
        remember_words_change_game_state.setText(getString(R.string.continue_string));
    }

    private void successfullyFinishedGame() {
        // The new level is the stored one plus one, not derived from length, so it keeps growing
        // after length reaches five; for example stored 3 becomes 4 while rounds stay at five
        // words.
        int level = SharedPreferencesManager.getRememberWordsLevel(this) + 1;
        SharedPreferencesManager.setRememberWordsLevel(this, level);

        // Hides every game view, leaving only the finish texts and the state button, which now
        // reads OK and slides up 450 px over 1000 ms.
        closeMainDescription();
        tv_remember_words.setVisibility(View.INVISIBLE);
        remember_words_description.setVisibility(View.INVISIBLE);
        remember_words_edit_texts_layout.setVisibility(View.INVISIBLE);
        remember_words_game_tool_layout.setVisibility(View.INVISIBLE);
        done.setVisibility(View.INVISIBLE);
        words_table_layout.setVisibility(View.INVISIBLE);

        // FINISHED makes the next state-button tap run recreateActivity.
        currentState = "FINISHED";

        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        remember_words_main_layout.startAnimation(scaleAnimation);

        remember_words_change_game_state.setText(getString(R.string.ok));
        remember_words_change_game_state.animate().translationY(-450).setDuration(1000);
        remember_words_finished_tv.setVisibility(View.VISIBLE);
        remember_words_finished_tv.setText(getString(R.string.successfully_finished));
        remember_words_finished_time.setVisibility(View.VISIBLE);
        remember_words_finished_time.setText(getString(R.string.level) + " " + level + "!");
    }

    /**
     * Each tap vibrates for 50 ms and plays the right sound, or the wrong one when it completes a
     * wrong entry. The previous player is stopped and released first.
     */
    private void playSound(boolean rightAnswer) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        // stop is called only while the old player is playing or looping. It is released either
        // way before the next player is created.
        if (mp != null) {
            if (mp.isPlaying() || mp.isLooping()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, rightAnswer ? R.raw.right : R.raw.wrong);
        mp.start();
    }

    /**
     * Writes the word into the first empty field. Once the last field is filled after the
     * blanking, the entry is checked: a right one shows the done mark and the next round follows
     * after 1000 ms, and a wrong one clears the fields for another try.
     */
    public void wordsClick(View view) {
        // Fills the first empty field among the first length. Before the blanking, and after a
        // right entry until the next round, all of these hold words, so such a tap writes nothing.
        String word = ((Button) view).getText().toString();
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(editTexts[i].getText())) {
                editTexts[i].setText(word);
                break;
            }
        }

        // right stays true unless a complete entry is checked, so taps that only fill a field play
        // the right sound.
        boolean right = true;
        // Example with length 3: taps A and B fill fields 0 and 1, and the third tap fills field
        // 2. That makes field length - 1 non-empty and triggers check.
        if (wordsIsGone && !TextUtils.isEmpty(editTexts[length - 1].getText())) {
            right = check();
            if (right) {
                // Clearing the flag stops taps in the 1000 ms before the next round from being
                // checked again and counting step twice.
                wordsIsGone = false;
                done.setVisibility(View.VISIBLE);
                // The tenth correct round (step 9) finishes the game.
                if (step < 9)
                    nextGame();
                else successfullyFinishedGame();
                // step is raised after the branch, so the finishing tap sees step 9 before it
                // becomes 10.
                step++;
            } else {
                clearEditText();
            }
        }
        playSound(right);
    }

    /**
     * The 1000 ms delay keeps the done mark and the filled fields visible before newGame deals the
     * next round. It runs on the shared handler, so initializeGame cancels it.
     */
    private void nextGame() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newGame();
            }
        }, 1000);
    }

    private void setEnabledButtons(boolean isEnabled) {
        for (Button button : buttons) {
            button.setEnabled(isEnabled);
        }
    }

    /**
     * Compares field by field with list, so the right words in another order fail; for example A,
     * B, C entered as C, B, A fails at field 0.
     */
    private boolean check() {
        for (int i = 0; i < length; i++) {
            if (!list.get(i).equals(editTexts[i].getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Relaunches the same Intent; the new activity reads the stored level again.
     */
    private void recreateActivity() {
        // overridePendingTransition(0, 0) around both calls suppresses the closing and opening
        // animations, so the swap looks like an in-place reset.
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the last sound's player when the activity is destroyed.
        if (mp != null)
            mp.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back key, which by default finishes this
        // activity.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
