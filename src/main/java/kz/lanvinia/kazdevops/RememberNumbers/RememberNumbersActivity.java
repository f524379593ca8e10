/*
 * Runs a memory game in which each round fills up to seven digit fields with random digits, blanks
 * them after delayMillis, and has the player type them back on a ten-button keypad. onCreate reads
 * length, delayMillis and repeatable from the launching intent, and changeGameState then steps a
 * string state machine through INITIALIZED, STARTED, PAUSED, CONTINUED and FINISHED. newRunnable,
 * newGame and clearEditText share one Handler, list and the editTexts array. digitsClick judges an
 * entry with check once the last used field is filled and the digits are already blanked. After
 * ten correct rounds the stored level goes up by one, and the next press of the state button
 * restarts the activity with that level's settings.
 */
package kz.lanvinia.kazdevops.RememberNumbers;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

public class RememberNumbersActivity extends AppCompatActivity {

    @BindView(R.id.remember_numbers_change_game_state)
    Button remember_numbers_change_game_state;
    @BindView(R.id.done_image_view)
    ImageView done;
    @BindView(R.id.clearLastDigitButton)
    ImageButton clearLastDigitButton;
    @BindView(R.id.empty_button)
    Button empty_button;
    @BindView(R.id.remember_number_main_layout)
    ConstraintLayout remember_numbers_main_layout;
    @BindView(R.id.remember_number_game_tool_layout)
    ConstraintLayout remember_number_game_tool_layout;
    @BindView(R.id.remember_number_finished_tv)
    TextView finished_tv;
    @BindView(R.id.remember_number_finished_time)
    TextView finished_time;
    @BindView(R.id.remember_numbers_edit_texts_linear_layout)
    LinearLayout linear_layout_edittexts;
    @BindView(R.id.remember_numbers_table_layout)
    TableLayout numbers_table_layout;
    @BindView(R.id.remember_numbers_tv)
    TextView remember_numbers_tv;
    @BindView(R.id.remember_numbers_description)
    TextView remember_numbers_description;
    @BindView(R.id.remember_number_info_button)
    ImageButton remember_number_info_button;
    @BindView(R.id.remember_numbers_main_description)
    TextView remember_numbers_main_description;

    private int repeatNumb = 0;                               //how many new numbers are shown in one round
    private int shownNumb = 1;                                //how many numbers of this round are shown
    private int length = 0;                                   //size of number
    /**
     * Number of digit fields looked up in onCreate; length from the intent must not exceed it,
     * since newGame indexes editTexts up to length - 1.
     */
    private final int MAXIMUM_LENGTH = 7;
    /**
     * Ten keypad buttons, found by the names remember_numbers_button1 to
     * remember_numbers_button10.
     */
    private final int BUTTONS_LENGTH = 10;
    private int step = 0;                                  //number of the current round

    /**
     * Holds one of the five strings tested in changeGameState; any other value makes a press do
     * nothing.
     */
    private String currentState = "INITIALIZED";
    MediaPlayer mp;

    /**
     * Inclusive bounds for each shown digit, so zero is never drawn.
     */
    private final int LOW = 1, HIGH = 9;
    /**
     * Replaced in onCreate by the intent value; it sets both how long a number stays visible and
     * the gap between numbers in one round.
     */
    private int delayMillis = 1000;
    /**
     * Default for delayMillis, and also the fixed pause that nextGame waits before the next round.
     */
    private final int DELAY_MILLIS = 1000;

    /**
     * When true, each round shows from one to eight numbers instead of exactly one.
     */
    private boolean repeatable = false;

    Random random;
    Handler handler;
    Button[]  buttons;

    /**
     * Set false by newGame and true by the blanking runnable; digitsClick accepts an answer only
     * while it is true.
     */
    Boolean digitsIsGone;
    /**
     * Tracks whether the description panel is open, so the info button toggles it.
     */
    Boolean isShown = false;

    /**
     * Digits of the number now shown; index i matches editTexts[i], and check compares against it.
     */
    List list;
    EditText[] editTexts;

    /**
     * Shows one new number per run and reposts itself until shownNumb reaches repeatNumb. A
     * round therefore shows repeatNumb numbers, delayMillis apart. For example, repeatNumb 3 shows
     * numbers at 0, delayMillis and 2×delayMillis. The blanking posted inside newGame is queued no
     * later than this repost with the same delay, so each number is erased before the next one
     * appears.
     */
    Runnable newRunnable = new Runnable() {
        @Override
        public void run() {
            newGame();
            if(shownNumb == repeatNumb){
                handler.removeCallbacks(newRunnable);
            }
            else{
                handler.postDelayed(newRunnable, delayMillis);
                shownNumb++;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_numbers);
        ButterKnife.bind(this);

        // Without these extras the game runs 4 digits, 1000 ms and a single number per round, the
        // same as level 1.
        delayMillis = getIntent().getIntExtra("delayMillis",DELAY_MILLIS);
        length = getIntent().getIntExtra("length", 4);
        repeatable = getIntent().getBooleanExtra("repeatable", false);

        random = new Random();
        list = new ArrayList<>();
        editTexts = new EditText[MAXIMUM_LENGTH];

        // Fields are named remember_number_edit_text1 to remember_number_edit_text7; TYPE_NULL
        // keeps the soft keyboard from opening, so digits arrive through digitsClick.
        for (int i = 0; i < MAXIMUM_LENGTH; i++) {
            String edit_textName = "remember_number_edit_text" + (i + 1);
            int resID = getResources().getIdentifier(edit_textName, "id", getPackageName());
            editTexts[i] = findViewById(resID);
            editTexts[i].setInputType(InputType.TYPE_NULL);
        }

        // Must come after the loop and after ButterKnife.bind, because initializeGame clears
        // editTexts and uses the bound views.
        initializeGame();
        initializeButton();
    }

    public void closeThisActivity(View view) {
        finish();
    }

    private void initializeButton() {
        buttons = new Button[BUTTONS_LENGTH];
        for(int i = 0; i < BUTTONS_LENGTH;i++){
            String button_name = "remember_numbers_button" + (i+1);
            int resID = getResources().getIdentifier(button_name, "id", getPackageName());
            buttons[i] = findViewById(resID);
        }
    }

    /**
     * Each press moves one step: INITIALIZED starts, STARTED and CONTINUED pause, PAUSED
     * continues, and FINISHED restarts the activity at the stored level.
     */
    public void changeGameState(View view) {
        switch (currentState) {
            case "INITIALIZED":
                startGame();
                break;
            case "STARTED":
                pauseGame();
                break;
            case "PAUSED":
                continueGame();
                break;
            case "CONTINUED":
                pauseGame();
                break;
            case "FINISHED":
                 recreateActivity();
        }
    }

    /**
     * Resets the round counters and the digit fields to the pre-start state and drops any round
     * still queued. The keypad stays disabled until Start is pressed.
     */
    public void initializeGame() {
        this.closeMainDescription();
        // The handler is null until the first start; removeCallbacksAndMessages(null) drops both
        // the queued newRunnable and any pending blanking.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        step = 0;
        this.shownNumb = 1;
        done.setVisibility(View.INVISIBLE);
        setEnabledButtons(false);
        currentState = "INITIALIZED";

        for (int i = 0; i < MAXIMUM_LENGTH; i++) {
            editTexts[i].setText("");
        }

        remember_numbers_change_game_state.setBackgroundResource(R.drawable.button_background);
        remember_numbers_change_game_state.setText(getString(R.string.start));
        // Greys the label while pressed and restores it on release; returning false lets the
        // normal click still reach changeGameState.
        remember_numbers_change_game_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    remember_numbers_change_game_state.setTextColor(getResources().getColor(R.color.remember_numbers_button));
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    remember_numbers_change_game_state.setTextColor(getResources().getColor(R.color.grey));
                }
                return false;
            }
        });
    }

    /**
     * While the panel is open, the digit fields and keypad table are hidden so they don't overlap
     * it.
     */
    public void showMainDescription(View view) {
        if(!isShown){
            remember_number_info_button.setImageResource(R.drawable.ic_close);
            remember_numbers_main_description.setVisibility(View.VISIBLE);
            numbers_table_layout.setVisibility(View.INVISIBLE);
            linear_layout_edittexts.setVisibility(View.INVISIBLE);
            isShown = true;
        }else{
            closeMainDescription();
        }
    }

    private void closeMainDescription(){
        remember_number_info_button.setImageResource(R.drawable.ic_info_24dp);
        remember_numbers_main_description.setVisibility(View.GONE);
        numbers_table_layout.setVisibility(View.VISIBLE);
        linear_layout_edittexts.setVisibility(View.VISIBLE);
        isShown = false;
    }


    public void restartGame(View view) {
        initializeGame();
    }

    /**
     * Fills the first length fields with fresh digits from LOW to HIGH, that is 1 to 9, and
     * records them in list for check. Unused fields are hidden and blanking is scheduled.
     * digitsIsGone stays false until the blanking runs, so an entry is never judged while the
     * digits are still visible.
     */
    private void newGame() {
        done.setVisibility(View.INVISIBLE);
        digitsIsGone = false;
        list.clear();

        // nextInt(9) gives 0 to 8, so adding LOW yields 1 to 9.
        for (int i = 0; i < length; i++) {
            int numb = random.nextInt(HIGH - LOW + 1) + LOW;
            list.add(numb);
            editTexts[i].setText(String.valueOf(numb));
            editTexts[i].setBackgroundResource(R.drawable.edit_text_background);
            editTexts[i].setVisibility(View.VISIBLE);
        }

        // Fields past length are removed from the layout; for length 5, fields 6 and 7 are GONE.
        for (int i = length; i < MAXIMUM_LENGTH; i++) {
            editTexts[i].setVisibility(View.GONE);
        }

        clearEditText();
    }

    /**
     * Runs on the same handler after delayMillis; any digit typed before it fires is wiped with
     * the shown digits.
     */
    private void clearEditText() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                digitsIsGone = true;
                for (int i = 0; i < length; i++) {
                    editTexts[i].setText("");
                }
            }
        }, delayMillis);
    }

    private void startGame() {
        // nextInt(8) + 1 gives a round size of 1 to 8 numbers.
        if(repeatable)
             repeatNumb = random.nextInt(8)+1;
        else  repeatNumb = 1;

        // A new Handler is made at each start; post runs the first number on the next pass of the
        // main loop rather than inside this click.
        handler = new Handler();
        handler.post(newRunnable);
        setEnabledButtons(true);
        remember_numbers_change_game_state.setText(getString(R.string.pause));
        currentState = "STARTED";
    }

    /**
     * Only the keypad and label change here; runnables already queued on the handler stay queued.
     */
    private void continueGame() {
        setEnabledButtons(true);
        remember_numbers_change_game_state.setText(getString(R.string.pause));
        currentState = "CONTINUED";
    }

    private void pauseGame() {
        setEnabledButtons(false);
        currentState = "PAUSED";
        remember_numbers_change_game_state.setText(getString(R.string.continue_string));
    }

    /**
     * Ends the game after the tenth correct round, raising the stored level by one and replacing
     * the board with the finish screen.
     */
    private void successfullyFinishedGame() {

        // Saved before the screen is built, so the label reads the new value back; a stored 3
        // becomes 4 and shows the level string followed by " 4!".
        int level = SharedPreferencesManager.getRememberNumbersLevel(this)+ 1;
        SharedPreferencesManager.setRememberNumbersLevel(this, level);

        this.closeMainDescription();
        remember_numbers_tv.setVisibility(View.INVISIBLE);
        remember_numbers_description.setVisibility(View.INVISIBLE);

        linear_layout_edittexts.setVisibility(View.INVISIBLE);
        remember_number_game_tool_layout.setVisibility(View.INVISIBLE);
        done.setVisibility(View.INVISIBLE);
        numbers_table_layout.setVisibility(View.INVISIBLE);

        // Setting FINISHED makes the next press of the state button call recreateActivity.
        currentState = "FINISHED";

        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        remember_numbers_main_layout.startAnimation(scaleAnimation);

        remember_numbers_change_game_state.setText(getString(R.string.ok));
        // Slides the state button up 450 px over one second, in step with the scale animation on
        // the main layout.
        remember_numbers_change_game_state.animate().translationY(-450).setDuration(1000);
        finished_tv.setVisibility(View.VISIBLE);
        finished_tv.setText(getString(R.string.successfully_finished));
        finished_time.setVisibility(View.VISIBLE);
        finished_time.setText(getResources().getString(R.string.level) + " " + SharedPreferencesManager.getRememberNumbersLevel(this) + "!");
    }

    /**
     * Each key press gives a 50 ms vibration and restarts the sound; any earlier player is stopped
     * and released first, so at most one MediaPlayer is held in mp.
     */
    private void playSound() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(50);

        if (mp != null) {
            if (mp.isPlaying() || mp.isLooping()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        mp = MediaPlayer.create(this, R.raw.right);
        mp.start();
    }

    /**
     * The digit is the pressed button's label text, not a value kept in code.
     */
    public void digitsClick(View view) {

        playSound();

        Button button = (Button) view;
        String digit = button.getText().toString();

        // Writes into the first empty field among the first length; when all of them are full, the
        // digit is dropped.
        for (int i = 0; i < length; i++) {
            if (TextUtils.isEmpty(editTexts[i].getText())) {
                editTexts[i].setText(digit);
                break;
            }
        }

        // A guess is judged only once the last used field holds a digit, and check runs only after
        // blanking because && short-circuits on digitsIsGone.
        if (!TextUtils.isEmpty(editTexts[length - 1].getText())) {
            if (digitsIsGone && check()) {
                digitsIsGone = false;
                done.setVisibility(View.VISIBLE);
                // step counts correct rounds from 0; rounds at step 0 to 8 lead to nextGame, so
                // the tenth correct answer, at step 9, finishes.
                if(step < 9)
                    nextGame();
                else successfullyFinishedGame();
                step++;
            }
        }
    }

    /**
     * Picks a new repeat count and restarts the runnable after the fixed DELAY_MILLIS (1000 ms),
     * independent of delayMillis. The done mark therefore stays visible for one second, until
     * newGame hides it.
     */
    private void nextGame() {
        if(repeatable)
            repeatNumb = random.nextInt(8)+1;
        else  repeatNumb = 1;
        this.shownNumb = 1;
        handler.postDelayed(newRunnable, DELAY_MILLIS);
    }

    /**
     * Finds the buttons by name again rather than through the buttons array, using the same names
     * 1 to 10.
     */
    private void setEnabledButtons(boolean isEnabled) {
        for(int i = 1; i <= BUTTONS_LENGTH; i++) {
            String buttonName = "remember_numbers_button" + i;
            int resId = getResources().getIdentifier(buttonName, "id", getPackageName());
            Button button = findViewById(resId);
            button.setEnabled(isEnabled);
        }
    }

    /**
     * Compares every one of the first length fields with no early exit; for list [3, 7, 1, 9] and
     * entry 3, 7, 1, 8 the last comparison sets the result to false.
     */
    private boolean check() {
        Boolean result = true;
        for (int i = 0; i < length; i++) {
            // list holds boxed Integer values, so equals compares values against the parsed field
            // text.
            if (!list.get(i).equals(Integer.valueOf(editTexts[i].getText().toString()))) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Scans from the seventh field backward and empties the first non-empty one, which is the last
     * digit entered.
     */
    public void clearLastDigit(View view) {
        for (int i = MAXIMUM_LENGTH - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(editTexts[i].getText())) {
                editTexts[i].setText("");
                break;
            }
        }
    }


    /**
     * Restarts this screen with the settings for the stored level; both
     * overridePendingTransition(0, 0) calls suppress the close and open animations.
     */
    private void recreateActivity() {
        this.finish();
        overridePendingTransition(0, 0);
        int level = SharedPreferencesManager.getRememberNumbersLevel(this);
        // Same mapping as RememberNumbersLevelActivity.startLevel; a stored level outside 1 to 15
        // keeps the current length, delay and repeat flag.
        switch (level) {
            case 1:
                length = 4;
                delayMillis = 1000;
                repeatable = false;
                break;
            case 2:
                length = 4;
                delayMillis = 1000;
                repeatable = true;
                break;
            case 3:
                length = 4;
                delayMillis = 700;
                repeatable = true;
                break;
            case 4:
                length = 4;
                delayMillis = 400;
                repeatable = true;
                break;
            case 5:
                length = 5;
                delayMillis = 1000;
                repeatable = false;
                break;
            case 6:
                length = 5;
                delayMillis = 1000;
                repeatable = true;
                break;
            case 7:
                length = 5;
                delayMillis = 700;
                repeatable = true;
                break;
            case 8:
                length = 5;
                delayMillis = 400;
                repeatable = true;
                break;
            case 9:
                length = 6;
                delayMillis = 1000;
                repeatable = false;
                break;
            case 10:
                length = 6;
                delayMillis = 1000;
                repeatable = true;
                break;
            case 11:
                length = 6;
                delayMillis = 700;
                repeatable = true;
                break;
            case 12:
                length = 6;
                delayMillis = 400;
                repeatable = true;
                break;
            case 13:
                length = 7;
                delayMillis = 1000;
                repeatable = true;
                break;
            case 14:
                length = 7;
                delayMillis = 700;
                repeatable = true;
                break;
            case 15:
                length = 7;
                delayMillis = 400;
                repeatable = true;
                break;
        }
        // Reuses the current intent, so these putExtra calls overwrite the extras onCreate read
        // before.
        Intent intent = this.getIntent();
        intent.putExtra("length", length);
        intent.putExtra("delayMillis", delayMillis);
        intent.putExtra("repeatable", repeatable);
        startActivity(intent);
        overridePendingTransition(0, 0); //disabling the transition animation
    }

    @Override
    protected void onDestroy() {
        // Releases the last sound player, if one was created, before the activity is torn down.
        if (mp != null)
            mp.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
