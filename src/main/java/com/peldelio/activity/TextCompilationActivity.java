/*
 * Collects a customer's cell number and consent, then runs two chained POST requests through the
 * shared Volley queue. ADDTEXT sends the stored SMS text to that number with the stored token, and
 * only when its response code is "1" does ADDContact register the number for the stored user_id.
 * Success of the second call opens CompleteTextCompilationActivity and closes this screen, while
 * any failure leaves the user here with a toast. token, smstext and user_id are read from
 * AppConfig preferences, the keys that sign-in writes, with an empty-string default. Each request
 * shows and dismisses its own progress dialog.
 */
package com.peldelio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.peldelio.AppConfig;
import com.peldelio.R;
import com.peldelio.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TextCompilationActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnSEND;
    Typeface Bold_Italic_Sansation, Bold_Sansation, Regular_Sansation;
    CheckBox cbAgree;
    EditText edtCell, edtUserName;
    private TextView txtAgree, txtCompilation, txtPeldeLio, txtText;


    private String TAG = "TextCompilationActivity";

    @Override
    public void onBackPressed() {
        // finish() then overridePendingTransition swaps the default exit animation for the reverse
        // slide pair.
        finish();
        overridePendingTransition(R.anim.slide_re_in, R.anim.slide_re_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_compilation);
        initVIew();
    }

    private void initVIew() {
        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");
        Bold_Italic_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold_Italic.ttf");
        Regular_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

        btnSEND = findViewById(R.id.btnSEND);
        txtPeldeLio = findViewById(R.id.txtPeldeLio);
        txtText = findViewById(R.id.txtText);
        txtCompilation = findViewById(R.id.txtCompilation);
        txtAgree = findViewById(R.id.txtAgree);
        edtUserName = findViewById(R.id.edtUserName);
        edtCell = findViewById(R.id.edtCell);
        // cbAgree gates the whole flow, because onClick does not start any request while it is
        // unchecked.
        cbAgree = findViewById(R.id.cbAgree);


        txtPeldeLio.setTypeface(Bold_Sansation);
        txtText.setTypeface(Bold_Sansation);
        txtCompilation.setTypeface(Bold_Sansation);
        btnSEND.setTypeface(Bold_Sansation);
        txtAgree.setTypeface(Regular_Sansation);
        edtUserName.setTypeface(Regular_Sansation);
        edtCell.setTypeface(Regular_Sansation);


        btnSEND.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSEND:
                // The checks run in order: network, then a non-empty trimmed cell number, then
                // consent. The first one that fails ends the click.
                if (Utils.isConnectivityAvailable(TextCompilationActivity.this)) {
                    edtUserName.getText().toString().trim();
                    String Cell = edtCell.getText().toString().trim();
                    if (Cell.equalsIgnoreCase("")) {
                        // An empty cell number stops the click before the consent check runs, so
                        // the consent toast cannot appear at the same time.
                        edtCell.setError("Please Enter Cell!");

                    } else if (!cbAgree.isChecked()) {
                        Utils.showToastSHORTRED(TextCompilationActivity.this, "Please Agree to receive the Compilation!");
                    } else {

                        // ADDTEXT starts the chain, and ADDContact is called only from its success
                        // branch.
                        ADDTEXT(Cell);

                    }


                } else {
                    Utils.showToastSHORTRED(TextCompilationActivity.this, "Please check your Internet Connection and try again!");
                }
                break;
        }
    }

    private void ADDTEXT(final String Cell) {
        // This is the same queue tag literal that the sign-in request uses.
        final String tag_json_obj = "json_obj_req";
        String url = "https://app.simpletexting.com/v1/send";
        Log.e(TAG, url);

        // Each request has its own dialog. On success, ADDContact shows its second dialog before
        // this one is dismissed at the end of onResponse, so for a moment two are open.
        final ProgressDialog pDialog = new ProgressDialog(TextCompilationActivity.this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        try {
                            //  Parsing Data Object
                            JSONObject Object = new JSONObject(response);
                            Log.e(TAG, Object.toString());
                            // This reply is judged by its code field, not by success as the
                            // sign-in and add-contact replies are. A code of "1", or a numeric 1
                            // that getString turns into "1", moves on to ADDContact.
                            String Result = Object.getString("code");
                            Log.e(TAG, "code : " + Result);

                            if (Result.equalsIgnoreCase("1")) {
                                ADDContact(Cell);
                            } else {
                                // The server's own message is shown in a long toast. A missing
                                // message key throws and lands in the catch.
                                Utils.showToastLONG(TextCompilationActivity.this, Object.getString("message"));

                            }


                        } catch (JSONException ex) {

                            ex.printStackTrace();
                            Utils.showToastSHORTRED(TextCompilationActivity.this, "Oops, Something went wrong\nplease try again");
                        }
                        // Dismissal comes after the try/catch, so it runs on the success path, the
                        // refusal path and the JSONException path.
                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        VolleyLog.e(TAG, "Error: " + error.getMessage());
                        Log.e(TAG, "Error: " + error.getMessage());
                        pDialog.dismiss();

                        Utils.showToastSHORTRED(TextCompilationActivity.this, "Oops, Something went wrong\nplease try again");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                // The token and message come from preferences saved at sign-in, and the phone is
                // the trimmed cell number as typed, not reformatted.
                params.put("token", AppConfig.preferenceGetString("token", ""));
                params.put("phone", Cell);
                params.put("message", AppConfig.preferenceGetString("smstext", ""));


                return params;
            }


            // This header declares the form-encoded body that Volley builds from getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> pars = new HashMap<String, String>();
                pars.put("Content-Type", "application/x-www-form-urlencoded");

                return pars;
            }
        };


        // This uses the same 20-second first timeout and default retry settings as the other
        // requests, and a retry repeats the whole send POST.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppConfig.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Runs only after the send succeeds, and registers the same cell number for the signed-in
     * user.
     */
    private void ADDContact(final String Cell) {
        final String tag_json_obj = "json_obj_req";
        String url = "https://admin-panel.example/api/add_contact.php";
        Log.e(TAG, url);

        final ProgressDialog pDialog = new ProgressDialog(TextCompilationActivity.this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        try {
                            //  Parsing Data Object
                            JSONObject Object = new JSONObject(response);
                            Log.e(TAG, Object.toString());
                            // Unlike ADDTEXT, this reply is judged by its success field.
                            String Result = Object.getString("success");
                            Log.e(TAG, "message : " + Result);

                            // On success the flow ends here: the completion screen opens and this
                            // form is finished, so Back does not return to it.
                            if (Result.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(TextCompilationActivity.this, CompleteTextCompilationActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            } else {
                                // The failure text is fixed and not taken from the response.
                                Utils.showToastLONG(TextCompilationActivity.this, "Failed to add Contact");

                            }


                        } catch (JSONException ex) {

                            ex.printStackTrace();
                            Utils.showToastSHORTRED(TextCompilationActivity.this, "Oops, Something went wrong\nplease try again");
                        }
                        pDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        VolleyLog.e(TAG, "Error: " + error.getMessage());
                        Log.e(TAG, "Error: " + error.getMessage());
                        pDialog.dismiss();

                        Utils.showToastSHORTRED(TextCompilationActivity.this, "Oops, Something went wrong\nplease try again");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                // user_id comes from sign-in preferences. The number goes under phone_number here
                // but under phone in the send request.
                params.put("user_id", AppConfig.preferenceGetString("user_id", ""));
                params.put("phone_number", Cell);

                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> pars = new HashMap<String, String>();
                pars.put("Content-Type", "application/x-www-form-urlencoded");

                return pars;
            }
        };


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppConfig.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
