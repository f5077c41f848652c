package page

/**
 * A page told when its content starts or stops loading.
 */
interface IFlowPageListener {
    fun onLoadingChanged(isLoading: Boolean)
}
