package cn.pelrodor.ai.spaces.impl.ui.manage

/**
 * Tells whether the entered name or description differ from the current ones while editing.
 */
class SpacesChangeChecker(val state: SpacesManageFragment.ViewModel) : (String?, String?) -> Any {
    override fun invoke(name: String?, description: String?): Any {
        // Outside edit mode this is always false, even when the input differs.
        return state.isEditMode && (name != state.spaceName || description != state.spaceDesc)
    }

}
