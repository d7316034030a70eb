/*
 * Home-screen fragment that shows the user's wallet figures and referral code, tracks today's
 * video and game counts from a local database, and lets the user claim a daily reward for each
 * section. onCreateView binds the views and reads the saved user id, network and code. It starts
 * the profile and settings GET requests and then creates or rolls over the local progress row.
 * onStart redraws the counts each time the fragment becomes visible. A collect tap shows the
 * linearlaymain overlay and runs three POSTs in order: collectCoins, then callTransactionMethod,
 * then callWalletUpdateMethod. The overlay stays visible until that chain finishes or fails.
 */
package com.velrinix.newsapp.honeymoneyapp.Fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velrinix.newsapp.honeymoneyapp.Activity.BottomMainActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.DailyTasksActivity1;
import com.velrinix.newsapp.honeymoneyapp.Activity.ReferPaymentActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.StartSplashActivity;
import com.velrinix.newsapp.honeymoneyapp.Activity.WorkPaymentActivity;
import com.velrinix.newsapp.honeymoneyapp.Model.VidNewsData;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.PaymentDetailActivity;
import com.velrinix.newsapp.honeymoneyapp.R;
import com.velrinix.newsapp.honeymoneyapp.SavePref;
import com.velrinix.newsapp.honeymoneyapp.VidNewsDatabaseHandler;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends Fragment {
    /**
     * Read from the "prefs" SharedPreferences in onCreateView and sent as user_id by every request
     * here; it is "0" when no id was saved.
     */
    String userid;
    String network;
    /**
     * Static view references belong to the class, not the instance, so they point at the views of
     * the most recently created fragment.
     */
    public static TextView tv_pointstxt;
    SavePref savePref;
    String code;
    public static TextView workincometv, referincometv;
    public static Button activateaccbtn;
    /**
     * Last payment_verify value from the profile response as a string; "1" means verified, and any
     * other value triggers the activation dialog.
     */
    public static String verify;
    private Button collectocoinsnews;
    Button dailycheckinbtn;
    ProgressBar ProgressBarvideos;
    ProgressBar ProgressBarnews;
    TextView videosoutof;
    TextView newsoutof;
    /**
     * Overlay shown when a collect button is tapped and hidden when the collect chain ends, fails,
     * or the server answers 400/404.
     */
    LinearLayout linearlaymain;
    Button collectocoinsvideos;
    public static TextView tv_wallet, tv_totalwithdraw;
    Button btn_workcashout, btn_refercashout;
    ImageView iv_copy;
    public static TextView tv_code, tv_network;
    TextView tv_sharecode;
    LinearLayout ll_network, ll_whatsapp;
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Today's date as dd-MM-yyyy, sent as the "date" field of the transaction POST.
     */
    String dateToStr;
    /**
     * Today's date as yyyy-MM-dd, used as the key for the per-day "coins collected" flags in
     * SavePref, so a new date starts with unset flags.
     */
    String finaldate;
    /**
     * Local store of one progress row per day; the last row in getAllVidNews is treated as the
     * most recent day.
     */
    VidNewsDatabaseHandler vidNewsDatabaseHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        // SavePref holds the per-date collected flags that decide whether a full section's button
        // can still be tapped.
        savePref = new SavePref(getActivity());
        collectocoinsvideos = view.findViewById(R.id.collectocoinsvideos);
        collectocoinsnews = view.findViewById(R.id.collectocoinsnews);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);

        dailycheckinbtn = view.findViewById(R.id.dailycheckinbtn);
        activateaccbtn = view.findViewById(R.id.activateaccbtn);
        linearlaymain = view.findViewById(R.id.linearlaymain);

        workincometv = view.findViewById(R.id.tv_workincome);
        referincometv = view.findViewById(R.id.tv_referincome);
        iv_copy = view.findViewById(R.id.iv_copy);
        tv_code = view.findViewById(R.id.tv_code);
        tv_sharecode = view.findViewById(R.id.tv_sharecode);
        tv_network = view.findViewById(R.id.tv_network);
        tv_wallet = view.findViewById(R.id.tv_wallet);
        tv_totalwithdraw = view.findViewById(R.id.tv_totalwithdraw);
        tv_pointstxt = view.findViewById(R.id.tv_pointstxt);
        ll_network = view.findViewById(R.id.ll_network);


        btn_workcashout = view.findViewById(R.id.btn_workcashout);
        btn_refercashout = view.findViewById(R.id.btn_refercashout);

        ll_whatsapp = view.findViewById(R.id.ll_whatsapp);

        // Each of these three listeners only opens another screen and passes no extras.
        btn_refercashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), ReferPaymentActivity.class);
                startActivity(intent);
            }
        });

        btn_workcashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), WorkPaymentActivity.class);
                startActivity(intent);
            }
        });
        dailycheckinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), DailyTasksActivity1.class);
                startActivity(intent);
            }
        });
        activateaccbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice depends on the exact label that getBalanceinfoofuser writes, so
                // changing those strings there must be mirrored here; until the profile response
                // arrives the label is whatever the layout sets.
                if (activateaccbtn.getText().toString().equals("Activate Your ID")) {
                    Intent intent =new Intent(getActivity(), PaymentDetailActivity.class);
                    startActivity(intent);

                } else if (activateaccbtn.getText().toString().equals("ID Activated")) {

                }
            }
        });
        // userid falls back to "0" and network/code to an empty string when the keys were never
        // saved.
        SharedPreferences preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        userid = preferences.getString("userid","0");
        network = preferences.getString("network","");
        code = preferences.getString("code","");

        // The profile and settings GETs run independently through the shared queue, so their
        // responses can arrive in either order and they write disjoint views.
        getBalanceinfoofuser("https://api.example/honey_money/api.php?get_user_profile&id="+userid);

        makeJsonObjectRequest("http://api.example/honey_money/api.php?settings");

        // Shown from preferences straight away, so they appear without waiting for the network.
        tv_network.setText(network);
        tv_code.setText(code);

        ll_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp();
            }
        });

        // Repeats both GETs; the spinner is cleared at once rather than when the responses arrive.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBalanceinfoofuser("https://api.example/honey_money/api.php?get_user_profile&id="+userid);

                makeJsonObjectRequest("http://api.example/honey_money/api.php?settings");
                swipeToRefresh.setRefreshing(false);
            }
        });

        ll_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), BottomMainActivity.class);
                // The "comefrom" extra tells BottomMainActivity which screen opened it.
                intent.putExtra("comefrom","firstpagenetwork");
                startActivity(intent);
            }
        });

        // The same moment is formatted twice: dd-MM-yyyy for the server's date field and
        // yyyy-MM-dd for local keys and database rows.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        dateToStr = df.format(c);


        Date c1 = new Date();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        finaldate = df1.format(c1);

        collectocoinsvideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so a second tap cannot send a duplicate claim;
                // collectFailed turns it back on when the claim fails.
                collectocoinsvideos.setClickable(false);
                linearlaymain.setVisibility(View.VISIBLE);
                // Section "1" is videos and "2" is games; the same string is sent to the server
                // and selects the button and reward downstream.
                collectCoins("1");
            }
        });

        collectocoinsnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectocoinsnews.setClickable(false);
                linearlaymain.setVisibility(View.VISIBLE);
                collectCoins("2");
            }
        });


        ProgressBarvideos = view.findViewById(R.id.ProgressBarvideos);
        ProgressBarnews = view.findViewById(R.id.ProgressBarnews);
        // Max 200 with each count multiplied by 10 maps 0..20 items onto the bar; for example, 7
        // items gives progress 70 of 200 (35%) and 20 items fills it.
        ProgressBarvideos.setMax(200);
        ProgressBarnews.setMax(200);
        videosoutof = view.findViewById(R.id.videosoutof);
        newsoutof = view.findViewById(R.id.newsoutof);

        vidNewsDatabaseHandler = new VidNewsDatabaseHandler(getActivity());
        // Only the date parsing below throws ParseException; when it does, the bars and buttons
        // keep their layout defaults and onStart redraws them afterward.
        try {
            // An empty table means first run, so a row dated today is stored before anything is
            // displayed.
            if (vidNewsDatabaseHandler.getAllVidNews().size() == 0) {

                Date c11 = new Date();
                SimpleDateFormat df11 = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df11.format(c11);
                vidNewsDatabaseHandler.addVidNews(new VidNewsData(1, formattedDate, "20", "0", "0", "0"));

                ArrayList<VidNewsData> vidnewsdata = vidNewsDatabaseHandler.getAllVidNews();
                // The row just added is the last one in the list and is read back to fill the
                // labels.
                VidNewsData vidnewsdata1 = vidnewsdata.get(vidnewsdata.size() - 1);

                videosoutof.setText("Videos : " + "" + vidnewsdata1.getVideos() + "/20");

                ProgressBarvideos.setProgress(Integer.parseInt(vidnewsdata1.getVideos()) * 10);
                newsoutof.setText("Games : " + "" + vidnewsdata1.getNews() + "/20");

                ProgressBarnews.setProgress(Integer.parseInt(vidnewsdata1.getNews()) * 10);

                // The collect button is live only when the section has reached 20 and the flag for
                // today's finaldate is not yet set.
                if (Integer.parseInt(vidnewsdata1.getVideos()) == 20) {
                    if (savePref.getCollectedCoinVideos(finaldate)) {
                        collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                        collectocoinsvideos.setClickable(false);
                    } else {
                        collectocoinsvideos.setBackgroundResource(R.drawable.collectactivebtnborder);
                        collectocoinsvideos.setClickable(true);
                    }
                } else {
                    collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                    collectocoinsvideos.setClickable(false);
                }

                // The games button follows the same rule as videos, using its own collected flag.
                if (Integer.parseInt(vidnewsdata1.getNews()) == 20) {

                    if (savePref.getCollectedCoinNews(finaldate)) {
                        collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                        collectocoinsnews.setClickable(false);
                    } else {
                        collectocoinsnews.setBackgroundResource(R.drawable.collectactivebtnborder);
                        collectocoinsnews.setClickable(true);
                    }
                } else {
                    collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                    collectocoinsnews.setClickable(false);
                }


            } else {
                ArrayList<VidNewsData> vidnewsdata = vidNewsDatabaseHandler.getAllVidNews();

                Date c11 = new Date();
                SimpleDateFormat df11 = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = df11.format(c11);


                // Both dates go through the same yyyy-MM-dd format, so only whole days are
                // compared; for example, 2024-03-05 against a stored 2024-03-04 is "after", which
                // starts a new row.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                Date currentDate = dateFormat.parse(formattedDate);
                // Takes the date of the last stored row; if it parses as an earlier day, the
                // stored counts belong to a past day.
                String efetiveDate = vidnewsdata.get(vidnewsdata.size() - 1).getDate();
                Date effectiveDatecompare = dateFormat.parse(efetiveDate);

                // a new day starts a fresh progress row
                if (currentDate.after(effectiveDatecompare)) {

                    Date c12 = new Date();
                    SimpleDateFormat df12 = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate1 = df12.format(c12);
                    // A new row for today is appended, so each day's progress is kept separately
                    // and the counts on screen start again from that row.
                    vidNewsDatabaseHandler.addVidNews(new VidNewsData(1, formattedDate1, "20", "0", "0", "0"));


                    // Looked up by today's date, so it returns the row just inserted.
                    VidNewsData vidnewsdata1 = vidNewsDatabaseHandler.getVidNewsOfDate(formattedDate);

                    videosoutof.setText("Videos : " + "" + vidnewsdata1.getVideos() + "/20");

                    ProgressBarvideos.setProgress(Integer.parseInt(vidnewsdata1.getVideos()) * 10);
                    newsoutof.setText("Games : " + "" + vidnewsdata1.getNews() + "/20");

                    ProgressBarnews.setProgress(Integer.parseInt(vidnewsdata1.getNews()) * 10);

                    if (Integer.parseInt(vidnewsdata1.getVideos()) == 20) {
                        // The collected flag is keyed by today's date, so on a new day it is
                        // normally unset and a full section becomes claimable.
                        if (savePref.getCollectedCoinVideos(finaldate)) {
                            collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                            collectocoinsvideos.setClickable(false);
                        } else {
                            collectocoinsvideos.setBackgroundResource(R.drawable.collectactivebtnborder);
                            collectocoinsvideos.setClickable(true);
                        }
                    } else {
                        collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                        collectocoinsvideos.setClickable(false);
                    }

                    if (Integer.parseInt(vidnewsdata1.getNews()) == 20) {

                        if (savePref.getCollectedCoinNews(finaldate)) {
                            collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                            collectocoinsnews.setClickable(false);
                        } else {
                            collectocoinsnews.setBackgroundResource(R.drawable.collectactivebtnborder);
                            collectocoinsnews.setClickable(true);
                        }
                    } else {
                        collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                        collectocoinsnews.setClickable(false);
                    }


                } else {

                    // Same-day case: reuse the row already stored for today.
                    Date c12 = new Date();
                    SimpleDateFormat df12 = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate1 = df12.format(c12);
                    VidNewsData vidnewsdata1 = vidNewsDatabaseHandler.getVidNewsOfDate(formattedDate1);

                    videosoutof.setText("Videos : " + "" + vidnewsdata1.getVideos() + "/20");

                    ProgressBarvideos.setProgress(Integer.parseInt(vidnewsdata1.getVideos()) * 10);
                    newsoutof.setText("Games : " + "" + vidnewsdata1.getNews() + "/20");

                    ProgressBarnews.setProgress(Integer.parseInt(vidnewsdata1.getNews()) * 10);

                    // Only the videos button is set in this branch; onStart runs after
                    // onCreateView and sets both buttons, including the collected-flag check.
                    if (Integer.parseInt(vidnewsdata1.getVideos()) == 20) {
                        collectocoinsvideos.setBackgroundResource(R.drawable.collectactivebtnborder);
                        collectocoinsvideos.setClickable(true);
                    } else {
                        collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                        collectocoinsvideos.setClickable(false);
                    }

                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the displayed referral code, so it copies whatever tv_code shows,
                // including an empty string.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", tv_code.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Text Copied", Toast.LENGTH_LONG).show();
            }
        });

        tv_sharecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The share text ends with the current referral code from tv_code.
                String shareBody = "प्रिय मित्रों ! Honey Money ऐप का उपयोग करके पैसा कमाने के लिए समाचार पढ़ें और वीडियो देखें और 8 स्तर की आय अर्जित करने के लिए बड़ी टीम बनाएं जो 14 लाख से अधिक है\nJoin my team by using my referral code on signup " + tv_code.getText().toString();
                // The store link is built from this app's own package name, so it follows any
                // change to the application id.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + "downlod लिंक नीचे है " + "\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName());

                // Wrapping in a chooser always shows the app picker instead of reusing a default
                // share target.
                startActivity(Intent.createChooser(sharingIntent, "choose one"));

            }
        });
        return view;
    }

    /**
     * Fetches the profile with a GET, fills the income, wallet and withdrawal labels, and sets the
     * activation button's label and colour from payment_verify; it is called at creation and on
     * swipe refresh.
     */
    public void getBalanceinfoofuser(String url) {

        StringRequest jsObjRequest = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("respomsee", response);
                            // The server wraps its single result object in the first element of
                            // the "ALL_IN_ONE_VIDEO" array; an empty array or a missing key throws
                            // JSONException, which is caught below.
                            JSONObject obj = new JSONObject(response);
                            JSONArray arrray = obj.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject dataobj = arrray.getJSONObject(0);
                            // Appending "" turns any JSON value type (number or string) into text
                            // without a type check.
                            String wallet = dataobj.get("wallet")+"";
                            String refer_wallet  = dataobj.get("refer_wallet")+"";
                            String wallet_balancetxt = dataobj.get("wallet_balance")+"";
                            String total_withdrawl = dataobj.get("total_withdrawl")+"";
                            workincometv.setText(""+wallet);
                            referincometv.setText(""+refer_wallet);
                            tv_wallet.setText("₹ "+wallet_balancetxt);
                            tv_totalwithdraw.setText("₹ "+total_withdrawl);
                            // getInt requires payment_verify to be numeric or a numeric string;
                            // anything else lands in the JSONException handler before the button
                            // is updated.
                            verify = dataobj.getInt("payment_verify")+"";



                            // The context check skips the dialog when the response arrives after
                            // the fragment has detached, because a Dialog needs a live context.
                            if(!verify.equals("1") && getContext() != null){
                                final Dialog dialog = new Dialog(getContext());
                                dialog.setContentView(R.layout.dialognotactivwe);
                                dialog.setTitle(R.string.app_name);
                                // Sets the dialog width to fill the screen after the content view
                                // is set; the height follows the content.
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                TextView textView = dialog.findViewById(R.id.tv_text);
                                // The dialog text comes from a static field on
                                // StartSplashActivity, so it is empty or stale if that screen has
                                // not filled it.
                                textView.setText(StartSplashActivity.activeidtext) ;
                                Button btnpayment = dialog.findViewById(R.id.btnpayment);
                                btnpayment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent =new Intent(getContext(), PaymentDetailActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }

                            // Both branches leave the button clickable; the label written here is
                            // what the button's click handler compares to decide whether to open
                            // the payment screen.
                            if (verify.equals("1")) {
                                activateaccbtn.setBackgroundResource(R.drawable.gradientgreen);
                                activateaccbtn.setText("ID Activated");
                                activateaccbtn.setClickable(true);
                                Log.e("respomsee", response+"111");

                            } else {
                                activateaccbtn.setBackgroundResource(R.drawable.gradientorange);
                                activateaccbtn.setText("Activate Your ID");
                                activateaccbtn.setClickable(true);
                                Log.e("respomsee", response+"000");
                            }




                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("tagg", "Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Queued on the application-wide request queue; the listeners run on the main thread, so
        // they can touch views directly.
        MyApplication.getAppInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Records a redeem transaction for the user, then on success requests the wallet update; this
     * is the second step of the collect chain.
     */
    private void callTransactionMethod(final String redeemtext, final String moneyamt, final String sectionname) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/honey_money/api.php?post_user_transaction_add", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Same response envelope as the other endpoints: one object inside the
                    // "ALL_IN_ONE_VIDEO" array, with success "1" meaning accepted.
                    JSONArray arrray = obj.getJSONArray("ALL_IN_ONE_VIDEO");
                    JSONObject c = arrray.getJSONObject(0);
                    String msg = c.getString("msg");
                    String success = c.getString("success");

                    if (success.equalsIgnoreCase("1")) {

                        // Both known sections pass "10" to the wallet update, whatever score was
                        // sent in this transaction; any other section value stops the chain here.
                        if (sectionname.equalsIgnoreCase("1")) {
                            callWalletUpdateMethod("10", sectionname);
                        } else if (sectionname.equalsIgnoreCase("2")) {
                            callWalletUpdateMethod("10", sectionname);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    NetworkResponse response = volleyError.networkResponse;
                    // A timeout or connection failure has no networkResponse, so only server
                    // replies with a body are examined.
                    if (response != null && response.data != null) {
                        int statusCode = volleyError.networkResponse.statusCode;
                        // The error body arrives as raw bytes and is decoded as UTF-8 before JSON
                        // parsing.
                        String errorData = new String(volleyError.networkResponse.data, "UTF-8");
                        // Only a 400 reply shows its message; in this method the message sits at
                        // the top level of the error JSON, not inside the array.
                        if (statusCode == 400) {
                            JSONObject errorObject = new JSONObject(errorData);
                            String message = errorObject.getString("msg");
                            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "error message" + message);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    Toast.makeText(getContext().getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            // Volley form-encodes this map as the POST body; dateToStr is the dd-MM-yyyy date
            // fixed when the view was created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", userid);
                params.put("type", redeemtext);
                params.put("date", dateToStr);
                params.put("score", moneyamt);

                return params;
            }

        };

        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Runs after onCreateView and again whenever the fragment becomes visible, so counts changed
     * on other screens are redrawn; it relies on the handler and views assigned in onCreateView.
     */
    @Override
    public void onStart() {

        // Skipped when the table is empty, which onCreateView prevents by seeding a row.
        if (vidNewsDatabaseHandler.getAllVidNews().size() != 0) {

            Date c11 = new Date();
            SimpleDateFormat df11 = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df11.format(c11);


            // Looked up by today's date; this depends on onCreateView having already added a row
            // for today when the day changed.
            VidNewsData vidnewsdata11 = vidNewsDatabaseHandler.getVidNewsOfDate(formattedDate);

            videosoutof.setText("Videos : " + "" + vidnewsdata11.getVideos() + "/20");

            // Same scaling as above: count × 10 on a 200-step bar.
            ProgressBarvideos.setProgress(Integer.parseInt(vidnewsdata11.getVideos()) * 10);
            newsoutof.setText("Games : " + "" + vidnewsdata11.getNews() + "/20");

            ProgressBarnews.setProgress(Integer.parseInt(vidnewsdata11.getNews()) * 10);

           // Same rule as in onCreateView: full and not yet collected today means active;
           // otherwise inactive.
           if (Integer.parseInt(vidnewsdata11.getVideos()) == 20) {
                if (savePref.getCollectedCoinVideos(finaldate)) {
                    collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                    collectocoinsvideos.setClickable(false);
                } else {
                    collectocoinsvideos.setBackgroundResource(R.drawable.collectactivebtnborder);
                    collectocoinsvideos.setClickable(true);
                }
            } else {
                collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                collectocoinsvideos.setClickable(false);
            }

            // The games button uses the news-named flag getter in SavePref.
            if (Integer.parseInt(vidnewsdata11.getNews()) == 20) {

                if (savePref.getCollectedCoinNews(finaldate)) {
                    collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                    collectocoinsnews.setClickable(false);
                } else {
                    collectocoinsnews.setBackgroundResource(R.drawable.collectactivebtnborder);
                    collectocoinsnews.setClickable(true);
                }
            } else {
                collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                collectocoinsnews.setClickable(false);
            }
        }
        super.onStart();
    }

    /**
     * First step of the collect chain: asks the server whether the user may claim the given
     * section today, toasts the server's message, and on success stores the local flag and starts
     * the transaction POST.
     */
    private void collectCoins(final String sectionname) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/honey_money/api.php?get_user_task", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray arrray = obj.getJSONArray("ALL_IN_ONE_VIDEO");
                    JSONObject c = arrray.getJSONObject(0);
                    String msg = c.getString("msg");
                    String success = c.getString("success");
                    // The server message is shown whether the claim succeeded or not.
                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();

                    if (success.equalsIgnoreCase("1")) {

                        // The flag is keyed by finaldate, so the button stays disabled for the
                        // rest of that day, even across restarts, and is free again the next date.
                        if (sectionname.equals("2")) {
                            savePref.setCollectedCoinNews(finaldate, true);
                            collectocoinsnews.setBackgroundResource(R.drawable.collectinactivebtnborder);
                            collectocoinsnews.setClickable(false);
                        }  else if (sectionname.equals("1")) {
                            savePref.setCollectedCoinVideos(finaldate, true);
                            collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                            collectocoinsvideos.setClickable(false);
                        }

                        // Video claims record a score of "10" and game claims "500" in the
                        // transaction; the wallet step that follows sends "10" for both.
                        if (sectionname.equalsIgnoreCase("1")) {
                            callTransactionMethod("Video Redeem", "10", sectionname);
                        } else if (sectionname.equalsIgnoreCase("2")) {
                            callTransactionMethod("Game Redeem", "500", sectionname);
                        }


                    } else {
                        // A parsed reply with success other than "1", or an unparseable body,
                        // hides the overlay and re-enables the button so the user can retry.
                        collectFailed(sectionname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    collectFailed(sectionname);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    NetworkResponse response = volleyError.networkResponse;
                    // A missing response (timeout, no connection) or any status other than 400/404
                    // is treated as a retryable failure; 400 and 404 are handled below and leave
                    // the button disabled.
                    if (response == null || (response.statusCode != 400 && response.statusCode != 404)) {
                        collectFailed(sectionname);
                    }
                    if (response != null && response.data != null) {
                        int statusCode = volleyError.networkResponse.statusCode;
                        String errorData = new String(volleyError.networkResponse.data, "UTF-8");
                        // For 404 and 400 the error body uses the same array envelope as success
                        // replies; the overlay is hidden and the server's message shown.
                        if (statusCode == 404) {
                            JSONObject errorObject = new JSONObject(errorData);

                            JSONArray arrray = errorObject.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject jObject = arrray.getJSONObject(0);
                            linearlaymain.setVisibility(View.GONE);
                            String message = jObject.getString("msg");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "error message" + message);
                        } else if (statusCode == 400) {
                            JSONObject errorObject = new JSONObject(errorData);
                            JSONArray arrray = errorObject.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject jObject = arrray.getJSONObject(0);
                            linearlaymain.setVisibility(View.GONE);
                            String message = jObject.getString("msg");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "error message" + message);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    // A body that cannot be decoded or parsed falls back to a generic toast; the
                    // overlay is hidden only if the earlier retryable check ran.
                    Toast.makeText(getContext().getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The server decides eligibility from user_id and section alone; the date is not
                // sent in this step.
                params.put("user_id", userid);
                params.put("section", sectionname);

                return params;
            }

        };

        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    /** Hides the loading overlay and lets the user tap the section's collect button again. */
    private void collectFailed(String sectionname) {
        linearlaymain.setVisibility(View.GONE);
        // Any section value other than "1" re-enables the games button.
        if (sectionname.equals("1")) {
            collectocoinsvideos.setClickable(true);
        } else {
            collectocoinsnews.setClickable(true);
        }
    }

    /**
     * Final step of the collect chain: posts the amount to the user's wallet and hides the overlay
     * once a parseable reply arrives, whatever its success value.
     */
    private void callWalletUpdateMethod(final String amountmoney, final String sectionname) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/honey_money/api.php?post_user_wallet_update", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray arrray = obj.getJSONArray("ALL_IN_ONE_VIDEO");
                    JSONObject c = arrray.getJSONObject(0);
                    String msg = c.getString("msg");
                    String success = c.getString("success");
                    // Hiding the overlay here ends the loading state started by the collect tap.
                    linearlaymain.setVisibility(View.GONE);
                    if (success.equalsIgnoreCase("1")) {
                        if (sectionname.equalsIgnoreCase("1")) {
                            // The videos button was already set inactive in collectCoins; here it
                            // is set again, and section "2" changes nothing.
                            collectocoinsvideos.setBackgroundResource(R.drawable.collectinactivebtnborder);
                        } else if (sectionname.equalsIgnoreCase("2")) {

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    NetworkResponse response = volleyError.networkResponse;
                    if (response != null && response.data != null) {

                        int statusCode = volleyError.networkResponse.statusCode;
                        String errorData = new String(volleyError.networkResponse.data, "UTF-8");
                        // As in the transaction call, a 400 reply's message is read from the top
                        // level of the error JSON.
                        if (statusCode == 400) {
                            JSONObject errorObject = new JSONObject(errorData);
                            String message = errorObject.getString("msg");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            Log.d("TAG", "error message" + message);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                    Toast.makeText(getActivity(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // user_id comes from the field read in onCreateView; "wallet" carries the amount
                // string passed by callTransactionMethod.
                params.put("user_id", userid);
                params.put("wallet", amountmoney);

                return params;
            }

        };
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches app settings and shows the "points" value, also keeping it in
     * StartSplashActivity.points; uses the same 5 second, one-retry policy as the profile request.
     */
    private void makeJsonObjectRequest(String url) {

        StringRequest jsObjRequest = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray arrray = obj.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject dataobj = arrray.getJSONObject(0);

                            // Stored in a static field on another activity before being shown, so
                            // that value changes as soon as this response arrives.
                            StartSplashActivity.points = dataobj.getString("points");

                            tv_pointstxt.setText(StartSplashActivity.points);

                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("tagg", "Error: " + error.getMessage());

                    }
                });

        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        MyApplication.getAppInstance().addToRequestQueue(jsObjRequest);

    }


    /**
     * Opens a chat with a fixed number when the messaging app is installed; otherwise it shows a
     * toast and opens its store page.
     */
    private void openWhatsApp() {


        if (whatsappInstalledOrNot("com.whatsapp")) {
            // The text parameter is empty, so the chat opens with no message filled in.
            String url = "whatsapp://send/?text=&phone=" + "+910000000000";
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "Please install WhatsApp", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Toast.makeText(getContext(), "Error while encoding your text message", Toast.LENGTH_LONG).show();
            }
        } else {

            // The market: scheme is handled by the device's app store; startActivity here is not
            // wrapped in a try, unlike the branch above.
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(getContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);


        }
    }

    /**
     * Checks whether a package is installed: getPackageInfo throws NameNotFoundException when the
     * package manager cannot find it, and the flag stays false.
     */
    private boolean whatsappInstalledOrNot(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
