package app.notebook.list

import android.view.View
import app.databinding2.ItemCreationManageBinding

/**
 * A row tap in the creation manage list: toggles the row's creation, then reads the selection
 * back so the check icon shows the state after the tap.
 */
class CreationClickListener(
    private val adapter: CreationAdapter,
    private val item: CreationAdapter.CreationItem,
    private val binding: ItemCreationManageBinding,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.host.invoke(item.position)
        val nowChecked = adapter.checkedTracker.invoke(item.position) == true
        binding.ivCheck.setImageResource(
            if (nowChecked) cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_checked
            else cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_unchecked
        )
    }
}
