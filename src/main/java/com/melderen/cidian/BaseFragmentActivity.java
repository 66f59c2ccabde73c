package com.melderen.cidian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.MySPEdit;

/**
 * Base for the app's screens. Like fragment/BaseFragment, checkReadMode runs on every resume and
 * whenever the font-size broadcast arrives. While the app font is on, text views show in
 * MainActivity.typeface.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected TextView titleText;
    protected AdView mAdView;
    private Typeface typeface;
    private Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before the subclass inflates its layout, so onCreateView can use it.
        typeface = MainActivity.typeface;
        super.onCreate(savedInstanceState);
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        registerReceiver(receiver, filter);
    }

    /**
     * Every view that this screen's inflaters create passes here, so text views inflated later,
     * such as list rows and fragment views, get the app font too.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(parent, name, context, attrs);
        if (view == null && getAppFont() != null) {
            try {
                view = getLayoutInflater().createView(name,
                        name.contains(".") ? null : "android.widget.", attrs);
            } catch (Exception e) {
                // Classes outside android.widget are left to the inflater.
            }
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(getAppFont());
            }
        }
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkReadMode();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 检查阅读模式：应用或取消专属字体，子类再修改控件的颜色值
     */
    protected void checkReadMode() {
        applyFont(getWindow().getDecorView(), getAppFont() != null ? getAppFont() : Typeface.DEFAULT);
    }

    private Typeface getAppFont() {
        return MySPEdit.getInstance(this).isAppFont() ? typeface : null;
    }

    private void applyFont(View view, Typeface font) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(font);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), font);
            }
        }
    }

    /** As on the main screen: pro users get no ad, and mAdView is left null. */
    protected void initAdView() {
        mAdView = (AdView) findViewById(R.id.adView);
        if (MySPEdit.getInstance(this).getProState()) {
            mAdView.setVisibility(View.GONE);
            mAdView = null;
        } else {
            mAdView.loadAd(new AdRequest.Builder().build());
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    protected void jumpToDetailActivity(ChengYuBean bean) {
        Intent intent = new Intent(this, DetailChengyuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bean", bean.getChengyu());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction())) {
                checkReadMode();
            }
        }
    }
}
