/*
 * Renders one legal page in a WebView built in code. newInstance packs the document, the locale
 * and the China flag into the fragment arguments, and onCreateView reads them back to build the
 * address with LegalDocumentEnum.url. The fragment therefore has to be made through newInstance,
 * because it reads its arguments with requireArguments and !!.
 */
package com.garmin.android.lib.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

/**
 * Shows one legal document in one locale in a web view.
 */
class LegalDocumentFragment : Fragment() {

    /**
     * Argument keys shared by newInstance and onCreateView, so renaming one on one side only
     * breaks the lookup.
     */
    companion object {
        private const val DOC_ENUM_NAME = "doc"
        private const val LOCALE_ENUM_NAME = "locale"
        private const val IS_CHINA_SERVER_ENV = "china"

        fun newInstance(document: LegalDocumentEnum, locale: LegalLocaleEnum, isChinaServerEnvironment: Boolean) =
            LegalDocumentFragment().apply {
                arguments = Bundle().apply {
                    putString(DOC_ENUM_NAME, document.name)
                    putString(LOCALE_ENUM_NAME, locale.name)
                    putBoolean(IS_CHINA_SERVER_ENV, isChinaServerEnvironment)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Enum names are stored rather than ordinals; valueOf throws for a name that no constant
        // has.
        val document = LegalDocumentEnum.valueOf(args.getString(DOC_ENUM_NAME)!!)
        val locale = LegalLocaleEnum.valueOf(args.getString(LOCALE_ENUM_NAME)!!)
        return WebView(inflater.context).apply {
            loadUrl(document.url(locale, args.getBoolean(IS_CHINA_SERVER_ENV)))
        }
    }
}
