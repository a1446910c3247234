/*
 * Enlarges and raises the card in the middle of a ViewPager and blends that effect into the next
 * card as the user swipes. The constructor registers the object as the pager's page-change
 * listener, and onPageScrolled does all the per-frame work; transformPage is empty. The
 * mScalingEnabled flag is shared by two methods: enableScaling applies or removes the larger scale
 * on the current card at once, and the scroll handler reads the flag on every callback. Cards are
 * looked up by index through CardAdapter and skipped when it returns null.
 */
package com.ixredex.user.modules.healthhome.utils;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.ixredex.user.modules.healthhome.adapter.CardAdapter;

/**
 * 卡片切换动画：居中的卡片阴影抬高并放大，随滑动偏移在相邻两张卡片之间过渡
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Extra scale for a fully centred card: 1 + 0.1 gives 1.1, and a card halfway through a swipe
     * gets 1.05.
     */
    private static final float SCALE_FACTOR = 0.1f;

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        // Only the current card changes here; its neighbours pick up the new setting on the next
        // scroll callback.
        CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
        if (currentCard != null) {
            float scale = enable ? 1 + SCALE_FACTOR : 1;
            currentCard.setScaleX(scale);
            currentCard.setScaleY(scale);
        }
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = mAdapter.getBaseElevation();
        // The cards touched run from position-1 to position+2, clamped to 0..count-1 so every
        // index is valid. For example, position 0 with 3 cards visits 0, 1 and 2.
        int last = Math.min(position + 2, mAdapter.getCount() - 1);
        // 当前卡片占 1 - offset，右侧下一张占 offset，两侧露出的卡片复原
        for (int i = Math.max(position - 1, 0); i <= last; i++) {
            float weight;
            if (i == position) {
                // Example: position 2 with offset 0.3 gives card 2 a weight of 0.7 (scale 1.07)
                // and card 3 a weight of 0.3 (scale 1.03).
                weight = 1 - positionOffset;
            } else if (i == position + 1) {
                weight = positionOffset;
            } else {
                // The cards on either side get weight 0, which resets them to scale 1 and base
                // elevation after they slide out of the pair.
                weight = 0;
            }
            CardView cardView = mAdapter.getCardViewAt(i);
            if (cardView == null) {
                continue;
            }
            // With scaling off, every card stays at scale 1 and only the elevation follows the
            // swipe.
            float scale = mScalingEnabled ? 1 + SCALE_FACTOR * weight : 1;
            cardView.setScaleX(scale);
            cardView.setScaleY(scale);
            // Weight 0 keeps the base elevation and weight 1 gives exactly base *
            // MAX_ELEVATION_FACTOR, with a linear blend in between.
            cardView.setCardElevation(baseElevation
                    + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
