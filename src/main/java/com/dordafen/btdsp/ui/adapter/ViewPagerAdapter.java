package com.dordafen.btdsp.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

public class ViewPagerAdapter extends q {
    private int position;
    private ArrayList<View> views;

    @Override
    public int a() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // This records the position most recently created.
        this.position = position;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        ((ViewPager)container).addView(views.get(position),params);
        return views.get(position);
    }

    @Override
    public boolean a(View view, Object object) {
        // Each page object is the view itself.
        return view == object;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public void b(ViewGroup container) {
        super.b(container);
    }

    /**
     * The list is created lazily when the first view is added, and c() is called after each
     * addition.
     */
    public void addView2(View v){
        if(views == null){
            views = new ArrayList<View>();
        }
        views.add(v);
        c();
    }

    public ArrayList<View> getViews(){
        return views;
    }
}
