/*
 * Shows one download in a custom notification and updates it from the interceptor chain and from
 * the progress callbacks. intercept runs first for each request: it stores the task registry, the
 * response and its control, then resets the notification. onDownloading and onDownloadStatus then
 * change the same RemoteViews and post it again under notifyId. Three receivers, each bound to an
 * action unique to this instance, turn a button tap into pause or resume, a tap on the
 * notification into an install once finished, and a dismissal into removal of the task, its file
 * and its stored record.
 */
package com.dalsalix.base.download1

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import java.io.File
import java.util.UUID
import com.dalsalix.linyi.R
import unnamed.ThreadInfoDao

class NotificationInterceptor(private val context: Context) :
    DownloadCallbacks.Listener, Interceptor {
    private var remoteViews: RemoteViews? = null
    private var notificationManager: NotificationManager? = null
    private var notification: Notification? = null
    private var notifyReceiver: NotifyBroadcastReceiver? = null
    private var installReceiver: InstallReceiver? = null
    private var deleteReceiver: DeleteReceiver? = null
    /**
     * Mirrors the paused state; the button receiver flips it, and onDownloadStatus overwrites it
     * with the reported state.
     */
    private var paused: Boolean = false
    private var statusCallback: DownloadCallbacks.Control? = null
    private var response: TaskResponse? = null
    /**
     * Set only once progress reaches 100; until then a tap on the notification body does not
     * install.
     */
    private var finished:Boolean=false
    /**
     * Guards registerReceiver so the three receivers are registered at most once until
     * unregisterRecerver clears it.
     */
    private var registered = false
    private var taskCallback: TaskRegistry? = null
    /**
     * Runs on the main thread for any message, but only what=0 is ever sent, 1500 ms after full
     * progress. The delete receiver removes that message, so a dismissed download is not
     * installed. It drops the task from the registry, hides the button, shows the completed text
     * and opens the installer.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        taskCallback?.removeTask(response?.url ?: "", response?.size ?: 0L)
        remoteViews?.setViewVisibility(R.id.bt, View.INVISIBLE)
        remoteViews?.setTextViewText(R.id.tv_progress, "下载完成")
        notificationManager?.notify(notifyId, notification)
        ApkInstaller.install(context, File(response?.filePath,response?.fileName))
        false
    })

    /**
     * The identity hash serves as the notification id and is also part of every action string.
     */
    private val notifyId = hashCode()
    /**
     * The random suffix makes the action strings differ between instances even when two ids match,
     * so each instance's receivers answer only its own broadcasts.
     */
    private val actionToken = UUID.randomUUID().toString()
    private val clickAction = "BROADCAST_ACTION_CLICK$notifyId$actionToken"
    private val installAction = "BROADCAST_INSTALL_CLICK$notifyId$actionToken"
    private val deleteAction = "BROADCAST_DELETE_CLICK$notifyId$actionToken"

    /**
     * Runs after the property initializers above, so the action strings and the handler already
     * exist when the receivers and PendingIntents are built.
     */
    init {
        registerReceiver()
        initNotify()
    }

    /**
     * 下载时初始化每一次请求
     */
    override fun intercept(chain: InterceptorChain): TaskResponse? {
        // chain.proceed runs before any view update, so the notification is first posted only
        // after a response exists. The button reads pause, progress is 0% and the name is the task
        // description.
        val request = chain.request()
        taskCallback = request.manager
        val response = chain.proceed(request)
        this.response = response
        statusCallback = response.control
        remoteViews!!.setTextViewText(R.id.bt, "暂停")
        remoteViews!!.setTextViewText(R.id.tv_progress, "0%")
        remoteViews!!.setProgressBar(R.id.pb, 100, 0, false)
        remoteViews!!.setTextViewText(R.id.tv_name, request.getTaskInfo().description)
        notificationManager!!.notify(notifyId, notification)
        return response
    }

    override fun onDownloading(url: String, progress: Int) {
        remoteViews!!.setTextViewText(R.id.tv_progress, "$progress%")
        remoteViews!!.setProgressBar(R.id.pb, 100, progress, false)
        notificationManager?.notify(notifyId, notification)
        // Example: progress 100 sets finished and schedules message 0 for 1500 ms later; each
        // further call at 100 or more schedules another.
        if (progress >= 100) {
            finished=true
            handler.sendEmptyMessageDelayed(0, 1500)
        }
    }

    override fun onDownloadStatus(status: Boolean) {
        // true means paused: the receivers are registered again if unregisterRecerver removed
        // them, and the button offers start. false restores the pause label.
        paused = status
        if (status) {
            registerReceiver()
            remoteViews?.setTextViewText(R.id.bt, "启动")
            notificationManager?.notify(notifyId, notification)
        } else {
            remoteViews?.setTextViewText(R.id.bt, "暂停")
            notificationManager?.notify(notifyId, notification)
        }
    }

    private fun initNotify() {
        // From API 26 a notification is shown only through a channel.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, "download")
        } else Notification.Builder(context)
        val packageName = context.packageName
        remoteViews = RemoteViews(packageName, R.layout.notification)
        //设置内部视图
        remoteViews!!.setProgressBar(R.id.pb, 100, 0, false)
        remoteViews!!.setTextViewText(R.id.tv_name, "--")
        remoteViews!!.setImageViewResource(R.id.iv, R.drawable.ic_launcher)
        // FLAG_IMMUTABLE exists from API 23; below that no flags are passed.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        // setPackage keeps the broadcast within this app, which matches the not-exported
        // registration in register.
        val notifyIntent = Intent(clickAction).setPackage(packageName)
        var mPendingIntent = PendingIntent.getBroadcast(context, 100, notifyIntent, pendingFlags)
        remoteViews!!.setOnClickPendingIntent(R.id.bt, mPendingIntent)

        val notifyIntent2 = Intent(installAction).setPackage(packageName)
        builder.setContentIntent(
            PendingIntent.getBroadcast(
                context,
                90,
                notifyIntent2,
                pendingFlags
            )
        )
        //设置自定义布局
        builder.setContent(remoteViews)
        //设置小图标
        builder.setSmallIcon(R.drawable.ic_launcher)
        val notifyIntent3 = Intent(deleteAction).setPackage(packageName)
        mPendingIntent = PendingIntent.getBroadcast(context, 80, notifyIntent3, pendingFlags)
        builder.setDeleteIntent(mPendingIntent)
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Built once. Later updates change remoteViews, the builder's content view, and post this
        // same Notification object again.
        notification = builder.getNotification()
    }

    inner class NotifyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Flips paused before calling the control, so the next tap chooses the opposite
            // action.
            if (paused) {
                paused = false
                statusCallback?.resume()
            } else {
                paused = true
                statusCallback?.pause()
            }
        }
    }

    inner class InstallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A tap before progress reaches 100, or before intercept has stored a response, does
            // nothing.
            if(response!=null&&finished){
                ApkInstaller.install(context, File(response?.filePath,response?.fileName))
            }
        }
    }

    inner class DeleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Pauses the transfer, drops the task, cancels any pending completion message, deletes
            // the file and its record keyed by url and size, unregisters the receivers and clears
            // the notification.
            statusCallback?.pause()
            taskCallback?.removeTask(response?.url?:"", response?.size?:0L)
            handler.removeMessages(0)
            File(response?.filePath,response?.fileName).delete()
            ThreadInfoDao(this@NotificationInterceptor.context).deleteByUrlAndLength(response?.url,response?.size?:0L)
            unregisterRecerver()
            notificationManager?.cancel(notifyId)
        }
    }

    private fun registerReceiver() {
        if (registered) return
        registered = true
        notifyReceiver = NotifyBroadcastReceiver()
        var intentFilter = IntentFilter()
        intentFilter.addAction(clickAction)
        register(notifyReceiver!!, intentFilter)

        installReceiver = InstallReceiver()
        intentFilter = IntentFilter()
        intentFilter.addAction(installAction)
        register(installReceiver!!, intentFilter)

        deleteReceiver = DeleteReceiver()
        intentFilter = IntentFilter()
        intentFilter.addAction(deleteAction)
        register(deleteReceiver!!, intentFilter)
    }

    /**
     * The actions are the app's own, so from API 33 the receivers are registered as not exported.
     */
    private fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    private fun unregisterRecerver() {
        // Clearing the flag lets a later onDownloadStatus(true) register new receivers.
        registered=false
        notifyReceiver?.let { context.unregisterReceiver(it) }
        installReceiver?.let { context.unregisterReceiver(it) }
        deleteReceiver?.let { context.unregisterReceiver(it) }
    }
}
