/*
 * Collects an account name, number, IFSC code and amount, checks them and the balance shown in
 * FirstFragment.workincometv against a floor of 50, then posts a redeem request on the Volley
 * queue that MyApplication exposes. A submit click disables the button and shows
 * WorkPaymentActivity.linearlaypayment, and each path that does not end in success calls
 * enableSubmit to undo both, so the user can correct the form and retry. A success reply opens
 * BottomMainActivity and finishes the host activity. The user id is read from the "prefs"
 * SharedPreferences when the view is built and is sent with the form text, which getParams reads
 * when Volley builds the body.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.WorkPaymentActivity;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeem form with name, number and IFSC code fields. Its views are bound in onCreateView and are
 * then used by the click handler, the request callbacks and enableSubmit.
 */
public class PayPalWorkFragment extends Fragment {

    Button btn_submit;
    EditText et_name,et_amount,et_number,et_ifsccode;

    /**
     * Set from the "userid" key of "prefs". When the key is absent it is "0", and that value is
     * still sent as user_id.
     */
    String userid;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pay_pal, container, false);
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        userid =sharedPreferences.getString("userid","0");
        btn_submit=v.findViewById(R.id.btn_submit);
        et_name=v.findViewById(R.id.et_name);
        et_amount=v.findViewById(R.id.et_amount);
        et_number=v.findViewById(R.id.et_number);
        et_ifsccode=v.findViewById(R.id.et_ifsccode);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before anything else, so a second tap cannot queue a duplicate request
                // while this one is pending.
                btn_submit.setEnabled(false);
                btn_submit.setClickable(false);
                // Shown before validation. Each branch below that stops short of a request hides
                // it again through enableSubmit.
                WorkPaymentActivity.linearlaypayment.setVisibility(View.VISIBLE);
                if (validation())
                {
                    // Both the displayed balance and the typed amount must be at least 50. For
                    // example, balance 120 with amount 40 fails the inner check, balance 30 fails
                    // this one, and balance 120 with amount 50 reaches callRedeemMethod.
                    if (Double.parseDouble(FirstFragment.workincometv.getText().toString())>=50)
                    {
                        if (Double.parseDouble(et_amount.getText().toString())>=50)
                        {

                            callRedeemMethod();


                        }
                        else

                        {
                            // Re-enabled before the dialog appears, so the user can change the
                            // amount and submit again.
                            enableSubmit();
                            final Dialog dialog=new Dialog(getContext());
                            dialog.setContentView(R.layout.dialogpayment);
                            dialog.setTitle(R.string.app_name);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            TextView tvtext=dialog.findViewById(R.id.tv_text);
                            tvtext.setText("you have no enough balance ,you can request of 50.");
                            final Button btnpayment=dialog.findViewById(R.id.okbtn);
                            btnpayment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    }
                    else
                    {
                        enableSubmit();
                        final Dialog dialog=new Dialog(getContext());
                        dialog.setContentView(R.layout.dialogpayment);
                        dialog.setTitle(R.string.app_name);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        TextView tvtext=dialog.findViewById(R.id.tv_text);
                        tvtext.setText("you have no enough balance ,you can request of 50.");
                        final Button btnpayment=dialog.findViewById(R.id.okbtn);
                        btnpayment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                } else {
                    // validation has already shown a toast naming the empty field, so only the
                    // button and the progress view need restoring.
                    enableSubmit();
                }

            }
        });



        return v;
    }


    private void callRedeemMethod() {

        // Volley sends getParams as a form-encoded POST body. It calls onResponse or
        // onErrorResponse on the main thread, where the toasts and view changes below are allowed.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://redeem-api.example/honey_money/api.php?post_user_redeem_add",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try{
                            // The reply must be a JSON object whose "ALL_IN_ONE_VIDEO" array holds
                            // the result as its first element. A non-JSON body, a missing key or
                            // an empty array throws JSONException and goes to the catch below.
                            JSONObject jsonObject=new JSONObject(response);
                            JSONArray array=jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject jsonObject1=array.getJSONObject(0);
                            // Any success value other than the string "1" counts as a rejection:
                            // the server's msg is shown and the form is re-enabled with the fields
                            // as typed.
                            if (!jsonObject1.getString("success").equals("1")) {
                                Toast.makeText(getContext(), jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                                enableSubmit();
                                return;
                            }

                            // On success the button is left disabled, since the host activity is
                            // finished a few steps later.
                            Toast.makeText(getContext(), "Your Request has been Submitted . Wait 24-48 Hours", Toast.LENGTH_SHORT).show();
                        WorkPaymentActivity.linearlaypayment.setVisibility(View.GONE);
                        Intent intent=new Intent(getContext(), BottomMainActivity.class);
                        startActivity(intent);
                        // Finishing the host activity means Back does not return to the submitted
                        // form.
                        getActivity().finish();



                        }
                        catch (JSONException e)
                        {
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
                        // Every error except HTTP 400 gets a generic toast here, while a 400
                        // instead shows the server's msg parsed below. For example, a timeout with
                        // no networkResponse, or a 500, yields only the generic toast.
                        if (error.networkResponse == null || error.networkResponse.statusCode != 400) {
                            Toast.makeText(getContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }

                        try {
                            String responseBody;
                            String message;
                            if (error.networkResponse != null) {
                                int errorCode = error.networkResponse.statusCode;
                                if (error.networkResponse.data != null) {
                                    responseBody = new String(error.networkResponse.data, "UTF-8");
                                    // Only a 400 body is parsed. For other codes the generic toast
                                    // above is all the user sees.
                                    if (errorCode == 400) {
                                        JSONObject errorResponseBody = new JSONObject(responseBody);
                                        message = errorResponseBody.getString("msg");
                                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        Log.d("TAG", "error message" + message);
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            // A 400 body that is not JSON or lacks msg ends here, with the generic
                            // toast in place of a server message.
                            e.printStackTrace();
                            Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                            Toast.makeText(getContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            // This form always sends type "2" and section "1". PayTmFragment sends "1" and "2",
            // and PayTmWorkFragment sends "1" and "1", all to the same endpoint.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("type","2");
                params.put("amount",et_amount.getText().toString());
                // account name, account number and IFSC code joined with "//"
                params.put("number",et_name.getText().toString()+"//"+ et_number.getText().toString()+"//"+ et_ifsccode.getText().toString());
                params.put("section","1");

                return params;
            }





        };
        MyApplication.getAppInstance().addToRequestQueue(postRequest);
    }
    /**
     * Undoes the first steps of the submit click: the button is enabled and clickable again and
     * the progress view is hidden. Called on every path that does not end with the host activity
     * finishing.
     */
    private void enableSubmit() {
        btn_submit.setEnabled(true);
        btn_submit.setClickable(true);
        WorkPaymentActivity.linearlaypayment.setVisibility(View.GONE);
    }

    /**
     * Checks amount, number, IFSC code and name in that order and stops at the first empty one
     * with a toast naming it. Only the exact values "" and " " count as empty, so "  " (two
     * spaces) is accepted.
     */
    private boolean validation(){
        if (et_amount.getText().toString().equalsIgnoreCase("") || (et_amount.getText().toString().equalsIgnoreCase(" ")) )  {
            Toast.makeText(getContext(), "Please Enter Amount", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (et_number.getText().toString().equalsIgnoreCase("") || (et_number.getText().toString().equalsIgnoreCase(" ") )){
            Toast.makeText(getContext(), "Please Enter Paytm Number", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (et_ifsccode.getText().toString().equalsIgnoreCase("") || (et_ifsccode.getText().toString().equalsIgnoreCase(" "))){
            Toast.makeText(getContext(), "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (et_name.getText().toString().equalsIgnoreCase("") || (et_name.getText().toString().equalsIgnoreCase(" "))){
            Toast.makeText(getContext(), "Please Enter Account name", Toast.LENGTH_SHORT).show();
            return false;
        }
        else{

            return true;
        }
    }

}
