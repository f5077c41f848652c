package helper

/** View-tree helper a BaseFragment keeps; it holds no state of its own. */
class ViewTreeHelper
