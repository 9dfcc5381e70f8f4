package com.garmin.android.lib.legal

import android.app.AlertDialog
import android.content.Context

import androidx.webkit.WebViewCompat

/**
 * Runs a function based on whether there is a declared WebView provider on this device.
 *
 * @param action A function that accepts no parameter that will be run if a WebView provider is found.
 * @param noWebViewValue The optional value to return. Defaults to null.
 * @param noWebViewAction An optional function to run when there is no available WebView provider. Defaults to running nothing.
 */
fun <T> Context.whenWebViewAvailable(
        action: () -> T,
        noWebViewValue: T? = null,
        noWebViewAction: () -> Unit = {}): T? {
    // getCurrentWebViewPackage returns null when no WebView provider is installed or enabled.
    return if (WebViewCompat.getCurrentWebViewPackage(this) != null) {
        action()
    } else {
        val builder = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.common_title_incompatible_version)
                .setMessage(R.string.common_msg_invalid_webview)
                .setPositiveButton(R.string.lbl_close) { _, _ ->
                    noWebViewAction()
                }
        builder.show()
        // Returned at once while the dialog is still open; the dialog cannot be cancelled, so
        // noWebViewAction runs only later, when Close is tapped.
        noWebViewValue
    }
}
