/*
 * Shows a random batch of idioms from DBManager, with a refresh button that draws a new batch. The
 * loaded batch stays in the field list, so when the fragment instance survives while its view is
 * rebuilt, onCreateView reuses the batch instead of querying again. Opening an idiom records it in
 * lastWord. On the next resume, that idiom's two remarks are reread from the database so its row
 * shows the stored values.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melderen.cidian.DetailChengyuActivity;
import com.melderen.cidian.R;
import com.melderen.cidian.adapter.ChengyuAdapter;
import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @Description:主界面-随机Fragment
 */
public class MainRandomFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView listView;
    private ChengyuAdapter adapter;
    private ArrayList<ChengYuBean> list;
    private String lastWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_random, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        // Only a missing or empty list starts a background query; otherwise the cached batch is
        // shown at once.
        if (list == null || list.size() == 0) {
            getDbData();
        } else {
            adapter = new ChengyuAdapter(getActivity(), list);
            listView.setAdapter(adapter);
        }

        ImageButton refreshButton = (ImageButton) view.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        return view;
    }

    private void getDbData() {
        // 1. 定义被观察者
        Observable<ArrayList<ChengYuBean>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<ChengYuBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ChengYuBean>> e) {
                // An exception from the query goes to onError, which does nothing, so the list
                // stays without rows.
                e.onNext(DBManager.getListByRandom(getActivity()));
                e.onComplete();
            }
        });

        // 2. 定义观察者
        Observer<ArrayList<ChengYuBean>> observer = new Observer<ArrayList<ChengYuBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ArrayList<ChengYuBean> value) {
                // The list and adapter are replaced on each delivery, and the refresh button
                // reuses this adapter afterwards.
                list = value;
                adapter = new ChengyuAdapter(getActivity(), list);
                listView.setAdapter(adapter);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // 3.订阅
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ArrayList<ChengYuBean>>bindToLifecycle())
                .subscribe(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // lastWord is set only by an item click and is never cleared, so every later resume
        // repeats this lookup for the idiom opened last.
        if (null != lastWord) {
            ChengYuBean item = DBManager.getDetailByChengYu(getActivity(), lastWord);
            // The two remarks of the first row matched against lastWord are copied from the fresh
            // record and the list is redrawn. Other fields keep their loaded values.
            for (ChengYuBean bean : list) {
                if (bean.getChengyu() == lastWord) {
                    bean.setRemark1(item.getRemark1());
                    bean.setRemark2(item.getRemark2());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bean", list.get(position).getChengyu());
        intent.putExtras(bundle);
        startActivity(intent);
        // Set right after the detail screen is started, and read when this fragment resumes on
        // return.
        lastWord = list.get(position).getChengyu();
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.refreshButton){
            // Unlike getDbData, this queries on the main thread. It then scrolls back to the first
            // row.
            // Before the first load has arrived there is no adapter yet, so one is made here.
            list = DBManager.getListByRandom(getActivity());
            if (adapter == null) {
                adapter = new ChengyuAdapter(getActivity(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.refreshData(list);
            }
            listView.setSelection(0);
        }
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        // adapter is still null before the first load completes; the divider is set all the same.
        // Other exceptions are swallowed with no log.
        try {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The divider color follows the stored day or night mode, and it is 1 pixel high in
            // both.
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);
            } else {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
        } catch (Exception e) {
        }
    }


}
