package com.pelralia.summeidamowerwifi.model

/**
 * A point on the captcha image; sent as JSON {"x":..,"y":..}.
 */
data class Point(val x: Double, val y: Double)
