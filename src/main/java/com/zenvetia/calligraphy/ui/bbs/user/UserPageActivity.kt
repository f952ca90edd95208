/*
 * Loads a user by the uid extra through ColumnRepository and fills the shared text layout with
 * their introduction and follower count, or with the load-failed text when no data comes back.
 */
package com.zenvetia.calligraphy.ui.bbs.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zenvetia.appblogic.R
import com.zenvetia.calligraphy.base.BaseActivity
import com.zenvetia.calligraphy.ui.bbs.column.ColumnApi
import com.zenvetia.calligraphy.ui.bbs.column.ColumnRepository
import kotlinx.coroutines.launch
import network.ApiClient

/** A community user: the nickname in the bar, the introduction and follower count below. */
class UserPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_detail)
        lifecycleScope.launch {
            // A missing uid extra asks for user 0.
            val user = ColumnRepository(ApiClient.create(ColumnApi::class.java)).user(intent.getIntExtra("uid", 0)).data
            user?.let { setToolbarTitle(it.optString("nickName")) }
            findViewById<TextView>(R.id.tv_detail).text =
                user?.let { getString(R.string.user_page_text, it.optString("intro"), it.optInt("fans")) } ?: getString(R.string.load_failed)
        }
    }

    companion object {
        fun newIntent(context: Context, uid: Int): Intent = Intent(context, UserPageActivity::class.java).putExtra("uid", uid)
    }
}
