/*
 * Exposes card views by position, their count and a base elevation scaled by MAX_ELEVATION_FACTOR.
 */
package com.ixredex.user.modules.healthhome.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;
    float getBaseElevation();
    CardView getCardViewAt(int position);
    int getCount();
}
