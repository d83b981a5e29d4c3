/*
 * Holds app-wide constants in a companion object: the paging settings, the server base URL, and
 * the string keys used for bundles, preferences, request headers and intents.
 */
package xin.dayukeji.chengguo.utils

class Constant {
    companion object {
        val PAGESIZE = 15
        val ENABLE_PLACEHOLDERS = true

        /**
         * The base URL is read from the zhiyu.url system property and falls back to the default
         * when that property is unset.
         */
        val url = System.getProperty("zhiyu.url") ?: "http://mgr.example/"

        val BUNDLE_KEYWORD = "keyword"
        val BUNDLE_BIRTH_BEGIN = "birthBegin"
        val BUNDLE_BIRTH_END = "birthEnd"
        val BUNDLE_HEIGHT = "height"
        val BUNDLE_GENDER = "gender"

        val BUNDLE_WECHAT_CODE = "wechat_code"
        val BUNDLE_THIRD_LOGIN_WECHAT = "third_login_wechat"
        val BUNDLE_THIRD_LOGIN_TYPE = "third_login_type"

        val PREF_TOKEN = "token"
        val HEADER_TOKEN = "ZHIYUTOKEN"

        val INTENT_KEY_URL = "url"

        val SDK_APPID = "YOUR_SDK_APPID"
        val WECHAT_APPID = "YOUR_WECHAT_APPID"
    }
}
