/*
 * Feeds a looping banner ViewPager from a list of Info items and keeps a row of dot indicators in
 * step with it. setList replaces the data and triggers notifyDataSetChanged, which rebuilds the
 * dots when needed before the base class refreshes its pages. getView inflates or reuses a page,
 * shows the title and first image, and opens a web page on click. onPageItemSelected moves the
 * active dot, with mLastPosition as the state shared between dot rebuilding and selection.
 */
package xin.dayukeji.chengguo.ui.view;

import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import xin.dayukeji.chengguo.R;
import xin.dayukeji.chengguo.model.Info;
import xin.dayukeji.chengguo.ui.activity.WebActivity;
import xin.dayukeji.chengguo.utils.Constant;

/**
 * 轮播图适配器，带页面指示点。
 */
public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {


    /**
     * Cached through the page view's tag, so a reused view skips findViewById.
     */
    public static class ViewHolder {

        ImageView ivBanner;

        TextView tvName;

    }

    private final List<Info> datas;

    private final ViewGroup mIndicators;

    /**
     * Index of the dot currently activated, cleared again in onPageItemSelected.
     */
    private int mLastPosition;


    public LoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators) {
        super(viewPager);
        mIndicators = indicators;
        datas = new ArrayList<>();
    }

    public void setList(List<Info> list) {
        datas.clear();
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setList is called again.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    private void initIndicators() {
        // Dots are rebuilt only when their count differs from the item count and there are at
        // least two items; going from 3 items to 5 rebuilds 5 dots, while 3 to 3 keeps the
        // existing ones.
        if (mIndicators.getChildCount() != datas.size() && datas.size() > 1) {
            mIndicators.removeAllViews();
            // The old index may lie past the new dots
            mLastPosition = 0;
            Resources resources = mIndicators.getResources();
            int size = resources.getDimensionPixelOffset(R.dimen.indicator_size);
            int margin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);
            for (int i = 0; i < getPagerCount(); i++) {
                ImageView indicator = new ImageView(mIndicators.getContext());
                indicator.setAlpha(180);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Only a left margin is set, spacing the dots apart horizontally.
                params.setMargins(margin, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                indicator.setLayoutParams(params);
                indicator.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
                mIndicators.addView(indicator);
            }
        }
    }


    @Override
    public void notifyDataSetChanged() {
        // Dots are built first so they exist before the base class refreshes the pages.
        initIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getPagerCount() {
        return datas.size();
    }

    @Override
    public Info getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_viewpager, viewGroup, false);
            holder = new ViewHolder();
            holder.ivBanner = contentView.findViewById(R.id.ivBanner);
            holder.tvName = contentView.findViewById(R.id.tvName);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // The item is looked up at click time, so the click uses whatever datas holds at that
        // position when it is tapped.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Info info = datas.get(position);
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                // The detail URL is the app's base URL, then the information path, then the item's
                // own url field.
                intent.putExtra(Constant.Companion.getINTENT_KEY_URL(), Constant.Companion.getUrl()+"api/detail/information/" + info.getUrl());
                v.getContext().startActivity(intent);
            }
        });
        Info info = datas.get(position);
        holder.tvName.setText(info.getTitle());
        // A load starts only when the item has at least one image, and only the first image is
        // shown.
        if (info.getImgs().size() != 0) {
            Glide.with(viewGroup.getContext()).load(info.getImgs().get(0)).into(holder.ivBanner);
        }
        return contentView;
    }

    @Override
    public void onPageItemSelected(int position) {
        // Both indices are used directly as child positions among the dots, so they must be in
        // 0..size-1 of the built dots.
        mIndicators.getChildAt(mLastPosition).setActivated(false);
        mIndicators.getChildAt(position).setActivated(true);
        mLastPosition = position;
    }
}
