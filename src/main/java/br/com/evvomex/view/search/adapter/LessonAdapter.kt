/*
 * Adapter for a RecyclerView that lists lessons and pages in more of them through a trailing
 * loading row. The lesson list is replaced through items or grown through addMoreItemsToDateSet,
 * and getItemCount adds one extra slot when more data is expected and a listener is set. Binding
 * that slot asks the listener for the next page, and the caller then appends lessons and calls
 * setHasMoreData. Row and download clicks go out through two PublishSubjects. Each row's download
 * icon comes from LessonsManager file checks and the lesson's statusDownload, and binding can also
 * write a corrected status back through LessonsManager.
 */
package br.com.evvomex.view.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.StatusDownload
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class LessonAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * onCreateViewHolder inflates the loading row for any view type other than this one.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    //Mark end of data flow
    private var hasMoreData = true

    /**
     * Holds the progress bar from the last bound loading row so setHasMoreData can hide it at
     * once; it is null until a loading row has been bound.
     */
    private var loadProgressBar: ProgressBar? = null

    /**
     * Assigning a new list redraws every row, while addMoreItemsToDateSet and updateItem change
     * this same list in place.
     */
    var items: MutableList<Lesson> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var adapterInteractionListener: IAdapterDataSource? = null

    /**
     * Subscribers receive only the clicks emitted after they subscribe, and outside code sees only
     * the Observable, so it cannot emit.
     */
    private val clickSubject : PublishSubject<Lesson> = PublishSubject.create()
    val clickEvent: Observable<Lesson>
        get() = clickSubject

    private val clickDownload : PublishSubject<Lesson> = PublishSubject.create()
    val clickEventDownload: Observable<Lesson>
        get() = clickDownload

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_lesson, parent, false)
            return RecyclerViewAdapterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_load_more, parent, false)
            return LoadViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The loading row sits one past the last lesson, so with 10 lessons position 10 is the
        // loading row; an empty list never reaches it.
        return if (items.size > 0 && items.size == position) {
            VIEW_TYPE_LOADING
        } else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadViewHolder) {
            if (adapterInteractionListener != null) {
                holder.progressBar.visibility = if (hasMoreData) View.VISIBLE else View.GONE
                // RecyclerView binds this row when it scrolls into view, so reaching the end of
                // the list is what requests the next page.
                userWantsLoadMore(holder.progressBar)
            }
        } else if (holder is RecyclerViewAdapterViewHolder) {
            val lesson = items[position]

            holder.row_lesson__textview_title.text = lesson.title
            holder.row_lesson__textview_duration.text = getDurationFromMinutes(lesson.duration)

            setLockIcon(holder, lesson)
            setDoneIcon(holder, lesson)
            setDownloadProgress(holder, lesson)
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows, not even the loading row, so the first page cannot be
        // requested from here and must arrive by another call.
        if ( items.size > 0 ) {
            return if ( hasMoreData && adapterInteractionListener != null) items.size + 1
            else items.size
        }

        return 0
    }

    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }


    /**
     * When false, the loading slot leaves the count on the next refresh, and a bar already on
     * screen is hidden right away.
     */
    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData

        if ( loadProgressBar != null ) loadProgressBar?.visibility = if (hasMoreData) View.VISIBLE else View.GONE
    }

    private fun userWantsLoadMore(progressBar: ProgressBar?) {
        this.loadProgressBar = progressBar
        if ( hasMoreData && adapterInteractionListener != null ) {

            loadProgressBar?.visibility = View.VISIBLE

            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    fun addMoreItemsToDateSet(newList: List<Lesson>?) {
        // Lessons already in the list by equals are skipped, so overlapping pages add nothing
        // twice. A null or empty page still refreshes every row, and if hasMoreData is still true
        // the loading row is bound again and asks for another page.
        if ( newList != null && newList.size > 0 ){
            for ( i in 0 until newList.size ) {
                if ( !items.contains(newList.get(i)) ) items.add(newList.get(i))
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Chooses among three looks: plain download icon, done icon, or cancel icon with a progress
     * bar. Along the way it can update the lesson's stored status when the file state and
     * statusDownload disagree.
     */
    private fun setDownloadProgress(view: RecyclerViewAdapterViewHolder, lesson: Lesson?) {
        // Lessons without a token show the plain download icon with no progress.
        if ( lesson?.sambatech_token != null ){
            val sambatech_token = lesson?.sambatech_token!!

            // The active branch applies when the file is downloading, or when it is on disk and
            // the status is past NAO_INICIADO; for example, a file on disk with status
            // NAO_INICIADO falls to the else branch.
            if ((LessonsManager().isFileDownloaded(sambatech_token!!) && ( lesson == null || lesson?.statusDownload != StatusDownload.NAO_INICIADO.ordinal ) ) ||
                (LessonsManager().isFileDownloading(sambatech_token!!)) ){

                // A file on disk with status COMPLETO shows the done icon and no progress.
                if ( LessonsManager().isFileDownloaded(sambatech_token!!) && ( lesson != null && lesson?.statusDownload == StatusDownload.COMPLETO.ordinal ) ) {

                    if ( lesson?.statusDownload != StatusDownload.COMPLETO.ordinal ){
                        LessonsManager().verifyIfMediaAlreadyDownloaded(MainApplication.appContext, lesson)
                    }

                    view.row_lesson__progressbar_download.visibility = View.INVISIBLE
                    view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_icon_download_done)
                } else {

                    // A download in progress whose status is not yet BAIXANDO gets checked again
                    // through the manager.
                    if ( lesson == null || lesson?.statusDownload != StatusDownload.BAIXANDO.ordinal ){
                        LessonsManager().verifyIfMediaIsDownloading(MainApplication.appContext, lesson)
                    }

                    // A file that is now on disk while the status still reads BAIXANDO gets
                    // checked for completion.
                    if ( LessonsManager().isFileDownloaded(sambatech_token!!) && ( lesson != null && lesson?.statusDownload == StatusDownload.BAIXANDO.ordinal ) ) {
                        LessonsManager().verifyIfMediaAlreadyDownloaded(MainApplication.appContext, lesson)
                    }

                    view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_cancel_download)
                    view.row_lesson__progressbar_download.visibility = View.VISIBLE

                    view.row_lesson__progressbar_download.progress = lesson?.progress!!.toInt()
                }
            } else{

                // A lesson neither on disk nor downloading is set back to NAO_INICIADO unless it
                // already reads NAO_INICIADO or BAIXANDO.
                if (( lesson == null || lesson?.statusDownload != StatusDownload.NAO_INICIADO.ordinal ) && ( lesson == null || lesson?.statusDownload != StatusDownload.BAIXANDO.ordinal ) ){
                    LessonsManager().markLessonNotDownloadedYet( MainApplication.appContext, lesson, StatusDownload.NAO_INICIADO )
                }

                view.row_lesson__progressbar_download.visibility = View.INVISIBLE
                view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_icon_download)
            }
        } else {
            view.row_lesson__progressbar_download.visibility = View.INVISIBLE
            view.row_lesson__imagebutton_download.setImageResource(R.drawable.ic_icon_download)
        }
    }

    private fun setLockIcon(view: RecyclerViewAdapterViewHolder, lesson: Lesson?) {
        // The play icon depends only on the session's subscription, so every row shows the same
        // icon.
        if (! UserSession.getInstance().userIsSubscriber() ) {
            view.row_lesson__imagebutton_play.setImageResource(R.drawable.ic_icon_locker)
        } else {
            view.row_lesson__imagebutton_play.setImageResource(R.drawable.ic_icon_play)
        }
    }

    private fun setDoneIcon(view: RecyclerViewAdapterViewHolder, lesson: Lesson?) {
        // A done lesson shows the green check and any other shows the gray one.
        if (lesson?.done!!) {
            val green = MainApplication.appContext.resources.getDrawable(R.drawable.ic_icon_check_done_enable)
            view.row_lesson__imagebutton_viewed.setImageDrawable(green)
        } else {
            val gray = MainApplication.appContext.resources.getDrawable(R.drawable.ic_icon_check)
            view.row_lesson__imagebutton_viewed.setImageDrawable(gray)
        }
    }

    /**
     * Converts minutes to hours and minutes, each padded to two digits: 135 gives "02:15", 5 gives
     * "00:05", and 6000 gives "100:00" because padStart never truncates. A null value gives
     * "00:00".
     */
    private fun getDurationFromMinutes(minutes: Int?): String {
        if (minutes != null) {
            var hours = (minutes / 60).toString()
            var min = (minutes % 60).toString()

            return "${hours.padStart(2, '0')}:${min.padStart(2, '0')}"
        } else {
            return "00:00"
        }
    }

    /**
     * Replaces the lesson in place and redraws only that row; the position must already exist in
     * items.
     */
    fun updateItem(position: Int, lesson: Lesson) {
        items.removeAt(position)
        items.add(position, lesson)

        notifyItemChanged(position)
    }

    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar

        init {
            progressBar = view.findViewById<View>(R.id.row_load_more_progress_bar) as ProgressBar
        }
    }

    /**
     * Being inner gives the click listeners access to the adapter's items and subjects.
     */
    inner class RecyclerViewAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val row_lesson__container: ConstraintLayout
        val row_lesson__imagebutton_play: ImageView
        val row_lesson__textview_duration: TextView
        val row_lesson__progressbar_download: ProgressBar
        val row_lesson__imagebutton_download: ImageView
        val row_lesson__button_download: Button
        val row_lesson__imagebutton_viewed: ImageView
        val row_lesson__textview_title: TextView

        init {
            row_lesson__container = view.findViewById(R.id.row_lesson__container)
            row_lesson__imagebutton_play = view.findViewById(R.id.row_lesson__imagebutton_play)
            row_lesson__textview_duration = view.findViewById(R.id.row_lesson__textview_duration)
            row_lesson__progressbar_download = view.findViewById(R.id.row_lesson__progressbar_download)
            row_lesson__imagebutton_download = view.findViewById(R.id.row_lesson__imagebutton_download)
            row_lesson__button_download = view.findViewById(R.id.row_lesson__button_download)
            row_lesson__imagebutton_viewed = view.findViewById(R.id.row_lesson__imagebutton_viewed)
            row_lesson__textview_title = view.findViewById(R.id.row_lesson__textview_title)

            // layoutPosition is read when the click happens, so the emitted lesson matches the row
            // as it is laid out at that moment.
            row_lesson__container.setOnClickListener { clickSubject.onNext( items.get(layoutPosition)) }

            row_lesson__button_download.setOnClickListener { clickDownload.onNext( items.get(layoutPosition)) }
            // The download button and the download icon emit the same event, so subscribers cannot
            // tell which one was tapped.
            row_lesson__imagebutton_download.setOnClickListener { clickDownload.onNext( items.get(layoutPosition)) }
        }
    }
}
