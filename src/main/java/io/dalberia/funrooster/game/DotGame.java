/*
 * Runs a tap-in-order number challenge. onCreate reads the alarm id and the user's level once,
 * turns the level into retryCount, and builds the first grid through newDots. Each tap goes to
 * onDotTapped, which advances nextDot, spends a retry, or rebuilds the grid through newDots.
 * nextDot and retriesLeft are shared between these two methods and reset only by newDots. A
 * correct tap on the last dot passes the retries still left to Task.complete, which turns them
 * into the bonus.
 */
package io.dalberia.funrooster.game;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wake-up game started after an alarm is dismissed (extra "alarmID"): numbered dots in shuffled
 * places, to be tapped in order from 1 up. A dot tapped out of order uses up one of the retries
 * FRPointSystem allows at the user's level; a wrong tap with none left shuffles new dots with the
 * retries restored. Tapping the last dot completes the Task.
 */
public class DotGame extends AppCompatActivity {

    /**
     * Sets both the numbers on the grid and the win check: a correct tap on dot DOT_COUNT finishes
     * the game.
     */
    private static final int DOT_COUNT = 9;
    private static final int DOT_COLOR = Color.rgb(255, 112, 67);
    private static final int TAPPED_DOT_COLOR = Color.rgb(158, 158, 158);

    private GridLayout dotGrid;
    private TextView retriesView;
    private int alarmID;
    private int retryCount;
    private int retriesLeft;
    private int nextDot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dot_game);
        // If the extra is missing, alarm 1 is used, so Task.complete credits and logs against
        // alarm 1.
        alarmID = getIntent().getIntExtra("alarmID", 1);
        // The level is read once, so a level change during the game does not change the retry
        // count.
        int level = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel();
        retryCount = FunRoosterApplication.getFRPointSystem().getRetryCountRequired(level);

        dotGrid = (GridLayout) findViewById(R.id.dot_grid);
        retriesView = (TextView) findViewById(R.id.dot_retries);
        newDots();
    }

    /**
     * Lays out the dots 1 to DOT_COUNT in a random order and restores the retries.
     */
    private void newDots() {
        List<Integer> numbers = new ArrayList<>();
        for (int n = 1; n <= DOT_COUNT; n++) {
            numbers.add(n);
        }
        // Only the order in which Buttons are added to the grid is random. Each listener checks
        // the number taken from the list, not the cell the dot sits in.
        Collections.shuffle(numbers);
        dotGrid.removeAllViews();
        // 64 dp in pixels, e.g. 192 px at density 3.0. The margin below is a sixth of that, 32 px
        // on each side.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (final int number : numbers) {
            final Button dot = new Button(this);
            dot.setText(String.valueOf(number));
            dot.setTextColor(Color.WHITE);
            dot.setBackground(dotShape(DOT_COLOR));
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this Button and its number, so only the tapped dot is
                    // greyed out.
                    onDotTapped(dot, number);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            dotGrid.addView(dot, params);
        }
        nextDot = 1;
        // Each new grid starts with the full retry budget. Missing again with none left costs
        // nothing extra; the grid is simply rebuilt.
        retriesLeft = retryCount;
        retriesView.setText(getString(R.string.game_retries_left, retriesLeft));
    }

    private void onDotTapped(Button dot, int number) {
        // A tapped dot is disabled, so it cannot be tapped again and counted twice.
        if (number == nextDot) {
            dot.setEnabled(false);
            dot.setBackground(dotShape(TAPPED_DOT_COLOR));
            if (nextDot == DOT_COUNT) {
                // Checked before nextDot++, so the tap on number DOT_COUNT completes the game.
                // With 2 retries left and 10 points per unused retry, the task bonus is 20.
                Task.complete(this, alarmID, retriesLeft);
            }
            nextDot++;
        } else if (retriesLeft == 0) {
            Toast.makeText(this, R.string.game_new_dots, Toast.LENGTH_SHORT).show();
            newDots();
        } else {
            retriesLeft--;
            retriesView.setText(getString(R.string.game_retries_left, retriesLeft));
            Toast.makeText(this, R.string.game_wrong_dot, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call makes its own oval, so giving one dot a new background leaves the other dots
     * unchanged.
     */
    private static GradientDrawable dotShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }
}
