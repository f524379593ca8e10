/*
 * Shows fifteen level buttons for the Schulte table and starts a round for a chosen level. All
 * buttons begin locked; onResume unlocks as many as the stored level says and writes each one's
 * number into its text. A press parses that text, picks the grid side and time limit, and passes
 * them as the "time" and "dimension" extras to ShulteTableActivity.
 */
package kz.lanvinia.kazdevops.ShulteTable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import kz.lanvinia.kazdevops.R;
import kz.lanvinia.kazdevops.SharedPreferencesManager;

public class ShulteTableLevelActivity extends AppCompatActivity {
    Intent intent;
    private long fromMillis = 0;
    /**
     * Defaults that remain if a pressed number matches no level case.
     */
    private int dimension = 4;
    Button buttons[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shulte_table_level);

        // Fifteen slots, one per level; the buttons are looked up by the ids shulte_table_level_1
        // through shulte_table_level_15.
        buttons = new Button[15];

        // Find level buttons and lock them
        for (int i = 0; i < buttons.length; i++){
            // Ids are resolved by name at runtime, so the layout must contain all fifteen of these
            // ids for findViewById to return a button.
            String value = "shulte_table_level_" + (i + 1);
            int resId = getResources().getIdentifier(value, "id", getPackageName());
            buttons[i] = findViewById(resId);
            buttons[i].setEnabled(false);
            buttons[i].setBackgroundResource(R.drawable.locked_level_button_background);
        }
    }

    public void closeThisActivity (View view) { finish(); };

    @Override
    public void onResume(){
        super.onResume();
        setShulteTableLevel();
    }

    private void setShulteTableLevel() {
        int level = SharedPreferencesManager.getShulteTableLevel(this);
        // Level 3 unlocks buttons 0 to 2; a stored level above 15 is capped at the array length.
        for (int i = 0; i < level && i < buttons.length; i++) {
            buttons[i].setEnabled(true);
            buttons[i].setBackgroundResource(R.drawable.unlocked_level_button_background);
            buttons[i].setText(String.valueOf(i + 1));
        }
    }

    /**
     * The level is read from the button text written by setShulteTableLevel, so only unlocked
     * buttons give a number here. The values must stay equal to the table in
     * ShulteTableActivity.openNextLevel.
     */
    public void startLevel(View v){
        Button button = (Button)v;

        switch (Integer.valueOf(button.getText().toString())){
            case 1:
                dimension = 4;
                fromMillis = 25_000L;
                break;
            case 2:
                dimension = 4;
                fromMillis = 20_000L;
                break;
            case 3:
                dimension = 4;
                fromMillis = 18_000L;
                break;
            case 4:
                dimension = 4;
                fromMillis = 15_000L;
                break;
            case 5:
                dimension = 5;
                fromMillis = 60_000L;
                break;
            case 6:
                dimension = 5;
                fromMillis = 50_000L;
                break;
            case 7:
                dimension = 5;
                fromMillis = 40_000L;
                break;
            case 8:
                dimension = 5;
                fromMillis = 35_000L;
                break;
            case 9:
                dimension = 5;
                fromMillis = 30_000L;
                break;
            case 10:
                dimension = 6;
                fromMillis = 100_000L;
                break;
            case 11:
                dimension = 6;
                fromMillis = 95_000L;
                break;
            case 12:
                dimension = 6;
                fromMillis = 90_000L;
                break;
            case 13:
                dimension = 7;
                fromMillis = 85_000L;
                break;
            case 14:
                dimension = 7;
                fromMillis = 80_000L;
                break;
            case 15:
                dimension = 7;
                fromMillis = 75_000L;
                break;
        }

        // Starts a new round without finishing this screen, so going back from the round returns
        // here.
        intent = new Intent(this, ShulteTableActivity.class);
        intent.putExtra("time", fromMillis);
        intent.putExtra("dimension", dimension);
        startActivity(intent);
    }
}
