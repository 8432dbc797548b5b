/*
 * Sends each OkHttp logging line to Timber, tagged OkHttp, at error level.
 */
package com.dc.dcapp.view

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class OkHttpLogger :  HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.tag("OkHttp").e(message)
    }
}
