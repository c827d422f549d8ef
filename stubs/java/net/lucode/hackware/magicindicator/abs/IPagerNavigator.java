// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
// What a MagicIndicator shows: it is told when it is attached and how the pager moves.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
