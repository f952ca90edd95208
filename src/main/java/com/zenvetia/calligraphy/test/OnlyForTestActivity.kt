/*
 * Shows every TestOption and TestSwitch name as a check box and stores each box's state in a
 * private preferences file under that name. isOptionEnabled and isSwitchOn read the same file by
 * the same keys, so toggling a box changes what they return from then on. Because the keys are
 * bare enum names, an option and a switch with the same name share one stored value.
 */
package com.zenvetia.calligraphy.test

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenvetia.calligraphy.base.CoreApplication
import debug.TestSwitch
import testing.TestOption

/** Developer screen: one check box per test option and switch, kept in preferences. Unset reads false. */
class OnlyForTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        (TestOption.values().map { it.name } + TestSwitch.values().map { it.name }).forEach { key ->
            list.addView(CheckBox(this).apply {
                text = key
                isChecked = prefs().getBoolean(key, false)
                // apply updates the in-memory preferences at once and writes to disk later.
                setOnCheckedChangeListener { _, on -> prefs().edit().putBoolean(key, on).apply() }
            })
        }
        setContentView(list)
    }

    companion object {
        /**
         * This depends on CoreApplication having run onCreate, since getInstance reads its static
         * instance.
         */
        private fun prefs(): SharedPreferences =
            CoreApplication.getInstance().getSharedPreferences("only_for_test", Context.MODE_PRIVATE)

        @JvmStatic
        fun isOptionEnabled(option: TestOption): Boolean = prefs().getBoolean(option.name, false)

        @JvmStatic
        fun isSwitchOn(switch: TestSwitch): Boolean = prefs().getBoolean(switch.name, false)
    }
}
