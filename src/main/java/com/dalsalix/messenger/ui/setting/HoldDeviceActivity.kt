/*
 * Shows the devices signed in to the current account and lets the user force other online devices
 * to log out. setupViews starts loadDeviceList, which posts a signed request on an IO thread,
 * parses and sorts the reply, and hands the list to the adapter on the main thread. Each row's
 * status label either marks this device, offers a kick button that opens a confirm dialog leading
 * to kickDevice, or shows a logged-out state. A successful kick reloads the list. Tapping a row
 * stacks a detail fragment, and both back paths pop that fragment before finishing the activity.
 */
package com.dalsalix.messenger.ui.setting

import android.app.Dialog
import android.content.Context
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalsalix.base.view.BaseActivity
import com.dalsalix.linyi.R
import com.dalsalix.messenger.ui.account.AccountSettings
import com.dalsalix.messenger.utils.Constants
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ClickTracker
import unnamed.CryptoUtils
import unnamed.HttpClient
import unnamed.DebugLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HoldDeviceActivity : BaseActivity() {

    private lateinit var listView: ListView
    private lateinit var adapter: HoldDeviceAdapter
    /**
     * Set from the last login dsid in setupViews, before the first load; parseDeviceInfo and
     * getStatusLabel compare against it to single out this device.
     */
    private var currentDsid: String? = null
    /**
     * Holds only the latest list load so onDestroy can dispose it and stop its callback from
     * touching views after destruction.
     */
    private var loadDisposable: Disposable? = null

    /**
     * compareTo returns other.priority - this.priority, so sorting is descending: for priorities
     * 10 and 6, comparing the 6 against the 10 gives 10 - 6 = 4, placing the 10 first.
     */
    class DeviceInfo : Comparable<DeviceInfo> {
        var dsid: String? = null
        var xsid: String? = null
        var jid: String? = null
        var errorCode: String? = null
        var clientId: String? = null
        var deviceName: String? = null
        /**
         * Stays -1 for a logged-out record whose client matches none of the known ones, which
         * sorts it after every assigned priority (3 to 10).
         */
        var priority = -1
        var activeTime: Long = 0
        var cts: Long = 0
        var uts: Long = 0
        var type: String? = null
        var ip: String? = null

        // Higher priority sorts first
        override fun compareTo(other: DeviceInfo): Int = other.priority - this.priority
    }

    override fun getLayoutId(): Int = R.layout.hold_device
    /**
     * setupViews sets the adapter on this list, so this lookup must already have run.
     */
    override fun initViews() { listView = findViewById<ListView>(R.id.hold_device_list)!! }
    override fun setupViews() {
        // Must be assigned before loadDeviceList runs, because the parse on the IO thread reads it
        // to pick priority 10.
        currentDsid = AccountSettings.instance.lastLoginDsid
        adapter = HoldDeviceAdapter(this)
        listView.adapter = adapter
        titleBar.setTitle("设备管理")
        loadDeviceList()
    }
    override fun setupListeners() {
        // Closes an open detail fragment first; only with an empty back stack does it finish the
        // activity.
        titleBar.setOnBackClickListener(View.OnClickListener {
            ClickTracker.onClick("HoldDeviceActivity",it)
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors the title bar back button so the hardware key also closes the detail fragment
        // before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        loadDisposable?.dispose()
        super.onDestroy()
    }

    private fun loadDeviceList() {
        // The create block runs on the IO scheduler because of subscribeOn, and emits exactly one
        // list without completing. Exceptions thrown inside, such as network failures, reach the
        // error callback below.
        loadDisposable = Observable.create<ArrayList<DeviceInfo>> {
            val jid = AccountSettings.instance.lastLoginJid
            val dsid = AccountSettings.instance.lastLoginDsid
            val secret = AccountSettings.instance.lastLoginSecret
            // The millisecond timestamp is both sent and signed, so the sign value is tied to this
            // one request.
            val ts = System.currentTimeMillis().toString()
            val sign = buildSign(jid, dsid, secret, ts)
            val params = mapOf(
                    Pair("jid", jid),
                    Pair("dsid", dsid),
                    Pair("ts", ts),
                    Pair("sign", sign)
            )
            val json = HttpClient.postForm(Constants.HOLDDEVICEURL, params)
            val holdDeviceData = parseDeviceInfo(json)
            it.onNext(holdDeviceData)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // parseDeviceInfo answers an empty list both for a nonzero errorCode and for
                    // unparsable JSON, so those cases show an empty list here rather than the
                    // error view.
                    if (it == null) {
                        findViewById<RelativeLayout>(R.id.error)!!.visibility = View.VISIBLE
                    } else {
                        adapter.setData(it)
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    // Only exceptions that escape the create block, such as network errors or a
                    // malformed URL-encoded name, show the error layout.
                    findViewById<RelativeLayout>(R.id.error)!!.visibility = View.VISIBLE
                })

    }

    /**
     * Returns an empty list unless the top-level errorCode is "0". A JSONException mid-loop
     * returns the records built so far, unsorted.
     */
    private fun parseDeviceInfo(content: String): ArrayList<DeviceInfo> {
        val devices = ArrayList<DeviceInfo>()
        try {
            val jObject = JSONObject(content)
            val errorCode = jObject.optString("errorCode")
            if ("0" == errorCode) {
                val dataArray = jObject.getJSONArray("data")

                if (dataArray.length() <= 0) {
                    return devices
                }

                for (index in 0 until dataArray.length()) {
                    val record = dataArray.getJSONObject(index) ?: return devices
                    val deviceInfo = DeviceInfo()
                    // optString and optLong yield "" and 0 for missing keys, so every DeviceInfo
                    // field set below is non-null.
                    val activeTs = record.optLong("activeTs")
                    val errorCode = record.optString("errorCode")
                    val dsid = record.optString("dsid")
                    val xsid = record.optString("xsid")
                    val jid = record.optString("jid")
                    val clientId = record.optString("clientId")
                    val ip = record.optString("ip")
                    val cts = record.optLong("cts")
                    val uts = record.optLong("uts")
                    val ua = record.optString("ua")
                    // ua segments: the second is the URL-encoded device name, the third the device type
                    val uaList = ua.split("-*-")
                    val deviceType: String

                    // The current device first, then online devices by client, then logged-out ones
                    if (currentDsid == dsid && errorCode == "0") {
                        deviceInfo.priority = 10
                    } else if (errorCode == "0" && clientId == "Android") {
                        deviceInfo.priority = 9
                    } else if (errorCode == "0" && clientId == "iOS") {
                        deviceInfo.priority = 8
                    } else if (errorCode == "0" && clientId == "ime_fe") {
                        deviceInfo.priority = 7
                    } else if (errorCode == "0") {
                        deviceInfo.priority = 6
                    } else if (clientId == "Android") {
                        deviceInfo.priority = 5
                    } else if (clientId == "iOS") {
                        deviceInfo.priority = 4
                    } else if (clientId == "ime_fe") {
                        deviceInfo.priority = 3
                    }

                    deviceInfo.activeTime = activeTs
                    deviceInfo.dsid = dsid
                    deviceInfo.jid = jid
                    deviceInfo.xsid = xsid
                    deviceInfo.clientId = clientId
                    deviceInfo.errorCode = errorCode
                    deviceInfo.cts = cts
                    deviceInfo.uts = uts
                    deviceInfo.ip = ip

                    if (uaList.size >= 3) {
                        // URLDecoder.decode throws IllegalArgumentException on malformed escapes.
                        // That exception is not caught here, so it ends the whole load in the
                        // error callback.
                        deviceInfo.deviceName = URLDecoder.decode(uaList[1], "UTF-8")
                        deviceType = uaList[2]
                    } else {
                        deviceInfo.deviceName = "未知设备"
                        // Missing segments fall back to the unknown-device label and the mobile
                        // type, so type is never null for the adapter's !!.
                        deviceType = "mobile"
                    }

                    deviceInfo.type = deviceType
                    devices += deviceInfo
                }
                // Uses DeviceInfo.compareTo. The JVM list sort is stable, so devices with equal
                // priority keep the server's order.
                devices.sort()
            }
        } catch (e: JSONException) {
        }
        return devices
    }

    /**
     * Cancel, back, or an outside touch only dismiss the dialog. OK starts the kick and then
     * dismisses without waiting for the result.
     */
    private fun showDialog(deviceInfo: DeviceInfo) {
        val dialog = Dialog(this, R.style.BackgroundAlphaDialog)

        dialog.setContentView(R.layout.common_dialog)

        val content = dialog.findViewById<TextView>(R.id.common_dialog_content)!!
        content.text = "是否确认踢出?"

        val cancel = dialog.findViewById<TextView>(R.id.common_dialog_cancel)!!
        cancel.setOnClickListener {
            ClickTracker.onClick("HoldDeviceActivity",it)
            dialog.dismiss()
        }

        val ok = dialog.findViewById<TextView>(R.id.common_dialog_ok)!!
        ok.setOnClickListener() {
            ClickTracker.onClick("HoldDeviceActivity",it)
            kickDevice(deviceInfo)
            dialog.dismiss()
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }


    /**
     * The request signs the target dsid along with the caller's own credentials. A nonzero
     * errorCode is turned into a thrown JSONException so it reaches the failure toast instead of
     * the success path.
     */
    private fun kickDevice(deviceInfo: DeviceInfo) {

        Observable.create<Any> {
            val jid = AccountSettings.instance.lastLoginJid
            val dsid = AccountSettings.instance.lastLoginDsid
            val secret = AccountSettings.instance.lastLoginSecret
            val ts = System.currentTimeMillis().toString()
            // Non-null for parsed records, since parseDeviceInfo always assigns dsid from
            // optString.
            val kickDsid = deviceInfo.dsid!!
            val sign = buildKickSign(kickDsid, jid, dsid, secret, ts)

            val params = mapOf(
                    Pair("kickDsid", kickDsid),
                    Pair("jid", jid),
                    Pair("dsid", dsid),
                    Pair("ts", ts),
                    Pair("sign", sign)
            )

            val json = HttpClient.postForm(Constants.KICKHURL, params)
            DebugLog.logDebug("json  =====    $json")
            if ("0" != JSONObject(json).optString("errorCode")) {
                throw JSONException("errorCode")
            }
            it.onNext("")
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    showToast("设备已提出")
                    // Refetches the list so the kicked device shows its new state. This also
                    // replaces loadDisposable with the new load.
                    loadDeviceList()
                }, {
                    showToast("踢出失败")
                })

    }

    private inner class HoldDeviceAdapter(private val context: Context) : BaseAdapter() {

        private var data: ArrayList<DeviceInfo>? = null

        /**
         * Before the first successful load data is null: getCount returns 0 and this returns null.
         */
        fun getDeviceInfo(position: Int): DeviceInfo? = data?.get(position)

        fun setData(data: ArrayList<DeviceInfo>?) {
            this.data = data
        }

        override fun getCount(): Int = if (data != null) data!!.size else 0

        override fun getItem(position: Int): Any? = getDeviceInfo(position)

        override fun getItemId(position: Int): Long = 0

        /**
         * Uses the view-holder pattern: views are looked up once per inflated row and cached in
         * its tag, then re-bound for whatever position the recycled row now shows.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            if (convertView == null) {
                val newHolder = Holder()
                view = View.inflate(context, R.layout.hold_device_item, null)
                newHolder.title = view.findViewById(R.id.hold_device_item_title)
                newHolder.description = view.findViewById(R.id.hold_device_item_description)
                newHolder.time = view.findViewById(R.id.hold_device_item_time)
                newHolder.icon = view.findViewById(R.id.hold_device_item_icon)
                view.tag = newHolder
            } else {
                view = convertView
            }

            val holder = view.tag as Holder
            holder.title!!.text = data?.get(position)?.deviceName
            // activeTime is read as epoch milliseconds and formatted in the device's local time
            // zone.
            holder.time?.text = DateFormat.format("yyyy年MM月dd日 HH:mm", data!![position].activeTime)
            holder.description?.text = getStatusLabel(data?.get(position), holder.description!!)
            val type = data?.get(position)?.type!!
            setIcon(holder.icon!!, type)
            // Rebound on every call because a recycled row would otherwise open the previous
            // position's device.
            setDetailListener(view!!, data?.get(position))
            return view
        }

        /**
         * Clears the listener and background first, because a recycled row may still carry the
         * kick button of an earlier position. Only online devices other than this one get a
         * clickable label.
         */
        private fun getStatusLabel(deviceInfo: DeviceInfo?, description: TextView): String {
            description.setOnClickListener(null)
            description.setBackgroundDrawable(null)
            if (deviceInfo != null && deviceInfo.errorCode == "0" && deviceInfo.dsid == currentDsid) {
                description.setTextColor(this@HoldDeviceActivity.resources.getColor(R.color.hold_device_enable))
                return "本机"
            } else if (deviceInfo != null && deviceInfo.errorCode == "0") {
                description.setTextColor(this@HoldDeviceActivity.resources.getColor(R.color.hold_device_enable))
                description.setBackgroundResource(R.drawable.hold_device_button_background)
                description.setOnClickListener {
                    ClickTracker.onClick("HoldDeviceActivity",it)
                    showDialog(deviceInfo)
                }
                return "强制下线"
            } else {
                description.setTextColor(this@HoldDeviceActivity.resources.getColor(R.color.hold_device_disable))
                return "已登出"
            }
        }

        /**
         * The fragment replaces whatever is in the detail container and is added to the back
         * stack, which is what the back handlers pop.
         */
        private fun setDetailListener(view: View, deviceInfo: DeviceInfo?) {
            view.setOnClickListener {
                ClickTracker.onClick("HoldDeviceActivity",it)
                val fragment = DeviceDetailFragment()
                fragment.setData(deviceInfo)
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.hold_device_detail, fragment)
                        .addToBackStack("DeviceDetailFragment")
                        .commit()
            }
        }

        private fun setIcon(icon: ImageView, type: String) {
            // Unrecognized types, including the parse fallback, show the mobile icon.
            when {
                "pad" == type -> icon.setImageResource(R.drawable.hold_device_pad)
                "mobile" == type -> icon.setImageResource(R.drawable.hold_device_mobile)
                "pc" == type -> icon.setImageResource(R.drawable.hold_device_pc)
                else -> icon.setImageResource(R.drawable.hold_device_mobile)
            }
        }

        private inner class Holder {
            var title: TextView? = null
            var description: TextView? = null
            var time: TextView? = null
            var icon: ImageView? = null
        }
    }

    /**
     * Signs "dsid,jid,ts," with a trailing comma, in a different order from the parameters. For
     * example, dsid "d1", jid "j1" and ts "1000" give "d1,j1,1000,", which is HMACed with the
     * login secret.
     */
    private fun buildSign(jid: String, dsid: String, secret: String, ts: String): String {
        val pre = "%s,%s,%s,".format(dsid, jid, ts)
        return CryptoUtils.hmac(secret, pre)
    }

    /**
     * Same layout as buildSign, with the target dsid inserted before the timestamp:
     * "d1,j1,k9,1000,".
     */
    private fun buildKickSign(kickDsid: String, jid: String, dsid: String, secret: String, ts: String): String {
        val pre = "%s,%s,%s,%s,".format(dsid, jid, kickDsid, ts)
        return CryptoUtils.hmac(secret, pre)
    }

}
