// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
// A title view of a CommonNavigator (a View); told when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
