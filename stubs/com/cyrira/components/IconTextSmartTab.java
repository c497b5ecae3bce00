// Stand-in for the outside tab view library, which is not here: a strip of tab views over a
// frame whose child i is page i; only the selected page shows.
package com.cyrira.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class IconTextSmartTab extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public static class TabViews extends LinearLayout {
        TabViews(Context context) {
            super(context);
        }

        public View getTabView(int position) {
            return getChildAt(position);
        }
    }

    private final TabViews tabViews;
    private final FrameLayout viewPager;
    private OnTabClickListener listener;

    public IconTextSmartTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabViews = new TabViews(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(tabViews);
        addView(scroll);
        viewPager = new FrameLayout(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public TabViews getTabViews() {
        return tabViews;
    }

    public FrameLayout getViewPager() {
        return viewPager;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void addTab(View tabView, View page) {
        final int position = tabViews.getChildCount();
        tabViews.addView(tabView);
        viewPager.addView(page);
        tabView.setOnClickListener(v -> {
            select(position);
            if (listener != null) {
                listener.onTabClick(position);
            }
        });
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            viewPager.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
            tabViews.getChildAt(i).setSelected(i == position);
        }
    }
}
