/*
 * Runs one timed Schulte table round, in which a shuffled n×n grid of numbered buttons must be
 * pressed from 1 up to n*n. The side length and time limit arrive as intent extras. One Handler
 * tick grows the progress bar until the limit, and a string state moves the main button through
 * start, pause, continue and finish. Pressing n*n in order raises the stored level, and the next
 * press relaunches this activity with that level's settings. Each press is checked against
 * buttonsByNumber, which shows whether the previous number has already been disabled.
 */
package kz.lanvinia.kazdevops.ShulteTable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

public class ShulteTableActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Grid side lengths for the level table; a missing "dimension" extra falls back to four.
     */
    private final int LENGTH_FOUR = 4;
    private final int LENGTH_FIVE = 5;
    private final int LENGTH_SIX = 6;
    private final int LENGTH_SEVEN = 7;
    /**
     * Square grid of the current round; buttons.length is the side n, so n*n is the last number to
     * press.
     */
    Button buttons[][];

    Handler tickHandler;

    /**
     * Maps each shown number to its button, so the check on a press can look up the previous
     * number's button directly.
     */
    HashMap<Integer, Button> buttonsByNumber = new HashMap<>();

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    Handler mHandler;

    @BindView(R.id.shulte_table_change_game_state)
    Button shulte_table_change_game_state;

    @BindView(R.id.shulte_table_main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.shulte_table_game_tool_layout)
    ConstraintLayout shulte_table_game_tool_layout;

    @BindView((R.id.shulte_table_finished_time))
    TextView finished_time;

    @BindView(R.id.shulte_table_finished_tv)
    TextView finished_tv;

    @BindView(R.id.shulte_table_find_number)
    TextView tv_find_number;

    @BindView(R.id.shulte_table_tv)
    TextView tv_shulte_table;

    @BindView(R.id.shulte_table_description)
    TextView tv_description_shulte_table;

    @BindView(R.id.shulte_table_main_description)
    TextView shulte_table_main_description;

    @BindView(R.id.shulte_table_info_button)
    ImageButton shulte_table_info_button;

    /**
     * Time limit in milliseconds; it also becomes the progress bar maximum, because each tick adds
     * 100 per 100 ms.
     */
    private long fromMillis = 0;
    private int dimension = 0;
    int openLevel = 1;
    /**
     * One of INITIALIZED, STARTED, PAUSED, CONTINUED or FINISHED; changeGameState picks the next
     * action from it.
     */
    private String currentState = "INITIALIZED";
    /**
     * True while the info text is open; showMainDescription toggles on it.
     */
    Boolean isShown = false;

    @BindView(R.id.shulte_table_table_layout)
    TableLayout shulteTableTableLayout;

    List<Integer> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shulte_table);
        setViews();
        initializeGame();
    }
    private void setViews () {
        // Binding must run before any annotated field is used; the listener and the progress bar
        // setup below depend on it.
        ButterKnife.bind(this);
        shulte_table_change_game_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    shulte_table_change_game_state
                            .setTextColor(getResources().getColor(R.color.grey));
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    shulte_table_change_game_state
                            .setTextColor(getResources().getColor(R.color.shulte_table_button));
                }
                // Returning false leaves the event unconsumed, so the button's normal click
                // handling still runs after the colour change.
                return false;
            }
        });

        // With no "time" extra the maximum is 0, so the first tick already reaches it and ends the
        // round.
        fromMillis = getIntent().getLongExtra("time", 0L);
        dimension = getIntent().getIntExtra("dimension", LENGTH_FOUR);
        // The int cast holds for every level value, since the largest is 100_000 ms.
        progressBar.setMax((int)fromMillis);
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
    /**
     * STARTED and CONTINUED both pause; PAUSED continues; INITIALIZED starts. FINISHED relaunches
     * with the stored level, whether the round was won or lost.
     */
    public void changeGameState(View view){
        // An unknown state string matches no case, and the button then does nothing.
        switch (currentState){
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
                openNextLevel();
                break;
        }
    }

    /**
     * Removing the pending tick freezes the progress at its current value, and continueGame
     * resumes from there.
     */
    private void pauseGame () {
        shulteTableTableLayout.setVisibility(View.INVISIBLE);
        currentState = "PAUSED";
        shulte_table_change_game_state.setText(getString(R.string.continue_string));
        mHandler.removeCallbacks(mRunnable);
    }
    /**
     * The tick is posted at once, so the first 100 ms is added immediately on resume.
     */
    private void continueGame () {
        shulteTableTableLayout.setVisibility(View.VISIBLE);
        shulte_table_change_game_state.setText(getString(R.string.pause));
        currentState = "CONTINUED";
        mHandler.post(mRunnable);
    }

    /**
     * Builds a freshly shuffled grid and zeroes the progress through initializeGame, keeping the
     * same size and time limit.
     */
    public void restartGame(View view) {
        initializeGame();
    }

    /**
     * Finishes this instance and starts a new one with the launching intent. After a win the
     * stored level has already been raised, so the new instance gets the unlocked level. After a
     * game over the level is unchanged, and the same level is replayed. Both
     * overridePendingTransition(0, 0) calls drop the animations, so the swap shows no transition.
     */
    private void openNextLevel () {
        finish();
        overridePendingTransition(0, 0);
        // Check current level
        switch (SharedPreferencesManager.getShulteTableLevel(this)) {
            // This table must match ShulteTableLevelActivity.startLevel for the same level. A
            // level above 15 matches no case, and the current size and time are passed on
            // unchanged.
            case 1:
                dimension = LENGTH_FOUR;
                fromMillis = 25_000L;
                break;
            case 2:
                dimension = LENGTH_FOUR;
                fromMillis = 20_000L;
                break;
            case 3:
                dimension = LENGTH_FOUR;
                fromMillis = 18_000L;
                break;
            case 4:
                dimension = LENGTH_FOUR;
                fromMillis = 15_000L;
                break;
            case 5:
                dimension = LENGTH_FIVE;
                fromMillis = 60_000L;
                break;
            case 6:
                dimension = LENGTH_FIVE;
                fromMillis = 50_000L;
                break;
            case 7:
                dimension = LENGTH_FIVE;
                fromMillis = 40_000L;
                break;
            case 8:
                dimension = LENGTH_FIVE;
                fromMillis = 35_000L;
                break;
            case 9:
                dimension = LENGTH_FIVE;
                fromMillis = 30_000L;
                break;
            case 10:
                dimension = LENGTH_SIX;
                fromMillis = 100_000L;
                break;
            case 11:
                dimension = LENGTH_SIX;
                fromMillis = 95_000L;
                break;
            case 12:
                dimension = LENGTH_SIX;
                fromMillis = 90_000L;
                break;
            case 13:
                dimension = LENGTH_SEVEN;
                fromMillis = 85_000L;
                break;
            case 14:
                dimension = LENGTH_SEVEN;
                fromMillis = 80_000L;
                break;
            case 15:
                dimension = LENGTH_SEVEN;
                fromMillis = 75_000L;
                break;
        }

        // Reusing the launching intent keeps any other extras it carries; only "time" and
        // "dimension" are replaced.
        Intent intent = getIntent();
        intent.putExtra("time", fromMillis);
        intent.putExtra("dimension", dimension);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
    /**
     * Runs from onCreate and on restart. The Handler is created only on the first call; later
     * calls cancel a pending tick and zero the progress. closeMainDescription shows the board, so
     * it is hidden again at the end until start is pressed.
     */
    private void initializeGame(){
        closeMainDescription();

        setDimensionOfShulteTable(dimension);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            // Reset progress bar
            progressBar.setProgress(0);
        } else {
            mHandler = new Handler();
        }
        progressBar.setVisibility(View.VISIBLE);
        currentState = "INITIALIZED";
        tv_find_number.setText(getString(R.string.find) + " 1");
        shulte_table_change_game_state.setText(getResources().getString(R.string.start));
        shulteTableTableLayout.setVisibility(View.INVISIBLE);
    }
    public void closeThisActivity (View view) { finish(); };
    /**
     * Fills the table row by row with the shuffled numbers. The button at (i, j) shows list[i * n
     * + j]; for n = 5 that puts cell (2, 3) at index 13.
     */
    private void setDimensionOfShulteTable(int fourOrFiveOrSixOrSeven) {
        buttons = new Button[fourOrFiveOrSixOrSeven][fourOrFiveOrSixOrSeven];

        // Shuffled numbers from 1 to n * n
        list = new ArrayList<>();
        for(int i = 0; i < fourOrFiveOrSixOrSeven * fourOrFiveOrSixOrSeven; i++){
            list.add(i + 1);
        }
        Collections.shuffle(list);

        // Clears the previous grid, so a restart does not stack a second table under the old one.
        shulteTableTableLayout.removeAllViews();

        for(int i = 0; i < fourOrFiveOrSixOrSeven; i++){
            TableRow row = new TableRow(this);

            // Weight 1 on rows and buttons splits the space evenly. One margin-carrying params
            // object is shared by all buttons of a row.
            TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
            TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 1);
            int margin = Math.round(getResources().getDimension(R.dimen.shulte_table_button_margin));
            rowLayoutParams.setMargins(margin, margin, margin, margin);
            row.setLayoutParams(tableLayoutParams);
            shulteTableTableLayout.addView(row);
            for(int j = 0; j < fourOrFiveOrSixOrSeven; j++){
                buttons[i][j] = new Button(this);

                buttons[i][j].setLayoutParams(rowLayoutParams);
                buttons[i][j].setText(list.get(i * fourOrFiveOrSixOrSeven + j).toString());
                buttons[i][j].setOnClickListener(this);
                buttons[i][j].setBackgroundResource(R.drawable.number_buttons_button_background);
                buttons[i][j].setTextColor(getResources().getColor(R.color.shulte_table_button));
                row.addView(buttons[i][j]);
                // Keys 1..n*n are written again on every build, so a restart with the same n
                // overwrites the old buttons in the map.
                buttonsByNumber.put(list.get(i * fourOrFiveOrSixOrSeven + j), buttons[i][j]);
            }
        }
    }
    private void startGame() {
        mHandler.post(mRunnable);
        currentState = "STARTED";
        shulte_table_change_game_state.setText(getString(R.string.pause));

        shulteTableTableLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Each tick adds 100 and reposts itself after 100 ms, so the progress roughly counts elapsed
     * milliseconds. A 25_000 ms limit means about 250 ticks; the tick that reaches the maximum
     * ends the round as lost.
     */
    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            progressBar.incrementProgressBy(100); // Increment the progress bar
            // When the progress bar reaches its maximum value then stop the handler callbacks
            if (progressBar.getProgress() >= progressBar.getMax()) {
                mHandler.removeCallbacks(mRunnable);
                // Time is up
                gameOver();
            } else {
                // After 100 milliseconds, again call the handler which increments the progress bar
                mHandler.postDelayed(mRunnable, 100);
            }
        }
    };

    Runnable tickRunnable = new Runnable() {
        @Override public void run() {
            tickHandler.postDelayed(this, 93);

        }
    };

    /**
     * Toggles the info text. Opening it hides the board; closing it shows the board again unless
     * the timer is not running.
     */
    public void showMainDescription(View view) {
        if (!isShown) {
            shulte_table_info_button
                    .setImageResource(R.drawable.ic_close);
            shulte_table_main_description.setVisibility(View.VISIBLE);
            shulteTableTableLayout.setVisibility(View.INVISIBLE);
            isShown = true;
        } else {
            closeMainDescription();
            // Before start and during a pause the timer stands still, so the board stays hidden.
            if (currentState.equals("INITIALIZED") || currentState.equals("PAUSED"))
                shulteTableTableLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Always makes the board visible; callers that need it hidden set INVISIBLE afterwards.
     */
    private void closeMainDescription() {
        shulte_table_info_button
                .setImageResource(R.drawable.ic_info_24dp);
        shulte_table_main_description.setVisibility(View.GONE);
        shulteTableTableLayout.setVisibility(View.VISIBLE);
        isShown = false;
    }
    /**
     * The stored level is raised by one and then read back for display. At level 3, the value 4 is
     * stored and the text reads "Level 4!".
     */
    private void successfullyFinishGame() {
        finishGame();
        // Unlock next level
        SharedPreferencesManager.setShulteTableLevel(this,
                SharedPreferencesManager.getShulteTableLevel(this) + 1);

        finished_tv.setVisibility(View.VISIBLE);
        finished_tv.setText(getResources().getString(R.string.successfully_finished));
        finished_time.setVisibility(View.VISIBLE);
        finished_time.setText(
                getResources().getString(R.string.level)
                + " " + SharedPreferencesManager.getShulteTableLevel(this)
                + "!");
    }
    /**
     * Shares the shutdown with a win, but hides the success line and shows only the game-over
     * text.
     */
    private void gameOver () {
        finishGame();
        finished_tv.setVisibility(View.GONE);
        finished_time.setVisibility(View.VISIBLE);
        finished_time.setText(getResources().getString(R.string.game_over));
    }
    /**
     * Setting FINISHED routes the next main-button press to openNextLevel. The button is slid 450
     * px up over one second.
     */
    private void finishGame() {
        mHandler.removeCallbacks(mRunnable);
        shulte_table_main_description.setVisibility(View.GONE);
        shulteTableTableLayout.setVisibility(View.INVISIBLE);
        currentState = "FINISHED";

        progressBar.setVisibility(View.INVISIBLE);
        tv_shulte_table.setVisibility(View.INVISIBLE);
        tv_description_shulte_table.setVisibility(View.INVISIBLE);
        shulte_table_game_tool_layout.setVisibility(View.INVISIBLE);
        shulte_table_change_game_state.setText(getString(R.string.ok));
        shulte_table_change_game_state
                .animate()
                .translationY(-450f)
                .setDuration(1000L);
    }

    MediaPlayer mp;
    /**
     * Vibrates for 50 ms, then stops and releases any earlier player before creating the next one,
     * so at most one player is held in mp.
     */
    private void playSound(boolean rightAnswer){
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // Get instance of Vibrator from current Context
        vibrator.vibrate(50); // Vibrate for 50 milliseconds
        if (mp != null) {
            // If other sound is playing ...
            if ( mp.isPlaying() || mp.isLooping() )
            {
                // ... then stop it
                mp.stop();
            }
            // Then release the player
            mp.release();
            mp = null;
        }
        // Start playing right or wrong sound
        if( rightAnswer ) {
            mp = MediaPlayer.create(this, R.raw.right);
        } else  {
            mp = MediaPlayer.create(this, R.raw.wrong);
        }
        mp.start();
    }

    @Override
    public void onClick(View v) {
        Button button = (Button)v;
        int number = Integer.parseInt(button.getText().toString());
        // A number is right only when the previous one is already pressed
        if(number == 1) {
            tv_find_number.setText(getString(R.string.find) + " " + (number + 1));
            v.setEnabled(false);
            playSound(true);
        } else if (number == buttons.length * buttons.length){

            // Here the test is the other way round: a still-enabled predecessor means a wrong
            // press.
            if (checkPrevButtonIsEnabled(number - 1)){
                playSound(false);
            } else{
                playSound(true);
                successfullyFinishGame();
            }
        } else if (number > 1){
            if (!checkPrevButtonIsEnabled(number - 1)){
                tv_find_number.setText(getString(R.string.find) + " " + (number + 1));
                v.setEnabled(false);
                playSound(true);
            } else {
                playSound(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick, which would otherwise end the game on a closed screen, and frees the player.
        mHandler.removeCallbacks(mRunnable);
        if (mp != null)
            mp.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * True while prevNumber has not been pressed yet, since a right press disables its button.
     */
    private boolean checkPrevButtonIsEnabled(int prevNumber) {
        return buttonsByNumber.get(prevNumber).isEnabled();
    }
}
