/*
 * Reapplies day or night colors in the main-screen fragments: subclasses override checkReadMode,
 * which runs on every resume and whenever the com.melderen.change.font.size broadcast arrives. The
 * receiver is registered on the host activity in onCreate and removed in onDestroy, so it listens
 * from creation to destruction, not only while the fragment is visible.
 */
package com.melderen.cidian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseFragment extends RxFragment {

    private Receiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReadMode();
    }

    @Override
    public void onDestroy() {
        try {
            // A failure to unregister is printed and ignored, so super.onDestroy still runs.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 检查阅读模式，如果是夜间模式就修改一些控件的颜色值
     */
    protected void checkReadMode() {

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
