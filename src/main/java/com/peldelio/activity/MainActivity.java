package com.peldelio.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.peldelio.AppConfig;
import com.peldelio.R;

/**
 * Home screen that sign-in opens. Each button starts one of the app's screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Typeface Bold_Sansation;
    Button btnEmailCompilation, btnTextCompilation, btnTextPhoneLead, btnRegisterCustomer, btnPlayVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initVIew();
    }

    private void initVIew() {
        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");

        btnEmailCompilation = findViewById(R.id.btnEmailCompilation);
        btnTextCompilation = findViewById(R.id.btnTextCompilation);
        btnTextPhoneLead = findViewById(R.id.btnTextPhoneLead);
        btnRegisterCustomer = findViewById(R.id.btnRegisterCustomer);
        btnPlayVideo = findViewById(R.id.btnPlayVideo);

        for (Button button : new Button[]{btnEmailCompilation, btnTextCompilation, btnTextPhoneLead, btnRegisterCustomer, btnPlayVideo}) {
            button.setTypeface(Bold_Sansation);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnEmailCompilation:
                intent = new Intent(MainActivity.this, EmailCompilationActivity.class);
                break;
            case R.id.btnTextCompilation:
                intent = new Intent(MainActivity.this, TextCompilationActivity.class);
                break;
            case R.id.btnTextPhoneLead:
                intent = new Intent(MainActivity.this, TextPhoneLeadActivity.class);
                break;
            case R.id.btnRegisterCustomer:
                intent = new Intent(MainActivity.this, RegisterCustomerActivity.class);
                break;
            case R.id.btnPlayVideo:
                intent = new Intent(MainActivity.this, PlayVideoActivity.class);
                intent.putExtra("URL", AppConfig.preferenceGetString("video_link", ""));
                break;
            default:
                return;
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
