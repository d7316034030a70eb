/*
 * Collects a redeem amount and a number, checks them against an activation flag and a 5000
 * threshold read from FirstFragment's static fields, and posts a redeem request through the
 * app-wide Volley queue. A click first disables the submit button and shows ReferPaymentActivity's
 * static progress layout. The rejection branches and the failure callbacks undo both through
 * enableSubmit. A success value of "1" in the first element of the server's ALL_IN_ONE_VIDEO array
 * instead leaves the button disabled, opens BottomMainActivity and finishes the host activity.
 * FirstFragment's verify and referincometv must already be set when the button is tapped.
 */
package com.velrinix.newsapp.honeymoneyapp.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.ReferPaymentActivity;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.PaymentDetailActivity;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayWorkFragment extends Fragment {
    EditText et_amount;
    EditText et_number;
    String userid;
    Button btn_submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_googlepaywork, container, false);
        SharedPreferences prefs = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A missing stored id falls back to "0", and that value is what getParams later sends as
        // user_id.
        userid = prefs.getString("userid", "0");
        et_amount = view.findViewById(R.id.et_amount);
        et_number = view.findViewById(R.id.et_number);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off both enabled and clickable stops a second tap from queuing a
                // duplicate redeem while this one is checked or in flight; enableSubmit turns both
                // back on.
                btn_submit.setEnabled(false);
                btn_submit.setClickable(false);
                // The progress layout is a static view on ReferPaymentActivity, so this fragment
                // needs a host where that field has been assigned.
                ReferPaymentActivity.linearlaypayment.setVisibility(View.VISIBLE);
                // Only a verify value of exactly "1" reaches validation and the amount checks; any
                // other value goes to the activation dialog.
                if (FirstFragment.verify.equals("1")) {
                    if (validation()) {
                        // The referral balance is parsed from the text its TextView shows, and the
                        // comparison is inclusive. For example, "4999" is rejected and "5000"
                        // passes.
                        double dearn = Double.parseDouble(FirstFragment.referincometv.getText().toString());
                        if (dearn >= 5000) {
                            // The requested amount must also reach 5000, and it is not compared
                            // with the balance. A balance of 7200 with a request of 3000 is
                            // rejected here, while a request of 6000 against the same balance is
                            // sent.
                            double earn = Double.parseDouble(et_amount.getText().toString());
                            if (earn >= 5000) {
                                callRedeemMethod();
                            } else {
                                // The form is re-enabled before the dialog opens, so the user can
                                // change the amount and submit again.
                                enableSubmit();
                                final Dialog dialog = new Dialog(getContext());
                                dialog.setContentView(R.layout.dialogpayment);
                                dialog.setTitle(R.string.app_name);
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                TextView tv_text = dialog.findViewById(R.id.tv_text);
                                tv_text.setText("you have no enough Points ," + "you can request of 5000.");
                                Button okbtn = dialog.findViewById(R.id.okbtn);
                                okbtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            // The balance itself is under 5000, so the flow ends here with the
                            // same message as the low-amount case.
                            enableSubmit();
                            final Dialog dialog = new Dialog(getContext());
                            dialog.setContentView(R.layout.dialogpayment);
                            dialog.setTitle(R.string.app_name);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            TextView tv_text = dialog.findViewById(R.id.tv_text);
                            tv_text.setText("you have no enough Points ," + "you can request of 5000.");
                            Button okbtn = dialog.findViewById(R.id.okbtn);
                            okbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        // validation has already shown its own toast, so only the button and
                        // progress layout are reset.
                        enableSubmit();
                    }
                } else {
                    enableSubmit();
                    // Accounts whose verify flag is not "1" get this dialog. Its button opens
                    // PaymentDetailActivity and then dismisses the dialog.
                    final Dialog dialog1 = new Dialog(getContext());
                    dialog1.setContentView(R.layout.dialognotactivwe);
                    dialog1.setTitle(R.string.app_name);
                    dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv_text = dialog1.findViewById(R.id.tv_text);
                    tv_text.setText("YOU NEED TO ACTIVE YOUR ACCOUNT TO REDEEM YOUR MONEY");
                    Button btnpayment = dialog1.findViewById(R.id.btnpayment);
                    btnpayment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), PaymentDetailActivity.class);
                            startActivity(intent);
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }
            }
        });
        return view;
    }

    /**
     * Posts the redeem form. The reply decides whether the form is re-enabled or the screen is
     * left; both the success and error callbacks share the button and progress-layout state set at
     * click time.
     */
    private void callRedeemMethod() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://redeem-api.example/honey_money/api.php?post_user_redeem_add",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject reader = new JSONObject(response);
                            // The reply must be an object holding an ALL_IN_ONE_VIDEO array whose
                            // first element has msg and success strings. A missing key or an empty
                            // array throws and lands in the JSONException handler below.
                            JSONArray jsonArray = reader.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject obj = jsonArray.getJSONObject(0);
                            String msg = obj.getString("msg");
                            String success = obj.getString("success");
                            // Any success value other than "1" counts as a refusal: the server's
                            // msg is shown and the form is unlocked for another try.
                            if (!success.equals("1")) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                enableSubmit();
                                return;
                            }
                            Toast.makeText(getContext(), "Your Request has been Submitted . Wait 24-48 Hours", Toast.LENGTH_SHORT).show();
                            // On success the button stays disabled, because the host activity is
                            // finished right after.
                            ReferPaymentActivity.linearlaypayment.setVisibility(View.GONE);
                            Intent intent = new Intent(getContext(), BottomMainActivity.class);
                            startActivity(intent);
                            // Finishing the host activity takes it off the back stack, so going
                            // back from BottomMainActivity does not return to the submitted form.
                            getActivity().finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                            enableSubmit();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        enableSubmit();
                        // A 400 status skips this generic toast because its body carries a server
                        // msg, which is shown below. A missing response or any other status gets
                        // the generic toast.
                        if (error.networkResponse == null || error.networkResponse.statusCode != 400) {
                            Toast.makeText(getContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                        try {
                            NetworkResponse response = error.networkResponse;
                            if (response != null) {
                                int statusCode = response.statusCode;
                                if (response.data != null) {
                                    // Only a 400 body is parsed, and it is read as an object with
                                    // a top-level msg rather than the ALL_IN_ONE_VIDEO wrapper
                                    // used on success. If decoding or parsing fails, the generic
                                    // toast is shown.
                                    String res = new String(response.data, "UTF-8");
                                    if (statusCode == 400) {
                                        JSONObject obj = new JSONObject(res);
                                        String msg = obj.getString("msg");
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                        Log.d("TAG", "error message" + msg);
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                            Toast.makeText(getContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The amount and number come from the EditTexts, sent next to fixed type and
                // section values and the stored user id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("type", "3");
                params.put("amount", et_amount.getText().toString());
                params.put("number", et_number.getText().toString());
                params.put("section", "2");
                return params;
            }
        };
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Undoes the click-time lockout: the button becomes usable again and the shared progress
     * layout is hidden.
     */
    private void enableSubmit() {
        btn_submit.setEnabled(true);
        btn_submit.setClickable(true);
        ReferPaymentActivity.linearlaypayment.setVisibility(View.GONE);
    }

    /**
     * Rejects an amount or number that is exactly empty or a single space. The amount is checked
     * first, so at most one toast shows. Any other text passes.
     */
    private boolean validation() {
        boolean valid = true;
        if(et_amount.getText().toString().equalsIgnoreCase("")|| et_amount.getText().toString().equalsIgnoreCase(" ")){
            Toast.makeText(getContext(),"Please Enter Amount",Toast.LENGTH_SHORT).show();
            return valid = false;
        }
        else if(et_number.getText().toString().equalsIgnoreCase("")|| et_number.getText().toString().equalsIgnoreCase(" ")){
            Toast.makeText(getContext(),"Please Enter Paytm Number",Toast.LENGTH_SHORT).show();
            return valid = false;
        }
        return valid;
    }
}
