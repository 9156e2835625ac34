/*
 * Shows one page of a chapter inside a pager. create stores the page index in the fragment's
 * arguments, and onCreateView asks the hosting PartSelectionActivity for that page's text and
 * picks the text colour from the saved background.
 */
package com.ralmezo.tebesonati;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PageContentsFragmentBase extends Fragment {

    private static final String PAGE = "page";

    /**
     * The index goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment from saved state.
     */
    public static PageContentsFragmentBase create(int page) {
        PageContentsFragmentBase fragment = new PageContentsFragmentBase();
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment, container, false);
        JustifiedTextView contentTextView = rootView.findViewById(R.id.mText);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        contentTextView.setText(((PartSelectionActivity) getActivity()).getContents(getArguments().getInt(PAGE)));

        //readable on the saved background theme, like the title strip
        String currentBG = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("Background", "light");
        if (currentBG.equals("light")) {
            contentTextView.setTextColor(getResources().getColor(R.color.brown));
        } else {
            contentTextView.setTextColor(getResources().getColor(R.color.white));
        }
        return rootView;
    }
}
