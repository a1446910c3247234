/*
 * Pages a ViewPager through one card per HealthPageUserData, followed by one extra card for adding
 * a follow-up entry. mData and mViews are kept as parallel lists: addCardItem reserves a null view
 * slot per item, instantiateItem fills the slot with the inflated CardView, and destroyItem clears
 * it again. As a result, getCardViewAt answers null for any page not currently built. The base
 * elevation is captured from the first card inflated and used to set every card's maximum
 * elevation. Card taps go to the listener, while the action rows start activities directly.
 */
package com.ixredex.user.modules.healthhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.glideutils.GlideUtil;
import com.ixredex.user.common.utils.selector.DrawableSelector;
import com.ixredex.user.common.view.RoundImageView;
import com.ixredex.user.common.view.dialog.AddFollowupBottomDialog;
import com.ixredex.user.modules.baidumap.ui.MapActivity;
import com.ixredex.user.modules.healthhome.bean.HealthPageUserData;
import com.ixredex.user.modules.healthhome.ui.AlarmClockListActivity;
import com.ixredex.user.modules.healthhome.ui.HealthHomePageFragment;
import com.ixredex.user.modules.healthhome.ui.SendMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Items shown as cards; index i here is page i.
     */
    private List<HealthPageUserData> mData;
    /**
     * Parallel to mData, plus possibly one slot for the trailing add card; a slot holds the live
     * CardView for a built page and null otherwise.
     */
    private List<CardView> mViews;
    /**
     * Zero until the first page is instantiated, then the card layout's own elevation.
     */
    private float mBaseElevation;
    private HealthHomePageFragment fragment;
    private Context mContext;
    private OnCardPagerAdapterListener onCardPagerAdapterListener;

    public CardPagerAdapter(HealthHomePageFragment fragment, OnCardPagerAdapterListener onCardPagerAdapterListener) {
        this.mData = new ArrayList<>();
        this.mViews = new ArrayList<>();
        this.fragment = fragment;
        this.mContext = fragment.getContext();
        this.onCardPagerAdapterListener = onCardPagerAdapterListener;
    }

    public void addCardItem(HealthPageUserData item) {
        // The null placeholder keeps mViews indexable at the new position before instantiateItem
        // sets it.
        mViews.add(null);
        mData.add(item);
    }

    public List<HealthPageUserData> getData() {
        return mData;
    }

    /**
     * Replaces both lists as given. mViews must have at least as many entries as mData, because
     * instantiateItem sets slots by position without growing the list for data pages.
     */
    public void setData(List<HealthPageUserData> mData, List<CardView> mViews) {
        this.mData = mData;
        this.mViews = mViews;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        CardView cardView = null;
        // Positions past the end of mViews are caught and answered with null, the same as a page
        // that is not built.
        try {
            cardView = mViews.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return cardView;
    }

    @Override
    public int getCount() {
        // The extra page is the add card: with three items the pager has four pages, and position
        // 3 gets the empty layout. With no items there is still one page.
        return mData.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Positions below the item count get a data card; the one position equal to the item count
        // gets the add card.
        if (position < mData.size()) {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_health_home_card, container, false);

            container.addView(view);
            bind(mData.get(position), view);
            CardView cardView = view.findViewById(R.id.cardView);
            // A zero elevation means none was captured yet, so the first card inflated sets it.
            // With a base of 2 the maximum becomes 2 × 8 = 16.
            if (mBaseElevation == 0) {
                mBaseElevation = cardView.getCardElevation();
            }

            cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
            mViews.set(position, cardView);
        } else {
            view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_health_home_card_empty, container, false);
            container.addView(view);
            bindEmpty(view);
            CardView cardView = view.findViewById(R.id.cardView);
            if (mBaseElevation == 0) {
                mBaseElevation = cardView.getCardElevation();
            }
            cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
            // The add card's slot at index mData.size() may not exist yet, since addCardItem only
            // reserves slots for items. When the list is exactly that long, it is grown by one
            // before the set. Example: two items give an mViews size of 2, and position 2 first
            // appends a slot.
            if (position == mViews.size()) {
                mViews.add(null);
                mViews.set(position, cardView);
            } else {
                mViews.set(position, cardView);
            }

        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.e("CardPager Destroy: " + position + " mViews size:" + mViews.size());
        container.removeView((View) object);
        // The bound check skips positions whose slot is not present, for example after setData
        // passed a shorter view list.
        if (position <= mViews.size() - 1) {
            mViews.set(position, null);
        }

    }

    private void bind(final HealthPageUserData item, View view) {

        // A null item leaves the inflated layout as it is, with no listeners or data.
        if (item != null) {
            ImageView iv_battery = view.findViewById(R.id.iv_battery);
            TextView tv_battery_percent = view.findViewById(R.id.tv_battery_percent);
            ImageView iv_bluetooth = view.findViewById(R.id.iv_bluetooth);

            LinearLayout ll_location = view.findViewById(R.id.ll_location);
            ImageView iv_location = view.findViewById(R.id.iv_location);
            TextView tv_location = view.findViewById(R.id.tv_location);

            LinearLayout ll_send_message = view.findViewById(R.id.ll_send_message);
            ImageView iv_send_message = view.findViewById(R.id.iv_send_message);
            TextView tv_send_message = view.findViewById(R.id.tv_send_message);

            LinearLayout ll_clock = view.findViewById(R.id.ll_clock);
            ImageView iv_clock = view.findViewById(R.id.iv_clock);
            TextView tv_clock = view.findViewById(R.id.tv_clock);

            RelativeLayout rl_card = view.findViewById(R.id.rl_card);
            RoundImageView riv_headimg = view.findViewById(R.id.riv_headimg);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_status_motion = view.findViewById(R.id.tv_status_motion);


            // Each action icon gets a selector with a default and a disable drawable; the enabled
            // flags set further down decide which state the icon is in.
            iv_location.setBackgroundDrawable(new DrawableSelector(mContext)
                    .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_health_location_on))
                    .setDisableBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_health_location_off))
                    .create());

            iv_send_message.setBackgroundDrawable(new DrawableSelector(mContext)
                    .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_health_message_on))
                    .setDisableBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_health_message_off))
                    .create());

            iv_clock.setBackgroundDrawable(new DrawableSelector(mContext)
                    .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_health_clock_on))
                    .setDisableBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_health_clock_off))
                    .create());


            ll_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map screen receives both the IMEI and the user id. The message screen
                    // below gets only the IMEI, and the alarm screen gets no extras.
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("IMEI", item.getImei());
                    intent.putExtra("id", item.getUserid());
                    mContext.startActivity(intent);
                }
            });

            ll_send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, SendMessageActivity.class);
                    intent.putExtra("IMEI", item.getImei());
                    mContext.startActivity(intent);
                }
            });

            ll_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, AlarmClockListActivity.class));
                }
            });

            rl_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCardPagerAdapterListener != null) {
                        onCardPagerAdapterListener.onCardItemClick(item);
                    }
                }
            });
            GlideUtil.loadHeadImage(item.getIconPath(), riv_headimg);
            tv_name.setText(item.getUsername());

            // A null status leaves the layout's own text in place rather than clearing it.
            if (item.getUserStatus() != null) {
                tv_status_motion.setText(mContext.getString(R.string.motion_status) + item.getUserStatus());
            }

            // Each status Boolean may be null, which is handled as false. Both the icon and its
            // row are toggled, and a disabled row does not fire its click listener, so the screens
            // started above are reachable only when the matching status is true.
            if (item.getLoactionStatus() != null && item.getLoactionStatus()) {
                iv_location.setEnabled(true);
                ll_location.setEnabled(true);
                tv_location.setTextColor(mContext.getResources().getColor(R.color.second_text));
            } else {
                iv_location.setEnabled(false);
                ll_location.setEnabled(false);
                tv_location.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            if (item.getMessageStatus() != null && item.getMessageStatus()) {
                iv_send_message.setEnabled(true);
                ll_send_message.setEnabled(true);
                tv_send_message.setTextColor(mContext.getResources().getColor(R.color.second_text));
            } else {
                iv_send_message.setEnabled(false);
                ll_send_message.setEnabled(false);
                tv_send_message.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            if (item.getAclokStatus() != null && item.getAclokStatus()) {
                iv_clock.setEnabled(true);
                ll_clock.setEnabled(true);
                tv_clock.setTextColor(mContext.getResources().getColor(R.color.second_text));
            } else {
                iv_clock.setEnabled(false);
                ll_clock.setEnabled(false);
                tv_clock.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            // A null Bluetooth status leaves the icon background from the layout unchanged.
            if (item.getBluetoothStatus() != null) {
                if (item.getBluetoothStatus()) {
                    iv_bluetooth.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_ly_on))
                            .create());
                } else {
                    iv_bluetooth.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.icon_ly_off))
                            .create());
                }
            }

            // Null and zero energy hide the percentage. Otherwise the ranges pick one icon: 15
            // gives lowelectric, 45 inlowelectric, 70 inelectric, and 80 or above highelectric. A
            // negative value matches no range, keeps the layout icon, and still shows its
            // percentage, such as -5%.
            if (item.getDeviceEnergy() != null && item.getDeviceEnergy() != 0) {
                if (item.getDeviceEnergy() > 0 && item.getDeviceEnergy() < 20) {
                    iv_battery.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.lowelectric))
                            .create());
                }
                if (item.getDeviceEnergy() >= 20 && item.getDeviceEnergy() < 60) {
                    iv_battery.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.inlowelectric))
                            .create());
                }
                if (item.getDeviceEnergy() >= 60 && item.getDeviceEnergy() < 80) {
                    iv_battery.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.inelectric))
                            .create());
                }
                if (item.getDeviceEnergy() >= 80) {
                    iv_battery.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.highelectric))
                            .create());
                }
                tv_battery_percent.setText(item.getDeviceEnergy() + "%");
                tv_battery_percent.setVisibility(View.VISIBLE);
            } else {
                tv_battery_percent.setVisibility(View.GONE);
            }

            // Runs after the energy block, so an offline device overrides the battery icon with
            // inelectric_no and hides the percentage. An online device forces the percentage
            // visible even when energy was null or zero.
            if (item.getmDevOnline() != null) {
                if (item.getmDevOnline() == false) {
                    iv_battery.setBackgroundDrawable(new DrawableSelector(mContext)
                            .setDefaultBgDrawable(mContext.getResources().getDrawable(R.drawable.inelectric_no))
                            .create());
                }
                tv_battery_percent.setVisibility(item.getmDevOnline() ? View.VISIBLE : View.GONE);
            }

        }
    }

    private void bindEmpty(View view) {
        view.findViewById(R.id.btn_add_followup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The fragment's context must be a BaseActivity, or this cast throws
                // ClassCastException; the fragment itself is also passed to the dialog.
                AddFollowupBottomDialog dialog = new AddFollowupBottomDialog(((BaseActivity) fragment.getContext()), fragment);
                dialog.show();
            }
        });

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages, so changes to mData or setData show up in full.
        return POSITION_NONE;
    }

    public interface OnCardPagerAdapterListener {
        void onCardItemClick(HealthPageUserData data);
    }
}
