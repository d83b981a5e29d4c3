/*
 * Base class for presenter-backed fragments. It creates the presenter when the view is built and
 * tears it down with the view. It also holds back a hook until two things have happened: the host
 * activity is created and the fragment gets its first visible hint. Both events meet in
 * onPrepareStates, and whichever arrives second triggers onFragmentFirstVisible.
 */
package xin.dayukeji.chengguo.ui.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import xin.dayukeji.chengguo.presenter.BasePresenter
import xin.dayukeji.chengguo.utils.processError

/**
 * base fragment
 */
abstract class BaseFragment<T : BasePresenter>: Fragment() {

    /**
     * presenter instance
     */
    var presenter: T? = null

    /**
     * Cleared on the first visible hint, so later hints never reach onPrepareStates.
     */
    var mIsFirstVisible = true

    /**
     * Never reset. Once it is set, any later onPrepareStates call, such as a second
     * onActivityCreated after the view is rebuilt, triggers onFragmentFirstVisible again.
     */
    var mIsPrepared = false

    protected open val TAG = javaClass.simpleName

    protected abstract fun getPresenterInstance(): T

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onPrepareStates()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    fun onVisible() {
        if (mIsFirstVisible) {
            mIsFirstVisible = false
            onPrepareStates()
        }
    }

    fun onInvisible() {}

    /**
     * the first call marks the states as prepared, a later call
     * invokes onFragmentFirstVisible
     */
    @Synchronized
    private fun onPrepareStates() {
        // Example: a true hint that comes before onActivityCreated marks the states as prepared
        // here, and onActivityCreated then fires the hook.
        if (mIsPrepared) {
            onFragmentFirstVisible()
        } else {
            mIsPrepared = true
        }
    }

    protected abstract fun onFragmentFirstVisible()


    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // to prevent presenter be null
        if (presenter == null) {
            // onDestroyView nulls the presenter, so a rebuilt view gets a new instance here.
            presenter = getPresenterInstance()
        }
        val view = inflater.inflate(getResourceId(), container, false)
        initView(view)
        return view
    }


    /**
     * get resource id for this fragment
     *
     * @return int resource id
     */
    abstract fun getResourceId(): Int


    /**
     * initialize view in this method
     *
     * @param view root view of this fragment
     */
    abstract fun initView(view: View)

    @CallSuper
    override fun onDestroyView() {
        presenter?.onDestroy()
        presenter = null
        Log.d(TAG, "destroyed $TAG in presenter")
        super.onDestroyView()
    }

    fun handleError(error: Throwable?) {
        if (error != null) {
            // Requires an attached fragment, because context!! throws otherwise.
            processError(context!!, error)
        }
    }
}
