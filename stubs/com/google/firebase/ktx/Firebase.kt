// Stand-in for Firebase's ktx entry point (an AAR).
package com.google.firebase.ktx

object Firebase
