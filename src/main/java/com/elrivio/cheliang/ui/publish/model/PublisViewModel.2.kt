package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.p
import com.elrivio.cheliang.base.BaseViewModel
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
import com.elrivio.cheliang.bean.ShopDetailsBean
import com.elrivio.cheliang.bean.TransactionNewsListBean
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.o0
import kotlinx.coroutines.withContext
import okhttp3.a0

/**
 * Each public method starts one request through the repository and writes its result into one of
 * the holders declared at the bottom of the class. Several methods share a holder, so an observer
 * of a shared holder cannot tell which call produced a value.
 */
class PublisViewModel : BaseViewModel() {

    /**
     * Built on first use, so a view model whose methods are never called never creates a
     * repository.
     */
    private val repository by lazy { PublisRespository() }
    fun getCommodityCategorys() = launch {
        // The repository call runs inside withContext(o0.b()), and the result is read only after
        // it returns, so response is always set before executeResponse sees it.
        val response = withContext(o0.b()) {
            repository.getCommodityCategorys()
        }
        // Both blocks read response from this scope instead of taking a parameter. The same shape
        // repeats in every method below, so a change to the error rule has to be made in each one.
        executeResponse(response, {
            classifications.l(response.data)
        }, {
            // Code 600 is the one case that puts the numeric code into errorMessage. Every other
            // code puts response.msg there, so observers receive either an Int or whatever type
            // msg has.
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }
    fun getCategoryAttributes(commodityCategoryId: String) = launch {
        val response = withContext(o0.b()) {
            repository.getCategoryAttributes(commodityCategoryId)
        }
        executeResponse(response, {
            categoryAttributes.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }
    fun getCommoditysByCategorys(
        page: Int,
        categoryAttributes: String,
        commodityCategoryId: String,
        parentAttributes: String,
        searchContent: String,
        commodityType: String
    ) = launch {
        val response = withContext(o0.b()) {
            repository.getCommoditysByCategorys(
                page,
                categoryAttributes,
                commodityCategoryId,
                parentAttributes,
                searchContent,
                commodityType
            )
        }
        executeResponse(response, {
            commoditiesByCategory.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getInformations(userId: String, infoType: String, pageId: String) = launch {
        val response = withContext(o0.b()) {
            repository.getInformations(userId, infoType, pageId)
        }
        executeResponse(response, {
            messageList.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getOldCommodityDetails(oldCommodityId: String) = launch {
        val response = withContext(o0.b()) {
            repository.getOldCommodityDetails(oldCommodityId)
        }
        executeResponse(response, {
            shopDetails.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * The result goes to dataResult, which is shared with depositRefund, refund,
     * updateOrderStatus, applicationReturn and savePublishPost. If two of these overlap, the
     * holder keeps whichever result is written last.
     */
    fun releaseCommodity(json: a0) = launch {
        val response = withContext(o0.b()) {
            repository.releaseCommodity(json)
        }
        executeResponse(response, {
            dataResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun queryCategoryAttribute(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.queryCategoryAttribute(params)
        }
        executeResponse(response, {
            commodityAttribute.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * The result goes to payResult, the same holder depositPay writes, so a screen that starts
     * both sees one stream of PayBean values.
     */
    fun pay(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.pay(params)
        }
        executeResponse(response, {
            payResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * Shares payResult with pay.
     */
    fun depositPay(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.depositPay(params)
        }
        executeResponse(response, {
            payResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun depositRefund(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.depositRefund(params)
        }
        executeResponse(response, {
            dataResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun refund(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.refund(params)
        }
        executeResponse(response, {
            dataResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getOrderDetail(publishPostId: String) = launch {
        val response = withContext(o0.b()) {
            repository.getOrderDetail(publishPostId)
        }
        executeResponse(response, {
            orderDetails.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getQualityShops(page: Int, latitude: Double, longitude: Double) = launch {
        val response = withContext(o0.b()) {
            repository.getQualityShops(page, latitude, longitude)
        }
        executeResponse(response, {
            businessRecommends.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getUserAddress(id: Int) = launch {
        val response = withContext(o0.b()) {
            repository.getUserAddress(id)
        }
        executeResponse(response, {
            addresses.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun updateOrderStatus(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.updateOrderStatus(params)
        }
        executeResponse(response, {
            dataResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * Writes transactionNews, the same holder getPublishUserOrders fills. Loading both lists at
     * once leaves only the last arrival in the holder.
     */
    fun getOrderInformations(userId: String, pageId: String) = launch {
        val response = withContext(o0.b()) {
            repository.getOrderInformations(userId, pageId)
        }
        executeResponse(response, {
            transactionNews.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getUserAccoutInfo(id: Int) = launch {
        val response = withContext(o0.b()) {
            repository.getUserAccoutInfo(id)
        }
        executeResponse(response, {
            accounts.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * Shares transactionNews with getOrderInformations. Paging through one list while the other
     * loads mixes their pages.
     */
    fun getPublishUserOrders(userId: String, pageId: String) = launch {
        val response = withContext(o0.b()) {
            repository.getPublishUserOrders(userId, pageId)
        }
        executeResponse(response, {
            transactionNews.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * The result goes to oosData, not to stsInfo.
     */
    fun getSTSInfos() = launch {
        val response = withContext(o0.b()) {
            repository.getSTSInfos()
        }
        executeResponse(response, {
            oosData.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    /**
     * The result goes to stsInfo, not to oosData.
     */
    fun getWatermarkPrefix() = launch {
        val response = withContext(o0.b()) {
            repository.getWatermarkPrefix()
        }
        executeResponse(response, {
            stsInfo.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun getCommodityRate() = launch {
        val response = withContext(o0.b()) {
            repository.getCommodityRate()
        }
        executeResponse(response, {
            rateResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun applicationReturn(params: Map<String, String>) = launch{
        val response = withContext(o0.b()) {
            repository.applicationReturn(params)
        }
        executeResponse(response, {
            dataResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }

    fun savePublishPost(params: Map<String, String>) = launch {
        val response = withContext(o0.b()) {
            repository.savePublishPost(params)
        }
        executeResponse(response, {
            dataResult.l(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.l(response.code)
            } else {
                errorMessage.l(response.msg)
            }
        })
    }


    /**
     * The holders are declared after the methods. This is only safe because every write happens
     * inside a launched block, after the constructor has already created every holder.
     */
    val oosData = p<OosBean>()

    /**
     * This is typed Any because six different calls write their data here.
     */
    val dataResult = p<Any>()

    val businessRecommends = p<List<BusinessRecommendListBean>>()

    val classifications = p<List<ClassificationListBean>>()

    val commoditiesByCategory = p<List<CommoditysByCategorysListBean>>()

    val messageList = p<MessageListBean>()

    val transactionNews = p<List<TransactionNewsListBean>>()

    val categoryAttributes = p<CategoryAttributesBean>()

    val payResult = p<PayBean>()

    val orderDetails = p<OrderDetailsBean>()

    val shopDetails = p<ShopDetailsBean>()

    val addresses = p<List<AddressBean>>()

    val accounts = p<List<AccountBean>>()

    /**
     * This is typed Any. Only getWatermarkPrefix writes to it.
     */
    val stsInfo = p<Any>()

    /**
     * This is shared by every method. It carries an Int when the code is 600 and response.msg
     * otherwise, so observers must check the type before using it.
     */
    val errorMessage = p<Any>()

    val commodityAttribute = p<CommidityAttributeBean>()

    /**
     * Only getCommodityRate writes to this. It is typed Any, so readers must cast the value
     * themselves.
     */
    val rateResult = p<Any>()

}
