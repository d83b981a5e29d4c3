/*
 * Base for presenters: subclasses must implement onDestroy and get a class-name tag.
 */
package xin.dayukeji.chengguo.presenter

abstract class BasePresenter {
    protected open val TAG: String = javaClass.simpleName

    abstract fun onDestroy()
}
