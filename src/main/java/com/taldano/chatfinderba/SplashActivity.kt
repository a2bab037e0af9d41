/*
 * Shows the splash layout, then, after a delay on a worker thread, starts the login activity.
 */
package com.taldano.chatfinderba

import android.content.Intent
import android.os.Bundle

import com.taldano.chatfinderba.login.BaseSplash
import com.taldano.chatfinderba.login.LoginActivity

import java.util.concurrent.TimeUnit

class SplashActivity : BaseSplash() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Show the splash for two seconds, then open the login screen
        Thread{
            // Sleeping here rather than in onCreate lets onCreate return, so the layout gets drawn
            // during the wait.
            TimeUnit.SECONDS.sleep(2)
            startActivity(Intent(this, LoginActivity::class.java))
        }.start()
    }


}
