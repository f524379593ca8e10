/*
 * Shows fifteen level buttons, all locked and disabled at creation. onResume unlocks the first N
 * of them, where N is the stored Remember Numbers level, so a level raised in the game appears as
 * soon as the user returns to this screen. A press reads the level number from the button label,
 * maps it to digit count, display delay and repeat flag, and starts RememberNumbersActivity with
 * those values as extras.
 */
package kz.lanvinia.kazdevops.RememberNumbers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

public class RememberNumbersLevelActivity extends AppCompatActivity {
    Button[] buttons;
    /**
     * Defaults match level 1 and are kept when the parsed level falls outside 1 to 15.
     */
    private int length = 4;
    private int delayMillis = 1000;
    private boolean repeatable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remember_numbers_level);
        // Buttons are found by the names remember_numbers_level_1 to remember_numbers_level_15.
        buttons = new Button[15];

        for (int i = 0; i < buttons.length; i++) {
            String buttonName = "remember_numbers_level_" + (i + 1);
            int resID = getResources().getIdentifier(buttonName, "id", getPackageName());
            buttons[i] = findViewById(resID);
            // Each button starts locked; only setRememberNumbersLevel enables it and gives it a
            // number label.
            buttons[i].setEnabled(false);
            buttons[i].setBackgroundResource(R.drawable.locked_level_button_background);
        }
    }

    public void closeThisActivity(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setRememberNumbersLevel();
    }

    private void setRememberNumbersLevel() {
        int currentLevel = SharedPreferencesManager.getRememberNumbersLevel(this);
        // Bounded by both the stored level and 15; a stored 3 unlocks buttons 1 to 3, and a stored
        // 16 after winning level 15 still unlocks only 15.
        for (int i = 0; i < currentLevel && i < buttons.length; i++) {
            buttons[i].setEnabled(true);
            buttons[i].setBackgroundResource(R.drawable.unlocked_level_button_background);
            buttons[i].setText(String.valueOf(i + 1));
        }
    }
    public void startLevel(View view) {
        Button button = (Button) view;
        // Only unlocked buttons are enabled and carry a number set in setRememberNumbersLevel, so
        // the label parses as the level.
        int level = Integer.valueOf(button.getText().toString());
        // Levels 1 to 4 use 4 digits, 5 to 8 use 5, 9 to 12 use 6 and 13 to 15 use 7. Within each
        // group the steps are 1000 ms single, 1000 ms repeated, 700 ms and 400 ms, except that the
        // 7-digit group starts at 1000 ms repeated.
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
        // These three extras are the ones RememberNumbersActivity.onCreate reads.
        Intent intent = new Intent(this, RememberNumbersActivity.class);
        intent.putExtra("length", length);
        intent.putExtra("delayMillis", delayMillis);
        intent.putExtra("repeatable", repeatable);
        startActivity(intent);
    }
}
