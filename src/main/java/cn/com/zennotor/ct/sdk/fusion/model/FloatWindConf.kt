package cn.com.zennotor.ct.sdk.fusion.model

/** Which side of the anchor the float window keeps to. */
enum class Align { Left, Right }

/** Whether the float window sits at the anchor's top or bottom. */
enum class Position { Top, Bottom }

/**
 * Float window settings. ratio: the fraction left visible when slid out (0..1); flexImage: size
 * the window to the image (true) or to a fixed 16:9 box (false); maxWidth in px (0 = 300);
 * alignInner: inside the anchor's edge (true) or outside it.
 */
data class FloatWindConf @JvmOverloads constructor(
    val ratio: Float = 0.3f,
    val flexImage: Boolean = true,
    val maxWidth: Int = 0,
    val align: Align = Align.Right,
    val position: Position = Position.Bottom,
    val xOffset: Int = 0,
    val yOffset: Int = 0,
    val alignInner: Boolean = true
)
