/*
 * Main tabbed screen: it attaches a MainFragmentAdapter to the ViewPager and TabPageIndicator,
 * either at once or, on first use, after a background thread has opened the DBHelper database. The
 * thread reports back through the static handler, whose LOADING_SUCCESS case closes the static
 * sqliteDatabase handle, builds the tabs and may forward a "chengyu" extra to
 * DetailChengyuActivity. onDestroy nulls handler, and the thread checks handler to decide who
 * closes the handle. Ads, a rating prompt and the day or night background are also set up here.
 */
package com.melderen.cidian;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.cidian.adapter.MainFragmentAdapter;
import com.melderen.cidian.db.DBHelper;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.viewpagerindicator.TabPageIndicator;


public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Assigned by the loader thread; closed and nulled by LOADING_SUCCESS or onDestroy, whichever
     * runs while it is set.
     */
    public static SQLiteDatabase sqliteDatabase;
    private FragmentPagerAdapter adapter;
    private ProgressDialog pDialog;
    public static final int START_LOADING = 0;
    public static final int LOADING_SUCCESS = 1;
    /**
     * Static so the loader thread can reach it; null after onDestroy, which the thread takes to
     * mean the screen is gone.
     */
    public static Handler handler;
    public static Typeface typeface;
    private MySPEdit mySPEdit;
    private RelativeLayout wrapLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case START_LOADING:
                        // The progress dialog cannot be cancelled, so it stays up until the
                        // LOADING_SUCCESS case dismisses it.
                        pDialog.show();
                        break;
                    case LOADING_SUCCESS:
                        // Runs on the main thread once the loader thread has opened the database;
                        // the handle is closed, and the tabs are then built the same way as on a
                        // later launch.
                        mySPEdit.setIsFirstUse(false);
                        if (sqliteDatabase != null) {
                            sqliteDatabase.close();
                        }
                        sqliteDatabase = null;

                        adapter = new MainFragmentAdapter(
                                getSupportFragmentManager(), MainActivity.this);
                        ViewPager pager = (ViewPager) findViewById(R.id.pager);
                        pager.setAdapter(adapter);

                        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
                        indicator.setViewPager(pager);
                        pDialog.dismiss();
                        // A non-empty "chengyu" extra is passed on as "bean" to
                        // DetailChengyuActivity and this screen finishes; with no extras
                        // getExtras() returns null, the call throws, and the catch leaves the main
                        // screen shown.
                        try {
                            String contentStr = MainActivity.this.getIntent()
                                    .getExtras().getString("chengyu");
                            if (!TextUtils.isEmpty(contentStr)) {
                                 Intent intent = new Intent(MainActivity.this,
                                		DetailChengyuActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("bean", MainActivity.this
                                        .getIntent().getExtras().getString("chengyu"));
                                intent.putExtras(bundle);
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finish();
                            }
                        } catch (Exception e) {

                        }
                        break;
                }
                return false;
            }
        });
        // Set before super.onCreate, so the static typeface already exists while the base class's
        // onCreate runs.
        typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading_hint));
        pDialog.setCancelable(false);
        mySPEdit = MySPEdit.getInstance(this);

        wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);

        // Later launches build the tabs directly; the one-time version flag is cleared before
        // DBManager.moveCollect runs, so that call is not repeated.
        if (!mySPEdit.getIsFirstUse()) {
            adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(adapter);

            TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
            indicator.setViewPager(pager);

            if (mySPEdit.getIsVersion4()) {
                mySPEdit.setIsVersion4(false);
                DBManager.moveCollect(this);
            }
        }
        else {
            // Both flags are cleared before loading starts, so a fresh install never runs
            // moveCollect, and a restart during loading takes the direct path.
            mySPEdit.setIsFirstUse(false);
            mySPEdit.setIsVersion4(false);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DBHelper helper = new DBHelper(MainActivity.this, DBHelper.DB_NAME,
                            DBHelper.DB_VERSION);

                    // a failed first open is retried once
                    try {
                        sqliteDatabase = helper.getWritableDatabase();
                    } catch (Exception e) {
                        sqliteDatabase = helper.getWritableDatabase();
                    }
                    // Sent only now: had DBHelper sent it during the copy, the UI could close
                    // sqliteDatabase before this thread set it to the handle of the replaced file.
                    Handler loadingHandler = handler;
                    // The field is read once into loadingHandler, so an onDestroy that nulls it
                    // cannot slip in between this check and the send.
                    if (loadingHandler != null) {
                        loadingHandler.sendEmptyMessage(LOADING_SUCCESS);
                    } else {
                        // The screen was destroyed during the load, maybe before the handle was
                        // set, so its onDestroy could not close it.
                        helper.close();
                        sqliteDatabase = null;
                    }
                }
            }).start();
        }

        titleText = (TextView) findViewById(R.id.titleText);

        ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
        moreButton.setOnClickListener(this);

        ImageButton collectButton = (ImageButton) findViewById(R.id.collectButton);
        collectButton.setOnClickListener(this);

        mAdView = (AdView) findViewById(R.id.adView);

        // Pro users get the ad view hidden and mAdView set to null; everyone else gets an ad
        // request loaded.
        if (MySPEdit.getInstance(this).getProState()) {
            mAdView.setVisibility(View.GONE);
            mAdView = null;
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }

        // Launch counter: each launch stores the read value plus one, and reading 3 opens
        // InviteAppraiseActivity and adds one more. Reads 0, 1, 2 store 1, 2, 3; the fourth launch
        // reads 3 and stores 5, so later reads skip 3.
        SharedPreferences sharedPreferences = getSharedPreferences("rate", MODE_PRIVATE);
        int useCount = sharedPreferences.getInt("usecount", 0);
        if(useCount == 3){
            startActivity(new Intent(MainActivity.this,InviteAppraiseActivity.class));
            useCount++;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("usecount", ++useCount).commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreButton:
                startActivity(new Intent(this,SettingActivity.class));
                break;
            case R.id.collectButton:
                startActivity(new Intent(this, CollectActivity.class));
                break;
        }
    }


    /**
     * After the base read-mode handling, wrapLayout takes the day or night color; any exception is
     * printed and swallowed, so a styling failure does not crash the screen.
     */
    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();

            if (MySPEdit.getInstance(this).getIsDayMode()) {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.title_bg));
            } else
            {
                wrapLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.bg_color_black));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nulling the static handler tells a still-running loader thread to close its own DBHelper; a
     * handle that is already set is closed here.
     */
    @Override
    public void onDestroy() {
        if (this.typeface != null){
            typeface = null;
        }
        if (handler != null){
            handler = null;
        }
        if (sqliteDatabase != null){
            sqliteDatabase.close();
            sqliteDatabase = null;
        }
        super.onDestroy();
    }
}
