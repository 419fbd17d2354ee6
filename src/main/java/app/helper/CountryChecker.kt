package app.helper

/**
 * Which language a locale code (AppUtils.getLocaleCode, e.g. "de_DE") is in; null is none.
 */
object CountryChecker {

    private fun language(code: String?, vararg languages: String) =
        code != null && code.substringBefore('_').lowercase() in languages

    fun isGerman(code: String?) = language(code, "de")
    fun isFrench(code: String?) = language(code, "fr")
    fun isSwedish(code: String?) = language(code, "sv")
    fun isSpanish(code: String?) = language(code, "es")
    fun isItalian(code: String?) = language(code, "it")
    fun isDutch(code: String?) = language(code, "nl")
    fun isPortuguese(code: String?) = language(code, "pt")
    fun isDanish(code: String?) = language(code, "da")
    fun isPolish(code: String?) = language(code, "pl")
    fun isFinnish(code: String?) = language(code, "fi")
    fun isCzech(code: String?) = language(code, "cs")
    fun isNorwegian(code: String?) = language(code, "nb", "no", "nn")
    fun isRussian(code: String?) = language(code, "ru")
    fun isTurkish(code: String?) = language(code, "tr")
}
