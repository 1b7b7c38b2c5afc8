/*
 * Holds one FAQ row's title and page URL; equality and hash code both use the two fields, so equal
 * pairs compare equal.
 */
package com.fendaria.follow.presentation.menu.faq

class FaqEntry(val title: String, val url: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqEntry) return false

        return title == other.title && url == other.url
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "FaqItem(title=$title, url=$url)"
    }
}
