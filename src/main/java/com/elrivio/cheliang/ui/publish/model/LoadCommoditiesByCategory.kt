/*
 * Fetches a page of commodities filtered by category, attributes, search text and type, then
 * publishes either the result or an error.
 */
package com.elrivio.cheliang.ui.publish.model

import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PublisViewModel.loadCommoditiesByCategory(
    page: Int,
    commodityCategoryId: String,
    categoryAttributes: String,
    parentAttributes: String,
    searchContent: String,
    commodityType: String
) {
    // Runs the repository call on the IO dispatcher, then resumes on the caller's context before
    // any value is set.
    val data = withContext(Dispatchers.IO) {
        repository.getCommoditysByCategorys(
            page,
            commodityCategoryId,
            categoryAttributes,
            parentAttributes,
            searchContent,
            commodityType
        )
    }
    executeResponse(data, {
        commoditiesByCategory.value = data.data
    }, {
        // Code 600 puts the number itself in errorMessage, while any other failure puts the msg
        // text there.
        if (data.code == 600) {
            errorMessage.value = data.code
        } else {
            errorMessage.value = data.msg
        }
    })
}
