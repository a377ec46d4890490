/*
 * Shows a list of Program objects in a RecyclerView with three row kinds: tappable available rows,
 * plain unavailable rows and a trailing load-more footer. getItemCount adds the footer slot only
 * when the list is non-empty, hasMoreData is true and a listener is set, and getItemViewType
 * applies the same test. Binding the footer stores its progress bar and asks the listener for more
 * data. The caller adds new programs through addMoreItemsToDateSet and ends paging with
 * setHasMoreData(false). Taps on available rows are emitted through clickEvent, and the row whose
 * id matches idSelectedProgram is drawn highlighted.
 */
package br.com.evvomex.view.courses.programs.chooseprogram.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.model.Program
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class StudyPlanAdapter @Inject constructor() :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list swaps the reference and redraws every row; changing the list in place
     * sends no notification.
     */
    var items: MutableList<Program> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * These codes are what getItemViewType returns and onCreateViewHolder switches on; any code
     * other than the first two inflates the footer.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_ITEM_UNAVAILABLE = 1
    private val VIEW_TYPE_LOADING = 2
    /**
     * Stays null until setAdapterInteractionListener is called, and while it is null no footer row
     * exists and no load is requested.
     */
    private var adapterInteractionListener: IAdapterDataSource? = null
    private var hasMoreData = true
    /**
     * Keeps the footer's bar from its last bind so setHasMoreData can hide it without waiting for
     * a rebind.
     */
    private var loadProgressBar: ProgressBar? = null
    private val clickSubject = PublishSubject.create<Program>()
    /**
     * Exposes the subject only as an Observable, so outside code can subscribe to tapped programs
     * but cannot emit them.
     */
    val clickEvent = clickSubject as Observable<Program>
    /**
     * Matched against each Program id ignoring case; while it is null, recycled rows keep whatever
     * colors they last had.
     */
    var idSelectedProgram: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_study_plan, parent, false)
            ItemRowProgram(view)
        } else if (viewType == VIEW_TYPE_ITEM_UNAVAILABLE) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_study_plan_unavailable, parent, false)
            ItemRowProgramUnavailable(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_load_more, parent, false)
            LoadViewHolder(view)
        }
    }

    /**
     * Example: with 5 items, hasMoreData true and a listener set, position 5 is the footer and
     * positions 0 to 4 are typed by isAvailable.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.let {
            // The row just past the last item is the load-more footer
            if (it.isNotEmpty() && position == items?.size && hasMoreData && adapterInteractionListener != null) {
                VIEW_TYPE_LOADING
            } else {
                if (items?.get(position)!!.isAvailable) {
                    VIEW_TYPE_ITEM
                } else {
                    VIEW_TYPE_ITEM_UNAVAILABLE
                }
            }

        }
                ?: VIEW_TYPE_LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoadViewHolder -> if (adapterInteractionListener != null) {
                // Hides the bar once no more data is expected, but the footer slot stays until the
                // adapter is notified.
                holder.progressBar.visibility = if (hasMoreData) View.VISIBLE else View.GONE
                // Binding the footer is the load trigger, since it is bound when the user scrolls
                // to the end of the list.
                userWantsLoadMore(holder.progressBar)
            }
            is ItemRowProgram -> {
                val program = items!![position]
                holder.row_study_plan__textview_title.text = program.title
                setDoneIcon(holder, program)
                val idProgramCurrent = program.id
                // When either id is null, neither branch runs and the row's previous colors are
                // left unchanged.
                idSelectedProgram?.let { idActive ->
                    idProgramCurrent?.let {
                        if (it.equals(idActive, ignoreCase = true)) {
                            holder.row_study_plan_container.setBackgroundColor(ResourcesCompat.getColor(MainApplication.appContext.resources,
                                    R.color.clearBlue, MainApplication.appContext.theme))
                            holder.row_study_plan__textview_title.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources,
                                    R.color.white, MainApplication.appContext.theme))
                        } else {
                            holder.row_study_plan_container.setBackgroundColor(ResourcesCompat.getColor(MainApplication.appContext.resources,
                                    R.color.white, MainApplication.appContext.theme))
                            holder.row_study_plan__textview_title.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources,
                                    R.color.menu_text_color, MainApplication.appContext.theme))
                        }
                    }
                }
            }

            is ItemRowProgramUnavailable -> {
                val program = items!![position]
                holder.row_study_plan_unavailable__textview_title.text = program.title
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 3 items with more data and a listener give 4; without a listener, 3; an empty
        // list gives 0, so a footer never shows alone.
        return if (items != null && items?.size!! > 0) {
            if (hasMoreData && adapterInteractionListener != null) {
                items?.size!! + 1
            } else {
                items?.size!!
            }
        } else {
            0
        }
    }

    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    fun setHasMoreData(hasMoreData: Boolean) {
        // The slot count in getItemCount changes only on the next notify, so this call alone does
        // not remove the footer row.
        this.hasMoreData = hasMoreData
        loadProgressBar?.apply {
            visibility = if (hasMoreData) View.VISIBLE else View.GONE
        }
    }

    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * Appends only programs not already in items, as judged by Program equality, and keeps
     * newList's order; the redraw runs even when nothing was added.
     */
    fun addMoreItemsToDateSet(newList: MutableList<Program>?) {
        if (newList != null && newList.size > 0) {
            for (position in 0 until newList.size) {
                if (!items!!.contains(newList[position])) {
                    items?.add(newList[position])
                }
            }
        }
        notifyDataSetChanged()
    }

    private fun setDoneIcon(row: ItemRowProgram, program: Program) {
        // Done programs show the enabled check; other programs get the plain check but kept
        // invisible, so it still takes up its space in the row.
        if (program.done) {
            row.row_study_plan__imagebutton_viewed.apply {
                visibility = View.VISIBLE
            }
            val imgview = MainApplication.appContext.resources.getDrawable(R.drawable.ic_icon_check_done_enable)
            row.row_study_plan__imagebutton_viewed.setImageDrawable(imgview)
        } else {
            row.row_study_plan__imagebutton_viewed.apply {
                visibility = View.INVISIBLE
            }
            val imgview = MainApplication.appContext.resources.getDrawable(R.drawable.ic_icon_check)
            row.row_study_plan__imagebutton_viewed.setImageDrawable(imgview)
        }
    }

    inner class ItemRowProgram(view: View) : RecyclerView.ViewHolder(view) {
        val row_study_plan_container: ConstraintLayout = view.findViewById(R.id.row_study_plan_container)
        val row_study_plan__textview_title: TextView = view.findViewById(R.id.row_study_plan__textview_title)
        val row_study_plan__imagebutton_viewed: ImageView = view.findViewById(R.id.row_study_plan__imagebutton_viewed)

        init {
            // layoutPosition is read at tap time, so the click maps to the program this holder
            // currently shows, not the one it was created for.
            row_study_plan_container.setOnClickListener {
                clickSubject.onNext(items!![layoutPosition])
            }
        }
    }

    inner class ItemRowProgramUnavailable(view: View) : RecyclerView.ViewHolder(view) {
        val row_study_plan_unavailable__container: ConstraintLayout = view.findViewById(R.id.row_study_plan_unavailable__container)
        val row_study_plan_unavailable__textview_title: TextView = view.findViewById(R.id.row_study_plan_unavailable__textview_title)
    }

    /**
     * Declared without inner because it reads no adapter state.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.row_load_more_progress_bar)
    }
}
