/*
 * Wraps the index screen's network calls. Each suspend function passes a Retrofit service call to
 * the inherited request and returns its ResponseData. Together they cover the home page list,
 * posting and deleting a question, and loading its comments and its detail.
 */
package com.elrivio.cheliang.ui.index

import com.elrivio.cheliang.base.BaseRepository
import com.elrivio.cheliang.bean.CommentBean
import com.elrivio.cheliang.bean.IndexBean
import com.elrivio.cheliang.bean.PublishDetailBean
import com.elrivio.cheliang.bean.ResponseData
import com.elrivio.cheliang.http.RetrofitHelper

/**
 * Holds no state, and each call builds its request from its arguments alone, so one instance can
 * serve calls made in any order.
 */
class IndexRespository : BaseRepository() {
    /**
     * 获取首页信息
     */
    suspend fun getMainPageInfo(
        pageId: Int,
        searchContent: String
    ): ResponseData<List<IndexBean>> =
        request { RetrofitHelper.service.getMainPageInfo(pageId, searchContent) }

    /**
     *  发布问题
     */
    suspend fun publishQuestion(params: Map<String, String>): ResponseData<Any> =
        request { RetrofitHelper.service.saveCommodityQuestion(params) }

    /**
     *  获取评论列表
     */
    suspend fun getPublishComment(publishPostId: Int): ResponseData<List<CommentBean>> =
        request { RetrofitHelper.service.getPublishPostQuestions(publishPostId) }

    /**
     *  获取问题详情
     */
    suspend fun getPublishDetail(publishPostId: Int): ResponseData<PublishDetailBean> =
        request { RetrofitHelper.service.getPublishPost(publishPostId) }

    /**
     *  删除问题
     */
    suspend fun deletePublishPost(userId: Int, publishPostId: Int):ResponseData<Any> =
        request { RetrofitHelper.service.deletePublishPost(userId, publishPostId) }
}
