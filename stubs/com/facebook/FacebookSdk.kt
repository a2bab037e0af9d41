// Stand-in for the Facebook SDK's FacebookSdk (an AAR): holds the app id.
package com.facebook

object FacebookSdk {
    private var applicationId: String? = null

    fun setApplicationId(applicationId: String) {
        this.applicationId = applicationId
    }

    /**
     * Gives null before any set, unlike the SDK, which throws if it is not initialized.
     */
    fun getApplicationId() = applicationId
}
