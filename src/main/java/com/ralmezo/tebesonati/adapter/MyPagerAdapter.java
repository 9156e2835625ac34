/*
 * Fragment pager whose page count is a static field, so every instance shares it and each
 * constructor call overwrites it. Pages are created on demand by position.
 */
package com.ralmezo.tebesonati.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralmezo.tebesonati.PageContentsFragmentBase;

public class MyPagerAdapter extends FragmentPagerAdapter {

    public static int pages;

    public MyPagerAdapter(FragmentManager fm, int numberOfPage) {
        super(fm);
        pages = numberOfPage;
    }

    @Override
    public Fragment getItem(int position) {
        return PageContentsFragmentBase.create(position);
    }

    @Override
    public int getCount() {
        return pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 2 of 10 pages gives the title "3/10".
        return ((position + 1) + "/" + pages);
    }

    public void incrementPageCount(){
        pages++;
        // The pager must be notified after the count changes so that it rebuilds its pages.
        notifyDataSetChanged();
    }

    public void decreasePageCount(){
        pages--;
        notifyDataSetChanged();
    }
}
