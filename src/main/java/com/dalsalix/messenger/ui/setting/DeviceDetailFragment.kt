/*
 * Shows one device's details as a five-row list of labels and values. setData turns a DeviceInfo
 * into display strings stored in mData, in the same order as the labels in mTitleList, and the
 * inner adapter pairs the two by position. init attaches that adapter to the list in the inflated
 * layout, so it needs the fragment's view to exist first. The row count is read from the size of
 * mData whenever the list asks for it.
 */
package com.dalsalix.messenger.ui.setting

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalsalix.base.view.BaseFragment
import com.dalsalix.linyi.R

class DeviceDetailFragment : BaseFragment() {

    /**
     * Row labels: the label at index i belongs to the value at mData[i], so this order must match
     * the order in which convert appends values.
     */
    private val mTitleList: Array<String> = arrayOf("设备名称", "IP", "创建时间", "活动时间", "设备类型")
    private var mData: ArrayList<String> = ArrayList()

    private fun convert(deviceInfo: HoldDeviceActivity.DeviceInfo) {
        val activeTime = DateFormat.format("yyyy年MM月dd日 HH:mm", deviceInfo.activeTime)
        val cts = DateFormat.format("yyyy年MM月dd日 HH:mm", deviceInfo.cts)
        // Only the first entry of a comma-separated IP list is shown
        val ip = deviceInfo.ip?.split(",")?.get(0) ?: ""
        mData.add(deviceInfo.deviceName ?: "")
        mData.add(ip)
        mData.add(cts as String)
        mData.add(activeTime as String)
        mData.add(deviceInfo.type ?: "")
    }

    /**
     * A null argument leaves mData unchanged.
     */
    fun setData(data: HoldDeviceActivity.DeviceInfo?) {
        data?.let { convert(it) }
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View.inflate(context, R.layout.device_detail, null)
    }

    override fun init() {
        // view!! requires init to run after createView has produced the fragment's view.
        val list = view!!.findViewById<ListView>(R.id.device_detail_list)!!
        list.adapter = DeviceDetailAdapter()
    }

    private inner class DeviceDetailAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return mData.size
        }

        override fun getItem(position: Int): HoldDeviceActivity.DeviceInfo? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            // A recycled row is reused as it is. A new row keeps its two TextViews in a Holder
            // stored as its tag, so later reuse skips findViewById.
            val coverView: View = if (convertView == null) {
                val holder = Holder()
                val view = View.inflate(context, R.layout.device_detail_item, null)!!
                holder.title = view.findViewById<View>(R.id.device_detail_title) as TextView
                holder.description = view.findViewById<View>(R.id.device_detail_description) as TextView
                view.tag = holder
                view
            } else {
                convertView
            }
            val tag = coverView.tag as Holder
            tag.title?.text = mTitleList[position]
            tag.description?.text = mData[position]
            return coverView
        }

        private inner class Holder {
            var title: TextView? = null
            var description: TextView? = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
