package unnamed

import com.dalsalix.messenger.ui.SplashActivity

/**
 * What SplashPresenter asks of the launch screen.
 */
interface SplashContract {
    interface View {
        /** Opens the page in the presenter's openPage. */
        fun jumpToPage()

        /** Shows the splash ad; an AdInfo without imgUrl means there is none. */
        fun showAdPage(info: SplashActivity.AdInfo)
    }
}
