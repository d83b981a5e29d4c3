/*
 * Small working replacement for MZBannerView (the library is not served by any registry here): a
 * pager with one page for each item, made by a holder from the creator; start() turns the pages
 * on a timer, pause() stops it, and an empty list shows nothing.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView<T> extends FrameLayout {
    private static final long DELAY_MILLIS = 3000;

    private final ViewPager pager;
    private final List<T> datas = new ArrayList<>();
    private MZHolderCreator creator;
    private boolean playing;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (playing && datas.size() > 1) {
                // Past the last page this stub scrolls back to page 0. The library's banner loops
                // forward by default and draws page indicators, neither of which this stub does.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size(), true);
                postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return creator == null ? 0 : datas.size();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setPages(List<T> datas, MZHolderCreator mzHolderCreator) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        creator = mzHolderCreator;
        setVisibility(this.datas.isEmpty() ? GONE : VISIBLE);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void start() {
        pause();
        playing = true;
        postDelayed(turn, DELAY_MILLIS);
    }

    public void pause() {
        playing = false;
        removeCallbacks(turn);
    }
}
