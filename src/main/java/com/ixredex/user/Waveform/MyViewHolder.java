/*
 * RecyclerView view holder that looks up the rl_root RelativeLayout once, when the holder is
 * created, and exposes it as the public title field for binding.
 */
package com.ixredex.user.Waveform;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixredex.user.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.rl_root);
    }

    public RelativeLayout title;


    public ImageView getView(int iv_icon) {
        return null;
    }
}
