/*
 * Keeps an exact alarm scheduled for as long as this started service lives. onCreate asks
 * DownloadAlarmTrigger to schedule the alarm and onDestroy asks it to cancel the alarm. The
 * companion's startService schedules the same alarm directly, without starting the service.
 * isServiceRunning searches the system's list of running services by class name. LocalBinder gives
 * bound clients this service instance.
 */
package br.com.evvomex.system.download

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import br.com.evvomex.application.MainApplication

class AlarmServices : Service() {
    private val mBinder = LocalBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY makes the system recreate the service after killing it, which runs onCreate
        // again and so schedules the alarm again.
        return Service.START_STICKY
    }

    override fun onCreate() {
        val alarmScheduleExact = getSystemService(ALARM_SERVICE) as AlarmManager

        DownloadAlarmTrigger.scheduleExactAlarm(this, alarmScheduleExact)
    }

    override fun onDestroy() {
        super.onDestroy()

        val alarmCancel = getSystemService(ALARM_SERVICE) as AlarmManager

        DownloadAlarmTrigger.cancelAlarm(this, alarmCancel)
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    /**
     *
     * Subclass that can be returned to clients who call Context#bindService
     */
    inner class LocalBinder : Binder() {
        val service: AlarmServices
            get() = this@AlarmServices
    }

    companion object {
        /**
         * Schedules through the caller's context without creating the service, so no onDestroy
         * call will later cancel this alarm.
         */
        fun startService(context: Context) {
            val alarmScheduleExact = context.getSystemService(ALARM_SERVICE) as AlarmManager

            DownloadAlarmTrigger.scheduleExactAlarm(context, alarmScheduleExact)
        }

        /**
         * Compares against ComponentName.className, so callers must pass the fully qualified name,
         * such as AlarmServices::class.java.name. An empty list returns false.
         */
        fun isServiceRunning(serviceClassName: String): Boolean {
            val manager = MainApplication.appContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service.service.className == serviceClassName) {
                    return true
                }
            }
            return false
        }
    }
}
