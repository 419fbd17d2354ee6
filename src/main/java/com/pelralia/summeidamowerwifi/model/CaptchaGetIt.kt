package com.pelralia.summeidamowerwifi.model

/**
 * The repData of a captcha fetch: the two base64 images, the captcha token and the key of the check.
 */
data class CaptchaGetIt(
    val originalImageBase64: String = "",
    val jigsawImageBase64: String = "",
    val token: String = "",
    val secretKey: String = ""
)
