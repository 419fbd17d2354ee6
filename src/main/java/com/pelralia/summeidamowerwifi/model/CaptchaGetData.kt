/*
 * Holds a captcha response payload together with its success flag.
 */
package com.pelralia.summeidamowerwifi.model

data class CaptchaGetData(
    val repData: CaptchaGetIt,
    val success: Boolean
)
