package com.taldano.chatfinderba.login

import androidx.appcompat.app.AppCompatActivity

/** The login screen that the splash opens whenever no web page is shown. */
class LoginActivity : AppCompatActivity()
