package com.brilezo.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DWIConst {

    public static final String CAT_HOME_SCREEN = "1";
    public static final String STR_ACC_APPLOCK = "applock";
    // the status that the app-list server answers on success
    public static final String SUCCESS = "1";
    public static final String PRFS_NAME = "brilezo_prefs";
    public static final String PRFS_INSTALL_COUNT = "install_count";
    public static final String PRFS_INSTALLED = "installed";

    /**
     * Makes the grid tall enough to hold all of its rows, for a grid inside a scrolling layout.
     */
    public static void setListViewHeightBasedOnItemsGrid(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0)
            return;
        View item = adapter.getView(0, null, gridView);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int columns = Math.max(1, gridView.getNumColumns());
        int rows = (adapter.getCount() + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = rows * item.getMeasuredHeight() + (rows - 1) * gridView.getVerticalSpacing()
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
