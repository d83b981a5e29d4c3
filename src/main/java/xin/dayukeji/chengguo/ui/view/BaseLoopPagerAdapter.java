package xin.dayukeji.chengguo.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter that loops: with two pages or more, a copy of the last page stands before the
 * first and a copy of the first after the last, and the pager jumps to the real page once it comes
 * to rest on a copy. Page views are recycled through {@link #getView}, and
 * {@link #onPageItemSelected} is told the real position of the selected page while it loops.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final ViewPager mViewPager;

    private final List<View> mRecycled = new ArrayList<>();

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract void onPageItemSelected(int position);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (isLooping()) {
            mViewPager.setCurrentItem(1, false);
            onPageItemSelected(0);
        }
    }

    private boolean isLooping() {
        return getPagerCount() > 1;
    }

    private int toRealPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int count = getPagerCount();
        return (position - 1 + count) % count;
    }

    @Override
    public int getCount() {
        return isLooping() ? getPagerCount() + 2 : getPagerCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getView(toRealPosition(position), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (isLooping()) {
            onPageItemSelected(toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE || !isLooping()) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            mViewPager.setCurrentItem(getPagerCount(), false);
        } else if (current == getPagerCount() + 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }
}
