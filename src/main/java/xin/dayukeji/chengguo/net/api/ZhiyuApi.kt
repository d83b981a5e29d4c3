/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava 1 Observable that emits
 * one parsed response model. List endpoints page by cursor: dataId names a row, handle says which
 * way to load from it, and pageSize caps the count. Two of the search calls reuse the list paths
 * with a title filter. The interface holds no state; a Retrofit instance turns these declarations
 * into HTTP requests.
 */
package xin.dayukeji.chengguo.net.api

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

import xin.dayukeji.chengguo.net.model.resp.LoginResponse
import xin.dayukeji.chengguo.net.model.resp.LuckDrawResp
import xin.dayukeji.chengguo.net.model.resp.RegisterResponse
import xin.dayukeji.chengguo.net.model.resp.ResponseDramaList
import xin.dayukeji.chengguo.net.model.resp.ResponseInfo
import xin.dayukeji.chengguo.net.model.resp.ResponseNewStarList
import xin.dayukeji.chengguo.net.model.resp.ResponsePage
import xin.dayukeji.chengguo.net.model.resp.SplashResponse
import xin.dayukeji.chengguo.net.model.resp.UserInfoResponse

interface ZhiyuApi {
    /**
     * {type} is substituted into the path, so one method serves any type value; without an
     * explicit handle the request is sent with handle=refresh.
     */
    @GET("api/home/{type}/slider")
    fun getPage(@Path("type") type: String, @Query("handle") handle: String = "refresh"): Observable<ResponsePage>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for id sends no
     * dataId at all.
     */
    @GET("api/home/{type}/list")
    fun getInfo(@Path("type") type: String, @Query("handle") handle: String, @Query("dataId") id: Long?, @Query("pageSize") pageSize: Int) : Observable<ResponseInfo>

    @GET("api/splash")
    fun getSplash():Observable<SplashResponse>

    /**
     * Takes the same cursor values as getInfo but in a different order, so positional calls must
     * pass dataId first and handle second.
     */
    @GET("api/drama/list")
    fun dramaList(@Query("dataId") id: Long?, @Query("handle") handle: String, @Query("pageSize") pageSize: Int):Observable<ResponseDramaList>

    /**
     * The paging arguments are in the same order as dramaList.
     */
    @GET("api/actor/list")
    fun newStarList(@Query("dataId") id: Long?, @Query("handle") handle: String, @Query("pageSize") pageSize: Int):Observable<ResponseNewStarList>

    /**
     * 用户登录
     */
    @POST("api/login")
    fun login(@Query("userName") userName: String, @Query("password") password: String): Observable<LoginResponse>

    /**
     * 用户注册
     */
    @POST("api/register")
    fun register(@Query("userName") userName: String, @Query("password") password: String): Observable<RegisterResponse>

    /**
     * 第三方登录
     */
    @GET("api/client/oauthLogin")
    fun thirdPartyLogin(@Query("openid") openid: String, @Query("headimgurl") headimgurl: String,
                        @Query("nickname") nickname: String, @Query("oauthType") oauthType: String): Observable<LoginResponse>

    /**
     * 查询用户基本信息
     */
    @POST("api/userInfo")
    fun queryUserInfo(): Observable<UserInfoResponse>

    /**
     * 搜索剧集
     */
    @GET("api/drama/list")
    fun queryDramas(@Query("title") keyword: String):Observable<ResponseDramaList>

    /**
     * 搜索成果
     */
    @POST("api/home/nav/list")
    fun queryInfo(@Query("title") keyword: String,@Query("dataId") id: Long?, @Query("pageSize") pageSize: Int):Observable<ResponseInfo>

    /**
     * 搜索新星
     */
    @GET("api/actor/list")
    fun queryActors(@Query("title") keyword: String,
                    @Query("birthBegin") birthBegin: String?,
                    @Query("birthEnd") birthEnd: String?,
                    @Query("height") height: String?,
                    @Query("gender") gender: String?
    ):Observable<ResponseNewStarList>

    /**
     * 活动列表
     */
    @GET("api/activity/list")
    fun activityList(@Query("dataId") id: Long?, @Query("handle") handle: String, @Query("pageSize") pageSize: Int):Observable<LuckDrawResp>
}
