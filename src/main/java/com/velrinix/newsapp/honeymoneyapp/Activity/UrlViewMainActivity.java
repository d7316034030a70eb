/*
 * Plays one video in an ExoPlayer view with its like, view and download counts, loads related
 * videos from a remote API through Volley, and lets the user like, download and share whichever
 * video is current. The launched video arrives as a serialized Videoresult extra. After that, flag
 * picks between that model ("direct") and arrayList at pos ("related"), while video_url, name,
 * video_id, file and downloaded follow the current video. Two matching AsyncTask classes fetch the
 * file, drive the progress bar and then send the share that status selected. When a video first
 * plays to its end, a transaction and a wallet update are posted and today's watched count is
 * raised.
 */
package com.velrinix.newsapp.honeymoneyapp.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnykov.fab.FloatingActionButton;
import com.velrinix.newsapp.honeymoneyapp.Adapter.RelatedAdpater;
import com.velrinix.newsapp.honeymoneyapp.Adapter.NewsPaginationAdapter;
import com.velrinix.newsapp.honeymoneyapp.ConnectionDetector;
import com.velrinix.newsapp.honeymoneyapp.DatabaseHelper;
import com.velrinix.newsapp.honeymoneyapp.Model.ReletedVideoModel;
import com.velrinix.newsapp.honeymoneyapp.Model.VidNewsData;
import com.velrinix.newsapp.honeymoneyapp.Model.Videoresult;
import com.velrinix.newsapp.honeymoneyapp.MyApplication;
import com.velrinix.newsapp.honeymoneyapp.R;
import com.velrinix.newsapp.honeymoneyapp.RecyclerTouchListener;
import com.velrinix.newsapp.honeymoneyapp.SavePref;
import com.velrinix.newsapp.honeymoneyapp.VidNewsDatabaseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlViewMainActivity extends AppCompatActivity implements OnProgressBarListener{

    TextView videocategory;
    /**
     * These rows, like the share icons below, live inside the bottom sheet, so they are looked up
     * through dialog and not through the activity layout.
     */
    RelativeLayout bottomshare, bottomdownload;
    /**
     * Built once in onCreate. Each tap on ll_more refreshes its download row, reattaches its click
     * listeners and shows it again.
     */
    BottomSheetDialog dialog;
    ImageView gobackbtn,downloadiv,sharefb,shareinsta,sharewa;
    RecyclerView rv;
    ProgressDialog progress;
    long startTime;
    /**
     * video_url is null until the single-video response or a related tap sets it. Downloads read
     * this field, so a download started before either has no URL and ends in downloadFailed.
     * video_title is set only by the response.
     */
    String video_url, video_title;
    LinearLayout ll_more;
    LinearLayout linear1, linear;
    LinearLayoutManager linearLayoutManager;

    /**
     * Receives percentages from the DownloadManager poll thread through runOnUiThread. It is made
     * visible when a download starts and hidden in onPostExecute or downloadFailed.
     */
    private NumberProgressBar bnp;


    /**
     * tv_downloadcount is the page's download counter. tv_download is the label inside the bottom
     * sheet, found under the same id through dialog.
     */
    TextView tv_like, tv_view, tv_downloadcount, tv_download;
    ImageView iv_download;
    ImageView iv_like, iv_more;


    /**
     * Share target codes stored in status before a download starts, so onPostExecute knows which
     * share intent to send once the file exists.
     */
    int FB = 1, INSTA = 2, SHARE = 3, WTSAPP = 4;
    /**
     * Starts at 0, which matches none of the codes, so a plain download shares nothing. A share
     * button sets it, and it keeps that value afterwards.
     */
    int status;
 /**
  * Shown by a share button while its download runs, and dismissed once the share chooser has been
  * started.
  */
 private ProgressDialog pDialog;
    /**
     * True when the current video's file already exists or a download has finished. Share buttons
     * send the file directly when it is true and download first when it is false.
     */
    boolean downloaded = false;
    /**
     * Both hold the same path: /sdcard/Honey Money/ plus videoFileName of the current title. file
     * is the write target and share source; file1 is used for existence checks.
     */
    File file, file1;


    /**
     * Related videos appended by the single-video response. Its indexes match recycler positions,
     * which the tap listener stores in pos.
     */
    ArrayList<ReletedVideoModel> arrayList = new ArrayList<ReletedVideoModel>();
    private ReletedVideoModel relatedModel;
    /**
     * Starts as "direct". The related-item tap is the one place shown that sets it, to "related".
     * After that, like, download and transaction lookups switch from resultModel to arrayList at
     * pos.
     */
    private String flag ="direct";
    ConnectionDetector connectionDetector;
    RelatedAdpater adapter;
    private PlayerView playerView;
    /**
     * Current video id as text. It is passed through Integer.parseInt for the like and download
     * API URLs, so it must hold digits.
     */
    String video_id;
    /**
     * Totals kept as the strings from the single-video response and written straight into the
     * count labels.
     */
    String totel_likes;
    String totel_down;
    String totel_viewer;
    private LinearLayout linearLayout_padding, linearlaymain;
    private RelativeLayout relativeLayout_player;
    /**
     * Screen width and height in pixels, read once in onCreate. The width is reused for the player
     * size when leaving fullscreen.
     */
    private int columnWidth, columnHeight;
    private ImageView imageView_fullscreen;
    private boolean isFullScreen = false;
    /**
     * A bottom padding of 15dp converted to pixels. Fullscreen removes it and leaving fullscreen
     * restores it.
     */
    private int dpAsPixels_bottom;
    /**
     * Current player. playVideo replaces it, and playerStop releases it without clearing the
     * field.
     */
    private SimpleExoPlayer player;
    /**
     * Lets the end-of-playback handler post the transaction once per video. That handler sets it
     * to false, and each related tap sets it back to true.
     */
    private boolean isView = true;
    private String currentuserid;
    private DatabaseHelper dbhelper;
    /**
     * Index into arrayList of the related video now playing. It has meaning only while flag is
     * "related".
     */
    private int pos;
    LinearLayout layoutProgress;
    private Videoresult resultModel ;
    private VidNewsDatabaseHandler vidNewsDatabaseHandler;
    /**
     * Id sent with the transaction, taken from resultModel or from arrayList at pos when playback
     * ends.
     */
    private String vid;
    /**
     * User id read from the "prefs" file, defaulting to "0". It is sent as user_id in both POST
     * requests.
     */
    private String userid;
    private NestedScrollView nestedScrollView;
    private String dateToStr;
    FloatingActionButton fab;
    LinearLayout linearfive;
    TextView downloadtext;
    SavePref savePref;
    private String name;



    /**
     * super.onResume is wrapped, so an exception from it is printed instead of ending the resume.
     * Playback then restarts if a player exists.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }
    /**
     * Pauses, stops and releases the player, and skips all of this when the player is null. The
     * field keeps pointing at the released instance until playVideo assigns a new one.
     */
    private void playerStop(){
        if(player != null){
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }
    }
    /**
     * Releases the player after the activity is destroyed, so playback and its network stream end
     * with the screen.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        playerStop();



    }
    /**
     * Builds the whole screen. It reads the launched video, sets its counts and download state,
     * and requests its details and related list. It then starts playback and wires the fullscreen,
     * related-tap, like, download and bottom-sheet handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in the body is printed and ends setup at that point, leaving later views
        // and listeners unbound. A missing resultModel extra fails this way the first time one of
        // its getters is called.
        try {
            super.onCreate(savedInstanceState);
            // The window fullscreen flag is set before the content is inflated. The fullscreen
            // toggle clears it when returning to portrait and does not set it again.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_mediapalyer1);
            dbhelper = new DatabaseHelper(UrlViewMainActivity.this);

            connectionDetector = new ConnectionDetector(UrlViewMainActivity.this);
            // An empty VmPolicy builder has no detections enabled, so this replaces the process VM
            // policy with one that reports nothing.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            SharedPreferences prefs_new = UrlViewMainActivity.this.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            userid = prefs_new.getString("userid", "0");
            vidNewsDatabaseHandler = new VidNewsDatabaseHandler(this);
            progress = new ProgressDialog(UrlViewMainActivity.this);
            progress.setTitle("Loading");
            progress.setCancelable(false);
            Toolbar toolbar = findViewById(R.id.z_toolbar);
            layoutProgress = findViewById(R.id.layoutProgress);
            videocategory = findViewById(R.id.videocategory);
            gobackbtn = findViewById(R.id.gobackbtn);
            tv_like = findViewById(R.id.tv_like);
            tv_view = findViewById(R.id.tv_view);
            tv_downloadcount = findViewById(R.id.tv_download);
            ll_more = findViewById(R.id.ll_more);
            linear1 = findViewById(R.id.linear1);
            linear = findViewById(R.id.linear);
            bnp = findViewById(R.id.numberbar1);
            bnp.setOnProgressBarListener(this);
            iv_like = findViewById(R.id.iv_like);
            iv_download = findViewById(R.id.iv_download);
            iv_more = findViewById(R.id.iv_more);
            rv = findViewById(R.id.recyclerViewRelated);
            // A horizontal, non-reversed list. The adapter is built on arrayList while the list is
            // still empty, and the response handler later replaces it.
            linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rv.setLayoutManager(linearLayoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            adapter = new RelatedAdpater(UrlViewMainActivity.this, arrayList);
            rv.setAdapter(adapter);

            setSupportActionBar(toolbar);
            linearlaymain = findViewById(R.id.linearlaymain);
            linearlaymain.setVisibility(View.GONE);

            // resultModel is read only when the extras hold both "video_id" and "resultModel". The
            // "video_id" value itself is not read; the id comes from the model.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("video_id")) {
                    if (getIntent().getExtras().containsKey("resultModel")) {
                        resultModel = (Videoresult) getIntent().getSerializableExtra("resultModel");
                    }
                }
            }
            // Throws when resultModel stayed null, which ends onCreate through the outer catch.
            video_id = String.valueOf(resultModel.getVid());
            name=resultModel.getVideo_title();
            Log.i("onCreate", "onCreate: "+resultModel);
            // The labels first show the counts carried in the model. The single-video response
            // later overwrites them with the server totals.
            tv_like.setText(""+resultModel.getLikes());
            tv_view.setText(""+resultModel.getView());
            tv_downloadcount.setText(""+resultModel.getDown());
            // flag still holds its initial "direct" here, so the icon state comes from the
            // launched title. An existing file shows the done icon, disables the button and marks
            // downloaded.
            if(flag.equalsIgnoreCase("direct")){
                // Example: the title "Day 1/Part 2" gives /sdcard/Honey Money/Day 1_Part 2.mp4.
                file = new File("/sdcard/" + "Honey Money" + "/", videoFileName(resultModel.getVideo_title()));
                file1 = new File("/sdcard/" + "Honey Money" + "/", videoFileName(resultModel.getVideo_title()));
                if (file1.exists()) {
                    iv_download.setImageResource(R.drawable.ic_done);
                    iv_download.setEnabled(false);
                    downloaded=true;
                }
                else {
                    iv_download.setImageResource(R.drawable.ic_download);
                    iv_download.setEnabled(true);

                }
            }else if (flag.equalsIgnoreCase("related")){
                file = new File("/sdcard/" + "Honey Money" + "/", videoFileName(arrayList.get(pos).getVideo_title()));
                file1 = new File("/sdcard/" + "Honey Money" + "/", videoFileName(arrayList.get(pos).getVideo_title()));
                if (file1.exists()) {
                    iv_download.setImageResource(R.drawable.ic_done);
                    iv_download.setEnabled(false);
                    downloaded=true;

                }  else {
                    iv_download.setImageResource(R.drawable.ic_download);
                    iv_download.setEnabled(true);

                }
            }

            // Fetches the server counts, the stream URL used for downloads and the related list.
            // With no connection, only a toast is shown and video_url stays unset.
            if (connectionDetector.isConnectingToInternet()) {
                try {
                    makeJsonObjectRequestSingleVideo("http://videoapi.example/honey_money/api.php?video_id=" + resultModel.getVid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(UrlViewMainActivity.this, "Please Check Your Internet Connection",
                        Toast.LENGTH_SHORT).show();
            }

            playerView = findViewById(R.id.player_view);
            // The player height is fixed at 700 pixels, not scaled by density. The fullscreen
            // toggle returns to this height.
            playerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 700));
            imageView_fullscreen = findViewById(R.id.imageView_fullscreen_scd);
            columnWidth = getScreenWidth();
            columnHeight = getScreenHeight();
            linearLayout_padding = findViewById(R.id.linearlayouttt);
            linearfive = findViewById(R.id.linearfive);

            // Example: at density 2.0, 15 * 2.0 + 0.5 = 30.5, which truncates to 30 pixels. The
            // 0.5 makes the cast round to the nearest pixel.
            final float scale = getResources().getDisplayMetrics().density;
            dpAsPixels_bottom = (int) (15 * scale + 0.5f);

            linearLayout_padding.setPadding(0, 0, 0, dpAsPixels_bottom);

            // Entering fullscreen locks landscape, drops the bottom padding, makes the player fill
            // its parent and hides linearfive. Leaving restores portrait, the padding, the saved
            // width with height 700, and linearfive.
            imageView_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isFullScreen) {
                        isFullScreen = false;
                        linearLayout_padding.setPadding(0, 0, 0, dpAsPixels_bottom);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        UrlViewMainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        imageView_fullscreen.setImageDrawable(UrlViewMainActivity.this.getResources().getDrawable(R.drawable.full_screen));
                        playerView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, 700));
                        linearfive.setVisibility(View.VISIBLE);

                    } else {
                        isFullScreen = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        linearLayout_padding.setPadding(0, 0, 0, 0);
                        imageView_fullscreen.setImageDrawable(UrlViewMainActivity.this.getResources().getDrawable(R.drawable.exitfull_screen));
                        playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        linearfive.setVisibility(View.GONE);
                    }

                }
            });

            videocategory.setText(""+resultModel.getVideo_title());
            // The sheet views are found through dialog after setContentView. Their click listeners
            // are attached later, inside the ll_more handler.
            View view = getLayoutInflater().inflate(R.layout.bottomsheet,null);
            dialog = new BottomSheetDialog(this);
            dialog.setContentView(view);
            sharewa=dialog.findViewById(R.id.bottomwhatsappiv);
            sharefb=dialog.findViewById(R.id.bottomfacebookiv);
            shareinsta=dialog.findViewById(R.id.bottominstagramiv);
            bottomshare = dialog.findViewById(R.id.bottomshare);
            bottomdownload = dialog.findViewById(R.id.bottomdownload);
            tv_download = dialog.findViewById(R.id.tv_download);
            downloadiv=dialog.findViewById(R.id.downloadiv);
            downloadtext=dialog.findViewById(R.id.downloadtext);

            gobackbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            // Asks for storage write permission when it is not yet granted. The answer arrives in
            // onRequestPermissionsResult.
            check();

            // pDialog cannot be cancelled, so the user waits behind it while a share's download
            // runs.
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Downloading...");
            pDialog.setIndeterminate(false);

            pDialog.setCancelable(false);


            // Creates the download folder on first use. The check uses the external storage root,
            // while creation uses the /sdcard path.
            File direct = new File(Environment.getExternalStorageDirectory()
                    + "/Honey Money");

            if (!direct.exists()) {
                File wallpaperDirectory = new File("/sdcard/" + "Honey Money" + "/");
                wallpaperDirectory.mkdirs();

            }
            startTime = System.currentTimeMillis();
            // Plays from the model's own URL. video_url is a separate field that the API response
            // fills later.
            playVideo(resultModel.getVideo_url());


            // A related tap stops the current player, switches flag to "related" and records pos.
            // It adds a history row once, plays the tapped URL, and refreshes the title, counts,
            // like icon and download state for that video.
            rv.addOnItemTouchListener(new RecyclerTouchListener(this, rv, new RecyclerTouchListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    try {
                        playerStop();
                        // Resetting this lets the tapped video post its own transaction when it
                        // ends.
                        isView =true;
                        flag="related";
                        pos = position;
                        // History is keyed by id and title. A pair that is already present is not
                        // inserted again.
                        boolean historyYN = dbhelper.checkIsHistory(arrayList
                                .get(position).getVid(), arrayList
                                .get(position).getVideo_title());

                        if (!historyYN) {
                            dbhelper.insertHistory(arrayList
                                            .get(position),
                                    "normal");
                        }

                        ReletedVideoModel model = arrayList.get(position);
                        video_url = model.getUrl();
                        name=model.getVideo_title();
                        playVideo(video_url);
                        videocategory.setText(name);
                        tv_like.setText(""+model.getLikes());
                        tv_view.setText(""+model.getView());
                        tv_downloadcount.setText(""+model.getDown());
                        Log.e("VideoSong", video_url);
                        video_id = String.valueOf(model.getVid());
                        boolean liked = dbhelper.checkIsLiked(arrayList
                                .get(position).getVid(), arrayList
                                .get(position).getVideo_title());

                        if (!liked) {
                            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));


                        } else {
                            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
                        }

                        // Unlike onCreate, this path also clears downloaded, because the previous
                        // video may have been downloaded.
                        file = new File("/sdcard/" + "Honey Money" + "/", videoFileName(name));
                        file1 = new File("/sdcard/" + "Honey Money" + "/", videoFileName(name));
                        if (file1.exists()) {
                            iv_download.setImageResource(R.drawable.ic_done);
                            iv_download.setEnabled(false);
                            downloaded=true;

                        } else {
                            iv_download.setImageResource(R.drawable.ic_download);
                            iv_download.setEnabled(true);
                            downloaded=false;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLongItemClick(View view, int position) {


                }
            }));
            fab = findViewById(R.id.fab);
            fab.attachToRecyclerView(rv);
            // A first fully visible index of 0 hides the button and exactly 10 shows it; other
            // indexes leave it unchanged. The show therefore fires only when an onScrolled call
            // happens to see index 10.
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int index = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (index == 0) {
                        fab.setVisibility(View.GONE); // GONE make it disappear and it's ok
                        fab.hide();
                    }
                    if (index == 10){
                        fab.setVisibility(View.VISIBLE);
                        fab.show(); // animate button out and make it appear again
                    }

                }
            });

            // Hides itself and scrolls the list back to its first item.
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fab.setVisibility(View.GONE); // GONE make it disappear and it's ok
                    fab.hide();
                    rv.smoothScrollToPosition(0);
                }
            });

            // Both tasks ignore the argument and read video_url, name and file at run time. flag
            // decides which task runs.
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bnp.setVisibility(View.VISIBLE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    if(flag.equalsIgnoreCase("direct")){
                        new ProgressBackDownload().execute(video_url);
                    }else if(flag.equalsIgnoreCase("related")){
                        new ProgressBackDownloadRelated().execute(video_url);
                    }

                }
            });

            // Marks the first visit in the default shared preferences. The value is written once,
            // and later visits find it true.
            SharedPreferences preferencesWD = PreferenceManager.getDefaultSharedPreferences(this);
            if (!preferencesWD.getBoolean("firstTimeSharedPrefwd", false)) {
                SharedPreferences.Editor editor = preferencesWD.edit();
                editor.putBoolean("firstTimeSharedPrefwd", true);
                editor.commit();
            }

            // Sets the initial like icon for the launched video by looking up its id and title in
            // the local liked table.
            if (!dbhelper.checkIsLiked(String
                    .valueOf(video_id), resultModel.getVideo_title())) {

                iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
            } else {

                iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
            }


            // Toggles the like locally, moves the label by one, then reports the toggle. Example:
            // label "12" and not liked gives an inserted row, a red icon and "13"; if liked, the
            // row is deleted, the icon turns plain and the label shows "11". The label must hold
            // an integer or parseInt throws.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = Integer.parseInt(tv_like.getText().toString());

                    if (flag.equalsIgnoreCase("direct")) {
                        if (!dbhelper.checkIsLiked(String
                                .valueOf(video_id), resultModel.getVideo_title())) {

                            dbhelper.insertLike(resultModel,
                                    "normal");
                            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
                            // Resets the static likecount of NewsPaginationAdapter. The related
                            // branch resets RelatedAdpater's instead.
                            NewsPaginationAdapter.likecount =0;
                            tv_like.setText("" + ++count);

                        } else {

                            dbhelper.deleteLikeVideo(String
                                    .valueOf(resultModel.getVid()), resultModel.getVideo_title());
                            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            tv_like.setText("" + --count);
                        }
                        // The direct branch checks connectivity before sending. The related branch
                        // below sends without checking.
                        if (connectionDetector.isConnectingToInternet()) {
                            makeJsonObjectRequest_like("http://videoapi.example/honey_money/api.php?video_id_like=" + Integer.parseInt(video_id));
                        } else {
                            Toast.makeText(UrlViewMainActivity.this, "Please Check Your Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }else if (flag.equalsIgnoreCase("related")){
                        if (!dbhelper.checkIsLiked(String
                                .valueOf(arrayList.get(pos).getVid()), arrayList.get(pos).getVideo_title())) {

                            dbhelper.insertLike(arrayList.get(pos),
                                    "normal");
                            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_red));
                            RelatedAdpater.likecount =0;
                            tv_like.setText("" + ++count);
                        } else {
                            dbhelper.deleteLikeVideo(String
                                    .valueOf(arrayList.get(pos).getVid()), arrayList.get(pos).getVideo_title());
                            iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                            tv_like.setText("" + --count);
                        }
                        makeJsonObjectRequest_like("http://videoapi.example/honey_money/api.php?video_id_like=" + Integer.parseInt(arrayList.get(pos).getVid()));
                    }
                }
            });

             // Each tap refreshes the sheet's download row from file1, replaces all five sheet
             // click listeners and shows the sheet.
             ll_more.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try {


                         if (file1.exists()) {
                             downloadiv.setImageResource(R.drawable.ic_done);
                             bottomdownload.setEnabled(false);
                             tv_download.setText("Downloaded");
                             downloadtext.setText("It's already downloaded");
                             downloaded=true;
                         } else {
                             downloadiv.setImageResource(R.drawable.ic_download);
                             bottomdownload.setEnabled(true);
                             tv_download.setText("Download");
                             downloadtext.setText("Who doesn't likes downloading");
                         }
                         // When downloaded, shares file through FileProvider, using the package
                         // name plus ".provider" as authority and aiming at one fixed app package.
                         // Otherwise it shows pDialog, records WTSAPP in status and starts a
                         // download whose onPostExecute sends the same share.
                         sharewa.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 try {


                                     if (downloaded) {
                                         Intent share = new Intent();
                                         share.setAction(Intent.ACTION_SEND);
                                         share.setType("video/*");
                                         share.setPackage("com.whatsapp");
                                         share.putExtra(Intent.EXTRA_STREAM,
                                                 FileProvider.getUriForFile(
                                                         UrlViewMainActivity.this,
                                                         getPackageName() + ".provider",
                                                         file));

                                         startActivity(Intent.createChooser(share,
                                                 "Share Video..."));

                                         hidepDialog();
                                     } else {
                                         showpDialog();
                                         status = WTSAPP;

                                         if(flag.equalsIgnoreCase("direct")){
                                             new ProgressBackDownload().execute(video_url);
                                         }else if(flag.equalsIgnoreCase("related")){
                                             new ProgressBackDownloadRelated().execute(video_url);
                                         }

                                     }
                                } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
                         // Same flow as the button above, with status FB and its own target
                         // package.
                         sharefb.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 try {
                                     if (downloaded) {
                                         Intent share = new Intent();
                                         share.setAction(Intent.ACTION_SEND);
                                         share.setType("video/*");
                                         share.setPackage("com.facebook.katana");
                                         share.putExtra(Intent.EXTRA_STREAM,
                                                 FileProvider.getUriForFile(
                                                         UrlViewMainActivity.this,
                                                         getPackageName() + ".provider",
                                                         file));

                                         startActivity(Intent.createChooser(share,
                                                 "Share Video..."));

                                         hidepDialog();
                                     } else {
                                         showpDialog();
                                         status = FB;

                                         if(flag.equalsIgnoreCase("direct")){
                                             new ProgressBackDownload().execute(video_url);
                                         }else if(flag.equalsIgnoreCase("related")){
                                             new ProgressBackDownloadRelated().execute(video_url);
                                         }
                                     }
                                } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
                         // Same flow again, with status INSTA and its own target package.
                         shareinsta.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 try {
                                     if (downloaded) {
                                         Intent share = new Intent();
                                         share.setAction(Intent.ACTION_SEND);
                                         share.setType("video/*");
                                         share.setPackage("com.instagram.android");
                                         share.putExtra(Intent.EXTRA_STREAM,
                                                 FileProvider.getUriForFile(
                                                         UrlViewMainActivity.this,
                                                         getPackageName() + ".provider",
                                                         file));
                                         startActivity(Intent.createChooser(share,
                                                 "Share Video..."));
                                         hidepDialog();

                                     } else {
                                         showpDialog();
                                         status = INSTA;

                                         if(flag.equalsIgnoreCase("direct")){
                                             new ProgressBackDownload().execute(video_url);
                                         }else if(flag.equalsIgnoreCase("related")){
                                             new ProgressBackDownloadRelated().execute(video_url);
                                         }

                                     }
                                } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
                         // No target package is set, so the chooser offers every app that accepts
                         // the video type.
                         bottomshare.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 try {
                                     if (downloaded) {
                                         Intent share = new Intent();
                                         share.setAction(Intent.ACTION_SEND);
                                         share.setType("video/*");

                                         share.putExtra(Intent.EXTRA_STREAM,
                                                 FileProvider.getUriForFile(
                                                         UrlViewMainActivity.this,
                                                         getPackageName() + ".provider",
                                                         file));

                                         startActivity(Intent.createChooser(share,
                                                 "Share Video..."));

                                         hidepDialog();
                                     } else {
                                         showpDialog();

                                         status = SHARE;
                                         if(flag.equalsIgnoreCase("direct")){
                                             new ProgressBackDownload().execute(video_url);
                                         }else if(flag.equalsIgnoreCase("related")){
                                             new ProgressBackDownloadRelated().execute(video_url);
                                         }

                                     }
                                } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
                         // Does what the download icon does, then dismisses the sheet.
                         bottomdownload.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 try {
                                     bnp.setVisibility(View.VISIBLE);
                                     layoutProgress.setVisibility(View.VISIBLE);
                                     if(flag.equalsIgnoreCase("direct")){
                                         new ProgressBackDownload().execute(video_url);
                                     }else if(flag.equalsIgnoreCase("related")){
                                         new ProgressBackDownloadRelated().execute(video_url);
                                     }
                                 dialog.dismiss();
                             } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
                         dialog.show();
                    } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the like toggle to the API as a GET. The response produces a toast with the server
     * message, and network errors are ignored.
     */
    private void makeJsonObjectRequest_like(String url) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        parseLikeResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // 5000 ms timeout with Volley's default retry count and multiplier 1. Each retry's timeout
        // grows by its current value, so the single default retry waits 10000 ms after the first
        // 5000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1f));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(jsonObjReq);

    }
    /**
     * Each element of ALL_IN_ONE_VIDEO overwrites the three strings, so the toast shows the last
     * element's message. An empty array gives an empty toast, and a missing key logs the error
     * with no toast.
     */
    private void parseLikeResponse(String fullString) {
        String successStatus="";
        String likeStatus="";
        String message = "";
        try {
            JSONObject jsonObj = new JSONObject(fullString);
            // Getting JSON Array node
            JSONArray uniObject = jsonObj.getJSONArray("ALL_IN_ONE_VIDEO");
            for (int i = 0; i < uniObject.length(); i++) {
                JSONObject c = uniObject.getJSONObject(i);
                 likeStatus = c.getString("likes");
                 successStatus = c.getString("status");
                 message = c.getString("message");
            }
            Toast.makeText(UrlViewMainActivity.this, message, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }

    }
    /**
     * Appends ".mp4" and turns forward and back slashes into underscores, so the title stays a
     * single file name in the folder. Example: "A/B\C" becomes "A_B_C.mp4". A null title gives
     * "null.mp4".
     */
    private static String videoFileName(String title) {
        return (title + ".mp4").replace('/', '_').replace('\\', '_');
    }

    /**
     * Shows the dialog only when it is not already visible, so repeated share taps do not stack
     * it.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a visible dialog, so it can run after a share that never showed it.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /** Ends a download task whose file could not be fetched: nothing is marked or counted as downloaded. */
    private void downloadFailed() {
        // Runs on the UI thread through onPostExecute, so the views can be changed directly.
        layoutProgress.setVisibility(View.GONE);
        bnp.setVisibility(View.INVISIBLE);
        hidepDialog();
        Toast.makeText(UrlViewMainActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true whenever any active network exists. It does not check that the network reaches
     * the API.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * super finishes the activity, and the player is then released, so playback stops without
     * waiting for onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        playerStop();
    }

    /**
     * Requests the permission only when WRITE_EXTERNAL_STORAGE is not granted; if it is already
     * granted, nothing happens.
     */
    public void check() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    /**
     * Both branches send the same request with code 0. The rationale branch also shows a toast
     * explaining why the permission is needed.
     */
    private void requestStoragePermission() {
       if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            Toast.makeText(UrlViewMainActivity.this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
       }
    }

    /**
     * Request code 0 is the storage request. Success needs exactly one result, and that result
     * must be granted. On denial the request repeats only while the system still offers a
     * rationale, so the loop stops once the user blocks further prompts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(UrlViewMainActivity.this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UrlViewMainActivity.this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermission();
                    }

                }

            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Progress bar callback. When the bar reaches its maximum it is reset to 0; for example, max
     * 100 and current 100 gives 0.
     */
    @Override
    public void onProgressChange(int current, int max) {
        if (current == max) {

            bnp.setProgress(0);
        }
    }

    /**
     * Returns the default display's width in pixels through the deprecated Display.getWidth. The
     * Point's y is filled but not returned.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point point = new Point();
        point.x = display.getWidth();
        point.y = display.getHeight();
        return point.x;
    }

    /**
     * Same lookup as getScreenWidth, returning the height instead.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point point = new Point();
        point.x = display.getWidth();
        point.y = display.getHeight();
        return point.y;
    }

    /**
     * Reports a completed download to the API. Errors are logged through VolleyLog and have no
     * other effect.
     */
    private void makeJsonObjectRequest_download(String url) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);
                        parseDownloadResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
            }
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1f));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Unlike parseLikeResponse, this shows a toast for every element of ALL_IN_ONE_VIDEO, so two
     * elements give two toasts.
     */
    private void parseDownloadResponse(String fullString) {
        String successStatus = "";
        String likeStatus = "";
        String message = "";
        try {
            JSONObject jsonObj = new JSONObject(fullString);
            // Getting JSON Array node
            JSONArray uniObject = jsonObj.getJSONArray("ALL_IN_ONE_VIDEO");
            for (int i = 0; i < uniObject.length(); i++) {
                JSONObject c = uniObject.getJSONObject(i);
                likeStatus = c.getString("count");
                successStatus = c.getString("status");
                message = c.getString("message");
                Toast.makeText(UrlViewMainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }

    }

    /**
     * Loads the launched video's details. The first element of ALL_IN_ONE_VIDEO sets video_title,
     * video_url and the three count labels, and its "related" array becomes ReletedVideoModel
     * entries appended to arrayList.
     */
    private void makeJsonObjectRequestSingleVideo(String url) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("RESPONSE", response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            // Getting JSON Array node
                            JSONArray uniObject = jsonObj.getJSONArray("ALL_IN_ONE_VIDEO");


                            // An empty array throws here, so nothing is set, video_url stays null
                            // and the error is only logged.
                            JSONObject c = uniObject.getJSONObject(0);
                            String id = c.getString("id");
                             video_title = c.getString("video_title");
                             video_url = c.getString("video_url");
                            String video_thumbnail_b = c.getString("video_thumbnail_b");
                            totel_viewer = c.getString("totel_viewer");
                            totel_likes = c.getString("totel_likes");
                            totel_down = c.getString("totel_down");
                            String status = c.getString("status");

                            tv_like.setText(totel_likes);
                            tv_view.setText(totel_viewer);
                            tv_downloadcount.setText(totel_down);


                            // A missing "related" key throws at this point, after the counts have
                            // already been shown.
                            JSONArray relatedVideo = c.getJSONArray("related");

                            for (int i = 0; i < relatedVideo.length(); i++) {

                                JSONObject relatedObject = relatedVideo.getJSONObject(i);
                                String sub_id = relatedObject.getString("id");
                                String sub_video_title = relatedObject.getString("video_title");
                                String sub_video_url = relatedObject.getString("video_url");
                                String sub_video_thumbnail_b = relatedObject.getString("video_thumbnail_b");
                                String sub_totel_viewer = relatedObject.getString("totel_viewer");
                                String sub_totel_likes = relatedObject.getString("totel_likes");
                                String sub_totel_down = relatedObject.getString("totel_down");
                                String sub_status = relatedObject.getString("status");
                                relatedModel = new ReletedVideoModel();
                                relatedModel.setVideoModel(sub_id, sub_video_title, sub_video_thumbnail_b, sub_video_url, sub_totel_likes, sub_totel_viewer, sub_totel_down,  sub_status);

                                // Entries are appended to the existing list, so a second response
                                // would add its items again instead of replacing them.
                                arrayList.add(relatedModel);

                            }
                            // A new adapter over the same list replaces the old one. If parsing
                            // throws partway, the entries added so far stay in arrayList without
                            // this line running.
                            adapter = new RelatedAdpater(UrlViewMainActivity.this, arrayList);
                            rv.setAdapter(adapter);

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
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1f));
        // Adding request to request queue
        MyApplication.getAppInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Download task used when flag is "related". doInBackground returns file on success and null
     * on any IOException. onPostExecute then finishes the UI, reports the download and sends any
     * pending share.
     */
    public class ProgressBackDownloadRelated extends AsyncTask<String, String, File> {
        private ProgressBackDownloadRelated() {

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected File doInBackground(String... videoUrl) {

            // Starts two transfers of video_url. One is a DownloadManager job saved under the
            // public "Honey Money" directory, whose progress is polled into bnp. The other is a
            // direct stream read into memory and written to file. Only the direct stream decides
            // the returned value.
            try {

                try {
                    // Any failure while setting up the managed job, such as Uri.parse given a null
                    // URL, is printed, and the direct stream below still runs.
                    final DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video_url));
                    request.setTitle(""+name); //Title for notification.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setDescription("Downloading..");
                    // The destination is the "/Honey Money" subdirectory of the public external
                    // storage root, with the file named by videoFileName(name).
                    request.setDestinationInExternalPublicDir("/Honey Money", videoFileName(name)); //Storage directory path
                    request.allowScanningByMediaScanner();
                    // enqueue returns the id that filters every query in the poll loop.
                    final long downloadId = dm.enqueue(request);
                    // Poll the download manager and show progress while the download is pending or running
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // There is no sleep between queries, so the loop queries as fast as
                            // each cursor returns until the job leaves pending or running.
                            boolean downloading = true;
                            while (downloading) {

                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);

                                Cursor cursor = dm.query(q);
                                if (!cursor.moveToFirst()) { // cancelled: the download is gone
                                    cursor.close();
                                    break;
                                }
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                // Any other status, such as successful, failed or paused, ends the
                                // loop after this last progress update.
                                if (downloadStatus != DownloadManager.STATUS_PENDING && downloadStatus != DownloadManager.STATUS_RUNNING) {
                                    downloading = false;
                                }
                                // 100L keeps the product in long, since 30,000,000 bytes * 100
                                // would overflow int. Example: 2,500,000 of 10,000,000 gives 25.
                                // An unknown total of -1, or 0, gives 0.
                                final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;



                                // The bar belongs to the UI thread, so each value is posted there
                                // from the poll thread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        bnp.setProgress(dl_progress);

                                    }
                                });
                                cursor.close();
                            }

                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();

                }

                // A null or malformed video_url throws MalformedURLException here. It is an
                // IOException, so the outer catch logs it and the task returns null.
                URL url = new URL(video_url);
                try {
                    startTime = System.currentTimeMillis();
                    // Buffering means the single-byte reads below are served from the stream
                    // buffer instead of the connection.
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openConnection().getInputStream());

                    // Starts at 50 bytes and grows as bytes are appended, so the whole video is
                    // held in memory before anything is written.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current;


                    // read returns -1 at end of stream. Every other value is one byte from 0 to
                    // 255, appended as a byte.
                    while ((current = bufferedInputStream.read()) != -1) {

                        baf.append((byte) current);


                    }
                    bufferedInputStream.close();
                    // Overwrites any existing file at that path. try-with-resources closes the
                    // stream even if write throws.
                    try (FileOutputStream fos = new FileOutputStream(file)) { // Save bytes to this location.
                        fos.write(baf.toByteArray());
                    }
                    return file;

                } catch (IOException e) {
                    Log.d("VideoManager", "Error: " + e);
                }
                return null;
            } catch (IOException e) {
                Log.d("VideoManager", "Error: " + e);
            }
            return null;

        }

        /**
         * Runs on the UI thread with the result of doInBackground, and a null result goes to
         * downloadFailed. Otherwise it marks downloaded, reports the download when connected,
         * swaps in the done icon, hides progress and sends the share chosen by status. Status 0
         * sends none.
         */
        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file == null) {
                downloadFailed();
                return;
            }
            try {
                downloaded = true;
                if (connectionDetector.isConnectingToInternet()) {
                    // video_id must parse as an integer. If it does not, the exception reaches the
                    // outer catch and skips the icon, progress and share steps below.
                    makeJsonObjectRequest_download("http://videoapi.example/honey_money/api.php?video_id_download=" + Integer.parseInt(video_id));
                } else {
                    Toast.makeText(UrlViewMainActivity.this, "Please Check Your Internet Connection",

                            Toast.LENGTH_SHORT).show();
                }
                Log.e("insertdata", "" + resultModel);
                iv_download.setImageResource(R.drawable.ic_done);
                iv_download.setEnabled(false);
                layoutProgress.setVisibility(View.GONE);
                bnp.setVisibility(View.INVISIBLE);
                Toast.makeText(UrlViewMainActivity.this, "Downloaded", Toast.LENGTH_SHORT).show();

                // Each branch builds an ACTION_SEND with a FileProvider URI for the returned file.
                // FB, WTSAPP and INSTA set a target package, while SHARE leaves the choice to the
                // chooser. A failing share is only printed.
                if (status == FB) {

                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.facebook.katana");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));

                        startActivity(Intent.createChooser(share,
                                "Share Video..."));
                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == SHARE) {

                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));

                        startActivity(Intent.createChooser(share,
                                "Share Video..."));
                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == WTSAPP) {
                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));

                        startActivity(Intent.createChooser(share,
                                "Share Video..."));

                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == INSTA) {
                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));
                        startActivity(Intent.createChooser(share,
                                "Share Video..."));
                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Download task used when flag is "direct". Its body matches ProgressBackDownloadRelated: the
     * same two transfers, the same null result on failure and the same share after completion.
     */
    public class ProgressBackDownload extends AsyncTask<String, String, File> {
        private ProgressBackDownload() {

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected File doInBackground(String... videoUrl) {

            // The managed job and the direct stream both start from the video_url and name fields
            // as they stand when the task runs, not from the execute argument.
            try {

                try {
                    final DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(video_url));
                    request.setTitle(""+name); //Title for notification.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.setDescription("Downloading..");
                    request.setDestinationInExternalPublicDir("/Honey Money", videoFileName(name)); //Storage directory path
                    request.allowScanningByMediaScanner();
                    // The id returned here is the only link between the poll thread and this job.
                    final long downloadId = dm.enqueue(request);
                    // Poll the download manager and show progress while the download is pending or running
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            boolean downloading = true;
                            while (downloading) {

                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);

                                Cursor cursor = dm.query(q);
                                if (!cursor.moveToFirst()) { // cancelled: the download is gone
                                    cursor.close();
                                    break;
                                }
                                int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                                int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (downloadStatus != DownloadManager.STATUS_PENDING && downloadStatus != DownloadManager.STATUS_RUNNING) {
                                    downloading = false;
                                }
                                // Example: 7,340,032 of 14,680,064 bytes gives 733,203,200 /
                                // 14,680,064 = 50.
                                final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100L) / bytes_total) : 0;



                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        bnp.setProgress(dl_progress);

                                    }
                                });
                                cursor.close();
                            }

                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When video_url is null or malformed, this throws and the task returns null
                // through the outer catch.
                URL url = new URL(video_url);
                try {

                    startTime = System.currentTimeMillis();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openConnection().getInputStream());

                    // The entire response is collected here before the file is opened, so memory
                    // use grows with the video size.
                    ByteArrayBuffer baf = new ByteArrayBuffer(50);
                    int current;


                    while ((current = bufferedInputStream.read()) != -1) {

                        baf.append((byte) current);


                    }
                    bufferedInputStream.close();
                    // file is read when the write happens. A related tap during the download
                    // reassigns it, and the bytes then go to that video's path.
                    try (FileOutputStream fos = new FileOutputStream(file)) { // Save bytes to this location.
                        fos.write(baf.toByteArray());
                    }
                    return file;

                } catch (IOException e) {
                    Log.d("VideoManager", "Error: " + e);
                }
                return null;
            } catch (IOException e) {
                Log.d("VideoManager", "Error: " + e);
            }
            return null;

        }

        /**
         * Same completion as the related task: null goes to downloadFailed, and success marks
         * downloaded, reports the download, updates the icon and progress, and shares according to
         * status.
         */
        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file == null) {
                downloadFailed();
                return;
            }
            try {
                downloaded = true;
                if (connectionDetector.isConnectingToInternet()) {
                    // Integer.parseInt requires video_id to be numeric, or the outer catch skips
                    // the rest of this method.
                    makeJsonObjectRequest_download("http://videoapi.example/honey_money/api.php?video_id_download=" + Integer.parseInt(video_id));
                } else {
                    Toast.makeText(UrlViewMainActivity.this, "Please Check Your Internet Connection",

                            Toast.LENGTH_SHORT).show();
                }
                Log.e("insertdata", "" + resultModel);
                iv_download.setImageResource(R.drawable.ic_done);
                iv_download.setEnabled(false);
                layoutProgress.setVisibility(View.GONE);
                bnp.setVisibility(View.INVISIBLE);
                Toast.makeText(UrlViewMainActivity.this, "Downloaded", Toast.LENGTH_SHORT).show();

                // status stays at whatever value the last share button set, so a later plain
                // download also sends that share.
                if (status == FB) {

                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.facebook.katana");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));

                        startActivity(Intent.createChooser(share,
                                "Share Video..."));
                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == SHARE) {

                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));

                        startActivity(Intent.createChooser(share,
                                "Share Video..."));
                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == WTSAPP) {
                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.whatsapp");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));

                        startActivity(Intent.createChooser(share,
                                "Share Video..."));

                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == INSTA) {
                    try {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.setPackage("com.instagram.android");
                        share.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                        UrlViewMainActivity.this,
                                        getPackageName() + ".provider",
                                        file));
                        startActivity(Intent.createChooser(share,
                                "Share Video..."));
                        hidepDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Posts a "Video View" transaction for the finished video as form fields. The parsed msg and
     * success values are not used further, and a 400 error's JSON msg is logged.
     */
    private void callTransactionMethod(final String vtitle, final String vid) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://videoapi.example/honey_money/api.php?post_user_transaction_add",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String successStatus = "";
                        String message = "";


                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray uniObject = jsonObj.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject c = uniObject.getJSONObject(0);
                            message = c.getString("msg");
                            successStatus = c.getString("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // Only an HTTP error with a body is examined. Timeouts and connection
                            // failures have no networkResponse and pass silently.
                            if (error.networkResponse != null) {
                                int code = error.networkResponse.statusCode;
                                if (error.networkResponse.data != null) {
                                    String data = new String(error.networkResponse.data, "UTF-8");
                                    if (code == 400) {
                                        JSONObject errors = new JSONObject(data);
                                        Log.d("TAG", "error message" + errors.getString("msg"));
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                        }
                    }
                }) {
            // Supplies the form body, which Volley reads when it sends the request. Example:
            // user_id "0" when no id is stored, type "Video View", score "10", v_type "1", and
            // v_id and v_name from the arguments.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("type", "Video View");
                params.put("score", "10");
                params.put("v_type", "1");
                params.put("v_id", vid);
                params.put("v_name", vtitle);
                return params;
            }

        };
        MyApplication.getAppInstance().addToRequestQueue(postRequest);
    }

    /**
     * Posts a wallet update of "10" for userid and shows the server's msg in a toast. Errors are
     * handled as in callTransactionMethod.
     */
    private void callWalletUpdateMethod() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://videoapi.example/honey_money/api.php?post_user_wallet_update",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String successStatus = "";
                        String message = "";


                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray uniObject = jsonObj.getJSONArray("ALL_IN_ONE_VIDEO");
                            JSONObject c = uniObject.getJSONObject(0);
                            message = c.getString("msg");
                            successStatus = c.getString("success");

                            Toast.makeText(UrlViewMainActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (error.networkResponse != null) {
                                int code = error.networkResponse.statusCode;
                                if (error.networkResponse.data != null) {
                                    String data = new String(error.networkResponse.data, "UTF-8");
                                    if (code == 400) {
                                        JSONObject errors = new JSONObject(data);
                                        Log.d("TAG", "error message" + errors.getString("msg"));
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                        }
                    }
                }) {
            // The body carries only user_id and the fixed wallet amount.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("wallet", "10");
                return params;
            }

        };
        MyApplication.getAppInstance().addToRequestQueue(postRequest);
    }

    /**
     * Builds a new player for each call, binds it to playerView and plays the URL as a progressive
     * stream through ExtractorMediaSource, with a user agent built from the app name. Both callers
     * shown start with no live player: onCreate has none yet, and the related tap calls playerStop
     * first.
     */
    private void playVideo(String videourl) {
        playerView.setVisibility(View.VISIBLE);
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        playerView.setPlayer(player);
        DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        ExtractorMediaSource videourlsource = new ExtractorMediaSource
                .Factory(dataSource)
                .createMediaSource(Uri.parse(videourl));
        player.prepare(videourlsource);
        player.setPlayWhenReady(true);
        // The listener belongs to this player instance only, so a replaced player takes its
        // listener with it.
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // STATE_ENDED can be reached again on replay. isView limits the toast, the posts
                // and the count to the first end for each video.
                if (playbackState == Player.STATE_ENDED) {
                    if ( isView) {
                        isView = false;
                        Toast.makeText(getApplicationContext(), "video play completed", Toast
                                .LENGTH_SHORT).show();

                        // The id comes from the model that matches flag, and name already holds
                        // that same video's title.
                        if (flag.equalsIgnoreCase("direct")) {
                            vid = String.valueOf(resultModel.getVid());
                        } else if (flag.equalsIgnoreCase("related")) {
                            vid = arrayList.get(pos).getVid();
                        }
                        callTransactionMethod(name, vid);
                        callWalletUpdateMethod();
                        // Count today's watched videos; the task is done at 20
                        Date date = new Date();
                        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        // Expects a row to exist for today's "yyyy-MM-dd" date; get(0) throws on
                        // an empty list.
                        VidNewsData vidNewsData = vidNewsDatabaseHandler.getVidNews(dateStr).get(0);

                        // Example: a stored "19" becomes "20", and because 19 + 1 == 20, taskdone
                        // is set to "1". A stored "5" becomes "6" with taskdone copied. A stored
                        // "20" or more leaves the row untouched.
                        if (Integer.parseInt(vidNewsData.getVideos()) < 20) {
                            // Serial number, date, total and news are copied unchanged, so the
                            // update alters only the count and the done flag.
                            VidNewsData vidNewsData1 = new VidNewsData();
                            vidNewsData1.setSerialnumber(vidNewsData.getSerialnumber());
                            vidNewsData1.setDate(vidNewsData.getDate());
                            vidNewsData1.setTotal(vidNewsData.getTotal());
                            vidNewsData1.setVideos("" + (Integer.parseInt(vidNewsData.getVideos()) + 1));
                            vidNewsData1.setNews(vidNewsData.getNews());
                            if (Integer.parseInt(vidNewsData.getVideos()) + 1 == 20) {
                                 vidNewsData1.setTaskdone("1");
                            } else {
                                vidNewsData1.setTaskdone(vidNewsData.getTaskdone());

                            }

                            vidNewsDatabaseHandler.updateVidNewsData(vidNewsData1);
                        }
                    }
                }
                super.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });
    }
}
