/*
 * Splash screen contract; a successful load hands back an image URL string.
 */
package xin.dayukeji.chengguo.iviews

interface SplashView : IView {
    fun onLoadSuccess(imgUrl: String)
}
