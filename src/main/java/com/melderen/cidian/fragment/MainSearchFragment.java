/*
 * Takes a search term and opens the search results screen with it. The search button and the
 * keyboard's editor action both lead to the same click handler. checkReadMode recolors the hint
 * text for day or night mode.
 */
package com.melderen.cidian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melderen.cidian.MainSearchResultActivity;
import com.melderen.cidian.R;
import com.melderen.cidian.db.MySPEdit;

import java.util.Locale;

/**
 * @Description:主界面-搜索Fragment
 */
public class MainSearchFragment extends BaseFragment implements View.OnClickListener {

    private TextView hintText;
    private EditText editText1;
    private ImageButton searchButton;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);

        searchButton = (ImageButton) view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        editText1 = (EditText) view.findViewById(R.id.editText1);
        editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its id, runs the button's handler. Returning false
                // lets the keyboard still apply its default handling.
                searchButton.performClick();
                return false;
            }
        });

        hintText = (TextView) view.findViewById(R.id.hintText);


        return view;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchButton) {
            // Only fully empty input is rejected here; input made only of spaces passes this check
            // and is sent as an empty key after trimming.
            if (TextUtils.isEmpty(editText1.getText())) {
                return;
            }
            Intent intent = new Intent(getActivity(), MainSearchResultActivity.class);
            // The key is lower-cased with the device locale and then trimmed, so an input of " Ma
            // " is sent as "ma".
            intent.putExtra("searchKey", editText1.getText().toString().toLowerCase(Locale.getDefault()).trim());
            getActivity().startActivity(intent);

        }
    }

    @Override
    protected void checkReadMode() {
        try {
            super.checkReadMode();
            // Day mode uses black hint text and night mode uses gray_text_color. Any exception,
            // such as the view not existing yet, is printed and ignored.
            if (MySPEdit.getInstance(getActivity()).getIsDayMode()) {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            } else {
                hintText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
