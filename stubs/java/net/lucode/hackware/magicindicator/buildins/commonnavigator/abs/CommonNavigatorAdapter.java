// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
// Supplies a CommonNavigator with its page count, one title view a page and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
