/*
 * Keeps the local lesson table in step with the offline video downloads of the player SDK's
 * download manager. Lessons from the server are inserted when missing and then updated through
 * ContentValues, with download status stored as the StatusDownload ordinal. verifyDownload
 * registers the lesson, starts execDownload and turns its callbacks into a Completable plus
 * progress events published on the shared companion subject. The download-completion time is
 * written as the expiration stamp, and later calls add five days to it to decide which lessons
 * have expired, may be shown, or should be deleted. Delete, cancel and status checks go straight
 * to the SDK singleton and then reset or correct the stored status.
 */
package br.com.evvomex.manager

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log

import br.com.evvomex.database.DaoFactory
import br.com.evvomex.database.LessonDao
import br.com.evvomex.model.DownloadProgress
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.interfaces.IDownloadHelper
import br.com.evvomex.utils.DateFunctions
import br.com.evvomex.utils.prettyTime

import com.sambatech.player.model.SambaMediaConfig
import com.sambatech.player.offline.SambaDownloadManager
import com.sambatech.player.offline.listeners.SambaDownloadListener
import com.sambatech.player.offline.listeners.SambaDownloadRequestListener
import com.sambatech.player.offline.model.DownloadState
import com.sambatech.player.offline.model.SambaDownloadRequest

import br.com.evvomex.domain.exception.FileIsDownloading
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.NoSpaceDownload

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

class LessonsManager {
    /**
     * Shared progress object for this instance: it is created on the first progress event and then
     * mutated and re-emitted on each later event, so subscribers receive the same instance every
     * time.
     */
    var downloadProgress: DownloadProgress? = null

    /**
     * Lessons without an id are skipped; for the rest, the row is inserted if missing and then
     * refreshed from the server copy, with no token and no status change because both are passed
     * as null.
     */
    fun insertLessonsDatabase(context: Context, lessons: List<Lesson>?) {
        lessons?.forEach { item ->
            item.id?.let { id ->
                val lesson = checkLessonExistAndSave(context, id, item)
                updateInfoLesson(context, null, item, lesson, null)
            }
        }
    }

    fun getLessonsFromDatabase(context: Context, slug: String) = DaoFactory.getInstance(context).lessonDao().loadAllByArea(slug)

    fun checkLessonExist(context: Context, id: String) = DaoFactory.getInstance(context).lessonDao().hasEntityById(id)

    /**
     * Returns the stored row when one exists, otherwise inserts the server lesson and returns that
     * same server object, so the result is null only if the lookup returns null and the server
     * lesson is null as well.
     */
    fun checkLessonExistAndSave(context: Context, id: String, lessonServer: Lesson): Lesson? {
        var lessonApp = DaoFactory.getInstance(context).lessonDao().hasEntityById(id)

        if (lessonApp == null) {
            DaoFactory.getInstance(context).lessonDao().insertEntityIfNotExist(lessonServer)

            lessonApp = lessonServer
        }

        return lessonApp
    }

    fun getLessonBySambatoken(context: Context, id: String, sambaToken: String) = DaoFactory.getInstance(context).lessonDao().loadByIdToken(id, sambaToken)

    /**
     * Writes nothing when lessonApp is null. The token is written only when it is non-blank, so a
     * null or blank token keeps the stored one. COLUMN_SYNCSERVER is always set to 1.
     */
    fun updateInfoLesson(context: Context, sambatechToken: String?, lessonServer: Lesson, lessonApp: Lesson?, statusDownload: StatusDownload?) {
        val cv = ContentValues()

        if (!sambatechToken.isNullOrBlank()) {
            cv.put(LessonDao.COLUMN_SAMBATOKEN, sambatechToken)
        }

        cv.put(LessonDao.COLUMN_ID, lessonServer.id)
        cv.put(LessonDao.COLUMN_SLUG, lessonServer.slug)
        cv.put(LessonDao.COLUMN_SUBAREA_SLUG, lessonServer.subarea_slug)
        cv.put(LessonDao.COLUMN_DURATION, lessonServer.duration)
        cv.put(LessonDao.COLUMN_SYNCSERVER, 1)

        statusDownload?.let {
            // Status is stored by enum ordinal, so reordering StatusDownload would change the
            // meaning of rows already saved.
            cv.put(LessonDao.COLUMN_DOWNLOAD_STATUS, it.ordinal)

            if (statusDownload == StatusDownload.COMPLETO) {
                // The completion time is saved as the expiration stamp; getExpiration and
                // hasExpired add five days to it.
                cv.put(LessonDao.COLUMN_EXPIRATION, DateFunctions.getDateByString(Date(), "yyyy-MM-dd HH:mm:ss"))
            }
        }

        lessonApp?.let {
            DaoFactory.getInstance(context).lessonDao().updateEntity(it, cv)
        }
    }

    fun updateInfoLesson(context: Context, lesson: Lesson, cv: ContentValues) = DaoFactory.getInstance(context).lessonDao().updateEntity(lesson, cv)

    /**
     * syncServer is written as given, unlike updateInfoLesson which always forces 1.
     */
    fun markLessonAsFinished(context: Context, lesson: Lesson, syncServer: Int) {
        val cv = ContentValues()
        cv.put(LessonDao.COLUMN_DONE, 1)
        cv.put(LessonDao.COLUMN_SYNCSERVER, syncServer)

        DaoFactory.getInstance(context).lessonDao().updateEntity(lesson, cv)
    }

    fun markLessonNotDownloadedYet(context: Context, lesson: Lesson, statusDownload: StatusDownload) {
        val cv = ContentValues()
        cv.put(LessonDao.COLUMN_DOWNLOAD_STATUS, statusDownload.ordinal)
        // Clearing the stamp makes hasExpired return false and getExpiration return null for this
        // lesson, whether the date parser fails or yields null.
        cv.put(LessonDao.COLUMN_EXPIRATION, "")

        DaoFactory.getInstance(context).lessonDao().updateEntity(lesson, cv)
    }

    /**
     * Available bytes are block size times free blocks, divided by 1024*1024; for example
     * 4096-byte blocks with 262144 free give 1073741824 bytes, which is 1024.0 MB.
     */
    private fun megabytesAvailable(f: File): Float {
        val stat = StatFs(f.path)
        // The Long getters exist only from API 18; older devices multiply the Int getters after
        // widening both to Long so the product does not overflow.
        val bytesAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stat.blockSizeLong * stat.availableBlocksLong
        } else {
            stat.blockSize.toLong() * stat.availableBlocks.toLong()
        }
        return (bytesAvailable / (1024.toFloat() * 1024.toFloat()))
    }

    /**
     * Returns null instead of throwing when StatFs cannot read the internal files directory.
     */
    fun getInternalSpaceDisk(context: Context) : Float? {
        return try {
            val path = File(context.filesDir.toString())
            megabytesAvailable(File(path.toString()))
        }
        catch (ex: Exception) {
            null
        }
    }

    /**
     * The database insert and token write run right away at call time, while the download itself
     * starts only when the returned Completable is subscribed.
     */
    fun verifyDownload(resolutions: Int, context: Context, lesson: Lesson): Completable {
        Log.d(TAG, "verifyDownload")
        // Makes sure the Completable completes only once even though progress events keep
        // arriving.
        var done = false

        lesson.id?.let { lessonId ->
            val lessonApp = checkLessonExistAndSave(context, lessonId, lesson)

            updateInfoLesson(context, lesson.sambatech_token, lesson, lessonApp, null)
        }

        // If the lesson has no token, the body does nothing and the Completable emits no signal.
        return Completable.create { emitter ->
            lesson.sambatech_token?.let { samabTokenLesson ->
                execDownload(resolutions, context, lesson, object : IDownloadHelper {
                    override fun onDownloadError(e: Exception?) {
                        // Once the Completable has completed, the emitter reports disposed, so a
                        // later download error is dropped and not delivered.
                        if (!emitter.isDisposed) {
                            emitter.onError(e ?: Exception())
                        }
                    }

                    override fun onDownloadProgress(sambaToken: String, progress: Float) {
                        // Completion means the download has started reporting progress, not that
                        // it finished; the first event with progress at or above 0 completes it.
                        if (!done && progress >= 0) {
                            emitter.onComplete()
                            done = true
                        }

                        if (progress >= 100f) { // download completed
                            Log.d(TAG, "download Completed")
                            Log.d(TAG, "progress = $progress Lesson =${lesson.slug} sambaTokenLesson = $samabTokenLesson sambaTokenFunction= $sambaToken")
                            val cv = ContentValues()
                            cv.put(LessonDao.COLUMN_SYNCSERVER, 1)
                            cv.put(LessonDao.COLUMN_DOWNLOAD_STATUS, StatusDownload.COMPLETO.ordinal)
                            cv.put(LessonDao.COLUMN_EXPIRATION, DateFunctions.getDateByString(Date(), "yyyy-MM-dd HH:mm:ss"))
                            // The row is found by id together with the token reported by the SDK,
                            // so a row whose stored token differs is not marked complete.
                            lesson.id?.let { id ->
                                val lessonResult = getLessonBySambatoken(context, id, sambaToken)

                                lessonResult?.let {
                                    DaoFactory.getInstance(context).lessonDao().updateEntity(it, cv)
                                }
                            }
                        }
                        // Each event reloads the row by id and token; when no row matches, no
                        // progress is published.
                        lesson.id?.let { id ->
                            getLessonBySambatoken(context, id, sambaToken)?.let { lesson ->

                                // se a aula não existir ela cria no banco
                                checkLessonExistAndSave(context, id, lesson)
                                // download event
                                if (downloadProgress != null) {
                                    lesson.progress = progress
                                    downloadProgress?.lesson = lesson
                                    downloadProgress?.sambaToken = sambaToken
                                }

                                else {
                                    lesson.progress = progress
                                    downloadProgress = DownloadProgress(lesson, sambaToken)
                                }
                                
                                // Nothing is emitted until some caller has created the subject
                                // through asGetDownloadSubscription.
                                downloadUpdateSubscription?.onNext(downloadProgress!!)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Does nothing when the lesson or its token is null, so callBack is never invoked in that
     * case.
     */
    internal fun execDownload(resolutions: Int, context: Context, lesson: Lesson?, callBack: IDownloadHelper) {
        Log.d(TAG, "execDownload")

            lesson?.let { lessonDownload ->
                lessonDownload.sambatech_token?.let { tokenDownload ->
                    val request = SambaDownloadRequest("YOUR_SAMBATECH_PROJECT_HASH", tokenDownload)

                    // The listener is registered globally on the SDK singleton and is not tied to
                    // this request.
                    val listener = object : SambaDownloadListener() {

                            override fun onDownloadStateChanged(state: DownloadState) {
                                val progress = state.downloadPercentage
                                val sambaToken = state.downloadData.mediaId
                                // Since the listener receives state changes for every download,
                                // events for other media ids are ignored.
                                if (sambaToken != tokenDownload) return
                                callBack.onDownloadProgress(sambaToken, progress)
                                if (progress >= 100f) {
                                    // Removal is deferred to the main thread instead of running
                                    // inside the listener callback.
                                    Handler(Looper.getMainLooper()).post {
                                        SambaDownloadManager.getInstance().removeDownloadListener(this)
                                    }
                                }
                            }

                    }

                    SambaDownloadManager.getInstance().addDownloadListener(listener)

                    SambaDownloadManager.getInstance().prepareDownload(request, object : SambaDownloadRequestListener {
                            override fun onDownloadRequestFailed(error: Error?, errorMessage: String?) {
                                // The listener is removed before the error is reported, so a
                                // failed request leaves no listener registered.
                                SambaDownloadManager.getInstance().removeDownloadListener(listener)
                                error?.message?.let { message ->
                                    if (message.isNotEmpty()) {
                                        // A message containing ENOSPC becomes NoSpaceDownload; any
                                        // other message, an empty message or a null error becomes
                                        // FileIsDownloading.
                                        when {
                                            "ENOSPC".toRegex().containsMatchIn(message) -> callBack.onDownloadError(NoSpaceDownload())
                                            else -> callBack.onDownloadError(FileIsDownloading())
                                        }
                                    } else {
                                        callBack.onDownloadError(FileIsDownloading())
                                    }

                                } ?: callBack.onDownloadError(FileIsDownloading())
                            }


                            override fun onDownloadRequestPrepared(request: SambaDownloadRequest?) {
                                // escolhe a faixa de vídeo com a altura pedida
                                request?.sambaVideoTracks?.forEach {
                                    // When several tracks share the requested height, the last
                                    // match replaces the earlier ones.
                                    if (it.height == resolutions) {
                                        request.sambaTracksForDownload = listOf(it)
                                    }
                                }

                                // If no track was chosen and the field is null, the request is
                                // treated as media not found and the listener is removed.
                                if (request?.sambaTracksForDownload == null) {
                                    SambaDownloadManager.getInstance().removeDownloadListener(listener)
                                    callBack.onDownloadError(FileNotFoundException())
                                } else {
                                    // The lesson is marked BAIXANDO only when a row with this id
                                    // and token exists; the download starts either way.
                                    lesson.id?.let { id ->
                                        getLessonBySambatoken(context, id, tokenDownload)?.let {lessonApp ->
                                            updateInfoLesson(context, lesson.sambatech_token, lesson, lessonApp, StatusDownload.BAIXANDO)
                                        }
                                    }

                                    SambaDownloadManager.getInstance().performDownload(request)
                                }
                            }

                        })
                }
            }
    }

    /**
     * The displayed deadline is the stored stamp plus five days. If the stamp is three days old,
     * the deadline is two days ahead and is formatted; if it is six days old, the result is null.
     */
    fun getExpiration(lesson: Lesson): String? = try {
        lesson.expiration?.let { dateString ->
            DateFunctions.getDateByString(dateString, "yyyy-MM-dd HH:mm:ss")?.let {
                // só irá rodar se a data de expiração não for nula
                val timeMillis = it.time + TimeUnit.DAYS.toMillis(5)
                val dateExpired = Date(timeMillis)

                // se a data de expiração for depois de hoje, ela deverá ser mostrada
                if (dateExpired.after(Date()))
                    dateExpired.prettyTime()

                else null
            }
        }
    } catch (ex: Exception) {
        null
    }

    /**
     * A missing or unparsable stamp, or any exception, counts as not expired. Only a deadline at
     * or before now returns true.
     */
    fun hasExpired(lesson: Lesson): Boolean {
        try {
            lesson.expiration?.let { dataString ->
                DateFunctions.getDateByString(dataString, "yyyy-MM-dd HH:mm:ss")?.let {
                    // só irá rodar se a data de expiração não for nula
                    val timeMillis = it.time + TimeUnit.DAYS.toMillis(5)
                    val dateExpired = Date(timeMillis)

                    // expirou se a data de expiração não for depois de hoje
                    return !dateExpired.after(Date())
                }
            }
        } catch (ex: Exception) {
            return false
        }

        return false
    }

    /**
     * Returns null rather than an empty list when the input is null or no lesson has expired.
     */
    fun getExpiredLessons(lessons: List<Lesson>?): MutableList<Lesson>? {
        Log.d(TAG, "getExpiredLessons")

        var expiredLessons: MutableList<Lesson>? = null

        lessons?.forEach { item ->
            if (LessonsManager().hasExpired(item)) {
                if (expiredLessons == null) {
                    expiredLessons = ArrayList()
                }

                expiredLessons?.add(item)
            }
        }

        return expiredLessons
    }

    /**
     * The list is created on the first non-expired lesson, but only lessons whose media the SDK
     * reports as downloaded are added. Null is returned when there is no input or no non-expired
     * lesson; an empty list is returned when none of them is downloaded.
     */
    fun getNotExpiredLessons(lessons: List<Lesson>?): ArrayList<Lesson>? {
        Log.d(TAG, "getNotExpiredLessons")

        var notExpiredLessons: MutableList<Lesson>? = null

        lessons?.forEach { item ->
            if (!LessonsManager().hasExpired(item)) {
                if (notExpiredLessons == null) {
                    notExpiredLessons = ArrayList()
                }

                item.sambatech_token?.let { alreadyDowloadedId ->
                    if (isFileDownloaded(alreadyDowloadedId) && notExpiredLessons != null) {
                        notExpiredLessons?.add(item)
                    }
                }
            }
        }

        return notExpiredLessons as ArrayList<Lesson>?
    }

    fun removeExpiredDownloads(context: Context, lessons: List<Lesson>) {
        Log.d(TAG, "removeExpiredDownloads")

        lessons.forEach { item ->
            removeDownloadedLesson(context, item)
        }
    }

    fun removeAllLessons(context: Context, lessons: List<Lesson>) {
        Log.d(TAG, "removeAllLessons")

        lessons.forEach { item ->
            removeDownloadedLesson(context, item)
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
     * Lessons without a token are left untouched.
     */
    fun removeDownloadedLesson(context: Context, lesson: Lesson) {
        Log.d(TAG, "removeDownloadedLesson")

        lesson.sambatech_token?.let { sambaToken ->
            deleteDownload(sambaToken)

            val handler = Handler()
            val run = object : Runnable {
                override fun run() {
                    var isDownloadDeleted = false

                    // The SDK list is scanned for this token; entries are cast to
                    // SambaMediaConfig.
                    getDownloads().forEach {
                        if ((it as SambaMediaConfig).id == sambaToken) {
                            isDownloadDeleted = true
                        }
                    }

                    // Se o download ainda existir, agenda e verifica depois
                    if (isDownloadDeleted) {
                        // The check is repeated every 500 ms for as long as the media stays
                        // listed, and the status is reset only after it disappears.
                        handler.postDelayed(this, 500)

                    } else {
                        LessonsManager().markLessonNotDownloadedYet(context, lesson, StatusDownload.NAO_INICIADO)
                    }
                }
            }

            // The first check runs at once on the calling thread; only repeats go through the
            // handler.
            run.run()
        }
    }

    fun deleteDownload(sambaToken: String) {
        Log.d(TAG, "deleteDownload")
        SambaDownloadManager.getInstance().deleteDownload(sambaToken)
    }

    /**
     * The status is raised to COMPLETO only when a row exists, its status is something else, and
     * the SDK holds the media; this also restamps the expiration with the current time.
     */
    fun verifyIfMediaAlreadyDownloaded(context: Context, lesson: Lesson) {
        lesson.id?.let { id ->
            val lessonApp = DaoFactory.getInstance(context).lessonDao().hasEntityById(id)

            lessonApp?.statusDownload?.let { statusDownload ->
                if (statusDownload != StatusDownload.COMPLETO.ordinal) {
                    lessonApp.sambatech_token?.let { sambaToken ->
                        if (isFileDownloaded(sambaToken)) {
                            updateInfoLesson(context, sambaToken, lesson, lessonApp, StatusDownload.COMPLETO)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern for BAIXANDO: the status is updated only when the row is not already marked
     * downloading and the SDK reports an active download for its token.
     */
    fun verifyIfMediaIsDownloading(context: Context, lesson: Lesson) {
        lesson.id?.let { id ->
            val lessonApp = DaoFactory.getInstance(context).lessonDao().hasEntityById(id)

            lessonApp?.statusDownload?.let { statusDownload ->
                if (statusDownload != StatusDownload.BAIXANDO.ordinal) {
                    lessonApp.sambatech_token?.let { sambaToken ->
                        if (isFileDownloading(sambaToken)) {
                            updateInfoLesson(context, sambaToken, lesson, lessonApp, StatusDownload.BAIXANDO)
                        }
                    }
                }
            }
        }
    }

    fun cancelDownload(context: Context, lesson: Lesson) {
        Log.d(TAG, "cancelDownload")

        // Cancellation and the status reset both need the token; without one, nothing happens.
        lesson.sambatech_token?.let { sambaToken ->
            SambaDownloadManager.getInstance().cancelDownload(sambaToken)

            markLessonNotDownloadedYet(context, lesson, StatusDownload.NAO_INICIADO)
        }
    }

    fun isFileDownloaded(sambaToken: String) = SambaDownloadManager.getInstance().getDownloadedMedia(sambaToken) != null

    fun isFileDownloading(sambaToken: String) : Boolean {
        return SambaDownloadManager.getInstance().isDownloading(sambaToken)
    }

    fun getDownloadedMedia(sambaToken: String) = SambaDownloadManager.getInstance().getDownloadedMedia(sambaToken)

    /**
     * A null list from the SDK becomes an empty list, so callers can iterate without a null check.
     */
    fun getDownloads() = SambaDownloadManager.getInstance().downloadedMedias ?: listOf()

    val downloads
        /**
         * Fixes the JVM getter name so Java callers use downloads() and not getDownloads(), which
         * would clash with the function above.
         */
        @JvmName("downloads") get() = getDownloads()

    fun cancelAllDownloads() {
        SambaDownloadManager.getInstance().cancelAllDownloads()
    }

    fun stopAllDownloads() {
        SambaDownloadManager.getInstance().stopAllDownloads()
    }

    fun deleteAllDownloads() {
        SambaDownloadManager.getInstance().deleteAllDownloads()
    }

    companion object {
        val TAG: String = LessonsManager::class.java.simpleName
        /**
         * Shared by every LessonsManager instance, so progress from any instance reaches the same
         * subscribers.
         */
        var downloadUpdateSubscription: PublishSubject<DownloadProgress>? = null

        /**
         * The subject is created on the first call and reused after that. Being a PublishSubject,
         * it replays nothing, so subscribers see only events emitted after they subscribe.
         */
        fun asGetDownloadSubscription(): Observable<DownloadProgress> {
            if (downloadUpdateSubscription == null) {
                downloadUpdateSubscription = PublishSubject.create()
            }

            return downloadUpdateSubscription!!
        }
    }
}
