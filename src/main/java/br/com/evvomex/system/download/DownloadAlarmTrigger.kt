/*
 * Runs a self-rescheduling download loop for exercise statement files. Each alarm broadcast
 * re-arms an exact alarm about three seconds ahead. Then, under a partial wake lock, it picks one
 * exercise in BAIXANDO or REQUISITADO status and starts at most one requested statement through
 * PRDownloader. The download callbacks write statement and exercise status through the DAOs, keep
 * a progress notification and push ExerciseDownloadProgress objects into a shared PublishSubject.
 * Shared preferences carry state between runs: the exercise whose notification is shown, a
 * throttle timestamp, a counter and a retry record. The loop stops when both exercise queries
 * return null, which cancels the alarm.
 */
package br.com.evvomex.system.download

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.ExerciseDao
import br.com.evvomex.database.ExerciseStatementDao
import br.com.evvomex.database.ProgramContentDao
import br.com.evvomex.manager.ProgramManager
import br.com.evvomex.model.DownloadfileError
import br.com.evvomex.model.Exercise
import br.com.evvomex.model.ExerciseDownloadProgress
import br.com.evvomex.model.StatementFile
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.rest.ApiComm
import br.com.evvomex.utils.BTConstants
import br.com.evvomex.utils.SharedPreferencesUtils
import br.com.evvomex.utils.StringUtils
import br.com.downloader.OnCancelListener
import br.com.downloader.OnDownloadListener
import br.com.downloader.OnPauseListener
import br.com.downloader.OnProgressListener
import br.com.downloader.OnStartOrResumeListener
import br.com.downloader.PRDownloader
import br.com.downloader.Progress
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.Date
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.notificationManager

/*
 Alarm-driven receiver that downloads the pending exercise statement files
 and publishes the download progress.
 */
class DownloadAlarmTrigger : BroadcastReceiver() {

    private var user_hash: String? = ""
    /**
     * Minimum gap in milliseconds between two handled progress callbacks. calcTime compares it
     * against the stored SHARED_PREFERENCE_LAST_UPDATE_TIME stamp.
     */
    val DELAY_PROGRESS: Int = 2000
    /**
     * Progress object reused across the callbacks of this receiver instance. onStartOrResume sets
     * it to null, and the first later callback that finds it null builds a new one with the
     * program content loaded for the exercise. Unlike downloadUpdateSubscription, it lives on the
     * instance and not in the companion.
     */
    var downloadProgress: ExerciseDownloadProgress? = null

    /**
     * The work is posted to a Handler built without a looper argument, so it runs later on the
     * thread that called onReceive. The wake lock is released as soon as download returns. The
     * file transfer itself is queued through doAsync inside downloadChapter, so the lock covers
     * the database scan and the queuing, not the transfer.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Reschedule the next run before processing the current one
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Because every run re-arms the alarm first, the loop continues even when download throws.
        // Only the cancelAlarm call inside download, which runs after this re-arm, stops it.
        scheduleExactAlarm(context, alarms)

        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadAlarmTriggerWakelock")
        // acquire() without a timeout holds the lock until the release at the end of the posted
        // block.
        wakelock?.acquire()
        Handler().post {
            try {
                Log.d(TAG, "run  DownloadThread...")
                download(context)
            } catch (e: Exception) {
                Log.e(TAG, "Erro ao executar DownloadThread", e)
            }
            Log.d("SERVIÇO","SERVIÇO")
            wakelock?.release()
        }
    }


    /**
     * Each call takes the next notification id: one more than the id stored in
     * SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK, or 1 when nothing is stored. Example: a stored id
     * of 3 gives id 4, and 4 is saved back with this exercise's id as bookSku. That saved record
     * is what verifyIfIsDownloadingSameBook and updateNotification read afterwards.
     */
    fun createNotification(context: Context, textTitle: String,textResume: String, exercise: Exercise): Notification? {
        // The exercise id serves as both channel id and channel name, giving one channel per
        // exercise. Here the channel is created with high importance.
        val channelId = exercise.id.toString()
        val channelName = exercise.id

        var book = sharedPreferencesToBookNotification()
        var notificationChannel = 1
        if(book != null){
            notificationChannel += book.notificationChannel
        }

        //If on Oreo then notification required a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            context.notificationManager.createNotificationChannel(channel)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setContentTitle(textTitle)
        notificationBuilder.setContentText(textResume)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        val notificationCompat = NotificationManagerCompat.from(context)
        // The bar starts at 0 of 100. updateNotification later posts percentages under the same
        // notification id.
        notificationBuilder.setProgress(100,0,false)
        val notification = notificationBuilder.build()
        notification?.let {
            notificationCompat.notify(notificationChannel,it)
        }

        // After completeNotification clears the stored record, the next call starts again from id
        // 1 with a fresh record.
        if(book == null){
            book = BookNotification()
        }
        book.bookSku = exercise.id
        book.notificationChannel = notificationChannel
        updateDownloadSameBook(book)

        return notification

    }

    /**
     * Reposts under the stored notification id, or 1 when no record exists, so it replaces the
     * notification shown by createNotification. It never writes the record. progressCurrent is
     * read as a percentage out of 100 and narrowed with toInt.
     */
    fun updateNotification(context: Context, textTitle: String, textResume: String, progressCurrent: Long, exercise: Exercise): Notification? {
        val channelId = exercise.id.toString()
        val channelName = exercise.id

        var book = sharedPreferencesToBookNotification()
        var notificationChannel = 1
        if(book != null){
            notificationChannel = book.notificationChannel
        }

        //If on Oreo then notification required a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            context.notificationManager.createNotificationChannel(channel)
        }
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setContentTitle(textTitle)
        notificationBuilder.setContentText(textResume)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        // -1 is NotificationCompat.PRIORITY_LOW, which takes effect on devices older than Oreo,
        // where channels do not exist.
        notificationBuilder.setPriority(-1)
        val notificationCompat = NotificationManagerCompat.from(context)
        notificationBuilder.setProgress(100,progressCurrent.toInt(),false)
        // build() is called again for the return value, so the caller receives a separate
        // Notification object from the one posted.
        notificationCompat.notify(notificationChannel,notificationBuilder.build())


        return notificationBuilder.build()
    }

    /**
     * Posts a final notification without a progress bar and removes the stored notification
     * record, so the next exercise gets a new notification from createNotification. With an
     * exercise given, its id names the channel and the notification id stays 1. With null, both
     * the channel and the id come from the stored record. When no record is stored, nothing is
     * posted and null is returned.
     */
    fun completeNotification(context: Context, textTitle: String, exercise: Exercise?): Notification? {

        var book = sharedPreferencesToBookNotification()
        var channelId = ""
        var channelName = ""
        var notificationChannel = 1

        if(exercise != null){
            channelId = exercise.id.toString()
            // Falls back to an empty channel name when the id is null.
            channelName = exercise.id.let{
                it
            }?:""
        }else{
            if(book != null){
                channelId = book.bookSku?:""
                channelName = book.bookSku.let{
                    it
                }?:""
                notificationChannel = book.notificationChannel
            }
        }

        if(SharedPreferencesUtils.getInstance().hasTag("SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK")) {

            //If on Oreo then notification required a notification channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
                context.notificationManager.createNotificationChannel(channel)
            }
            val notificationBuilder = NotificationCompat.Builder(context, channelId)
            notificationBuilder.setContentTitle(textTitle)
            notificationBuilder.setContentText(textTitle)
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
            notificationBuilder.setPriority(-1)

            val notificationCompat = NotificationManagerCompat.from(context)
            notificationCompat.notify(notificationChannel, notificationBuilder.build())
            // Clearing the record here makes verifyIfIsDownloadingSameBook return false for every
            // exercise until createNotification saves a new record.
            SharedPreferencesUtils.getInstance().clear("SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK")



            return notificationBuilder.build()
        }else{
            return null
        }
    }

    fun cancelNotification(context: Context){

    }

    /**
     * Chooses one exercise and at most one statement per alarm run. BAIXANDO exercises take
     * precedence over REQUISITADO ones. Within the chosen exercise, a statement already in
     * BAIXANDO blocks a new download. Statements marked PAUSADO or ERRO by the callbacks match
     * neither statement query, so this method does not pick them up again.
     */
    fun download( context: Context) {
        val listChapters = DaoFactory.getInstance(MainApplication.appContext)
            .exerciseDao().loadAllByStatus(StatusDownload.BAIXANDO.ordinal)
        val listChapters2 = DaoFactory.getInstance(MainApplication.appContext)
            .exerciseDao().loadAllByStatus(StatusDownload.REQUISITADO.ordinal)

        // Only null results stop the loop. The alarm is cancelled after its re-arm in onReceive,
        // so no further run is scheduled. A non-null but empty list reaches first() below, which
        // throws NoSuchElementException; the catch in onReceive logs it.
        if (listChapters == null && listChapters2 == null) {
            completeNotification(MainApplication.appContext, "Download finalizado", null)
            val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            cancelAlarm(context, alarms)
        } else {
            var currentBook: Exercise? = null
            if (listChapters != null) {
                currentBook = listChapters.first()
            } else if (listChapters2 != null) {
                currentBook = listChapters2.first()
            }

            // When the chosen exercise is not the one whose notification is stored, the old
            // notification is closed and the record cleared. onStartOrResume then creates a new
            // notification for this exercise.
            if (currentBook != null &&  !verifyIfIsDownloadingSameBook(currentBook)) {
                completeNotification(MainApplication.appContext, "Download finalizado", currentBook)
            }

            val listChapterDownload = DaoFactory.getInstance(MainApplication.appContext)
                .exerciseStatementDao().loadAllByBookByStatus(currentBook?.id, StatusDownload.BAIXANDO.ordinal)
            val listChapterRequire = DaoFactory.getInstance(MainApplication.appContext)
                .exerciseStatementDao().loadAllByBookByStatus(currentBook?.id, StatusDownload.REQUISITADO.ordinal)

            // A download starts only when no statement of the exercise is in BAIXANDO. Example:
            // statements A and B are REQUISITADO and none is BAIXANDO, so A starts. On the next
            // run A is BAIXANDO after onStartOrResume, and the second branch only logs.
            if (listChapterDownload == null && listChapterRequire != null && !listChapterRequire.isEmpty()) {
                Log.e(TAG, "Colocando para baixar: " + listChapterRequire?.first()?.urlOrg + " - " + listChapterRequire?.first()?.idExercise)
                downloadChapter(currentBook!!, listChapterRequire?.first()!!)
            } else if (listChapterDownload != null && !listChapterDownload.isEmpty()) {
                Log.e(TAG, "Colocando para baixar: " + listChapterDownload.first()?.urlOrg + " - " + listChapterDownload.first()?.idExercise)
            } else if (listChapterDownload == null && listChapterRequire == null && currentBook != null
                    && currentBook.download_status == StatusDownload.BAIXANDO.ordinal && !verifyIfHasChaptersToDownload(currentBook)) {
                // Reached only when the exercise is still BAIXANDO and both statement queries
                // return null. The exercise is then marked COMPLETO directly, without
                // verifyIfHasCompleted, so its sizeDownloaded column is not written.
                var c = ContentValues()
                c.put(ExerciseDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.COMPLETO.ordinal)
                DaoFactory.getInstance(MainApplication.appContext)
                        .exerciseDao().updateEntity(currentBook, c)
            }
        }
    }

    /**
     * Saves the statement file in the app cache directory under the last segment of its URL path.
     * It also wires the PRDownloader callbacks that keep the database, the notification and the
     * progress subject in step. The method returns once doAsync has queued the work.
     * canMakeDownload returns true, so the guard never blocks.
     */
    fun downloadChapter(book: Exercise, chapter: StatementFile) {
        if(canMakeDownload()) {
            doAsync {

                try {
                    val uri = Uri.parse(chapter.urlOrg)
                    val path_tocalivros = MainApplication.appContext.cacheDir.absolutePath.toString()
                    val file_name = uri.lastPathSegment
                    PRDownloader.download(chapter.urlOrg, path_tocalivros, file_name)
                            .build()

                            .setOnStartOrResumeListener(object: OnStartOrResumeListener{

                                override fun onStartOrResume() {
                                    // Clearing the shared progress object makes the next progress
                                    // or completion callback build a fresh one for this statement.
                                    downloadProgress = null
                                    var c = ContentValues()
                                    chapter.statusDownload = StatusDownload.BAIXANDO.ordinal
                                    c.put(ExerciseStatementDao.COLUMN_DOWNLOAD_STATUS, StatusDownload.BAIXANDO.ordinal)
                                    DaoFactory.getInstance(MainApplication.appContext)
                                            .exerciseStatementDao().updateEntity(chapter, c)
                                    // sizeDownloaded here is the count of COMPLETO statements from
                                    // getDownloadedSize.
                                    book.sizeDownloaded = getDownloadedSize(book)
                                    c.put(ExerciseDao.COLUMN_SIZE_DOWNLOADED, book.sizeDownloaded)
                                    DaoFactory.getInstance(MainApplication.appContext)
                                            .exerciseDao().updateEntity(book, c)

                                    // Resets the counter read by calcPercentUpdate, so its next
                                    // call stores the new size and returns true.
                                    SharedPreferencesUtils.getInstance().save("DOWNLOAD_PROGRESS", "0")
                                    // Only the first start for a different exercise creates a
                                    // notification. Later statements of the same exercise reuse
                                    // the stored id.
                                    if (!verifyIfIsDownloadingSameBook(book)) {
                                        createNotification(MainApplication.appContext, "Baixando...", book.title ?: "", book)
                                    }
                                }
                            })
                            .setOnPauseListener(object: OnPauseListener {
                                override fun onPause() {
                                    var c = ContentValues()
                                    // A paused statement is neither BAIXANDO nor REQUISITADO, so
                                    // download does not start it again.
                                    chapter.statusDownload = StatusDownload.PAUSADO.ordinal
                                    c.put(ExerciseStatementDao.COLUMN_DOWNLOAD_STATUS, StatusDownload.PAUSADO.ordinal)
                                    DaoFactory.getInstance(MainApplication.appContext)
                                            .exerciseStatementDao().updateEntity(chapter, c)

                                }
                            })
                            .setOnCancelListener(object: OnCancelListener{

                                override fun onCancel() {
                                    // Only the counter is reset; the statement keeps whatever
                                    // status it has in the database.
                                    SharedPreferencesUtils.getInstance().save("DOWNLOAD_PROGRESS", "0")
                                }
                            })
                            .setOnProgressListener( object: OnProgressListener{
                                // The Progress argument is not read. The reported progress comes
                                // from the DAO: the number of COMPLETO statements set against
                                // book.size.
                                override fun onProgress(progress: Progress?) {

                                    // Throttle the screen updates to one every DELAY_PROGRESS milliseconds
                                    if(calcTime()) {
                                        // calcTime only checks the stamp; storing the new time
                                        // here starts the next window. On the very first callback,
                                        // calcTime stores the stamp and returns false. Example:
                                        // with the stamp at t=0, a callback at 1500 ms is skipped;
                                        // one at 2100 ms is handled and moves the stamp to 2100.
                                        SharedPreferencesUtils.getInstance().save("SHARED_PREFERENCE_LAST_UPDATE_TIME", Date())
                                        Log.d(TAG, "dispatch - atualizando tela")
                                        var c = ContentValues()
                                        chapter.statusDownload = StatusDownload.BAIXANDO.ordinal
                                        c.put(ExerciseStatementDao.COLUMN_DOWNLOAD_STATUS, StatusDownload.BAIXANDO.ordinal)
                                        DaoFactory.getInstance(MainApplication.appContext)
                                                .exerciseStatementDao().updateEntity(chapter, c)
                                        // verifyIfHasCompleted also writes the exercise row and
                                        // may mark it COMPLETO. The status is then set back to
                                        // BAIXANDO in memory only, and that in-memory value is
                                        // what observers receive.
                                        val sizeDownloaded = verifyIfHasCompleted(book,false)
                                        book.sizeDownloaded = sizeDownloaded
                                        book.download_status = StatusDownload.BAIXANDO.ordinal
                                        if(downloadProgress != null) {
                                            downloadProgress?.exercise = book
                                            downloadProgress?.progress = Progress(sizeDownloaded, book.size)
                                        }else{
                                            downloadProgress = ExerciseDownloadProgress(chapter, book, Progress(getDownloadedSize(book), book.size),
                                                    DaoFactory.getInstance(MainApplication.appContext).programContentDao().loadProgramContentByTargetID(book.id)
                                            )
                                        }
                                        // Nothing is emitted until asGetDownloadSubscription has
                                        // created the subject. A PublishSubject only delivers to
                                        // observers subscribed at the time of onNext.
                                        if (downloadUpdateSubscription != null) {
                                            downloadUpdateSubscription!!.onNext(downloadProgress!!)
                                        }
                                        try {
                                            // Percentage for the notification, 0 when either size
                                            // is 0. Example: sizeDownloaded 3 and size 12 give 3 *
                                            // 100 / 12 = 25.
                                            var porta = if (book.sizeDownloaded > 0 && book.size > 0) {
                                                (book.sizeDownloaded * 100 / book.size).toInt()
                                            } else {
                                                0
                                            }

                                            // The refresh is skipped once the stored record no
                                            // longer names this exercise, for example after
                                            // completeNotification has cleared it.
                                            if(verifyIfIsDownloadingSameBook(book)){
                                                updateNotification(MainApplication.appContext, "Baixando...", book.title?:"", porta.toLong(), book)
                                            }

                                        } catch (e: Exception) {

                                        }
                                    }
                                }
                            })
                            .start(object: OnDownloadListener {
                                override fun onDownloadComplete() {
                                    var c = ContentValues()
                                    SharedPreferencesUtils.getInstance().save("DOWNLOAD_PROGRESS", "0")
                                    chapter.statusDownload = StatusDownload.COMPLETO.ordinal
                                    // The local path is built the same way as the download target,
                                    // cache directory plus file name. It is set on the object and
                                    // stored in COLUMN_URL_LOCAL.
                                    chapter.urlLocal = path_tocalivros + File.separator + file_name
                                    c.put(ExerciseStatementDao.COLUMN_DOWNLOAD_STATUS, StatusDownload.COMPLETO.ordinal)
                                    c.put(ExerciseStatementDao.COLUMN_URL_LOCAL, path_tocalivros + File.separator + file_name)
                                    DaoFactory.getInstance(MainApplication.appContext)
                                            .exerciseStatementDao().updateEntity(chapter, c)

                                    // verifyIfHasCompleted overwrites this value. It becomes the
                                    // completed statement count unless every statement is
                                    // COMPLETO, in which case it becomes book.size.
                                    book.sizeDownloaded = book.size
                                    verifyIfHasCompleted(book, true)
                                    // A successful file clears the retry record that onError
                                    // reads.
                                    clearDownloadFileErrorSharedPreferences()
                                    if(downloadProgress != null) {
                                        downloadProgress?.exercise = book
                                        downloadProgress?.chapters = chapter
                                        downloadProgress?.errorMessage = null
                                        downloadProgress?.progress = Progress(getDownloadedSize(book), book.size)
                                    }else{
                                        downloadProgress = ExerciseDownloadProgress(chapter, book, Progress(getDownloadedSize(book), book.size),
                                                DaoFactory.getInstance(MainApplication.appContext).programContentDao().loadProgramContentByTargetID(book.id)
                                        )
                                    }
                                    downloadProgress?.let { downloadUpdateSubscription?.onNext( it) }
                                }

                                // Marks the statement ERRO, which takes it out of both statement
                                // queries in download. It then recomputes the exercise progress
                                // and publishes the connection exception message, or null when the
                                // error carries none.
                                override fun onError(error: br.com.downloader.Error) {
                                    var c = ContentValues()
                                    c.put(ExerciseStatementDao.COLUMN_DOWNLOAD_STATUS, StatusDownload.ERRO.ordinal)
                                    chapter.statusDownload = StatusDownload.ERRO.ordinal
                                    DaoFactory.getInstance(MainApplication.appContext)
                                            .exerciseStatementDao().updateEntity(chapter, c)
                                    book.sizeDownloaded = verifyIfHasCompleted(book, false)
                                    if(downloadProgress != null) {
                                        downloadProgress?.exercise = book
                                        downloadProgress?.errorMessage = error.connectionException?.message
                                        downloadProgress?.chapters = chapter
                                        downloadProgress?.progress = Progress(getDownloadedSize(book), book.size)
                                    }else{
                                        downloadProgress = ExerciseDownloadProgress(chapter, book, Progress(getDownloadedSize(book), book.size),
                                                DaoFactory.getInstance(MainApplication.appContext).programContentDao().loadProgramContentByTargetID(book.id)
                                        )
                                        downloadProgress?.errorMessage = error.connectionException?.message
                                    }
                                    downloadProgress?.let { downloadUpdateSubscription?.onNext( it) }

                                    // The retry count only grows when a record is already stored
                                    // and its count is below BTConstants.DOWNLOAD_ERROR_TRIES.
                                    // With no stored record, nothing is written here.
                                    var downloadFileError = sharedPreferencesToDownloadError()
                                    if(downloadFileError != null && downloadFileError.numberTry < BTConstants.DOWNLOAD_ERROR_TRIES){
                                        downloadFileError.numberTry++
                                        updateDownloadFileErrorSharedPreferences(downloadFileError)

                                    }

                                }
                            })
                } catch (e: Exception) {
                    Log.e("Download Service:", "#########Ocorreu um problema no Download -> " + chapter.urlOrg + " -> \n " + e.message + " \n " + e.stackTrace)
                }
            }
        }
    }

    /**
     * Stores the retry record as Gson JSON under DOWNLOAD_ERROR_TRY.
     * sharedPreferencesToDownloadError reads it back, and clearDownloadFileErrorSharedPreferences
     * removes it.
     */
    fun updateDownloadFileErrorSharedPreferences(downloadfileError: DownloadfileError){
        SharedPreferencesUtils.getInstance().save("DOWNLOAD_ERROR_TRY", ApiComm.getInstance().gson().toJson(downloadfileError))
    }

    /**
     * Returns true when the stored stamp is at least DELAY_PROGRESS ms old, and leaves updating
     * the stamp to the caller. Without a stored stamp it saves the current time and returns false.
     * Date follows the wall clock, so after the clock is set back, diffTime is negative and the
     * result stays false until the stamp plus the delay has passed.
     */
    fun calcTime(): Boolean {
        val checkTime: Date? = SharedPreferencesUtils.getInstance().getValue("SHARED_PREFERENCE_LAST_UPDATE_TIME")
        if(checkTime != null) {
            val diff = Date()
            val diffTime = diff.time - checkTime!!.time
            if (diffTime >= DELAY_PROGRESS) {
                return true
            }
        }else{
            SharedPreferencesUtils.getInstance().save("SHARED_PREFERENCE_LAST_UPDATE_TIME", Date())
        }
        return false
    }


    /**
     * Throttle on the DOWNLOAD_PROGRESS counter. It returns true and stores sizeCurrent when
     * sizeCurrent exceeds the stored value by more than 2*1024*1024 = 2,097,152. Example: stored
     * 1,000,000 and current 3,200,000 give a difference of 2,200,000, so it returns true and
     * stores 3,200,000. A missing or non-positive stored value, such as the "0" saved by the
     * callbacks, also stores sizeCurrent and returns true. A non-numeric stored value makes toLong
     * throw.
     */
    fun calcPercentUpdate(sizeCurrent: Long): Boolean {
        val checkTime = SharedPreferencesUtils.getInstance().getValue("DOWNLOAD_PROGRESS", null)
        if(checkTime != null && checkTime.toLong() > 0) {
            if (checkTime.toLong() > 0 && sizeCurrent > 0) {
                var diff = sizeCurrent - checkTime.toLong()
                var withRounding = diff > 2*1024*1024
                if(withRounding) {
                    SharedPreferencesUtils.getInstance().save("DOWNLOAD_PROGRESS", sizeCurrent.toString())
                    return withRounding
                }
            }
        }else{
            SharedPreferencesUtils.getInstance().save("DOWNLOAD_PROGRESS", sizeCurrent.toString())
            return true
        }
        return false
    }

    fun clearDownloadFileErrorSharedPreferences(){
        SharedPreferencesUtils.getInstance().clear("DOWNLOAD_ERROR_TRY")
    }

    /**
     * Returns null when the key is absent or holds an empty string. Otherwise Gson parses the
     * stored JSON, and malformed JSON makes fromJson throw.
     */
    internal fun sharedPreferencesToDownloadError(): DownloadfileError? {
        var down: String? = null
        var e: DownloadfileError? = null
        if(SharedPreferencesUtils.getInstance().hasTag("DOWNLOAD_ERROR_TRY")) {
            down = SharedPreferencesUtils.getInstance().getValue("DOWNLOAD_ERROR_TRY", null)
        }
        if(!StringUtils.isNullOrEmpty(down)){
            // The anonymous TypeToken subclass carries the target type to Gson.
            val listType = object : TypeToken<DownloadfileError>() {}.type
            e =  ApiComm.getInstance().gson().fromJson<DownloadfileError>(down, listType)
        }
        return e
    }

    /**
     * Overwrites the single stored record, so only one exercise at a time counts as the one with
     * the visible notification.
     */
    fun updateDownloadSameBook(bookNotification: BookNotification){
        SharedPreferencesUtils.getInstance().save("SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK",  ApiComm.getInstance().gson().toJson(bookNotification))
    }

    /**
     * True whenever the DAO returns a non-null list of REQUISITADO statements, even an empty one.
     * Only a null result counts as nothing left to download.
     */
    fun verifyIfHasChaptersToDownload(book: Exercise): Boolean {
        var l = DaoFactory.getInstance(MainApplication.appContext).exerciseStatementDao().loadAllByBookByStatus(book.id, StatusDownload.REQUISITADO.ordinal)
        if(l != null){
            return true
        }else{
            return false
        }
    }



    /**
     * The exercise is marked COMPLETO, with sizeDownloaded set to size, when the count of COMPLETO
     * statements reaches the count of all its statements. Otherwise only the downloaded size is
     * stored. The return value is ssize as computed before that decision.
     */
    fun verifyIfHasCompleted(book: Exercise, downloadCompleted: Boolean): Long {
        // ssize is the number of COMPLETO statements, taken before the completeness check can
        // change book.sizeDownloaded.
        var ssize = getDownloadedSize(book)
        var c = ContentValues()
        book.sizeDownloaded = ssize
        val listChapterCompleted = DaoFactory.getInstance(MainApplication.appContext)
            .exerciseStatementDao().loadAllByBookByStatus(book.id, StatusDownload.COMPLETO.ordinal)
        if (listChapterCompleted != null) {
            // When loadAllByBook returns null, the right side is 0, so any non-null completed
            // list, even an empty one, marks the exercise complete. Example: 4 completed out of 4
            // statements completes it; 3 out of 4 only stores 3.
            if (listChapterCompleted!!.size >= (DaoFactory.getInstance(MainApplication.appContext)
                    .exerciseStatementDao().loadAllByBook(book.id)?.size ?: 0)) {
                book.download_status = StatusDownload.COMPLETO.ordinal
                book.sizeDownloaded = book.size
                c.put(ExerciseDao.COLUMN_SIZE_DOWNLOADED, book.size)
                c.put(ExerciseDao.COLUMN_STATUS_DOWNLOAD, StatusDownload.COMPLETO.ordinal)
            }else{
                c.put(ExerciseDao.COLUMN_SIZE_DOWNLOADED, book.sizeDownloaded)
            }
        } else {
            c.put(ExerciseDao.COLUMN_SIZE_DOWNLOADED, book.sizeDownloaded)
        }

        DaoFactory.getInstance(MainApplication.appContext)
            .exerciseDao().updateEntity(book, c)
        // This runs on every call, including each handled progress callback, so each such call may
        // also rewrite the program content row and emit once more.
        verifyIfHasCompletedProgramContent(book)
        return ssize
    }

    /**
     * Acts only when a program content targets this exercise. In that case ProgramManager
     * recomputes the program's download status, the status is persisted, and the shared progress
     * object is updated with the program content and emitted. When no program content targets the
     * exercise, nothing is written or emitted.
     */
    fun verifyIfHasCompletedProgramContent(book: Exercise) {
        var c = ContentValues()
        var programContent = DaoFactory.getInstance(MainApplication.appContext).programContentDao().loadProgramContentByTargetID(book.id)
        if(programContent != null){
            c = ContentValues()
            programContent.download_status = ProgramManager().verifyIfAllTargetsAreDownloaded(programContent)
            c.put(ProgramContentDao.COLUMN_STATUS_DOWNLOAD, programContent.download_status)
            DaoFactory.getInstance(MainApplication.appContext)
                    .programContentDao().updateEntity(programContent, c)
            if(downloadProgress != null) {
                downloadProgress?.exercise = book
                downloadProgress?.errorMessage = null
                downloadProgress?.progress = Progress(getDownloadedSize(book), book.size)
                downloadProgress?.programContent = programContent
            }else{
                // When the object is first built here, its statement is null.
                downloadProgress = ExerciseDownloadProgress(null, book, Progress(getDownloadedSize(book), book.size),
                        programContent
                )
            }
            downloadProgress?.let { downloadUpdateSubscription?.onNext( it) }
        }
    }

    /**
     * Returns the count of COMPLETO statements for the exercise, or 0 when the DAO returns null. A
     * null exercise id is queried as an empty string.
     */
    fun getDownloadedSize(book: Exercise): Long {
        val listChapterCompleted = DaoFactory.getInstance(MainApplication.appContext)
            .exerciseStatementDao().loadAllByBookByStatus(book.id?:"", StatusDownload.COMPLETO.ordinal)
        if(listChapterCompleted != null){
            return listChapterCompleted!!.size.toLong()
        }
        return 0
    }

    /**
     * Compares the stored bookSku with the exercise id using equals. It returns false when nothing
     * is stored, which is the state right after completeNotification.
     */
    fun verifyIfIsDownloadingSameBook(exercise: Exercise): Boolean {

        val bookNotification  = sharedPreferencesToBookNotification()
        return (bookNotification != null && bookNotification.bookSku.equals(exercise.id))

    }

    /**
     * Same read pattern as sharedPreferencesToDownloadError: an absent key or empty value yields
     * null, and otherwise Gson parses the JSON.
     */
    fun sharedPreferencesToBookNotification(): BookNotification? {
        var down: String? = null
        var bookNotification: BookNotification? = null
        if(SharedPreferencesUtils.getInstance().hasTag("SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK")) {
            down = SharedPreferencesUtils.getInstance().getValue("SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK", null)
        }
        if(!down.isNullOrEmpty()){
            val listType = object : TypeToken<BookNotification>() {}.type
            bookNotification =  ApiComm.getInstance().gson().fromJson<BookNotification>(down, listType)
        }
        return bookNotification
    }


    /**
     * Record serialized to SHARED_PREFERENCE_LAST_NOTIFICATION_BOOK. notificationChannel holds the
     * id passed to notify, not a channel id. bookSku holds the exercise id, which is also the
     * channel id.
     */
    class BookNotification{
        var notificationChannel: Int = 0
        var bookSku: String? = null

    }

    fun canMakeDownload(): Boolean {
        return true
    }


    companion object {
        private val TAG = DownloadAlarmTrigger::class.java.simpleName;
        private val BUFFER_SIZE = 4096

        /**
         * Kept in the companion, so every receiver instance emits into the same subject. It stays
         * null until asGetDownloadSubscription is first called, and the safe calls on it skip
         * emissions until then.
         */
        var downloadUpdateSubscription: PublishSubject<ExerciseDownloadProgress>? = null

        @JvmStatic
        fun scheduleExactAlarm(context: Context?, alarms: AlarmManager) {
            val alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, DownloadAlarmTrigger::class.java), PendingIntent.FLAG_IMMUTABLE)
            alarms.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000 - SystemClock.elapsedRealtime() % 1000, alarmIntent)
        }

        @JvmStatic
        fun cancelAlarm(context: Context?, alarms: AlarmManager) {
            // Rebuilds the same PendingIntent as scheduleExactAlarm, with the same component and
            // request code, so it matches the pending alarm and removes it.
            alarms.cancel(PendingIntent.getBroadcast(context, 0, Intent(context, DownloadAlarmTrigger::class.java), PendingIntent.FLAG_IMMUTABLE))
        }

        /**
         * Creates the subject on the first call and returns the same instance afterwards.
         * Observers that subscribe later miss earlier emissions, since a PublishSubject does not
         * replay.
         */
        fun asGetDownloadSubscription(): Observable<ExerciseDownloadProgress> {
            if(downloadUpdateSubscription == null){
                downloadUpdateSubscription = PublishSubject.create()
            }
            return downloadUpdateSubscription as Observable<ExerciseDownloadProgress>
        }
    }



}
