/*
 * Binds UserInfo entries into rows showing a name and a role, and reports a tapped row's entry to
 * the listener given at construction.
 */
package com.ixredex.user.modules.healthhome.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixredex.user.R;
import com.ixredex.user.common.bean.UserInfo;

import java.util.List;

public class GuardianListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    private OnGuardianListAdapterListener onGuardianListAdapterListener;

    public GuardianListAdapter(@Nullable List<UserInfo> data, @NonNull OnGuardianListAdapterListener onGuardianListAdapterListener) {
        super(R.layout.item_guardian_list, data);
        this.onGuardianListAdapterListener = onGuardianListAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        RelativeLayout root_view = helper.getView(R.id.root_view);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_role = helper.getView(R.id.tv_role);

        // Empty or null names and roles are shown as an empty string, which also clears text left
        // in a recycled row.
        tv_name.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        tv_role.setText(TextUtils.isEmpty(item.getRole()) ? "" : item.getRole());

        // The listener receives the same UserInfo object that was bound to this row.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check guards the call even though the constructor marks the listener
                // @NonNull, since that annotation is not enforced at runtime.
                if (onGuardianListAdapterListener != null) {
                    onGuardianListAdapterListener.onGuardianItemClick(item);
                }
            }
        });
    }

    public interface OnGuardianListAdapterListener {
        void onGuardianItemClick(UserInfo item);
    }
}
