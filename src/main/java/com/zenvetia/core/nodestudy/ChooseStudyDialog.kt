/*
 * An activity used as a dialog. It shows the node number from its intent and two choices: one
 * opens the landscape video page through ARouter, the other just closes.
 */
package com.zenvetia.core.nodestudy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvetia.bf.R
import com.zenvetia.bf.view.panel
import com.zenvetia.bf.view.text

/**
 * Offered when a recorded course is left at a knowledge node: go on studying it. It is a window of
 * its own, because it is opened while the course page is being destroyed.
 */
class ChooseStudyDialog : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = panel(this)
        // A missing nodeId extra shows as 0.
        root.text(getString(R.string.bf_choose_study, intent.getIntExtra("nodeId", 0)))
        root.text(getString(R.string.bf_continue_study)) {
            // The course the page was opened with is still in DataStore.
            ARouter.getInstance().build("/bf/BFFragmentVideoLandActivity").navigation(this)
            // Finishing after navigation keeps this prompt out of the back stack behind the video
            // page.
            finish()
        }
        root.text(getString(R.string.bf_cancel)) { finish() }
        setContentView(root)
    }

    companion object {
        fun show(context: Context, courseId: Int, nodeId: Int) {
            // Started from the application context, so it works after the calling activity is
            // gone; that needs FLAG_ACTIVITY_NEW_TASK.
            context.applicationContext.startActivity(
                Intent(context.applicationContext, ChooseStudyDialog::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("courseId", courseId).putExtra("nodeId", nodeId)
            )
        }
    }
}
