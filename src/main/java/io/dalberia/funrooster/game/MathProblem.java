package io.dalberia.funrooster.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.dalberia.funrooster.FunRoosterApplication;
import io.dalberia.funrooster.R;
import io.dalberia.funrooster.database.FunRoosterDB;

import java.util.Random;

/**
 * Wake-up game started after an alarm is dismissed (extra "alarmID"): an arithmetic problem with
 * random operands whose answer is typed and checked. A wrong answer uses up one of the retries
 * FRPointSystem allows at the user's level; a wrong answer with none left brings a new problem
 * with the retries restored. The right answer completes the Task.
 */
public class MathProblem extends AppCompatActivity {

    private static final char[] OPERATORS = {'+', '-', '\u00d7'};

    private final Random random = new Random();
    private TextView problemView, retriesView;
    private EditText answerView;
    private int alarmID;
    private int retryCount;
    private int retriesLeft;
    private int answer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_problem);
        alarmID = getIntent().getIntExtra("alarmID", 1);
        int level = FunRoosterDB.getAppDatabase(getApplicationContext()).funRoosterDao().getCurrentUser().getLevel();
        retryCount = FunRoosterApplication.getFRPointSystem().getRetryCountRequired(level);

        problemView = (TextView) findViewById(R.id.math_problem);
        retriesView = (TextView) findViewById(R.id.math_retries);
        answerView = (EditText) findViewById(R.id.math_answer);
        Button check = (Button) findViewById(R.id.math_check);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });
        newProblem();
    }

    /**
     * Shows "a op b = ?" with a between 10 and 50 and b between 2 and 9, so a subtraction stays
     * positive.
     */
    private void newProblem() {
        int a = 10 + random.nextInt(41);
        int b = 2 + random.nextInt(8);
        char operator = OPERATORS[random.nextInt(OPERATORS.length)];
        answer = operator == '+' ? a + b : operator == '-' ? a - b : a * b;
        problemView.setText(getString(R.string.math_problem_text, a, String.valueOf(operator), b));
        answerView.setText("");
        retriesLeft = retryCount;
        retriesView.setText(getString(R.string.game_retries_left, retriesLeft));
    }

    /**
     * Nothing typed is not an answer, so it costs no retry.
     */
    private void checkAnswer() {
        String typed = answerView.getText().toString().trim();
        if (typed.isEmpty()) {
            return;
        }
        if (typed.equals(String.valueOf(answer))) {
            Task.complete(this, alarmID, retriesLeft);
        } else if (retriesLeft == 0) {
            Toast.makeText(this, R.string.game_new_problem, Toast.LENGTH_SHORT).show();
            newProblem();
        } else {
            retriesLeft--;
            answerView.setText("");
            retriesView.setText(getString(R.string.game_retries_left, retriesLeft));
            Toast.makeText(this, R.string.game_wrong_answer, Toast.LENGTH_SHORT).show();
        }
    }
}
