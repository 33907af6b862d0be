/*
 * Row holder that finds a LoadingView in its item view, tags it with a fixed string, and binds
 * nothing from row data.
 */
package unnamed

import android.view.View
import com.dalsalix.base.view.LoadingView
import com.dalsalix.linyi.R

/**
 * 加载更多holder
 */
class FooterHolder(itemView: View) : BaseRecycleHolder(itemView) {
    private val mloadingView: LoadingView

    init {
        mloadingView =
            itemView.findViewById<View>(R.id.newsFooterLoadingView) as LoadingView
        mloadingView.setTag("footerLoadingView")
    }

    override fun initView(data: HomeNewsBean) {
    }

}
