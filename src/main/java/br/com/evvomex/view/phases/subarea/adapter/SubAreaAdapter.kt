/*
 * Shows subareas as clickable rows in a RecyclerView, with an optional footer row that displays a
 * progress bar and asks a data source for more items. The footer exists only while the list is
 * non-empty, more data is expected and a listener is set. Binding the footer triggers the load
 * request. Row taps are published on clickEvent, and callers end paging with setHasMoreData.
 */
package br.com.evvomex.view.phases.subarea.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.model.Subarea
import br.com.evvomex.model.base.IAdapterDataSource
import br.com.evvomex.utils.SubAreaUtil
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class SubAreaAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids: 1 for the load-more footer, and 0 (VIEW_TYPE_ITEM) for a subarea row.
     */
    private val VIEW_TYPE_LOADING = 1
    /**
     * Holds the last bound footer progress bar, so that setHasMoreData can toggle it later.
     */
    private var loadProgressBar: ProgressBar? = null
    private var hasMoreData = true
    private var VIEW_TYPE_ITEM = 0
    private var adapterInteractionListener: IAdapterDataSource? = null


    internal var items: List<Subarea> = ArrayList<Subarea>()
    /**
     * Keeps the passed list itself and redraws every row.
     */
    fun setItems(subareas: List<Subarea>) {
        this.items = subareas
        this.notifyDataSetChanged()
    }

    /**
     * A PublishSubject delivers each tap only to subscribers present at the moment of the tap.
     */
    internal val clickSubject = PublishSubject.create<Subarea>()
    val clickEvent: Observable<Subarea>
        get() = clickSubject

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.row_subarea, parent, false)
            RecyclerViewAdapterViewHolder(listItem)
        } else {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.row_load_more, parent, false)
            LoadViewHolder(listItem)
        }
    }

    /**
     * The position one past the last item is the footer. For example, with 5 items position 5 gets
     * the loading type and positions 0 to 4 are rows. An empty list always yields the item type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items != null && items.size > 0 && items.size == position) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadViewHolder) {
            if (adapterInteractionListener != null) {
                holder.progressBar.setVisibility(if (hasMoreData) View.VISIBLE else View.GONE)
                // Every footer bind requests more data while more is expected, so scrolling to the
                // end drives paging.
                userWantsLoadMore(holder.progressBar)
            }
        } else if (holder is RecyclerViewAdapterViewHolder) {
            val subarea = items.get(position)

            subarea.let {
                holder.row_subarea__imageview_image.setImageDrawable(getImage(it))

                holder.row_subarea__textview_title.text = it.title
                // Counts come from contentCount and are joined with fixed Portuguese labels.
                holder.row_subarea__textview_lessons.text = it.contentCount?.lesson.toString() + " videoaulas"
                holder.row_subarea__textview_exercises.text = it.contentCount?.exercise.toString() + " exercícios"
            }
        }
    }

    override fun getItemCount(): Int {
        // With 5 items, hasMoreData and a listener set, the count is 6. If either condition is
        // missing it is 5, and an empty list gives 0.
        return if (items != null && items.size > 0) {
            if (hasMoreData && adapterInteractionListener != null) {
                items.size + 1
            } else {
                items.size
            }
        } else 0
    }

    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
        // This only affects a footer that has already been bound.
        if (loadProgressBar != null) {
            loadProgressBar?.setVisibility(if (hasMoreData) View.VISIBLE else View.GONE)
        }
    }

    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar!!.setVisibility(View.VISIBLE)
            adapterInteractionListener!!.adapterUserWantsLoadMoreData(this)
        }
    }

    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar = view.findViewById<ProgressBar>(R.id.row_load_more_progress_bar)

    }

    inner class RecyclerViewAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val row_subarea__container = view.findViewById<LinearLayout>(R.id.row_subarea__container)
        val row_subarea__textview_title = view.findViewById<TextView>(R.id.row_subarea__textview_title)
        val row_subarea__textview_lessons = view.findViewById<TextView>(R.id.row_subarea__textview_lessons)
        val row_subarea__textview_exercises = view.findViewById<TextView>(R.id.row_subarea__textview_exercises)
        val row_subarea__imageview_image = view.findViewById<ImageView>(R.id.row_subarea__imageview_image)

        init {
            this.row_subarea__container.setOnClickListener {
                // layoutPosition indexes items directly; only item rows attach this listener, so
                // the footer never reaches it.
                clickSubject.onNext(items.get(layoutPosition))
            }

        }
    }

    private fun getImage(subarea: Subarea): Drawable {
        return SubAreaUtil(subarea).let {
            // SubAreaUtil maps the subarea to a drawable resource id, which is resolved with the
            // application context and its theme.
            MainApplication.appContext.resources.getDrawable(it.image, MainApplication.appContext.theme)
        }
    }
}
