/*
 * Tells which language a locale code names by comparing the code's language part with fixed ISO
 * codes.
 */
package app.helper

/**
 * Tells a locale code's language (as AppUtils.getLocaleCode gives it, e.g. "de_DE"); a null code
 * matches none.
 */
object CountryChecker {

    /**
     * Splits on '_' or '-', so "de_DE" gives "de" and "pt-BR" gives "pt". split always returns at
     * least one part. A null code gives "", which matches no language.
     */
    private fun language(code: String?): String =
        code?.split('_', '-')?.get(0)?.lowercase() ?: ""

    fun isGerman(code: String?) = language(code) == "de"
    fun isFrench(code: String?) = language(code) == "fr"
    fun isSwedish(code: String?) = language(code) == "sv"
    fun isSpanish(code: String?) = language(code) == "es"
    fun isItalian(code: String?) = language(code) == "it"
    fun isDutch(code: String?) = language(code) == "nl"
    fun isPortuguese(code: String?) = language(code) == "pt"
    fun isDanish(code: String?) = language(code) == "da"
    fun isPolish(code: String?) = language(code) == "pl"
    fun isFinnish(code: String?) = language(code) == "fi"
    fun isCzech(code: String?) = language(code) == "cs"
    /**
     * Norwegian covers the Bokmål, Nynorsk and generic "no" codes.
     */
    fun isNorwegian(code: String?) = language(code) in setOf("nb", "nn", "no")
    fun isRussian(code: String?) = language(code) == "ru"
    fun isTurkish(code: String?) = language(code) == "tr"
}
