/*
 * Shows a string array as a single-choice list and reports the tapped row's index to an optional
 * listener, then closes. The list and its adapter are built in initView, and initListener attaches
 * the item-click handler to that list, so it needs initView to have run first.
 */
package com.ixredex.user.common.view.dialog;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.view.dialog.adapter.SingleListAdapter;

public class SingleListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private OnSingleListDialogListener onSingleListDialogListener;
    private String[] dataList;

    private ListView listview;
    private SingleListAdapter adapter;


    /**
     * The array is kept as passed and handed to the adapter only when the view is built.
     */
    public SingleListDialog(@Nullable BaseActivity context, @Nullable String[] dataList,
                            @Nullable OnSingleListDialogListener onSingleListDialogListener) {
        super(context);
        this.dataList = dataList;
        this.onSingleListDialogListener = onSingleListDialogListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_single_list;
    }


    @Override
    protected void initView() {
        listview = (ListView) findViewById(R.id.listview);
        adapter = new SingleListAdapter(activity, dataList);
        listview.setAdapter(adapter);
        // A tap outside the list closes the dialog without any callback.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reports the adapter position, e.g. 2 for the third row, then dismisses whether or not a
     * listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != onSingleListDialogListener)
            onSingleListDialogListener.onItemClick(position);
        dismiss();
    }

    public interface OnSingleListDialogListener {
        void onItemClick(int position);
    }
}
