/*
 * Collects a first name, last name and email, validates them, and then signs the address up
 * through two chained POST requests. The first adds a member to a mailing list whose list id, API
 * key and status value come from stored preferences. Only when that reply's status equals the
 * stored emailverify value does the second request record the subscriber on the app's own server,
 * keyed by the stored user_id. When that server reports success, the activity opens
 * CompleteEmailCompilationActivity and finishes itself. Both requests go through the shared
 * AppConfig queue and show a modal progress dialog while they are pending.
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

public class EmailCompilationActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "EmailCompilation";
    Typeface Bold_Sansation, Bold_Italic_Sansation, Regular_Sansation;
    Button btnSEND;
    EditText edtUserFName, edtLUserName, edtEmail;
    CheckBox cbAgree;
    private TextView txtPeldeLio, txtEmail, txtCompilation, txtAgree;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_re_in,R.anim.slide_re_out);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_compilation);
        initVIew();
    }

    /**
     * Bold Sansation goes on the headings and the Send button, and regular Sansation goes on the
     * agreement text and the three inputs.
     */
    private void initVIew() {

        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");
        Bold_Italic_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold_Italic.ttf");
        Regular_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

        btnSEND = findViewById(R.id.btnSEND);
        txtPeldeLio = findViewById(R.id.txtPeldeLio);
        txtEmail = findViewById(R.id.txtEmail);
        txtCompilation = findViewById(R.id.txtCompilation);
        txtAgree = findViewById(R.id.txtAgree);
        edtUserFName = findViewById(R.id.edtUserFName);
        edtLUserName = findViewById(R.id.edtLUserName);
        edtEmail = findViewById(R.id.edtEmail);
        cbAgree = findViewById(R.id.cbAgree);

        txtPeldeLio.setTypeface(Bold_Sansation);
        txtEmail.setTypeface(Bold_Sansation);
        txtCompilation.setTypeface(Bold_Sansation);
        btnSEND.setTypeface(Bold_Sansation);
        txtAgree.setTypeface(Regular_Sansation);

        edtUserFName.setTypeface(Regular_Sansation);
        edtLUserName.setTypeface(Regular_Sansation);
        edtEmail.setTypeface(Regular_Sansation);

        // Only the Send button is wired; the checkbox is read on click rather than listened to.
        btnSEND.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSEND:
                // Connectivity is checked before any field is read, so an offline user gets only
                // the red network toast and no field errors.
                if (Utils.isConnectivityAvailable(this)) {
                    String UserFName = edtUserFName.getText().toString().trim();
                    String UserLName = edtLUserName.getText().toString().trim();
                    // Each value is trimmed, so input of only spaces counts as empty. The checks
                    // below stop at the first failure: with an empty last name and a malformed
                    // email, only the last-name field shows an error.
                    String Email = edtEmail.getText().toString().trim();
                    //*** If Edt is empty then Show Error ***//
                    if (UserFName.equalsIgnoreCase("")) {
                        edtUserFName.setError("Please Enter First Name!");
                    } else if (UserLName.equalsIgnoreCase("")) {
                        edtLUserName.setError("Please Enter Last Name!");
                    } else if (Email.equalsIgnoreCase("")) {
                        edtEmail.setError("Please Enter Email id!");
                    } else {
                        //*** If Email is not Valid then Show Error ***//
                        if (!Utils.isValidEmail(Email)) {
                            // The format check runs only after all three fields are non-empty, and
                            // the agreement box comes last, so its toast appears only once every
                            // field passes.
                            edtEmail.setError("Please Enter Valid Email id!");
                        } else if (!cbAgree.isChecked()) {
                            Utils.showToastSHORTRED(EmailCompilationActivity.this, "Please Agree to receive the Compilation!");
                        } else {
                            //****** Call Web Service to Add a New Member in existing list ****//
                            ADDMEMBER();
                        }
                    }
                } else {
                    Utils.showToastSHORTRED(EmailCompilationActivity.this, "Please check your Internet Connection and try again!");
                }
                break;
        }
    }

    /**
     * Posts the new member to the mailing-list service, building the URL from the stored list_id.
     * The progress dialog cannot be dismissed by touching outside it and stays up until a callback
     * closes it; the success path can chain into ADDSubscriber, which opens its own dialog.
     */
    private void ADDMEMBER() {
        String tag_json_obj = "json_obj_req";
        String url = "https://us14.api.mailchimp.com/3.0/lists/" + AppConfig.preferenceGetString("list_id", "") + "/members";
        Log.e(TAG, url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.e(TAG, object.toString());
                    // getString throws JSONException when status is absent, and that lands in the
                    // catch below.
                    String Status = object.getString("status");
                    String EmailVerify = AppConfig.preferenceGetString("emailverify", "");
                    // The request body sent the stored emailverify value as status, so a reply
                    // that echoes the same status is treated as a created member; any other reply
                    // is shown to the user through its title field.
                    if (Status.equalsIgnoreCase(EmailVerify)) {
                        ADDSubscriber();
                    } else {
                        Utils.showToastSHORT(EmailCompilationActivity.this, object.getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON failure here, whether the body is not JSON or status or title is
                    // missing, is reported to the user as an existing member.
                    Utils.showToastSHORT(EmailCompilationActivity.this, "Member Exists");
                }
                // Dismissed after the branch, so on success ADDSubscriber's dialog is already
                // showing when this one closes.
                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses all arrive here; the dialog
                // is closed before the long toast.
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                Log.e(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
                Utils.showToastLONG(EmailCompilationActivity.this, "Oops, Something went wrong\nplease try again");
            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> pars = new HashMap<String, String>();
                pars.put("Content-Type", "application/x-www-form-urlencoded");
                // Authorizes the call with the stored api_key under the apikey scheme.
                pars.put("Authorization", "apikey " + AppConfig.preferenceGetString("api_key", ""));
                return pars;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON body is built by hand. The names and email pass through
                // JSONObject.quote, which adds the surrounding quotes and escapes inner ones, so
                // O"Neil becomes "O\"Neil"; the emailverify value is placed between literal quotes
                // as it is. The fields are read again each time the body is built.
                String EmailVerify = AppConfig.preferenceGetString("emailverify", "");
                String data = "{\"status\" : \"" + EmailVerify + "\"," +
                        "\"merge_fields\" : {\"FNAME\" : " + JSONObject.quote(edtUserFName.getText().toString().trim()) + "," +
                        "\"LNAME\" : " + JSONObject.quote(edtLUserName.getText().toString().trim()) + "}," +
                        "\"email_address\" : " + JSONObject.quote(edtEmail.getText().toString().trim()) + "}";
                Log.e(TAG, " data " + data);
                // getBytes with no charset uses the platform default encoding, which is UTF-8 on
                // Android.
                return data.getBytes();
            }

        };

        // Uses a 20000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppConfig.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Records the subscriber on the app's own server as a form POST carrying the stored user_id,
     * the three trimmed inputs and the emailverify value. It runs only after ADDMEMBER's reply has
     * confirmed the expected status.
     */
    private void ADDSubscriber() {
        String tag_json_obj = "json_obj_req";
        String url = "https://admin-panel.example/api/add_subscriber.php";
        Log.e(TAG, url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject object = new JSONObject(response);
                    Log.e(TAG, object.toString());
                    String success = object.getString("success");
                    Log.e(TAG, "message : " + success);
                    // The server signals success with success equal to 1, compared as text with
                    // case ignored; a numeric 1 in the JSON also passes, because getString
                    // converts it to text.
                    if (success.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(EmailCompilationActivity.this, CompleteEmailCompilationActivity.class);
                        startActivity(intent);
                        // Finishing here removes the form from the back stack, so Back on the
                        // completion screen does not return to it; the forward slide pair is used
                        // rather than the reverse one.
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else {
                        Utils.showToastLONG(EmailCompilationActivity.this, "Failed to add Subscriber");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that lacks success, shows the generic red error
                    // toast.
                    Utils.showToastSHORTRED(EmailCompilationActivity.this, "Oops, Something went wrong\nplease try again");
                }

                pDialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                Log.e(TAG, "Error: " + error.getMessage());
                pDialog.dismiss();
                Utils.showToastSHORTRED(EmailCompilationActivity.this, "Oops, Something went wrong\nplease try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", AppConfig.preferenceGetString("user_id", ""));
                params.put("fname", edtUserFName.getText().toString().trim());
                params.put("lname", edtLUserName.getText().toString().trim());
                params.put("email", edtEmail.getText().toString().trim());
                params.put("emailverify", AppConfig.preferenceGetString("emailverify", ""));

                return params;
            }

            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> pars = new HashMap<String, String>();
                pars.put("Content-Type", "application/x-www-form-urlencoded");
                return pars;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppConfig.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
