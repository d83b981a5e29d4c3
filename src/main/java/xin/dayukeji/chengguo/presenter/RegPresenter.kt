/*
 * Validates registration input, then sends the account and password to the server and reports to
 * RegView. Each emitted user is saved, completion signals success, and errors go to onError.
 * Validation stops at the first failing check and shows only that one message.
 */
package xin.dayukeji.chengguo.presenter

import rx.functions.Action0
import rx.functions.Action1
import xin.dayukeji.chengguo.iviews.RegView
import xin.dayukeji.chengguo.net.retrofit.ZhiyuRetrofit

class RegPresenter(val mView: RegView) : BasePresenter() {

    fun register(account: String, password: String, confirmPassword: String) {
        if (checkRegister(account, password, confirmPassword)){
            return
        }
            ZhiyuRetrofit
                .get()
                .register(account,password)
                .subscribe(
                    Action1 {
                        mView.saveUser(it)
                    },
                    Action1 {
                        mView.onError(it)
                    },
                    Action0 {
                        mView.onRegisterSuccess()
                    }
                )
    }

    /**
     * Returns true when input is invalid, which is why register returns on true. Checks run in
     * order: account "a", password "x" and confirm "" report the empty-confirmation message and
     * never reach the mismatch check.
     */
    private fun checkRegister(account: String, password: String, confirmPassword: String) : Boolean{
        if (account.isEmpty()){
            mView.showError("用户名不能为空")
            return true
        }
        if (password.isEmpty()){
            mView.showError("密码不能为空")
            return true
        }
        if (confirmPassword.isEmpty()){
            mView.showError("确认密码不能为空")
            return  true
        }
        if (password != confirmPassword){
            mView.showError("两次输入密码不一致")
            return true
        }
        return false
    }

    override fun onDestroy() {
    }
}
