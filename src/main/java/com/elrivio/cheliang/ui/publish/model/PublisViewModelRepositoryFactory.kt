/*
 * Supplies a new PublisRespository each time it is invoked as a function.
 */
package com.elrivio.cheliang.ui.publish.model

internal object PublisViewModelRepositoryFactory : () -> PublisRespository {
    override fun invoke() = PublisRespository()
}
