/*
 * Shows a pinyin-indexed list of entries parsed from XML, with a side letter bar that jumps the
 * list and a floating label that echoes the touched letter. getDbData parses on a new thread and
 * delivers the list on the main thread, where onNext stores it in pinyinList, wires the slide bar
 * and builds the adapter. The slide bar and item clicks both read pinyinList, so they only work
 * after that delivery. Tapping a row that has both a chengyu and a file name opens the detail
 * screen, and checkReadMode redraws the rows, the bar and the divider for day or night mode.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.cidian.DetailGuShiActivity;
import com.melderen.cidian.R;
import com.melderen.cidian.adapter.MainPinYinAdapter;
import com.melderen.cidian.bean.GuShiBean;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.utils.XmlParser;
import com.melderen.cidian.widget.PinYinSlideBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @Description:主界面-拼音Fragment
 */
public class MainPinYinFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PinYinSlideBar mSlideBar;
    private ListView listView;
    private MainPinYinAdapter adapter;
    private ArrayList<GuShiBean> pinyinList;
    private TextView floatLetter;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_pinyin, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        mSlideBar = (PinYinSlideBar) view.findViewById(R.id.slideBar);
        floatLetter = (TextView) view.findViewById(R.id.float_letter);

        // Loading starts with each new view, and the subscription is tied to the fragment
        // lifecycle through bindToLifecycle, so a result that arrives after the view is torn down
        // is not delivered.
        getDbData();

        return view;
    }

    private void getDbData() {
        // 1. 定义被观察者
        Observable<ArrayList<GuShiBean>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<GuShiBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<GuShiBean>> e) {
                try {
                    // Any Exception from parsing is printed and replaced by an empty list, so
                    // onNext is still called once and the list shows no rows.
                    e.onNext(XmlParser.parsePinYin(getActivity()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    e.onNext(new ArrayList<GuShiBean>());
                }
                e.onComplete();
            }
        });

        // 2. 定义观察者
        Observer<ArrayList<GuShiBean>> observer = new Observer<ArrayList<GuShiBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ArrayList<GuShiBean> value) {
                pinyinList = value;
                mSlideBar.setOnTouchLetterChangeListenner(new PinYinSlideBar.OnTouchLetterChangeListenner() {
                    public void onTouchLetterChange(boolean isTouched, String letter) {
                        // The label shows the letter while the finger is down; on release it hides
                        // after 100 ms rather than at once.
                        floatLetter.setText(letter);
                        if (isTouched) {
                            floatLetter.setVisibility(View.VISIBLE);
                        } else {
                            floatLetter.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    floatLetter.setVisibility(View.GONE);
                                }
                            }, 100);
                        }


                        // 该字母首次出现的位置
                        int position = 0;
                        for (int i = 0; i < pinyinList.size(); i++) {
                            if (letter.equals(pinyinList.get(i).getTitle())) {
                                position = i;
                                break;
                            }
                            if (pinyinList.size() - 1 == i) {
                                return;
                            }
                        }
                        listView.setSelection(position);
                    }
                });
                //数据传进去进行展示操作
                adapter = new MainPinYinAdapter(getActivity(), pinyinList);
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
                .compose(this.<ArrayList<GuShiBean>>bindToLifecycle())
                .subscribe(observer);


    }

    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            // Either view may not exist yet when the broadcast arrives, and the null checks skip
            // it; otherwise the adapter and the bar redraw under the current mode.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (mSlideBar != null) {
                mSlideBar.invalidate();
            }
            // Only the divider color depends on the mode, and its height is 1 pixel either way.
            // Any exception, such as listView not yet being inflated, is printed and skipped.
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);

            } else {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_808080)));
                listView.setDividerHeight(1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that lack a chengyu or a file name are ignored. Otherwise the detail screen gets
        // both values under the keys fileName and chengyu.
        if (!TextUtils.isEmpty(pinyinList.get(position).getChengyu()) && !TextUtils.isEmpty(pinyinList.get(position).getFile())) {
            Intent intent = new Intent(getActivity(), DetailGuShiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("fileName", pinyinList.get(position).getFile());
            bundle.putString("chengyu", pinyinList.get(position).getChengyu());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

}
