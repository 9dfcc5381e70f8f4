/*
 * Names the legal pages and builds the address a web view loads for one page, locale and server
 * environment.
 */
package com.garmin.android.lib.legal

/**
 * The legal documents the library shows. Each is a page of this app, [fileName] in res/raw; the
 * China server environment has its own edition, [fileName] with "_cn".
 */
enum class LegalDocumentEnum(val fileName: String) {
    /**
     * With EN_US and the China flag off, the page file is legal_app_eula.html and the fragment is
     * en-US; with the flag on, the file is legal_app_eula_cn.html.
     */
    APP_EULA("legal_app_eula");

    /**
     * The address of the page in [locale]; the page reads the locale from the address's fragment.
     */
    fun url(locale: LegalLocaleEnum, isChinaServerEnvironment: Boolean): String =
        "file:///android_res/raw/$fileName${if (isChinaServerEnvironment) "_cn" else ""}.html#${locale.tag}"
}
