/*
 * Shows the registration-complete screen, with bold Sansation on the success message and Done
 * button and regular Sansation on the two login-PIN text views. The fonts are loaded from asset
 * files each time the view is built. Done and the back key both finish the activity with the
 * reverse slide transition, so the screen has a single exit path.
 */
package com.peldelio.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldelio.R;

public class CompleteRegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    Typeface Bold_Sansation, Bold_Italic_Sansation, Regular_Sansation;
    Button btnDone;
    private TextView txtSuccess, txtLoginPIN, txtLoginPINSet;

    @Override
    public void onBackPressed() {
        finish();
        // The transition must follow finish so the closing plays the reverse slide instead of the
        // default animation.
        overridePendingTransition(R.anim.slide_re_in,R.anim.slide_re_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_registation);
        initVIew();
    }

    private void initVIew() {

        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");
        Bold_Italic_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold_Italic.ttf");
        Regular_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

        btnDone = findViewById(R.id.btnDone);
        txtSuccess = findViewById(R.id.txtSuccess);
        txtLoginPIN = findViewById(R.id.txtLoginPIN);
        txtLoginPINSet = findViewById(R.id.txtLoginPINSet);

        txtSuccess.setTypeface(Bold_Sansation);
        btnDone.setTypeface(Bold_Sansation);
        txtLoginPIN.setTypeface(Regular_Sansation);
        txtLoginPINSet.setTypeface(Regular_Sansation);

        // The activity itself is the listener, and onClick dispatches by view id.
        btnDone.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                onBackPressed();
                break;
        }
    }
}
