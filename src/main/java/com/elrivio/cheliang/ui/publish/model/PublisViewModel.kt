/*
 * Turns repository requests for the publish, order, payment and shop screens into LiveData updates
 * that screens observe. Each public method runs a suspending block through launch. That block
 * moves the PublisRespository call onto Dispatchers.IO with withContext, then hands the result to
 * executeResponse with two blocks: one posts response.data to a LiveData field, the other posts to
 * errorMessage. No method returns its data, so a caller must observe the matching field to see a
 * result. Several methods share one data field, and every method shares errorMessage, so observers
 * cannot tell from a value alone which request produced it.
 */
package com.elrivio.cheliang.ui.publish.model

import androidx.lifecycle.MutableLiveData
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

class PublisViewModel : BaseViewModel() {

    /**
     * The repository is built on first access, which is the first request method to run. A by lazy
     * delegate is synchronized by default, so two coroutines reaching it at once still share one
     * instance.
     */
    internal val repository by lazy { PublisRespository() }
    fun getCommodityCategorys() = launch {
        // The repository call runs inside withContext(Dispatchers.IO), and the result is read only after
        // it returns, so response is always set before executeResponse sees it.
        val response = withContext(Dispatchers.IO) {
            repository.getCommodityCategorys()
        }
        // On success the list replaces whatever classifications held. postValue keeps only the
        // newest pending value, so two quick successes deliver just the later one.
        executeResponse(response, {
            classifications.postValue(response.data)
        }, {
            // Every method repeats this branch. A code of 600 posts the number 600 itself to
            // errorMessage, and any other failure posts response.msg. For example, code 600 gives
            // observers the value 600, while code 500 gives them the msg text, so observers must
            // check what they received.
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }
    /**
     * Results for every category id land in the same categoryAttributes field. If calls for two
     * ids overlap, the field ends up with whichever response was posted last, not necessarily the
     * one for the latest id.
     */
    fun getCategoryAttributes(commodityCategoryId: String) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getCategoryAttributes(commodityCategoryId)
        }
        executeResponse(response, {
            categoryAttributes.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }
    /**
     * All six filters are forwarded without being checked here. Page is an Int and the rest are
     * strings.
     */
    fun getCommoditysByCategorys(
        page: Int,
        categoryAttributes: String,
        commodityCategoryId: String,
        parentAttributes: String,
        searchContent: String,
        commodityType: String
    ) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getCommoditysByCategorys(
                page,
                commodityCategoryId,
                categoryAttributes,
                parentAttributes,
                searchContent,
                commodityType
            )
        }
        // Each page's list replaces the previous value in commoditiesByCategory rather than being
        // appended, so a screen that shows a growing list has to merge pages itself.
        executeResponse(response, {
            commoditiesByCategory.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * Shares messageList with getCommodityRate, so a screen calling both receives both results
     * through one observer.
     */
    fun getInformations(userId: String, infoType: String, pageId: String) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getInformations(userId, infoType, pageId)
        }
        executeResponse(response, {
            messageList.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The details are posted to shopDetails, which holds a ShopDetailsBean.
     */
    fun getOldCommodityDetails(oldCommodityId: String) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getOldCommodityDetails(oldCommodityId)
        }
        executeResponse(response, {
            shopDetails.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The new commodity's id goes to releaseResult, which the publish screen turns into the
     * deposit's cargoId.
     */
    fun releaseCommodity(json: RequestBody) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.releaseCommodity(json)
        }
        executeResponse(response, {
            releaseResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The map is forwarded unchanged, so its keys must be the ones the repository's request
     * expects. The result goes to commodityAttribute.
     */
    fun queryCategoryAttribute(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.queryCategoryAttribute(params)
        }
        executeResponse(response, {
            commodityAttribute.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * pay and depositPay both post to payResult. An observer sees the PayBean from whichever
     * request was posted last.
     */
    fun pay(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.pay(params)
        }
        executeResponse(response, {
            payResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * Same flow as pay, with the result in the same payResult field, so waiting screens must know
     * which payment they started.
     */
    fun depositPay(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.depositPay(params)
        }
        executeResponse(response, {
            payResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * Its result reaches observers only through dataResult, which carries nothing that identifies
     * the request. A screen that starts this alongside refund or savePublishPost must track which
     * one it is waiting for.
     */
    fun depositRefund(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.depositRefund(params)
        }
        executeResponse(response, {
            dataResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    fun refund(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.refund(params)
        }
        executeResponse(response, {
            dataResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The order for one publishPostId is posted to orderDetails, replacing any earlier order shown
     * there.
     */
    fun getOrderDetail(publishPostId: String) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getOrderDetail(publishPostId)
        }
        executeResponse(response, {
            orderDetails.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The page, longitude and latitude are forwarded in that order. Each page's shop list replaces
     * the previous value in businessRecommends.
     */
    fun getQualityShops(page: Int, longitude: Double, latitude: Double) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getQualityShops(page, longitude, latitude)
        }
        executeResponse(response, {
            businessRecommends.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The address list for the given id replaces the whole value of addresses.
     */
    fun getUserAddress(id: Int) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getUserAddress(id)
        }
        executeResponse(response, {
            addresses.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The status change's response lands in dataResult, the same field used by refunds, returns
     * and saved posts.
     */
    fun updateOrderStatus(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.updateOrderStatus(params)
        }
        executeResponse(response, {
            dataResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * Writes transactionNews, which getPublishUserOrders also writes, so overlapping calls leave
     * whichever list was posted last.
     */
    fun getOrderInformations(userId: String, pageId: String) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getOrderInformations(userId, pageId)
        }
        executeResponse(response, {
            transactionNews.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The account list for the given id goes to accounts, which no other method here writes.
     */
    fun getUserAccoutInfo(id: Int) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getUserAccoutInfo(id)
        }
        executeResponse(response, {
            accounts.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * Shares transactionNews with getOrderInformations, replacing that list when it succeeds.
     */
    fun getPublishUserOrders(userId: String, pageId: String) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getPublishUserOrders(userId, pageId)
        }
        executeResponse(response, {
            transactionNews.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The result goes to oosData, not to watermark.
     */
    fun getSTSInfos() = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getSTSInfos()
        }
        executeResponse(response, {
            oosData.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The result goes to watermark, not to oosData.
     */
    fun getWatermarkPrefix() = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getWatermarkPrefix()
        }
        executeResponse(response, {
            watermark.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * Takes no arguments and posts to messageList, the same field getInformations fills.
     */
    fun getCommodityRate() = launch {
        val response = withContext(Dispatchers.IO) {
            repository.getCommodityRate()
        }
        executeResponse(response, {
            messageList.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    fun applicationReturn(params: Map<String, String>) = launch{
        val response = withContext(Dispatchers.IO) {
            repository.applicationReturn(params)
        }
        // A success here is reported only through dataResult, like savePublishPost below.
        executeResponse(response, {
            dataResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }

    /**
     * The map is forwarded unchanged, and the response lands in dataResult.
     */
    fun savePublishPost(params: Map<String, String>) = launch {
        val response = withContext(Dispatchers.IO) {
            repository.savePublishPost(params)
        }
        executeResponse(response, {
            dataResult.postValue(response.data)
        }, {
            if (response.code == 600) {
                errorMessage.postValue(response.code)
            } else {
                errorMessage.postValue(response.msg)
            }
        })
    }


    /**
     * These fields are declared after the methods, but Kotlin runs every property initializer
     * during construction, so they exist before any method can be called. Only getSTSInfos writes
     * oosData.
     */
    val oosData = MutableLiveData<OosBean>()

    /**
     * This is typed Any because five different calls write their data here.
     */
    val dataResult = MutableLiveData<Any>()

    /**
     * Created with no initial value, so observers are not called until the first successful post.
     */
    val businessRecommends = MutableLiveData<List<BusinessRecommendListBean>>()

    val classifications = MutableLiveData<List<ClassificationListBean>>()

    val commoditiesByCategory = MutableLiveData<List<CommoditysByCategorysListBean>>()

    /**
     * Written by both getInformations and getCommodityRate.
     */
    val messageList = MutableLiveData<MessageListBean>()

    /**
     * Written by both getOrderInformations and getPublishUserOrders, each replacing the whole
     * list.
     */
    val transactionNews = MutableLiveData<List<TransactionNewsListBean>>()

    val categoryAttributes = MutableLiveData<CategoryAttributesBean>()

    /**
     * Written by both pay and depositPay.
     */
    val payResult = MutableLiveData<PayBean>()

    val orderDetails = MutableLiveData<OrderDetailsBean>()

    val shopDetails = MutableLiveData<ShopDetailsBean>()

    val addresses = MutableLiveData<List<AddressBean>>()

    val accounts = MutableLiveData<List<AccountBean>>()

    /**
     * Typed Any and written only by getWatermarkPrefix, so readers must cast the value themselves.
     */
    val watermark = MutableLiveData<Any>()

    /**
     * Holds either the number 600 or a response's msg, depending on the failure branch. It is
     * shared by every request method here.
     */
    val errorMessage = MutableLiveData<Any>()

    /**
     * Written only by queryCategoryAttribute, once per successful call.
     */
    val commodityAttribute = MutableLiveData<CommidityAttributeBean>()

    /**
     * Only releaseCommodity writes to this. It is typed Any, so readers must cast the value
     * themselves.
     */
    val releaseResult = MutableLiveData<Any>()

}
