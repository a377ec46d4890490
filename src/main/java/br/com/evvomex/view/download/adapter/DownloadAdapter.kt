/*
 * Renders downloaded entries as list rows showing duration, title, an expiration badge and a done
 * icon. Exercise entries, marked through the expiration field, hide the badge and duration and
 * show the download button instead. When items exist, more data is expected and a listener is set,
 * an extra trailing row holds a progress bar. Binding that trailing row asks the listener for more
 * data. Row taps and download-button taps are pushed through two PublishSubjects that are exposed
 * only as Observables.
 */
package br.com.evvomex.view.download.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class DownloadAdapter @Inject constructor(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    /**
     * The trailing row's bar, held so that setHasMoreData can show or hide it without a rebind. It
     * stays null until that row is first bound.
     */
    private var loadProgressBar: ProgressBar? = null

    private var adapterInteractionListener: IAdapterDataSource? = null
    private var hasMoreData = true

    /**
     * Assigning a new list refreshes everything. The add and updateItem paths mutate the list in
     * place and must notify on their own.
     */
    var items = listOf<Lesson>().toMutableList()
        set(newItem) {
            field = newItem
            notifyDataSetChanged()
        }

    /**
     * A PublishSubject delivers only taps that happen after subscription, so earlier taps are
     * lost.
     */
    private val clickSubject = PublishSubject.create<Lesson>()
    val clickEvent = clickSubject as Observable<Lesson>

    private val clickDownload = PublishSubject.create<Lesson>()
    val clickEventRemoveDownload = clickDownload as Observable<Lesson>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_download, parent, false)
            RecyclerViewAdapterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_load_more, parent, false)
            LoadViewHolder(view)
        }
    }

    /**
     * The position one past the last item is the loading row. For example, with 5 items
     * getItemCount returns 6 and position 5 gets the loading type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items != null && items.size > 0 && items.size == position) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Splits the minutes into hours and remainder, each zero-padded to two digits. For example,
     * 135 gives "02:15" and 6000 gives "100:00". Null gives "00:00".
     */
    private fun getDurationFromMinutes(minutes: Int?): String {
        return minutes?.toInt()?.let { Duration ->
            val hours: String = (Duration / 60).toString()
            val minutes: String = (Duration % 60).toString()

            "${hours.padStart(2,'0')}:${minutes.padStart(2,'0')}"
        } ?: "00:00"
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadViewHolder) {
            adapterInteractionListener?.let {
                val holdLoadViewHolder = holder as LoadViewHolder
                // Every time the trailing row is bound, which happens when it scrolls into view,
                // it triggers a new load request.
                holdLoadViewHolder.progressBar.visibility = if (hasMoreData) View.VISIBLE else View.GONE

                userWantsLoadMore(holdLoadViewHolder.progressBar)
            }
        } else if (holder is RecyclerViewAdapterViewHolder) {
            val holdView = holder as RecyclerViewAdapterViewHolder
            val item = items[position]

            holdView.row_download__textview_duration.text = getDurationFromMinutes(item.duration)
            holdView.row_download__textview_title.text = item.title

            // The marker set by the presenter for exercise placeholders.
            if (item.expiration != "exercicio") {
                val expirationCountDown = LessonsManager().getExpiration(item)

                holdView.row_download__textview_expiration.visibility = View.VISIBLE
                holdView.row_download__textview_duration.visibility = View.VISIBLE

                // There are three badge cases. Empty countdown text shows the expiration label.
                // Text containing "dias" swaps "daqui a" for that label on a neutral background.
                // Any other text shows the expire-tomorrow string.
                if (expirationCountDown.isNullOrEmpty()) {
                    holdView.row_download__textview_expiration.text = context.resources.getString(R.string.download_screen_expiration)
                    // mutate() gives this row its own drawable state, so recoloring does not leak
                    // into other views that share the background.
                    val myGrad = holdView.row_download__textview_expiration.background.mutate() as GradientDrawable
                    myGrad.setColor(Color.parseColor("#4DFDD703"))
                } else {
                    expirationCountDown?.let { expiration ->
                        if (expiration.contains("dias")) {
                            val expirationText = context.resources.getString(R.string.download_screen_expiration)

                            holdView.row_download__textview_expiration.text = expiration.replace("daqui a", expirationText)

                            val myGrad = holdView.row_download__textview_expiration.background.mutate() as GradientDrawable
                            myGrad.setColor(Color.parseColor("#EEEEEE"))
                        } else {
                            holdView.row_download__textview_expiration.text = context.resources.getString(R.string.download_screen_download_expire_tomorrow)

                            val myGrad = holdView.row_download__textview_expiration.background.mutate() as GradientDrawable
                            myGrad.setColor(Color.parseColor("#4DFDD703"))
                        }
                    }
                }
            } else {
                // INVISIBLE keeps the space these views occupy, so exercise rows keep the same
                // layout height.
                holdView.row_download__textview_expiration.visibility = View.INVISIBLE
                holdView.row_download__imagebutton_download.visibility = View.VISIBLE

                holdView.row_download__textview_duration.visibility = View.INVISIBLE
            }

            // The done flag chooses the check icon. Exercise rows take this flag from the stored
            // program content.
            if (item.done) {
                holdView.row_download__imagebutton_viewed.setImageDrawable(context.resources.getDrawable(R.drawable.ic_icon_check_done_enable))
            } else {
                holdView.row_download__imagebutton_viewed.setImageDrawable(context.resources.getDrawable(R.drawable.ic_icon_check))
            }

        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows at all, not even the loading row. The extra row is counted
        // only when more data is expected and a listener is set.
        return items?.let {
            if (it.size > 0) {
                if (hasMoreData && adapterInteractionListener != null) {
                    items.size + 1
                } else {
                    items.size
                }
            } else {
                0
            }
        } ?: 0
    }

    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    /**
     * Changes the bar's visibility directly but does not notify the adapter.
     */
    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
        loadProgressBar?.let {
            val visibility = if (hasMoreData) View.VISIBLE else View.GONE
            loadProgressBar?.visibility = visibility
        }
    }

    /**
     * Remembers the bar for later setHasMoreData calls and asks the listener for more data only
     * while more is expected.
     */
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        this.loadProgressBar = progressBar

        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * Skips lessons the list already contains, judged by Lesson equality. It refreshes the whole
     * list even when nothing was added.
     */
    fun addMoreItemsToDateSet(newList : List<Lesson>?) {
        newList?.let {
            if (it.isNotEmpty()) {
                for (i in 0..it.size-1) {
                    if (!items.contains(it.get(i))) {
                        items.add(it.get(i))
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Replaces the lesson at position and redraws only that row. The position must be a valid item
     * index, so the loading row's position cannot be used.
     */
    fun updateItem(position: Int,lesson: Lesson) {
        items?.let {
            it.removeAt(position)
            it.add(position, lesson)
            notifyItemChanged(position)
        }
    }

    /**
     * Declared inner so that its click listeners can reach items and the subjects.
     */
    inner class RecyclerViewAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val row_download__container = view.findViewById<ConstraintLayout>(R.id.row_download__container)
        val row_download__textview_duration = view.findViewById<TextView>(R.id.row_download__textview_duration)
        val row_download__textview_title = view.findViewById<TextView>(R.id.row_download__textview_title)
        val row_download__textview_teacher = view.findViewById<TextView>(R.id.row_download__textview_teacher)
        val row_download__textview_expiration = view.findViewById<TextView>(R.id.row_download__textview_expiration)

        val row_download__imagebutton_viewed = view.findViewById<ImageButton>(R.id.row_download__imagebutton_viewed)
        val row_download__imagebutton_download = view.findViewById<ImageButton>(R.id.row_download__imagebutton_download)


        /**
         * layoutPosition is read at click time, so a tap reports the item the row currently shows
         * even after the row has been recycled.
         */
        init {
            row_download__container.setOnClickListener {
                clickSubject?.onNext(items[layoutPosition])
            }
            row_download__imagebutton_download.setOnClickListener {
                clickDownload?.onNext(items[layoutPosition])
            }
        }
    }

    /**
     * Holds the trailing row's progress bar.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.row_load_more_progress_bar)
    }


}
