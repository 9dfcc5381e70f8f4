/*
 * Lists the locales a legal page can be shown in and turns each into the language tag used in page
 * addresses; the companion gives the picker order and picks the entry closest to the device
 * locale.
 */
package com.garmin.android.lib.legal

import java.util.Locale

/**
 * The locales the legal documents come in, each named in its own language.
 */
enum class LegalLocaleEnum(private val language: String, private val country: String, val countryNativeName: String) {
    DE_DE("de", "DE", "Deutschland (Deutsch)"),
    EN_GB("en", "GB", "United Kingdom (English)"),
    EN_US("en", "US", "United States (English)"),
    ES_ES("es", "ES", "España (Español)"),
    FR_FR("fr", "FR", "France (Français)"),
    IT_IT("it", "IT", "Italia (Italiano)"),
    JA_JP("ja", "JP", "日本 (日本語)"),
    NL_NL("nl", "NL", "Nederland (Nederlands)"),
    ZH_CN("zh", "CN", "中国 (简体中文)"),
    ZH_TW("zh", "TW", "台灣 (繁體中文)");

    /** The language tag, e.g. "en-US". */
    val tag: String get() = "$language-$country"

    /**
     * allSorted is built once and compares the names by char code, so the Latin-script names come
     * first, then 中国, 台灣, 日本. fromOsLocale scans in declaration order: Locale("en", "AU") has no
     * exact match and takes EN_GB, the first English entry, Locale("zh", "HK") takes ZH_CN, and
     * Locale("pt", "BR") falls to EN_US.
     */
    companion object {
        /** All locales in the order of their native names, as the picker lists them. */
        val allSorted: List<LegalLocaleEnum> = values().sortedBy { it.countryNativeName }

        /**
         * The locale of the same language and country, else the first of the same language, else
         * [EN_US].
         */
        fun fromOsLocale(locale: Locale): LegalLocaleEnum =
            values().firstOrNull { it.language == locale.language && it.country == locale.country }
                ?: values().firstOrNull { it.language == locale.language }
                ?: EN_US
    }
}
