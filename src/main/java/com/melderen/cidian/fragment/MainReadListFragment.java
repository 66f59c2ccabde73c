/*
 * Shows the saved reading list of idioms, with a hint for an empty list, a refresh button and a
 * clear button. getDbData reads the list on a new thread, then on the main thread stores it in
 * readList and switches between the hint and the list. Refreshing and clearing both call getDbData
 * again. The clear button checks the last loaded readList, asks for confirmation, then empties the
 * stored list and reloads. Tapping a row opens the idiom detail screen, and checkReadMode recolors
 * the hint and the divider for day or night mode.
 */
package com.melderen.cidian.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.melderen.cidian.DetailChengyuActivity;
import com.melderen.cidian.R;
import com.melderen.cidian.adapter.MainReadListAdapter;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidian.widget.MyToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @Description:主界面-生词表Fragment
 */
public class MainReadListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private TextView hintText;
    private ListView listView;

    /**
     * This holds the last delivered list. It stays null until the first load completes, and both
     * the clear check and item clicks read it.
     */
    private ArrayList<String> readList;
    private MainReadListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_read_list, container, false);

        hintText = (TextView) view.findViewById(R.id.hintText);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        ImageButton refreshButton = (ImageButton) view.findViewById(R.id.refreshButton);
        ImageButton clearButton = (ImageButton) view.findViewById(R.id.clearButton);
        refreshButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // Each new view reloads from the database rather than reusing readList.
        getDbData();

        return view;
    }

    private void getDbData() {
        // 1. 定义被观察者
        Observable<ArrayList<String>> observable = Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> e) {
                // An exception from the query reaches onError, which does nothing, so the views
                // stay as they were.
                e.onNext(DBManager.getReadList(getActivity()));
                e.onComplete();
            }
        });

        // 2. 定义观察者
        Observer<ArrayList<String>> observer = new Observer<ArrayList<String>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ArrayList<String> value) {
                readList = value;
                // Null and empty are treated alike: the list is hidden and the hint is shown. Any
                // earlier adapter stays attached to the hidden list.
                if (readList == null || readList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A fresh adapter is made on every non-empty load, so a refresh replaces the
                    // rows rather than adding to them.
                    adapter = new MainReadListAdapter(getActivity(), readList);
                    listView.setAdapter(adapter);
                }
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
                .compose(this.<ArrayList<String>>bindToLifecycle())
                .subscribe(observer);
    }

    @Override
    protected void checkReadMode() {
        super.checkReadMode();
        try {
            // Both the hint text color and the divider color are chosen by mode, and the divider
            // height is 1 pixel either way. Any exception is printed and ignored.
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_808080));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_ebe8e4)));
                listView.setDividerHeight(1);
            } else {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.gray_808080)));
                listView.setDividerHeight(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.refreshButton:getDbData();break;
            case R.id.clearButton:{
                // Before the first load, or when the last load was empty, there is nothing to
                // clear, so a short toast is shown instead of the dialog.
                if (readList == null || readList.size() == 0) {
                    MyToast.getInatance().ToastMessage(getActivity(), R.string.no_any_record, Toast.LENGTH_SHORT);
                    return;
                }
                clearData();
                break;
            }
            default:
                break;
        }
    }

    private void clearData() {
        // The button that clears uses the sure label and is set as the negative button, while the
        // cancel label sits on the positive button. Cancel, the back key or a tap outside only
        // closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.hint).setMessage(R.string.sure_clear_msg)
                .setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBManager.clearReadList(getActivity());
                        // Reloading puts the cleared state into readList and the views.
                        getDbData();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(true).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailChengyuActivity.class);
        Bundle bundle = new Bundle();
        // Stored entries are trimmed before being passed under the key bean, the same key the
        // random list uses for an idiom's text.
        bundle.putString("bean", readList.get(position).trim());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
