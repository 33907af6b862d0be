/*
 * Two independent signals feed leaveIfDone, which opens the page only once both flags are set. The
 * first is the presenter's page choice through jumpToPage; the second is the ad's timeout through
 * showAdPage. The left flag makes openPage the one exit, so a timeout, a late presenter call and
 * an ad tap cannot start two pages. Everything posted to the main-looper handler is dropped in
 * onDestroy, so a pending timeout never opens a page after the screen is gone.
 */
package com.dalsalix.messenger.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalsalix.messenger.IMEMainWindowControllerFlavor
import com.dalsalix.messenger.ui.account.IMESignInWindowControllerFlavor
import com.dalsalix.messenger.web.AdvertisementWebActivity
import unnamed.ImageLoader
import unnamed.PreferenceUtils
import unnamed.SplashContract
import unnamed.SplashPresenter

/**
 * Launch screen: checks the free space, lets the presenter decide between sign-in and the main
 * window, and shows the splash ad (screen "first_screen") for a moment before leaving.
 */
class SplashActivity : Activity(), SplashContract.View {

    class AdInfo {
        var imgUrl: String? = null
        var linkUrl: String? = null
    }

    private lateinit var presenter: SplashPresenter
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var adView: ImageView

    /** The presenter has chosen the page. */
    private var pageReady = false
    /** The ad has been shown long enough, or there is none. */
    private var adDone = false
    private var left = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        adView = ImageView(this)
        adView.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(adView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)

        presenter = SplashPresenter(this)
        // When checkMemory returns true, the screen closes at once and starts neither the ad nor
        // the login check.
        if (presenter.checkMemory()) {
            finish()
            return
        }
        presenter.getAdConfig("first_screen")
        presenter.handleLogin()
    }

    override fun jumpToPage() {
        pageReady = true
        leaveIfDone()
    }

    override fun showAdPage(info: AdInfo) {
        // With no image there is nothing to wait for, so the ad counts as done at once; if
        // jumpToPage already ran, the page opens right here.
        if (TextUtils.isEmpty(info.imgUrl)) {
            adDone = true
            leaveIfDone()
            return
        }
        ImageLoader.getInstance().display(info.imgUrl, adView)
        if (!TextUtils.isEmpty(info.linkUrl)) {
            // A tap acts only once the page is chosen. It first opens that page and finishes this
            // screen, then starts the ad's web page on top of it.
            adView.setOnClickListener {
                if (pageReady && !left) {
                    openPage()
                    val i = Intent(this, AdvertisementWebActivity::class.java)
                    i.putExtra("link", info.linkUrl)
                    startActivity(i)
                }
            }
        }
        // Example: the ad is shown at 0 ms and the page is chosen at 1200 ms, so the page opens
        // when this fires at 3000 ms. If the page is chosen at 4000 ms instead, jumpToPage opens
        // it then.
        handler.postDelayed({
            adDone = true
            leaveIfDone()
        }, AD_MILLIS)
    }

    private fun leaveIfDone() {
        if (pageReady && adDone && !left) {
            openPage()
        }
    }

    private fun openPage() {
        // Set before anything else, so every later leaveIfDone call or ad tap does nothing.
        left = true
        val target = when (presenter.openPage) {
            SplashPresenter.TargetPage.TOLOGIN -> IMESignInWindowControllerFlavor::class.java
            SplashPresenter.TargetPage.TOMAIN -> IMEMainWindowControllerFlavor::class.java
            SplashPresenter.TargetPage.TOGUIDE -> {
                // The app has no guide pages: the first start is recorded so later starts check
                // the stored session, and goes on to sign-in.
                PreferenceUtils.getInstance().putBoolean2("hasGuide", true)
                IMESignInWindowControllerFlavor::class.java
            }
            // When the presenter has made no choice, the screen falls back to sign-in.
            null -> IMESignInWindowControllerFlavor::class.java
        }
        startActivity(Intent(this, target))
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val AD_MILLIS = 3000L
    }
}
