/*
 * Collects a device date and time field by field; -1 in a field means that field is not yet set.
 */
package com.pelralia.summeidamowerwifi.model

data class DeviceDate(
    var year: Int = -1,
    var month: Int = -1,
    var day: Int = -1,
    var hour: Int = -1,
    var minute: Int = -1
) {
    /**
     * True only when all five fields are non-negative; init puts every field back to -1.
     */
    fun checkFinish(): Boolean =
        year >= 0 && month >= 0 && day >= 0 && hour >= 0 && minute >= 0

    fun init() {
        this.year = -1
        this.month = -1
        this.day = -1
        this.hour = -1
        this.minute = -1
    }
}
