/*
 * Supplies a ViewPager with pages from a list of ready-made views added through addPageView.
 * instantiateItem attaches the view at the given position to the pager, centred, and returns that
 * view as the page key, so isViewFromObject is a plain identity check. destroyItem removes the
 * view at the same position.
 */
package com.dordafen.btdsp.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Only written in instantiateItem, holding the last instantiated position.
     */
    private int position;
    private ArrayList<View> views;

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.position = position;
        // Width wraps the page content and height fills the pager, centred both ways.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        ((ViewPager)container).addView(views.get(position),params);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the page view itself.
        return view == object;
    }

    /**
     * The view is looked up by position in the list rather than taken from the object argument;
     * both are the same view here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Delegates unchanged to PagerAdapter.
        super.finishUpdate(container);
    }

    /**
     * The list is created lazily when the first view is added, and notifyDataSetChanged() is called
     * after each addition.
     */
    public void addPageView(View v){
        // Until the first page is added the list stays null and getCount returns 0.
        if(views == null){
            views = new ArrayList<View>();
        }
        views.add(v);
        notifyDataSetChanged();
    }

    public ArrayList<View> getViews(){
        // Returns the live list, which is null before the first addPageView call.
        return views;
    }
}
