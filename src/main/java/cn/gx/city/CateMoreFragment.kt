/*
 * The host sets the columns, the selected id and the listener, then calls showDialog. onCreateView
 * builds a four-wide grid of text cells from these fields each time the view is created. A tap
 * records the selection, reports the id and dismisses the dialog. The state lives only in fields,
 * so a fragment recreated by the system starts with no columns and no listener.
 */
package cn.gx.city

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The "more columns" dialog of the topic screen: every column in a grid; tapping one picks it. */
class CateMoreFragment : DialogFragment() {
    private var listener: ((Int) -> Unit)? = null
    private var columns: List<Pair<Int, String>> = emptyList()
    /**
     * Holds a column id, not a grid index; 0 until set.
     */
    private var selectedColumn = 0

    fun setOnCateSelectListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    fun setSelectedColumn(columnId: Int) {
        // Only changes the highlight the next time the view is built.
        selectedColumn = columnId
    }

    fun setColumns(columns: List<Pair<Int, String>>, selectedColumn: Int) {
        this.columns = columns
        this.selectedColumn = selectedColumn
    }

    fun showDialog(manager: FragmentManager, tag: String) {
        // Skips showing when the dialog is already added, or after state was saved, where a commit
        // would throw IllegalStateException.
        if (!isAdded && !manager.isStateSaved) show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        val grid = GridLayout(context).apply { columnCount = 4 }
        for ((id, name) in columns) {
            val cell = TextView(context).apply {
                text = name
                tag = id
                gravity = Gravity.CENTER
                setPadding(pad / 2, pad, pad / 2, pad)
                // The selected column is drawn red, and the others dark grey.
                setTextColor(if (id == selectedColumn) Color.rgb(0xE5, 0x39, 0x35) else Color.DKGRAY)
                setOnClickListener {
                    selectedColumn = id
                    listener?.invoke(id)
                    dismiss()
                }
            }
            // Width 0 with column weight 1 splits each row evenly over four cells, filled left to
            // right; ten columns make three rows, the last with two.
            grid.addView(cell, GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)
            ).apply { width = 0 })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply {
                text = "全部栏目"
                textSize = 16f
                setTextColor(Color.BLACK)
            })
            // The scroll view keeps long lists reachable.
            addView(ScrollView(context).apply { addView(grid) })
        }
    }
}
