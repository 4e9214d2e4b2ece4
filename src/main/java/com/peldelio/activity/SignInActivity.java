/*
 * Signs a user in by posting the entered username and password through the app's shared Volley
 * request queue, then stores the returned profile in AppConfig preferences and opens MainActivity.
 * Control runs from onClick through the connectivity and empty-field checks into SIGNING, which
 * shows a progress dialog and queues the request. Later, onResponse or onErrorResponse runs on the
 * main thread, closes the dialog and either saves the data through saveDatainPref and navigates,
 * or shows a red toast. Values saved here, such as token, smstext and user_id, are read back by
 * key from preferences by other screens.
 */
package com.peldelio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.peldelio.model.LoginResponseModel;
import com.peldelio.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    Typeface Bold_Italic_Sansation, Bold_Sansation, Regular_Sansation;
    private EditText edtPassword, edtUserName;
    private ImageView ivLOGO, ivPassword, ivSIGNIN, ivUserName;
    private TextView txtIN, txtPleaseProvide, txtPeldeLio, txtSIGN;
    private String TAG = "SignInActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        initVIew();
    }

    private void initVIew() {
        Bold_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf");
        Bold_Italic_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Bold_Italic.ttf");
        Regular_Sansation = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");

        ivLOGO = findViewById(R.id.ivLOGO);
        txtPeldeLio = findViewById(R.id.txtPeldeLio);
        txtSIGN = findViewById(R.id.txtSIGN);
        txtIN = findViewById(R.id.txtIN);
        txtPleaseProvide = findViewById(R.id.txtPleaseProvide);
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);


        txtPeldeLio.setTypeface(Bold_Sansation);
        txtSIGN.setTypeface(Bold_Sansation);
        txtIN.setTypeface(Bold_Sansation);
        txtPleaseProvide.setTypeface(Bold_Italic_Sansation);

        edtUserName.setTypeface(Regular_Sansation);
        edtPassword.setTypeface(Regular_Sansation);

        // Sign-in is started by tapping an image view, not a button.
        ivSIGNIN = findViewById(R.id.ivSIGNIN);
        ivSIGNIN.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSIGNIN:
                // The network is checked first, so with no connection the user sees only the toast
                // and no field errors.
                if (Utils.isConnectivityAvailable(SignInActivity.this)) {
                    // Both values are trimmed, so an entry made only of spaces counts as empty,
                    // and the trimmed values are what get sent.
                    String UserName = edtUserName.getText().toString().trim();
                    String Password = edtPassword.getText().toString().trim();

                    // The checks stop at the first empty field: if both are empty, only the
                    // username shows an error until it is filled in.
                    if (UserName.equalsIgnoreCase("")) {
                        edtUserName.setError("Please Enter Username!");
                    } else if (Password.equalsIgnoreCase("")) {
                        edtPassword.setError("Please Enter Password!");
                    } else {
                        SIGNING(UserName, Password);
                    }

                } else {
                    Utils.showToastSHORTRED(SignInActivity.this, "Please check your Internet Connection and try again!");
                }

                break;
        }
    }

    private void SIGNING(final String UserName, final String Password) {
        // This tag goes to the queue with the request, and the same literal is used for the
        // requests in the other screens.
        final String tag_json_obj = "json_obj_req";
        String url = "https://admin-panel.example/api/login.php";
        Log.e(TAG, url);

        // Tapping outside the dialog does not close it, and every callback path below dismisses
        // it.
        final ProgressDialog pDialog = new ProgressDialog(SignInActivity.this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes on success, on a
                        // refused login and on a parse failure alike.
                        pDialog.dismiss();
                        try {
                            //  Parsing Data Object
                            JSONObject Object = new JSONObject(response);
                            // The flag is read as text and compared with "1". Android's getString
                            // also turns a numeric 1 into "1", and a missing key throws
                            // JSONException, which goes to the catch.
                            String success = Object.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                LoginResponseModel loginResponseModel = new LoginResponseModel();
                                // user_data must hold nested email and text objects. Any missing
                                // key from here on throws before anything is saved or any
                                // navigation happens, and ends in the generic error toast.
                                JSONObject user_data = Object.getJSONObject("user_data");
                                loginResponseModel.setUser_id(user_data.getString("user_id"));
                                loginResponseModel.setFirst_name(user_data.getString("first_name"));
                                loginResponseModel.setLast_name(user_data.getString("last_name"));
                                loginResponseModel.setUsername(user_data.getString("username"));

                                // list_id, api_key and emailverify come from the nested email
                                // object, while phone is read from user_data again.
                                JSONObject email = user_data.getJSONObject("email");
                                loginResponseModel.setList_id(email.getString("list_id"));
                                loginResponseModel.setApi_key(email.getString("api_key"));
                                loginResponseModel.setEmailverify(email.getString("emailverify"));
                                loginResponseModel.setPhone(user_data.getString("phone"));

                                // token, group and sms_text come from the nested text object, and
                                // sms_text is stored in the model's smstext field.
                                JSONObject text = user_data.getJSONObject("text");
                                loginResponseModel.setToken(text.getString("token"));
                                loginResponseModel.setGroup(text.getString("group"));
                                loginResponseModel.setSmstext(text.getString("sms_text"));
                                loginResponseModel.setVideo_link(user_data.getString("video_link"));
                                loginResponseModel.setKeyword(user_data.getString("keyword"));
                                loginResponseModel.setShortcode(user_data.getString("shortcode"));
                                // This key contains a space and must match the response field name
                                // exactly.
                                loginResponseModel.setMailchimpEnable(user_data.getString("Mailchimp Enable"));


                                // Preferences are written before navigation, and finish() then
                                // takes the sign-in screen off the back stack.
                                saveDatainPref(loginResponseModel);
                                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            } else {
                                // For any flag other than "1", the server's message is shown. If
                                // the message key is missing, getString throws and the generic
                                // toast appears instead.
                                Utils.showToastSHORTRED(SignInActivity.this, Object.getString("message"));
                            }


                        } catch (JSONException ex) {

                            ex.printStackTrace();
                            Log.e(TAG, "Parsing Error: ");
                            Utils.showToastSHORTRED(SignInActivity.this, "Oops, Something went wrong\nplease try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // getMessage() can be null, and concatenation then logs the text "null".
                        VolleyLog.e(TAG, "Error: " + error.getMessage());
                        Log.e(TAG, "Error: " + error.getMessage());
                        pDialog.dismiss();

                        Utils.showToastSHORTRED(SignInActivity.this, "Oops, Something went wrong\nplease try again");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body and form-encodes these pairs into
                // the POST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", UserName);
                params.put("password", Password);

                return params;
            }
        };


        // The first attempt gets 20000 ms. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry timeout is 20000 + 20000 × 1 = 40000 ms, and a retry sends
        // the whole POST again.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppConfig.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * The keys match the JSON field names except smstext, which holds sms_text. Readers must use
     * these exact strings, for example "token", "smstext" and "Mailchimp Enable".
     */
    private void saveDatainPref(LoginResponseModel loginResponseModel) {

        AppConfig.preferencePutString("user_id", loginResponseModel.getUser_id());
        AppConfig.preferencePutString("first_name", loginResponseModel.getFirst_name());
        AppConfig.preferencePutString("last_name", loginResponseModel.getLast_name());
        AppConfig.preferencePutString("username", loginResponseModel.getUsername());
        AppConfig.preferencePutString("list_id", loginResponseModel.getList_id());
        AppConfig.preferencePutString("api_key", loginResponseModel.getApi_key());
        AppConfig.preferencePutString("emailverify", loginResponseModel.getEmailverify());
        AppConfig.preferencePutString("phone", loginResponseModel.getPhone());
        AppConfig.preferencePutString("token", loginResponseModel.getToken());
        AppConfig.preferencePutString("group", loginResponseModel.getGroup());
        AppConfig.preferencePutString("video_link", loginResponseModel.getVideo_link());
        AppConfig.preferencePutString("smstext", loginResponseModel.getSmstext());
        AppConfig.preferencePutString("keyword", loginResponseModel.getKeyword());
        AppConfig.preferencePutString("shortcode", loginResponseModel.getShortcode());
        AppConfig.preferencePutString("Mailchimp Enable", loginResponseModel.getMailchimpEnable());

    }
}
