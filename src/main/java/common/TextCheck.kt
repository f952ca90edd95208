/*
 * Accepts only non-empty text made of the digits 0 to 9, so null, empty, signed or decimal text is
 * not numeric.
 */
package common

object TextCheck {
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it in '0'..'9' }
}
