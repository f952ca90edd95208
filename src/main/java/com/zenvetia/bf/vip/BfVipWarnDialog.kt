/*
 * Shows the VIP warning as a dialog fragment with cancel and submit buttons. The host must pass a
 * callback through setSubmitCallback before submit is tapped, because submit only runs that
 * callback.
 */
package com.zenvetia.bf.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.zenvetia.bf.databinding.BfVipWarnDialogBinding

import com.zenvetia.bf.R

class BfVipWarnDialog : DialogFragment() {

   lateinit var mViewBinding: BfVipWarnDialogBinding

   private var submitCallback: (() -> Unit)? = null

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setStyle(STYLE_NORMAL, R.style.advisorDialogTheme)
   }

   override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View {
      // Assigned here before onViewCreated reads it; since mViewBinding is lateinit, reading it
      // earlier throws.
      mViewBinding = BfVipWarnDialogBinding.inflate(inflater)
      return mViewBinding.root
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      mViewBinding.apply {
         btnCancel.setOnClickListener { onCancelClick(it) }
         btnSubmit.setOnClickListener { onSubmitClick(it) }
      }
   }

   private fun onCancelClick(view: View) {
      // Allows the dismissal even after the host's state has been saved.
      dismissAllowingStateLoss()
   }

   private fun onSubmitClick(view: View) {
      // Does not dismiss the dialog itself; with no callback set, the tap does nothing.
      submitCallback?.invoke()
   }

   fun setSubmitCallback(submitCallback: () -> Unit) {
      this.submitCallback = submitCallback
   }
}
