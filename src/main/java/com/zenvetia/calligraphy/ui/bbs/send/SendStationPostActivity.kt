/*
 * A check-in post form that sends the typed text with the activity id, topic and type taken from
 * the intent. A wait dialog shows from the send tap until one of the ViewModel's two results
 * arrives. Success opens the new post and closes this screen. Failure leaves the form open with a
 * toast.
 */
package com.zenvetia.calligraphy.ui.bbs.send

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.ui.bbs.postdetail.PostDetailActivity
import com.zenvetia.calligraphy.utils.ToastUtils
import com.zenvetia.module.bbs.R

/** The check-in post form: text posted under the activity's topic (shown as the title). */
@Route(path = "/newbbs/SendStationPostActivity")
class SendStationPostActivity : BaseActivity() {
    /**
     * Scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel: SendPostViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_station_post)
        val topicName = intent.getStringExtra("topicName")
        setToolbarTitle(topicName.orEmpty())
        findViewById<android.view.View>(R.id.btn_send).setOnClickListener {
            showWaitCountDialog()
            // The type comes from bundleDataExt4, which createIntent sets to CHECKIN_TYPE; a
            // missing activityId sends 0.
            viewModel.sendStationPost(
                intent.getIntExtra("activityId", 0), topicName, intent.getStringExtra("bundleDataExt4"),
                intent.getBooleanExtra("fromGuide", false), findViewById<EditText>(R.id.et_content).text.toString()
            )
        }
        viewModel.postIdResult().observe(this) {
            dismissWaitCountDialog()
            startActivity(PostDetailActivity.newIntent(this, it))
            finish()
        }
        viewModel.sendFailed().observe(this) {
            dismissWaitCountDialog()
            ToastUtils.showRes(this, R.string.send_failed)
        }
    }

    companion object {
        /**
         * Fixing the type extra here makes every post opened through this intent a check-in.
         */
        fun createIntent(context: Context, activityId: Int, topicName: String, fromGuide: Boolean = false): Intent =
            Intent(context, SendStationPostActivity::class.java)
                .putExtra("activityId", activityId)
                .putExtra("topicName", topicName)
                .putExtra("bundleDataExt4", "CHECKIN_TYPE")
                .putExtra("fromGuide", fromGuide)
    }
}
