package com.jaltarix.portal

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.jaltarix.portal.ui.MyHRApp
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The manifest starts on the splash theme; the app's own theme takes over from here.
        setTheme(R.style.Theme_MyHRPortal)
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                MyHRApp()
            }
        }
    }
}
