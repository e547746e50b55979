/*
 * Declares the HTTP contract for the app's backend, and Retrofit generates its implementation at
 * runtime. Each method maps to one relative path under whatever base URL the Retrofit instance was
 * built with. Most methods are suspend functions returning ResponseData<T> directly, so callers
 * invoke them from a coroutine and HTTP errors or conversion failures surface as thrown
 * exceptions. A few return Call<ResponseData<T>> instead, which does nothing until the caller
 * executes or enqueues it. Form posts (@FormUrlEncoded with @Field or @FieldMap) send key/value
 * bodies, GETs put their parameters in the query string, and releaseCommodity sends a prebuilt
 * JSON RequestBody. RetrofitHelper creates this interface twice, once for each base URL.
 */
package com.elrivio.cheliang.http

import com.elrivio.cheliang.bean.AccountBean
import com.elrivio.cheliang.bean.AddressBean
import com.elrivio.cheliang.bean.AppUpdateBean
import com.elrivio.cheliang.bean.AreaBean
import com.elrivio.cheliang.bean.BusinessRecommendListBean
import com.elrivio.cheliang.bean.CategoryAttributesBean
import com.elrivio.cheliang.bean.CityBean
import com.elrivio.cheliang.bean.ClassificationListBean
import com.elrivio.cheliang.bean.CommentBean
import com.elrivio.cheliang.bean.CommidityAttributeBean
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean
import com.elrivio.cheliang.bean.IndexBean
import com.elrivio.cheliang.bean.MessageListBean
import com.elrivio.cheliang.bean.OosBean
import com.elrivio.cheliang.bean.OrderDetailsBean
import com.elrivio.cheliang.bean.PayBean
import com.elrivio.cheliang.bean.ProvinceBean
import com.elrivio.cheliang.bean.PublishDetailBean
import com.elrivio.cheliang.bean.ResponseData
import com.elrivio.cheliang.bean.ShopDetailsBean
import com.elrivio.cheliang.bean.TransactionNewsListBean
import com.elrivio.cheliang.bean.User
import com.elrivio.cheliang.bean.UserPublishBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * No path starts with "/", so Retrofit resolves each one relative to the base URL's own path: with
 * RetrofitHelper.serviceBaseUrl, "sendCarSms" becomes ".../car-api/api/sendCarSms". A leading
 * slash would resolve from the host root instead and drop that prefix. The same paths resolve
 * directly under the host when the interface is bound to serverBaseUrl. Keep new paths relative in
 * the same way.
 */
interface ApiService {

    /**
     * 发送短信接口
     */
    @GET("sendCarSms")
    suspend fun sendCarSms(@Query("mobile")mobile:String):ResponseData<Any>


    /**
     * 绑定手机号登录
     */
    @FormUrlEncoded
    @POST("bindMobileLogin")
    suspend fun bindMobileLogin(@FieldMap params: Map<String, String>): ResponseData<User>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(@FieldMap params: Map<String, String>): ResponseData<User>

    /**
     * Fetches one page of main-page entries, with pageId choosing the page. Both parameters are
     * non-null, so every call puts both keys in the query string. Retrofit URL-encodes
     * searchContent, so callers can pass spaces or non-ASCII search text unescaped. The list is
     * returned as ResponseData, so callers still read its payload out of the wrapper.
     */
    @GET("main/getMainPageInfo")
    suspend fun getMainPageInfo(
            @Query("pageId") pageId: Int,
            @Query("searchContent") searchContent: String,
    ): ResponseData<List<IndexBean>>


    /**
     * 配件商城分类
     */
    @GET("oldCommodity/getCommodityCategorys")
    suspend fun getCommodityCategorys(): ResponseData<List<ClassificationListBean>>



    /**
     * 配件商城的添加评论
     */
    @FormUrlEncoded
    @POST("oldCommodity/saveCommodityQuestion")
    suspend fun saveCommodityQuestion(@FieldMap params: Map<String, String>): ResponseData<Any>


    /**
     * 根据商品类别id查询该类别下的属性
     */
    @GET("car/category/queryCategoryAttribute")
    suspend fun queryCategoryAttribute(@QueryMap params: Map<String, String>): ResponseData<CommidityAttributeBean>

    /**
     * 根据商品类别id查询该类别下的属性
     */
    @GET("oldCommodity/getCategoryAttributes")
    suspend fun getCategoryAttributes(@Query("commodityCategoryId") commodityCategoryId: String): ResponseData<CategoryAttributesBean>


    /**
     * 发布汽车信息
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("car/commodity/releaseCommodity")
    suspend fun releaseCommodity(@Body body: RequestBody): ResponseData<Any>


    /**
     * 获取水印前缀
     */
    @GET("getWatermarkPrefix")
    suspend fun getWatermarkPrefix(): ResponseData<Any>


    /**
     * 发布分享的信息
     */
    @FormUrlEncoded
    @POST("oldCommodity/savePublishPost")
    suspend fun savePublishPost(@FieldMap params: Map<String, String>): ResponseData<Any>

    /**
     * 按类别查询汽车信息
     */
    @GET("oldCommodity/getCommoditysByCategorys")
    suspend fun getCommoditysByCategorys(@Query("pageId") pageId: Int,
                                         @Query("categoryAttributes") categoryAttributes: String,
                                         @Query("commodityCategoryId")  commodityCategoryId:String,
                                         @Query("parentAttributes")  parentAttributes:String,
                                         @Query("searchContent")  searchContent:String,
                                         @Query("commodityType")  commodityType:String): ResponseData<List<CommoditysByCategorysListBean>>

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("personal/saveUserDetail")
    suspend fun saveUserDetail(@FieldMap params: Map<String, String>): ResponseData<Any>

    /**
     * Takes no parameters and returns an OosBean. Any per-user context reaches the server only
     * through the "token" header that TokenInterceptor adds to each request of a client built by
     * RetrofitHelper.buildHttpClient.
     */
    @GET("oldCommodity/getSTSInfos")
    suspend fun getSTSInfos(): ResponseData<OosBean>

    /**
     * Lists the posts published by one user. userId is an Int, which Retrofit turns into its
     * decimal text in the query string.
     */
    @GET("main/getUserPublishPosts")
    suspend fun getUserPublishPosts(@Query("userId") userId: Int): ResponseData<List<UserPublishBean>>

    @DELETE("oldCommodity/deletePublishPost")
    suspend fun deletePublishPost(@Query("userId") userId: Int,@Query("publishPostId")  publishPostId:Int ): ResponseData<Any>


    /**
     * 查询平台发布的分享信息
     */
    @GET("oldCommodity/getPublishPost")
    suspend fun getPublishPost(@Query("publishPostId") publishPostId: Int): ResponseData<PublishDetailBean>

    /**
     * Returns the comments on one shared post. It takes the same publishPostId as getPublishPost,
     * so a detail screen can fetch the post and its comments as two independent suspend calls.
     * Both calls may run concurrently, since neither depends on the other's result.
     */
    @GET("main/getPublishPostQuestions")
    suspend fun getPublishPostQuestions(@Query("publishPostId") publishPostId: Int): ResponseData<List<CommentBean>>

    /**
     * 优店推荐
     */
    @GET("oldCommodity/getQualityShops")
    suspend fun getQualityShops(@Query("pageId") pageId: Int, @Query("longitude") longitude: Double,@Query("latitude") latitude: Double,): ResponseData<List<BusinessRecommendListBean>>

    /**
     * The commodity ID is a String, while the publish-post methods take Int IDs. Retrofit converts
     * either with toString, so the request URL has the same form, and callers need not parse the
     * ID before passing it.
     */
    @GET("oldCommodity/getOldCommodityInfo")
    suspend fun getOldCommodityInfo(@Query("oldCommodityId") oldCommodityId: String): ResponseData<ShopDetailsBean>

    /**
     * 优店推荐评论
     */
    @GET("oldCommodity/getCommodityRate")
    suspend fun getCommodityRate(): ResponseData<MessageListBean>

    //账户安全解除绑定账号
    @FormUrlEncoded
    @POST("personal/unBindUserAccount")
    fun unbindUserAccount(@FieldMap params: Map<String, String>): Call<ResponseData<Any>>

    //账户安全绑定账号
    @FormUrlEncoded
    @POST("personal/bindUserAccount")
    fun bindUserAccount(@FieldMap params: Map<String, String>): Call<ResponseData<Any>>

    //获取省
    @GET("personal/getProvinces")
    fun getProvinces(): Call<ResponseData<List<ProvinceBean>>>

    //获取账户安全的绑定列表
    @GET("personal/getUserAccoutInfo")
    suspend fun getUserAccoutInfo(@Query("userId") userId: Int): ResponseData<List<AccountBean>>


    //获取市
    @GET("personal/getCitys")
    fun getCitys(@Query("provinceCode") provinceCode: String):
            Call<ResponseData<List<CityBean>>>

    //获取区
    @GET("personal/getAreas")
    fun getAreas(@Query("cityCode") cityCode: String):
            Call<ResponseData<List<AreaBean>>>

    //验证码修改手机号
    @POST("personal/updateUserMobile")
    @FormUrlEncoded
    fun updateUserMobile(
            @Field("userId") userId: Int,
            @Field("mobile") mobile: String,
            @Field("verificationCode") verificationCode: String
    ):  Call<ResponseData<Any>>

    //验证手机号
    @POST("personal/verificationMobile")
    @FormUrlEncoded
    fun verificationMobile(
            @Field("userId") userId: Int,
            @Field("mobile") mobile: String,
            @Field("verificationCode") verificationCode: String
    ):  Call<ResponseData<Any>>

    //绑定支付宝账户
    @POST("personal/bindAliAccountPay")
    @FormUrlEncoded
    suspend fun bindAliAccountPay(
            @Field("userId") userId: Int,
            @Field("money") money: String
    ): ResponseData<String>

    //配件商城支付
    @POST("oldCommodity/pay")
    @FormUrlEncoded
    suspend fun pay(@FieldMap params: Map<String, String>): ResponseData<PayBean>

    //收货地址
    @GET("personal/userAddress")
    suspend fun getUserAddress(@Query("userId") userId: Int): ResponseData<List<AddressBean>>

    //保存收货地址
    @POST("personal/saveUserAddress")
    @FormUrlEncoded
    suspend fun saveUserAddress(@FieldMap params: Map<String, String>): ResponseData<Any>

    //更新个人收货地址
    @POST("personal/updateUserAddress")
    @FormUrlEncoded
    suspend fun updateUserAddress(@FieldMap params: Map<String, String>): ResponseData<Any>

    //删除收货地址
    @POST("personal/deleteUserAddress")
    @FormUrlEncoded
    suspend fun deleteUserAddress(@Field("userAddressId") userAddressId: Int): ResponseData<Any>

    //意见反馈
    @POST("personal/saveUserFeedback")
    @FormUrlEncoded
    suspend fun saveUserFeedback(@FieldMap params: Map<String, String>): ResponseData<Any>

    //获取APP的版本信息
    @GET("personal/equipmentInfo")
    fun getEquipmentInfo(@Query("equipmentType") equipmentType: Int): Call<ResponseData<AppUpdateBean>>


    /**
     * 获取消息信息
     */
    @GET("info/getInformations")
    suspend fun getInformations(@Query("userId") userId: String,
                                @Query("infoType") infoType :String,
                                @Query("pageId") pageId :String): ResponseData<MessageListBean>
    /**
     * 获取交易动态
     */
    @GET("info/getOrderInformations")
    suspend fun getOrderInformations(@Query("userId") userId: String,
                                     @Query("pageId") pageId :String): ResponseData<List<TransactionNewsListBean>>

    /**
     * 获取我发布的订单
     */
    @GET("info/getPublishUserOrders")
    suspend fun getPublishUserOrders(@Query("userId") userId: String,
                                     @Query("pageId") pageId :String): ResponseData<List<TransactionNewsListBean>>

    /**
     * 获取订单详情
     */
    @GET("info/getOrderDetail")
    suspend fun getOrderDetail(@Query("payRecordId") payRecordId: String): ResponseData<OrderDetailsBean>

    /**
     * 卖家保证金
     */
    @FormUrlEncoded
    @POST("info/depositPay")
    suspend fun depositPay(@FieldMap params: Map<String, String>): ResponseData<PayBean>

    /**
     * 卖家保证金退款
     */
    @FormUrlEncoded
    @POST("info/depositRefund")
    suspend fun depositRefund( @FieldMap params: Map<String, String>):ResponseData<Any>

    /**
     * 申请退货
     */
    @FormUrlEncoded
    @POST("info/applicationReturn")
    suspend fun applicationReturn( @FieldMap params: Map<String, String>):ResponseData<MessageListBean>

    /**
     * 订单退款
     */
    @FormUrlEncoded
    @POST("info/refund")
    suspend fun refund( @FieldMap params: Map<String, String>):ResponseData<Any>

    /**
     * 修改订单状态
     */
    @FormUrlEncoded
    @POST("info/updateOrderStatus")
    suspend fun updateOrderStatus( @FieldMap params: Map<String, String>):ResponseData<Any>

    /**
     * 保存物流单号
     */
    @FormUrlEncoded
    @POST("info/saveLogisticsCode")
    suspend fun saveLogisticsCode(@FieldMap params: Map<String, String>): ResponseData<Any>


}
