// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
// The indicator of a CommonNavigator (a View): given the title bounds, it follows the pager's scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
