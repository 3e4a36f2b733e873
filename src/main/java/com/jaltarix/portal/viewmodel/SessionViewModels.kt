package com.jaltarix.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Holds the view models that live as long as one logged-in session. Kept by the activity, so they
 * outlast a configuration change; the tabs clear the store when they leave at logout.
 */
class SessionViewModels : ViewModel(), ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    override fun onCleared() = viewModelStore.clear()
}
