/*
 * Loads and changes posts for the index screen. Each public method starts a coroutine through
 * launch, runs one repository call on the IO dispatcher, and passes the response to
 * executeResponse with two lambdas. The first lambda stores response.data in that call's LiveData,
 * and the second posts to toastMessage. All five methods share toastMessage, and publishing and
 * deleting share operateResult, so the value alone does not show which call produced it.
 */
package com.elrivio.cheliang.ui.index

import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.base.BaseViewModel
import com.elrivio.cheliang.bean.CommentBean
import com.elrivio.cheliang.bean.IndexBean
import com.elrivio.cheliang.bean.PublishDetailBean
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IndexViewModel : BaseViewModel() {
    /**
     * Built on first use, so creating the view model does not create a repository.
     */
    private val repository by lazy { IndexRespository() }

    val indexList = MutableLiveData<List<IndexBean>>()
    val comments = MutableLiveData<List<CommentBean>>()
    val publishDetail = MutableLiveData<PublishDetailBean>()
    /**
     * Receives response.data from both publishQuestion and deletePublishPost.
     */
    var operateResult = MutableLiveData<Any>()
    /**
     * Typed Any because it receives either the Int code 600 or the response message, so observers
     * have to check which one arrived.
     */
    val toastMessage = MutableLiveData<Any>()

    fun publishQuestion(params: Map<String, String>) {
        launch {
            // Only the repository call runs on the IO dispatcher. The .value assignments below run
            // after withContext returns to launch's own context, and LiveData allows setValue only
            // on the main thread.
            val response = withContext(Dispatchers.IO) {
                repository.publishQuestion(params)
            }
            response.executeResponse(
                    {
                        operateResult.value = response.data
                    },{
                // code 600 is passed on as the number itself, anything else as the message
                if (response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            }
            )
        }
    }

    /**
     * Both ids go to the repository unchanged, and whatever data comes back is stored in
     * operateResult.
     */
    fun deletePublishPost(userId: Int,publishPostId:Int) {
        launch {
            val response = withContext(Dispatchers.IO) {
                repository.deletePublishPost(userId, publishPostId)
            }
            response.executeResponse(
                    {
                        operateResult.value = response.data
                    },{
                if (response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            }
            )
        }
    }

    /**
     * Each result replaces the whole indexList value instead of appending to it, so paging by
     * pageId keeps only the latest page.
     */
    fun getMainPageInfo(pageId: Int, searchContent:String) {
        launch {
            val response = withContext(Dispatchers.IO) {
                repository.getMainPageInfo(pageId, searchContent)
            }
            response.executeResponse(
                    {
                        indexList.value = response.data
                    },{
                if (response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            }
            )
        }
    }

    /**
     * The second lambda only sets toastMessage, so it leaves the previous comments list in place.
     */
    fun getPublishComment(publishPostId: Int) {
        launch {
            val response = withContext(Dispatchers.IO) {
                repository.getPublishComment(publishPostId)
            }
            response.executeResponse(
                    {
                        comments.value = response.data
                    },{
                if (response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            }
            )
        }
    }

    /**
     * As with comments, the second lambda leaves publishDetail holding the last detail that was
     * loaded.
     */
    fun getPublishDetail(publishPostId: Int) {
        launch {
            val response = withContext(Dispatchers.IO) {
                repository.getPublishDetail(publishPostId)
            }
            response.executeResponse(
                    {
                        publishDetail.value = response.data
                    },{
                if (response.code == 600){
                    toastMessage.value = response.code
                }else{
                    toastMessage.value = response.msg
                }
            }
            )
        }
    }
}
