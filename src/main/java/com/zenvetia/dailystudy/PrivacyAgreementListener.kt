/*
 * Callbacks for the privacy choice; agreeing also passes the dialog fragment.
 */
package com.zenvetia.dailystudy

import androidx.fragment.app.DialogFragment

interface PrivacyAgreementListener {
    fun onAgree(frag: DialogFragment)
    fun onDisagree()
}
