/*
 * Shows a full-screen splash with a countdown label that also acts as a skip button. StopWatch
 * calls back into onTick through its View interface, and each tick either updates the label or
 * ends the splash. Ending, whether from a tap or from the countdown running out, always goes
 * through skip, which cancels the timer, opens MainActivity and finishes this screen.
 */
package com.velvera.live.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.velvera.base.activity.BaseActivity
import com.velvera.base.util.StopWatch
import com.velvera.base.util.debugLog
import com.velvera.base.vm.DefaultViewModel
import com.velvera.live.R
import com.velvera.net.retrofit.AESUtil

class SplashActivity : BaseActivity<DefaultViewModel>(), StopWatch.View {

    private val tvSkip by lazy<TextView> { findViewById(R.id.tvSkip) }
    private val timer by lazy { StopWatch(this) }
    /**
     * Starting at 3, successive ticks show "3s", "2s" and "1s", and the fourth tick finds 0 and
     * skips.
     */
    private var seconds = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        debugLog(AppUtils.getAppPackageName() + " " + AESUtil.getSignature(this))

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.activity_splash)
        tvSkip.setOnClickListener {
            skip()
        }
        timer.start()
    }

    override fun onDestroy() {
        // Stops callbacks once the activity is gone, so onTick cannot launch MainActivity from a
        // destroyed screen.
        timer.cancel()
        super.onDestroy()
    }

    override fun onTick() {
        if (seconds <= 0) {
            skip()
        } else {
            tvSkip.text = "${seconds}s"
            seconds--
        }
    }

    private fun skip() {
        // Cancelling first stops a pending tick from calling skip again after a tap and opening
        // MainActivity twice.
        timer.cancel()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
