/*
 * Builds the Retrofit client once per instance and gives each endpoint the same chain: checked(),
 * then an extractor or mapper, then onMain(). A header interceptor adds the stored token to
 * outgoing requests. updateUserInfo is the one call that subscribes itself and stores its result
 * instead of returning a stream.
 */
package xin.dayukeji.chengguo.net.retrofit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import xin.dayukeji.chengguo.event.UserInfo
import xin.dayukeji.chengguo.iviews.IView
import xin.dayukeji.chengguo.model.Drama
import xin.dayukeji.chengguo.model.Info
import xin.dayukeji.chengguo.model.Star
import xin.dayukeji.chengguo.net.api.ZhiyuApi
import xin.dayukeji.chengguo.net.converter.CustomJacksonConverterFactory
import xin.dayukeji.chengguo.net.exceptions.ResponseFilterFunc
import xin.dayukeji.chengguo.net.model.req.RequestDramaList
import xin.dayukeji.chengguo.net.model.req.RequestInfo
import xin.dayukeji.chengguo.net.model.req.RequestNewStarList
import xin.dayukeji.chengguo.net.model.resp.AppData
import xin.dayukeji.chengguo.net.model.resp.body.LoginRegBody
import xin.dayukeji.chengguo.net.model.resp.body.LuckDraw
import xin.dayukeji.chengguo.utils.Constant

/**
 * The app's one way to the API: each call runs on an IO thread, drops replies whose errType is not
 * "0000" into onError as a ResponseError, maps the reply to the app's models and delivers on the
 * main thread. clear() drops the instance, so the next get() builds it anew.
 */
class ZhiyuRetrofit private constructor() {
    companion object {
        /**
         * get and clear both lock the companion, so two threads cannot build two instances at
         * once.
         */
        private var instance: ZhiyuRetrofit? = null

        @Synchronized
        fun get(): ZhiyuRetrofit {
            return instance ?: ZhiyuRetrofit().also { instance = it }
        }

        @Synchronized
        fun clear() {
            // Callers holding the old instance keep its client; only later get calls see a new
            // one.
            instance = null
        }
    }

    /**
     * The interceptor reads the token on each request, not at build time, so a token stored after
     * sign-in applies without rebuilding.
     */
    private val api: ZhiyuApi = Retrofit.Builder()
            .baseUrl(Constant.url)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val token = UserInfo.get().token
                // A null or empty token sends the request unchanged; otherwise header() sets the
                // token, replacing any earlier value of that name.
                chain.proceed(if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header(Constant.HEADER_TOKEN, token).build())
            }.build())
            .addConverterFactory(CustomJacksonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ZhiyuApi::class.java)

    /**
     * subscribeOn applies wherever it sits in the chain, and the filter runs before any mapping,
     * so mappers see only replies the filter let through.
     */
    private fun <T : AppData> Observable<T>.checked(): Observable<T> =
            subscribeOn(Schedulers.io()).filter(ResponseFilterFunc<T>())

    /**
     * Put last in each chain, so mapping stays off the main thread and only delivery moves there.
     */
    private fun <T> Observable<T>.onMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

    /**
     * Sends only type and handle; unlike getInfos, the request's dataId and pageSize are not
     * passed.
     */
    fun getPage(req: RequestInfo): Observable<List<Info>> =
            api.getPage(req.type, req.handle).checked().flatMap(PageItemsExtractor).map(PageItemsToInfos(req)).onMain()

    fun getInfos(req: RequestInfo): Observable<List<Info>> =
            api.getInfo(req.type, req.handle, req.dataId, req.pageSize).checked()
                    .flatMap(InfoItemsExtractor).map(GetInfosMapper(req)).onMain()

    /**
     * Shares its extractor and mapper with queryDramas, so both return drama lists in one shape.
     */
    fun dramaList(req: RequestDramaList): Observable<List<Drama>> =
            api.dramaList(req.dataId, req.handle, req.pageSize).checked()
                    .flatMap(DramaItemsExtractor).map(DramaItemsToDramas).onMain()

    fun newStarList(req: RequestNewStarList): Observable<List<Star>> =
            api.newStarList(req.dataId, req.handle, req.pageSize).checked()
                    .flatMap(NewStarListItemsExtractor).map(NewStarItemsToStars).onMain()

    fun getSplash(): Observable<String> = api.getSplash().checked().map(SplashImageUrlExtractor).onMain()

    fun login(account: String, password: String): Observable<LoginRegBody> =
            api.login(account, password).checked().map(LoginBodyExtractor).onMain()

    fun register(account: String, password: String): Observable<LoginRegBody> =
            api.register(account, password).checked().map(RegisterBodyMapper).onMain()

    /**
     * The platform tag is fixed, so this method covers one third-party login only.
     */
    fun weChatLogin(openid: String, headimgurl: String, nickname: String): Observable<LoginRegBody> =
            api.thirdPartyLogin(openid, headimgurl, nickname, "wechat").checked().map(WeChatLoginBodyMapper).onMain()

    fun queryDramas(keyword: String): Observable<List<Drama>> =
            api.queryDramas(keyword).checked().flatMap(DramaItemsExtractor).map(DramaItemsToDramas).onMain()

    /**
     * id may be null; the page size is the app constant, not a caller value.
     */
    fun queryInfo(keyword: String, id: Long?): Observable<List<Info>> =
            api.queryInfo(keyword, id, Constant.PAGESIZE).checked().flatMap(InfoItemsExtractor).map(InfoItemsToInfos).onMain()

    fun queryStars(keyword: String, birthBegin: String?, birthEnd: String?, height: String?, gender: String?): Observable<List<Star>> =
            api.queryActors(keyword, birthBegin, birthEnd, height, gender).checked()
                    .flatMap(StarListItemsExtractor).map(StarsMapper).onMain()

    /**
     * An inline lambda stands in for a named extractor and reads items straight from the reply's
     * data.
     */
    fun getDraws(id: Long, handle: String): Observable<List<LuckDraw>> =
            api.activityList(id, handle, Constant.PAGESIZE).checked().map { it.data.items }.onMain()

    /**
     * Loads the signed-in user's id, avatar and nickname into UserInfo; errors go to the view.
     */
    fun updateUserInfo(view: IView) {
        // Subscribes at once and keeps no Subscription: UserInfoSaver gets the mapped body,
        // UserInfoErrorAction(view) any error, UserInfoDoneAction the completion.
        api.queryUserInfo().checked().map(UserInfoBodyMapper).onMain()
                .subscribe(UserInfoSaver, UserInfoErrorAction(view), UserInfoDoneAction)
    }
}
