/*
 * ProgramAdapter fills a RecyclerView with Program rows, choosing one of five row layouts per
 * position and adding one loading row after the list when more data may follow. Assigning items
 * redraws everything. getItemCount and getItemViewType decide how many slots exist and what each
 * holds, and onBindViewHolder fills them in. Binding the loading row keeps its progress bar and
 * asks the IAdapterDataSource listener for more data. The caller answers by appending through
 * addMoreItemsToDateSet and clearing hasMoreData when nothing is left. Taps on regular available
 * rows are published through clickEvent.
 */
package br.com.evvomex.view.courses.timeline.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.model.Program
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ProgramAdapter @Inject constructor(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The loading row and the extra slot it takes in getItemCount exist only while this listener
     * is non-null.
     */
    private var adapterInteractionListener: IAdapterDataSource? = null
    private val VIEW_TYPE_ITEM = 1
    private val VIEW_TYPE_ITEM_START = 0
    private val VIEW_TYPE_ITEM_UNAVAILABLE = 2
    private val VIEW_TYPE_ITEM_REVIEW = 3
    private val VIEW_TYPE_LOADING = 4
    /**
     * Holds the progress bar from the most recently bound loading row, so that the hasMoreData
     * setter can show or hide it without rebinding.
     */
    private var loadProgressBar: ProgressBar? = null

    /**
     * The setter only changes the stored progress bar and does not notify the adapter, so
     * getItemCount and getItemViewType use the new value only on the next layout or notify.
     */
    var hasMoreData = true
        set(value) {
            field = value
            if (loadProgressBar != null) {
                loadProgressBar?.visibility = if (value) View.VISIBLE else View.GONE
            }
        }

    /**
     * Assigning a new list redraws all rows, because notifyDataSetChanged gives no finer change
     * events.
     */
    var items: MutableList<Program> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A PublishSubject gives subscribers only the clicks made after they subscribe; earlier clicks
     * are not replayed.
     */
    private val clickSubject = PublishSubject.create<Program>()!!
    val clickEvent: Observable<Program> = clickSubject

    /**
     * Any view type without its own branch, including VIEW_TYPE_LOADING, inflates the load-more
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM_START -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_program_start, parent, false)
                ItemRowProgramStart(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_program, parent, false)
                ItemRowProgram(view)
            }
            VIEW_TYPE_ITEM_UNAVAILABLE -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_program_unavailable, parent, false)
                ItemRowProgramUnavailable(view)
            }
            VIEW_TYPE_ITEM_REVIEW -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_program_review, parent, false)
                ItemRowProgramReview(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_load_more, parent, false)
                LoadViewHolder(view)
            }
        }
    }

    /**
     * The loading check must come first, because the position it matches equals items.size and
     * would be out of range for items.get. Example: with 3 items, hasMoreData true and a listener
     * set, there are 4 slots. Position 3 is loading, position 0 is the start row, and positions 1
     * and 2 depend on availability.
     */
    override fun getItemViewType(position: Int): Int {
        if(items != null) {
            return when {
                ((items?.size ?: 0) > 0) && ((items?.size ?: 0) == position) && hasMoreData && adapterInteractionListener != null -> VIEW_TYPE_LOADING
                // Position 0 is always the start row, whatever that Program's availability or
                // review flags say.
                position == 0 -> VIEW_TYPE_ITEM_START
                // An available program becomes a review row when isReview is true and a regular
                // row otherwise. Anything not available becomes the unavailable row.
                items?.get(position)?.isAvailable == true -> {
                    if (items?.get(position)?.isReview == true) {
                        VIEW_TYPE_ITEM_REVIEW
                    } else {
                        VIEW_TYPE_ITEM
                    }
                }
                else -> VIEW_TYPE_ITEM_UNAVAILABLE
            }
        }
        return VIEW_TYPE_LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every bind of the loading row calls the listener again, so the listener can be asked for
        // more data more than once if the row is rebound.
        if (holder is LoadViewHolder) {
            if (adapterInteractionListener != null) {
                holder.progressBar.visibility = if (hasMoreData) View.VISIBLE else View.GONE
                userWantsLoadMore(holder.progressBar)
            }
        } else if(holder is ItemRowProgramStart){
            val item = items?.get(position)
        } else if (holder is ItemRowProgram) {
            val item = items?.get(position)
            holder.row_program__textview_title.text = item?.title

            // Duration
            holder.row_program__textview_duration.text = ""
            // Holders are recycled, so the duration is cleared before the check. Otherwise a blank
            // averageDuration would leave the previous row's text showing.
            if(item?.averageDuration?.isNotBlank() == true){
                // If appContext is null, getString is skipped and null is assigned, which leaves
                // the view empty.
                holder.row_program__textview_duration.text = MainApplication.appContext?.getString(R.string.fragment_course_timeline__lbl_duration, item.averageDuration)
            }

            // Description
            holder.row_program__webview_description.text = ""
            val itemDescription = item?.description
            if(itemDescription != null){
                // Html.fromHtml turns the description's HTML markup into styled text for the
                // TextView.
                holder.row_program__webview_description.text = Html.fromHtml(itemDescription)
            }
            // The current-week label is hidden by default, and only the current-week branch below
            // shows it again.
            holder.row_program__textview_iscurrentweek.visibility = View.GONE
            // Circle
            if(item?.paid == true){
                holder.row_program__view_circle.setBackgroundResource(R.drawable.ic_icon_locker)
                holder.row_program__view_circle.setImageResource(0)
            } else if(item?.isCurrentWeek == true){
                holder.row_program__textview_iscurrentweek.visibility = View.VISIBLE
                holder.row_program__view_circle.setImageResource(R.drawable.ic_clock_outline)
                holder.row_program__view_circle.setBackgroundResource(0)
            } else if(item?.done == true){
                holder.row_program__textview_iscurrentweek.visibility = View.GONE
                holder.row_program__view_circle.setImageResource(R.drawable.ic_icon_check_done)
                holder.row_program__view_circle.setBackgroundResource(0)
            } else {
                holder.row_program__textview_iscurrentweek.visibility = View.GONE
                holder.row_program__view_circle.setBackgroundResource(R.drawable.circle_blue_rounded_solid)
                holder.row_program__view_circle.setImageResource(0)
            }
        } else if (holder is ItemRowProgramUnavailable) {
            val item = items?.get(position)
            holder.row_program_unavailable__textview_title.text = item?.title

            // Duration
            holder.row_program_unavailable__textview_duration.text = ""
            if(item?.averageDuration?.isNotBlank() == true){
                holder.row_program_unavailable__textview_duration.text = MainApplication.appContext?.getString(R.string.fragment_course_timeline__lbl_duration, item.averageDuration)
            }

            // Description
            holder.row_program_unavailable__webview_description.text = ""
            val itemDescription = item?.description
            if(itemDescription != null){
                holder.row_program_unavailable__webview_description.text = Html.fromHtml(itemDescription)
            }
            //Circle
            val background = holder.row_program_unavailable__view_circle.background as GradientDrawable?
            if (background != null) {
                try {
                    background.setColor(Color.parseColor("#e1e1e1"))
                } catch (ignored: Exception) {
                }
            }
        } else if (holder is ItemRowProgramReview) {
            // Review rows show title, duration and description only. They have no circle and no
            // click listener.
            val item = items?.get(position)
            holder.row_program_review__textview_title.text = item?.title

            // Duration
            holder.row_program_review__textview_duration.text = ""
            if(item?.averageDuration?.isNotBlank() == true){
                holder.row_program_review__textview_duration.text = MainApplication.appContext?.getString(R.string.fragment_course_timeline__lbl_duration, item.averageDuration)
            }

            // Description
            holder.row_program_review__webview_description.text = ""
            val itemDescription = item?.description
            if(itemDescription != null){
                holder.row_program_review__webview_description.text = Html.fromHtml(itemDescription)
            }
        }
    }

    /**
     * Example: 5 items with hasMoreData true and a listener set give 6 slots. The same list with
     * hasMoreData false gives 5. An empty list gives 0, so no loading row appears and no load is
     * triggered.
     */
    override fun getItemCount(): Int {
        return if (items != null && (items?.size ?: 0) > 0) {
            if (hasMoreData && adapterInteractionListener != null) {
                (items?.size ?: 0) + 1
            } else {
                items?.size ?: 0
            }
        } else {
            0
        }
    }

    /**
     * Set this before the list is shown. Until it is set, neither the loading row nor load
     * requests occur.
     */
    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    /**
     * The bar is stored even when no request is made, so later hasMoreData changes can still
     * toggle it.
     */
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * The current list is changed in place. Each new Program is appended in order unless contains
     * (equals) already finds it, and this also removes repeats within newList. Example: [A, B]
     * plus [B, C, C] gives [A, B, C]. The notify runs even for null or empty input, which
     * refreshes the loading row.
     */
    fun addMoreItemsToDateSet(newList: List<Program>?) {
        if (newList != null && newList.isNotEmpty()) {
            val mutableItems = items
            for (i in newList.indices) {
                if (!mutableItems.contains(newList[i])) {
                    mutableItems.add(newList[i])
                }
            }
        }
        notifyDataSetChanged()
    }

    inner class ItemRowProgramStart(view: View): RecyclerView.ViewHolder(view) {
        /**
         * The start row looks up only its container, and onBindViewHolder writes nothing into it.
         */
        val row_program_start_container: ConstraintLayout = view.findViewById(R.id.row_program_start_container)
    }

    inner class ItemRowProgram(view: View): RecyclerView.ViewHolder(view) {

        val row_program_container: ConstraintLayout = view.findViewById(R.id.row_program_container)
        val row_program__textview_title: TextView = view.findViewById(R.id.row_program__textview_title)
        val row_program__textview_duration: TextView = view.findViewById(R.id.row_program__textview_duration)
        val row_program__webview_description: TextView = view.findViewById(R.id.row_program__webview_description)
        val row_program__textview_iscurrentweek: TextView = view.findViewById(R.id.row_program__textview_iscurrentweek)
        val row_program__view_circle: ImageView = view.findViewById(R.id.row_program__view_circle)

        init {
            // layoutPosition is read when the tap happens, so the Program sent matches the row's
            // current place in items and not the position it was bound at.
            row_program_container.setOnClickListener { clickSubject?.onNext(items[layoutPosition]) }
        }
    }

    inner class ItemRowProgramUnavailable(view: View): RecyclerView.ViewHolder(view) {
        val row_program_unavailable__textview_title: TextView = view.findViewById(R.id.row_program_unavailable__textview_title)
        val row_program_unavailable__textview_duration: TextView = view.findViewById(R.id.row_program_unavailable__textview_duration)
        val row_program_unavailable__webview_description: TextView = view.findViewById(R.id.row_program_unavailable__webview_description)
        val row_program_unavailable__view_circle: ImageView = view.findViewById(R.id.row_program_unavailable__view_circle)
    }

    inner class ItemRowProgramReview(view: View): RecyclerView.ViewHolder(view) {
        val row_program_review__textview_title: TextView = view.findViewById(R.id.row_program_review__textview_title)
        val row_program_review__textview_duration: TextView = view.findViewById(R.id.row_program_review__textview_duration)
        val row_program_review__webview_description: TextView = view.findViewById(R.id.row_program_review__webview_description)
    }

    /**
     * This class is not inner because it needs no adapter state. onBindViewHolder drives its
     * progress bar from hasMoreData.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.row_load_more_progress_bar)
    }

}
