/*
 * Feeds a ViewPager with onboarding pages, one per OnBoardItem in the supplied list.
 * instantiateItem inflates the onboard_item layout for a position, fills its image, title and
 * description from that item, and tints the image by page index. It then adds the view to the
 * container and returns that view as the page key. isViewFromObject matches keys by identity, and
 * destroyItem removes the same view when the pager drops the page.
 */
package com.evdabex.userslocations.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evdabex.R;
import com.evdabex.userslocations.models.OnBoardItem;

import java.util.ArrayList;

public class OnboardPageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<OnBoardItem> onBoardItems = new ArrayList<>();
    public OnboardPageAdapter(Context context, ArrayList<OnBoardItem> onBoardItems){
        this.mContext = context;
        this.onBoardItems = onBoardItems;
    }
    @Override
    public int getCount() {
        return onBoardItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return  view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added explicitly with container.addView
        // further down.
        View view = LayoutInflater.from(mContext).inflate(R.layout.onboard_item, container, false);
        OnBoardItem onBoardItem = onBoardItems.get(position);
        ImageView imageview = view.findViewById(R.id.healthView);
        imageview.setImageResource(onBoardItem.getDrawable());
        // The colour filter is applied to the drawable read back after setImageResource, and
        // SRC_ATOP paints the chosen colour only over the image's visible pixels.
        Drawable drawable = imageview.getDrawable();
        // Page 0 and every page from index 3 on get colorAccent, page 1 gets gmoneyGreen and page
        // 2 gets gmoneyRed, so a four-item list tints page 3 with colorAccent.
        switch (position){
            case 0:
                drawable.setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                break;
            case 1:
                drawable.setColorFilter(mContext.getResources().getColor(R.color.gmoneyGreen), PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                drawable.setColorFilter(mContext.getResources().getColor(R.color.gmoneyRed), PorterDuff.Mode.SRC_ATOP);
                break;
            default:
                drawable.setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                break;

        }
        TextView textView = (TextView) view.findViewById(R.id.titleTv);
        textView.setText(onBoardItem.getTitle());
        TextView desc = (TextView) view.findViewById(R.id.descTv);
        desc.setText(onBoardItem.getDescription());
        // The pager expects instantiateItem to attach the page itself, and the page does not
        // appear without this call.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout)object);
    }
}
