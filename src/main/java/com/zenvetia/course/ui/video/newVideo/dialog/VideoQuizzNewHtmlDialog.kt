/*
 * Loads the url stored in the arguments by newInstance into a WebView with JavaScript enabled,
 * shown as a dialog.
 */
package com.zenvetia.course.ui.video.newVideo.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/** The quiz as the exam web service serves it. */
class VideoQuizzNewHtmlDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps navigation inside this WebView instead of handing links
            // to another app.
            webViewClient = WebViewClient()
            // The url must be present: a dialog created without newInstance throws here.
            loadUrl(requireArguments().getString("url")!!)
        }

    companion object {
        fun newInstance(url: String) = VideoQuizzNewHtmlDialog().also {
            it.arguments = Bundle().apply { putString("url", url) }
        }
    }
}
