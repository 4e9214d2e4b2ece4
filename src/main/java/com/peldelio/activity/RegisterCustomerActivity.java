/*
 * Shows a customer registration form with name and email fields and a visit-type drop-down, styled
 * with fonts bundled in the app's assets. onCreate inflates the layout first and then wires the
 * views in initVIew, because findViewById only finds views once setContentView has run. Pressing
 * the send button opens CompleteRegistrationActivity and closes this screen, and the typed name,
 * email and chosen visit type are not passed on. Back closes the screen with the reverse slide
 * animation.
 */
package com.peldelio.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.peldelio.R;

import java.util.ArrayList;
import java.util.List;

public class RegisterCustomerActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnSEND;
    EditText edtCustomerEmail,edtCustomerName;
    Spinner sprTypeOfVisit;
    Typeface Bold_Italic_Sansation, Bold_Sansation, Regular_Sansation;

    private TextView txtPeldeLio, txtRegistering, txtcustomer;

    @Override
    public void onBackPressed() {
        // finish() comes first so that overridePendingTransition swaps the default exit animation
        // for the reverse slide pair on this close.
        finish();
        overridePendingTransition(R.anim.slide_re_in, R.anim.slide_re_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_customer);
        initVIew();
    }

    private void initVIew() {
        // Each call loads a new Typeface from the assets folder by exact file name.
        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");
        Bold_Italic_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold_Italic.ttf");
        Regular_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

        btnSEND = findViewById(R.id.btnSEND);
        txtPeldeLio = findViewById(R.id.txtPeldeLio);
        txtRegistering = findViewById(R.id.txtRegistering);
        txtcustomer = findViewById(R.id.txtcustomer);
        edtCustomerName = findViewById(R.id.edtCustomerName);
        edtCustomerEmail = findViewById(R.id.edtCustomerEmail);
        sprTypeOfVisit = findViewById(R.id.sprTypeOfVisit);


        txtPeldeLio.setTypeface(Bold_Sansation);
        txtRegistering.setTypeface(Bold_Sansation);
        txtcustomer.setTypeface(Bold_Sansation);
        btnSEND.setTypeface(Bold_Sansation);

        edtCustomerName.setTypeface(Regular_Sansation);
        edtCustomerEmail.setTypeface(Regular_Sansation);

        // The activity itself is the click listener, and onClick picks the action by view id.
        btnSEND.setOnClickListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Index 0 is a prompt rather than a choice, and the spinner opens on it because it is the
        // first entry.
        categories.add("Type of visit");
        categories.add("User 1");
        categories.add("User 2");
        categories.add("User 3");
        categories.add("User 4");
        categories.add("User 5");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        sprTypeOfVisit.setAdapter(dataAdapter);

        // Both callbacks are empty, so picking an entry only changes what the spinner shows.
        sprTypeOfVisit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSEND:
                // finish() right after startActivity takes this form off the back stack, so Back
                // on the next screen does not come back here.
                Intent intent = new Intent(RegisterCustomerActivity.this, CompleteRegistrationActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
        }
    }
}
