/*
 * Shows a fixed instruction screen with no controls. After the layout is inflated, initVIew loads
 * the typefaces and fills two text views with HTML-formatted sentences, where some phrases get a
 * second font colour and one value is set in bold. Back finishes the screen with the reverse slide
 * animation.
 */
package com.peldelio.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.peldelio.R;

public class TextPhoneLeadActivity extends AppCompatActivity {

    Typeface Bold_Italic_Sansation, Bold_Sansation, Regular_Sansation;
    private TextView txtPeldeLio, txtTell, txtThey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout resource name is spelled this way and must match the XML file name exactly.
        setContentView(R.layout.activity_text_phoe_lead);
        initVIew();
    }

    private void initVIew() {
        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");
        Bold_Italic_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold_Italic.ttf");
        Regular_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

        txtPeldeLio = findViewById(R.id.txtPeldeLio);
        txtTell = findViewById(R.id.txtTell);
        txtThey = findViewById(R.id.txtThey);

        txtPeldeLio.setTypeface(Bold_Sansation);
        txtTell.setTypeface(Regular_Sansation);
        txtThey.setTypeface(Regular_Sansation);

        // Html.fromHtml turns the font and b tags into styled spans. The sentence is fixed in code
        // and is not read from the preferences that sign-in saves.
        String text = "<font color=#273035>Tell your customer to text </font> <font color=#e83107>\"demouser\"</font> <font color=#273035> to </font> <font color=#e83107><b>555888.</b></font>";
        txtTell.setText(Html.fromHtml(text));

        String text1 = "<font color=#273035>They will receive </font> <font color=#e83107>your compilation</font> <font color=#273035> once thay do.</font>";
        txtThey.setText(Html.fromHtml(text1));

    }

    @Override
    public void onBackPressed() {
        // finish() then overridePendingTransition gives this close the reverse slide pair.
        finish();
        overridePendingTransition(R.anim.slide_re_in, R.anim.slide_re_out);
    }
}
