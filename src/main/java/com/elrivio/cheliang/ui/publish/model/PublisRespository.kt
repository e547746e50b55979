/*
 * Data layer for the publish screens. Each suspend method sends its arguments unchanged to one
 * RetrofitHelper endpoint inside the request block inherited from BaseRepository, and returns the
 * ResponseData that block yields. The class declares no fields, so calls share no state here.
 * Arguments are not checked, so ids, pages and maps must already be valid when passed in. Only
 * releaseCommodity and queryCategoryAttribute go to serverService.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.base.BaseRepository
import com.elrivio.cheliang.bean.AccountBean
import com.elrivio.cheliang.bean.AddressBean
import com.elrivio.cheliang.bean.BusinessRecommendListBean
import com.elrivio.cheliang.bean.CategoryAttributesBean
import com.elrivio.cheliang.bean.ClassificationListBean
import com.elrivio.cheliang.bean.CommidityAttributeBean
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean
import com.elrivio.cheliang.bean.MessageListBean
import com.elrivio.cheliang.bean.OosBean
import com.elrivio.cheliang.bean.OrderDetailsBean
import com.elrivio.cheliang.bean.PayBean
import com.elrivio.cheliang.bean.ResponseData
import com.elrivio.cheliang.bean.ShopDetailsBean
import com.elrivio.cheliang.bean.TransactionNewsListBean
import com.elrivio.cheliang.http.RetrofitHelper
import okhttp3.RequestBody
import retrofit2.http.QueryMap

class PublisRespository : BaseRepository() {

    /**
     * Longitude is passed before latitude. The page number goes through as given, with no lower
     * bound applied.
     */
    suspend fun getQualityShops(page: Int, longitude: Double, latitude: Double): ResponseData<List<BusinessRecommendListBean>> {
        return request {
            RetrofitHelper.service.getQualityShops(page, longitude, latitude)
        }
    }


    // 上架商品
    suspend fun releaseCommodity(json: RequestBody): ResponseData<Any> {
        // Commodity release and category-attribute lookups go through serverService, while
        // every other call here uses service.
        return request {
            RetrofitHelper.serverService.releaseCommodity(json)
        }
    }

    //获取商品类型相关信息
    suspend fun queryCategoryAttribute(@QueryMap params: Map<String, String>): ResponseData<CommidityAttributeBean> {
        return request {
            RetrofitHelper.serverService.queryCategoryAttribute(params)
        }
    }

    // 获取商品分类
    suspend fun getCommodityCategorys(): ResponseData<List<ClassificationListBean>> {
        return request {
            RetrofitHelper.service.getCommodityCategorys()
        }
    }

    /**
     * The map is sent whole, with no key or value checks, so its contents must already match what
     * the endpoint expects.
     */
    suspend fun savePublishPost(params: Map<String, String>): ResponseData<Any> {
        return request {
            RetrofitHelper.service.savePublishPost(params)
        }
    }

    // 查询我发布的所有消息
    suspend fun getPublishUserOrders(userId: String, pageId: String): ResponseData<List<TransactionNewsListBean>> {
        return request {
            RetrofitHelper.service.getPublishUserOrders(userId, pageId)
        }
    }

    // 消息数据
    suspend fun getInformations(userId: String, infoType: String, pageId: String): ResponseData<MessageListBean> {
        return request {
            RetrofitHelper.service.getInformations(userId, infoType, pageId)
        }
    }

    // 获取所有已经下挂的子商品
    suspend fun getCommoditysByCategorys(
        page: Int,
        commodityCategoryId: String,
        categoryAttributes: String,
        parentAttributes: String,
        searchContent: String,
        commodityType: String): ResponseData<List<CommoditysByCategorysListBean>> {
        return request {
            // Arguments go in the service's order, with categoryAttributes before
            // commodityCategoryId. This differs from this method's own parameter order, so keep
            // that order if either signature changes.
            RetrofitHelper.service.getCommoditysByCategorys(
                page,
                categoryAttributes,
                commodityCategoryId,
                parentAttributes,
                searchContent,
                commodityType
            )
        }
    }

    // 订单更新
    suspend fun updateOrderStatus(params: Map<String, String>): ResponseData<Any> {
        return request {
            // The status change is described only by the map's entries, and the untyped
            // ResponseData<Any> gives callers no parsed payload.
            RetrofitHelper.service.updateOrderStatus(params)
        }
    }

    //获取商品要下挂的具体东西
    suspend fun getCategoryAttributes(commodityCategoryId: String): ResponseData<CategoryAttributesBean> {
        return request {
            RetrofitHelper.service.getCategoryAttributes(commodityCategoryId)
        }
    }

    // 保证金退款
    suspend fun depositRefund(params: Map<String, String>): ResponseData<Any> {
        return request {
            RetrofitHelper.service.depositRefund(params)
        }
    }

    // 用户未完成订单
    suspend fun getOrderInformations(userId: String, pageId: String): ResponseData<List<TransactionNewsListBean>> {
        return request {
            RetrofitHelper.service.getOrderInformations(userId, pageId)
        }
    }

    // 获取用户的账户信息
    suspend fun getUserAccoutInfo(userId: Int): ResponseData<List<AccountBean>> {
        // userId is an Int here, while the order and message queries take String ids, so callers
        // holding a String id must convert it first.
        return request {
            RetrofitHelper.service.getUserAccoutInfo(userId)
        }
    }

    // 用户支付接口
    suspend fun pay(params: Map<String, String>): ResponseData<PayBean> {
        // This returns the same PayBean type as depositPay, so code that handles the payment
        // result can serve both calls.
        return request {
            RetrofitHelper.service.pay(params)
        }
    }

// 申请退货
suspend fun applicationReturn(params: Map<String, String>): ResponseData<MessageListBean> {
    // The result is typed as MessageListBean, the same type that getInformations and
    // getCommodityRate return.
    return request {
        RetrofitHelper.service.applicationReturn(params)
    }
}
    // 获取用户地址
    suspend fun getUserAddress(userId: Int): ResponseData<List<AddressBean>> {
        // Like getUserAccoutInfo, this takes an Int userId rather than a String.
        return request {
            RetrofitHelper.service.getUserAddress(userId)
        }
    }

    // 保证金收取接口
    suspend fun depositPay(params: Map<String, String>): ResponseData<PayBean> {
        return request {
            RetrofitHelper.service.depositPay(params)
        }
    }

    suspend fun refund(params: Map<String, String>): ResponseData<Any> {
        return request {
            // This is a separate endpoint from depositRefund, though both take a raw map and
            // return ResponseData<Any>.
            RetrofitHelper.service.refund(params)
        }
    }

    // 获取佣金比
    suspend fun getCommodityRate(): ResponseData<MessageListBean> {
        return request {
            RetrofitHelper.service.getCommodityRate()
        }
    }

    // 获取STS信息
    suspend fun getSTSInfos(): ResponseData<OosBean> {
        return request {
            RetrofitHelper.service.getSTSInfos()
        }
    }

    // 获取图片水印地址
    suspend fun getWatermarkPrefix(): ResponseData<Any> {
        return request {
            // The prefix comes back as Any, so callers must cast the data before building
            // watermark image addresses.
            RetrofitHelper.service.getWatermarkPrefix()
        }
    }

    // 订单详情
    suspend fun getOrderDetail(payRecordId: String): ResponseData<OrderDetailsBean> {
        return request {
            RetrofitHelper.service.getOrderDetail(payRecordId)
        }
    }

    // 查看二手批发商品
    suspend fun getOldCommodityDetails(oldCommodityId: String): ResponseData<ShopDetailsBean> {
        return request {
            // This forwards to the service method getOldCommodityInfo. Only the name differs, and
            // the id passes through unchanged.
            RetrofitHelper.service.getOldCommodityInfo(oldCommodityId)
        }
    }

}
