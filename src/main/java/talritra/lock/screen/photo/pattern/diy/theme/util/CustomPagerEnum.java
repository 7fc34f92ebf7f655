/*
 * Pairs each of the two pager entries, One and Two, with a layout resource id that getLayoutResId
 * returns.
 */
package talritra.lock.screen.photo.pattern.diy.theme.util;

import talritra.lock.screen.photo.pattern.diy.theme.R;

public enum CustomPagerEnum {

    One(R.layout.layout_lock_one),
    Two(R.layout.layout_lock_two);

    private int mLayoutResId;

    CustomPagerEnum(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

}
